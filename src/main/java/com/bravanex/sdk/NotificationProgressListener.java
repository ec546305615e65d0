/*
 * Shows download progress in a notification. Each qualifying callback rewrites the title text and
 * progress bar in the shared RemoteViews, then posts the same Notification again under a fixed id.
 * The first callback with transferred equal to a positive total sets finished, which stops later
 * partial updates from overwriting the completed state.
 */
package com.bravanex.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.widget.RemoteViews;

final class NotificationProgressListener implements ProgressListener
{
	private final int viewId;
	private final RemoteViews views;
	private final JsonRecord task;
	private final int progressId;
	private final NotificationManager manager;
	private final int notificationId;
	private final Notification notification;
	/**
	 * volatile so that a completion seen by one calling thread stops partial updates from any
	 * other.
	 */
	private volatile boolean finished;

	NotificationProgressListener(RemoteViews views, int viewId, JsonRecord task, int progressId, NotificationManager manager, int notificationId, Notification notification)
	{
		this.views = views;

		this.viewId = viewId;

		this.task = task;

		this.progressId = progressId;

		this.manager = manager;

		this.notificationId = notificationId;

		this.notification = notification;

		this.finished = false;
	}

	@Override
	public final void onProgress(long totalLength, long transferredLength, int speed)
	{
		// Completion needs a positive total; a total of 0 never counts as finished.
		if ((totalLength > 0L) && (totalLength == transferredLength))
		{
			this.finished = true;

			String text = this.task.name + decodeString(7, 0, 0);
			this.views.setTextViewText(this.viewId, text);

			this.views.setProgressBar(this.progressId, 100, 100, false);

			this.manager.notify(this.notificationId, this.notification);
		}
		else
		{
			if ((totalLength > 0L) && (transferredLength > 0L) && (!this.finished))
			{
				// Multiplies in long before dividing: 512 of 2048 bytes gives 51200/2048 = 25.
				int percentage = (int)(transferredLength * 100L / totalLength);

				String text = this.task.name + decodeString(2, 0, 6) + percentage + decodeString(0, 12, 8) + speed + decodeString(3, 31, 9);
				this.views.setTextViewText(this.viewId, text);

				this.views.setProgressBar(this.progressId, 100, percentage, false);

				this.manager.notify(this.notificationId, this.notification);
			}
		}
	}

	/**
	 * Builds 13 - lengthKey chars. The first char is 2*valueKey + 13. The index starts at 24 -
	 * 3*indexKey and is incremented before each read, so the first entry used is at 25 -
	 * 3*indexKey. Each next char adds that entry plus 214.
	 */
	private static String decodeString(int indexKey, int valueKey, int lengthKey)
	{
		int pos = 0;
		short[] table = encodedChars;
		int index = 24 - indexKey * 3;
		int length = 13 - lengthKey;
		int value = valueKey * 2 + 13;
		char[] chars = new char[length];
		int last = length - 1;
		if (table == null)
		{
			value = index + value + 214;
		}
		while (true)
		{
			chars[pos] = (char) value;
			index++;
			if (pos == last)
			{
				return new String(chars);
			}
			pos++;
			value = table[index] + value + 214;
		}
	}

	private static final short[] encodedChars = new short[] {
		 21, -81, -75, -38, -217, 19755, 16540, -13511, 1454, -25562, 28887, -8084, 15626,
		 -2149, -11673, 11366, -223, -233, -146, -217, 19755, 16540, -120, -12811, -24674, -219, -28887, -12879,
		 -24674 };
}
