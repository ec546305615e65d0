/*
 * A background thread that ensures the task's icon file exists, decodes it and scales it to a 128
 * dp square. It then posts an IconUpdateTask to the main thread, which puts the bitmap into the
 * notification's RemoteViews under viewId. Exceptions are printed, and no update is posted in that
 * case.
 */
package com.bravanex.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

final class NotificationIconLoader extends Thread
{
	private final int viewId;
	private final RemoteViews views;
	private final JsonRecord task;
	private final Context context;

	NotificationIconLoader(JsonRecord task, Context context, RemoteViews views, int viewId)
	{
		this.task = task;

		this.context = context;

		this.views = views;

		this.viewId = viewId;
	}

	@Override
	public final void run()
	{
		try
		{
			BravaNexManager.ensureIconFile(this.task);

			Resources resources = this.context.getResources();
			float densityPixel = resources.getDisplayMetrics().density;

			float scaleRatio = 128;

			// Example: density 2.0 gives 128*2 + 0.5, truncated to 256 pixels per side.
			int size = (int)(scaleRatio * densityPixel + 0.5F);

			Bitmap sourceBitmap = BitmapFactory.decodeFile(this.task.iconFile.getAbsolutePath());
			Bitmap destBitmap = BitmapUtils.scaleBitmap(sourceBitmap, size, size);
			// The source is recycled only when scaling produced a new bitmap. If scaling failed,
			// scaleBitmap returned the source itself, and that bitmap is posted.
			if (destBitmap != sourceBitmap)
			{
				sourceBitmap.recycle();
			}

			BravaNexManager.runOnMainThread(new IconUpdateTask(this, this.views, this.viewId, destBitmap));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
