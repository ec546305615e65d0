/*
 * Downloads an APK for a JsonRecord while showing an ongoing custom notification with a progress
 * bar. startDownload builds RemoteViews from layout and view ids looked up by name, then creates
 * or reuses the downloader registered under the task's package name. It blocks the calling thread,
 * polling every 50 ms until completion. Meanwhile NotificationProgressListener updates the
 * notification and NotificationIconLoader fills in the icon. idFor gives each URL a fixed id, so
 * cancelTaskNotification finds the entry that startDownload posted.
 */
package com.bravanex.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.RemoteViews;

import com.bravanex.sdk.service.DownloadService;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Posts one ongoing notification per APK URL and keeps running downloaders in a static map
 * keyed by package name. Every access to that map goes through the synchronized accessors.
 */
public final class DownloadNotifier
{
	/**
	 * Maps an APK URL to its notification id. Entries are never removed, so a URL keeps its id for
	 * the life of the process.
	 */
	private static volatile HashMap idsByKey  = new HashMap();
	/**
	 * idFor increments before use, so the first URL gets id 1000.
	 */
	private static volatile int     nextId    = 999;
	/**
	 * Downloaders in progress, keyed by package name; containsTask lets callers check whether a
	 * package is being downloaded.
	 */
	private static volatile HashMap tasksByKey = new HashMap();

	public static synchronized MultiThreadDownloader getTask(String key)
	{
		return (MultiThreadDownloader) tasksByKey.get(key);
	}

	/**
	 * Cancels by a raw id, while cancelTaskNotification derives the id from a task's URL.
	 */
	public static void cancelNotification(Context context, int id)
	{
		int svcKey = base + 3;
		String svcName = decodeString(svcKey, svcKey & 0xf, 97);

		NotificationManager nm = (NotificationManager) context.getSystemService(svcName);
		nm.cancel(id);
	}

	/**
	 * Uses the same URL-derived id as startDownload, so it cancels that task's notification. A
	 * null task does nothing.
	 */
	public static void cancelTaskNotification(Context context, JsonRecord task)
	{
		if (task != null)
		{
			int id = idFor(task.url);

			int svcKey = base + 3;
			String svcName = decodeString(svcKey, svcKey & 0xf, 97);
			NotificationManager nm = (NotificationManager) context.getSystemService(svcName);

			nm.cancel(id);
		}
	}

	private static synchronized void putTask(String key, MultiThreadDownloader download)
	{
		tasksByKey.put(key, download);
	}

	public static synchronized void removeTask(String key)
	{
		tasksByKey.remove(key);
	}

	/**
	 * Returns true once the APK file is recorded on the task. It returns false if the remote
	 * comparison throws, if any other exception escapes, or if the download ends incomplete. The
	 * caller's thread is held in the polling loop below for the whole download.
	 */
	public static boolean startDownload(Context context, JsonRecord task)
	{
		String apkPath = apkFilePath(task.url);
		int id = idFor(task.url);

		Resources resources = context.getResources();

		String layoutName = decodeString(95, 31, 86);
		int layoutKey = encodedChars[3] - 1;
		int layoutLength = layoutKey + 5;
		int layoutResId = resources.getIdentifier(layoutName, decodeString(layoutKey, layoutLength, layoutLength | 0x5a), context.getPackageName());

		String imageName = decodeString(155, base & 0xa0, 86);
		int itemIconResId = resources.getIdentifier(imageName, decodeString(base & 0x1f4, encodedChars[3], 92), context.getPackageName());

		String textName = decodeString(31, 31, 86);
		int titleResId = resources.getIdentifier(textName, decodeString(base & 0x1f4, encodedChars[3], 92), context.getPackageName());

		String progressName = decodeString(base & 0x1c0, base >>> 2, 86);
		int percentResId = resources.getIdentifier(progressName, decodeString(base & 0x1f4, encodedChars[3], 92), context.getPackageName());

		RemoteViews views = new RemoteViews(context.getPackageName(), layoutResId);
		views.setImageViewBitmap(itemIconResId, BravaNexManager.getPlaceholderBitmap());

		int suffixKey = encodedChars[3] - 1;
		// The 1 between the fixed texts matches the progress bar's starting value of 1 out of 100.
		String msg = task.name + decodeString(111, 6, encodedChars[3] - 1) + 1 + decodeString(111, suffixKey, suffixKey | 0x18);
		views.setTextViewText(titleResId, msg);
		views.setProgressBar(percentResId, 100, 1, false);

		Notification notification = new Notification(android.R.drawable.stat_sys_download, task.name + decodeString(encodedChars[0], 3, 24307), System.currentTimeMillis());

		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction(AppConstants.actionPrefix + task.json);
		intent.putExtra(decodeString(102, 7, 97), id);

		// Request code 0 is shared by all tasks, but each task's action embeds its JSON. Intents
		// with different actions are not equal, so each task gets its own PendingIntent.
		PendingIntent contentIntent = PendingIntent.getService(context, 0, intent, 0);
		notification.contentView = views;

		notification.contentIntent = contentIntent;
		// The flags are replaced, so the entry can't be swiped away and repeated progress updates
		// don't alert again.
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags = Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notification.when = System.currentTimeMillis();

		int svcKey = base + 3;
		String svcName = decodeString(svcKey, svcKey & 0xf, 97);

		NotificationManager nm = (NotificationManager) context.getSystemService(svcName);
		try
		{
			MultiThreadDownloader downloader;
			try
			{
				// An already registered downloader for the package is reused as is, so the new
				// views and listener built above are not attached to it. A fresh downloader uses a
				// single segment.
				downloader = getTask(task.packageName);
				if (downloader == null)
				{
					ProgressListener listener = new NotificationProgressListener(views, titleResId, task, percentResId, nm, id, notification);

					downloader = new MultiThreadDownloader(task.url, apkPath, listener);

					downloader.segmentCount = 1;
				}

				boolean matchesRemote;
				try
				{
					// When this returns true, the download is skipped: control leaves this try and
					// reaches the block below, which only ensures the icon file and records the
					// APK file.
					matchesRemote = MultiThreadDownloader.matchesRemote(task.url, apkPath);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return false;
				}

				if (!matchesRemote)
				{
					new NotificationIconLoader(task, context, views, itemIconResId).start();

					// A reused downloader that already started or finished is not started again.
					if ((!downloader.isStarted()) && (!downloader.isComplete()))
					{
						downloader.start();
					}

					// The task is cached before polling, and saved again with apkFile set only
					// after completion.
					CacheManager.putTask(task);

					putTask(task.packageName, downloader);
					// The loop exits only when isComplete returns true; an interrupted sleep is
					// printed and polling continues.
					while (!downloader.isComplete()) 
						try
						{
							TimeUnit.MILLISECONDS.sleep(50L);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

					downloader.stop();

					if (downloader.isComplete())
					{
						task.apkFile = FileStore.getFile(apkPath);

						CacheManager.saveTask(task);
						return true;
					}
					return false;
				}
			}
			catch (Exception e)
			{
				return false;
			}
			try
			{
				BravaNexManager.ensureIconFile(task);
				task.apkFile = FileStore.getFile(apkPath);

				downloader.stop();
				removeTask(task.packageName);
				return true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return false;
		}
		finally
		{
			// Runs on every exit, so the package's entry is dropped even after success. The
			// removeTask in the skipped-download path is then a no-op repeat.
			removeTask(task.packageName);
		}
	}

	/**
	 * The APK's file: the MD5 of the URL plus a fixed suffix, so the same URL always maps to the
	 * same file.
	 */
	static String apkFilePath(String url)
	{
		String keyMd5 = Md5Utils.md5Hex(url);

		String fileName = keyMd5 + decodeString(105, 3, encodedChars[0] - 1);
		return AppConstants.filePrefix + fileName;
	}

	public static synchronized boolean containsTask(String key)
	{
		return tasksByKey.containsKey(key);
	}

	/**
	 * Example: the first new URL gets 1000 and the next gets 1001; a repeat of the first URL gets
	 * 1000 again. It locks the class, like the task-map accessors.
	 */
	private static synchronized int idFor(String key)
	{
		if (idsByKey.containsKey(key))
		{
			return ((Integer) idsByKey.get(key)).intValue();
		}
		nextId += 1;
		idsByKey.put(key, Integer.valueOf(nextId));
		return nextId;
	}

	/**
	 * Builds lengthKey + 1 chars. The first char is valueKey + 13. The index starts at 158 -
	 * indexKey and is incremented before each read, so the first entry used is at 159 - indexKey.
	 * Each next char is the previous one plus that entry minus 2245.
	 */
	private static String decodeString(int indexKey, int lengthKey, int valueKey)
	{
		short[] table = encodedChars;
		int length = lengthKey + 1;
		int index = 158 - indexKey;
		int pos = 0;
		int value = valueKey + 13;
		char[] chars = new char[length];
		if (table == null)
		{
			value = value + index - 2245;
		}
		else
		{
			pos = 0;
		}
		while (true)
		{
			int next = pos + 1;
			chars[pos] = (char) value;
			index++;
			if (next == length)
			{
				return new String(chars);
			}
			value = table[index] + value - 2245;
			pos = next;
		}
	}

	/**
	 * Mutable input to many decodeString keys in this class, such as base + 3 for the service
	 * name; changing it changes every string derived from it.
	 */
	private static int base = 120;
	private static final short[] encodedChars = new short[] {
		 34, 117, -59, 1, 2257, 2245, 2242, 2236, 2250, 2258, 2225, 2258, 2230, 2250, 2256,
		 2253, 2236, 2243, 2248, 2231, 2248, 2240, 2262, 2247, 2242, 2237, 2256, 2232, 2259, 2245, 2225, 2255, 2249,
		 2233, 2251, 2243, 2246, 2250, 2234, 2242, 2248, 2239, 2243, 2264, 2234, 2251, 2244, 2240, 2242, 22214,
		 18999, 2339, -10352, -22215, 2296, 2260, 2240, 2246, 2250, 2234, 2242, 2264, 2197, 2272, 2257, 2245, 2242,
		 2236, 2250, 2258, 2225, 2258, 2230, 2250, 2256, 2253, 2236, 2243, 2248, 2231, 2248, 2240, 2262, 2247, 2242,
		 2237, 2256, 2232, 2259, 2245, 2225, 2268, 2232, 2241, 2263, 2257, 2245, 2242, 2236, 2250, 2258, 2225, 2258,
		 2230, 2250, 2256, 2253, 2236, 2243, 2248, 2231, 2248, 2240, 2262, 2247, 2242, 2237, 2256, 2232, 2259, 2245,
		 2225, 2248, 2244, 2262, 912, -763, 18999, 2257, 2245, 2242, 2236, 2250, 2258, 2225, 2258, 2230, 2250, 2256,
		 2253, 2236, 2243, 2248, 2231, 2248, 2240, 2262, 2247, 2242, 2237, 2256, 2232, 2259, 2245, 2225, 2266, 2230,
		 2264, 2241, 2234, 2269, 2235, 2251, 2244 };
}
