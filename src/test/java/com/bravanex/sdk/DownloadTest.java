package com.bravanex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravanex.sdk.service.DownloadService;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Downloads through DownloadService, their notification, and the install and network receivers. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends SdkTestCase {

	private static Intent serviceIntent(String action, JsonRecord ad) {
		return new Intent(action + ad.json);
	}

	private void startService(Intent intent) {
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
	}

	private Intent awaitInstaller() throws Exception {
		final Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}

	private View id(View root, String name) {
		return root.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
	}

	@Test
	public void downloadSavesTheApkShowsProgressWithTheIconAndOpensTheInstaller() throws Exception {
		initAndLoad();
		JsonRecord ad = BravaNexManager.getAdList().get(0);
		startService(serviceIntent(AppConstants.actionPrefix, ad));
		Intent installer = awaitInstaller();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/ad-server/data/files/notes.apk")),
				Files.readAllBytes(Paths.get(installer.getData().getPath())));

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		View views = notification.contentView.apply(app, new FrameLayout(app));
		assertTrue(((TextView) id(views, "coolchuan_download_progress_text")).getText().toString().startsWith("Note Keeper"));
		assertEquals(100, ((ProgressBar) id(views, "coolchuan_download_progress_bar")).getProgress());
		ImageView icon = (ImageView) id(views, "coolchuan_download_progress_image");
		assertEquals(Color.rgb(0xF4, 0xB4, 0x00), ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(10, 10));
	}

	private static final int SIZE = 20000;

	/** Downloads the file with a fresh downloader; returns the bytes it had on disk when it started. */
	private long download(String url, String path) throws Exception {
		final long[] resumedFrom = {-1};
		MultiThreadDownloader downloader = new MultiThreadDownloader(url, path, (total, done, speed) -> {
			if (resumedFrom[0] < 0) {
				resumedFrom[0] = done;
			}
		});
		downloader.start();
		await(() -> downloader.isComplete() && resumedFrom[0] >= 0);
		return resumedFrom[0];
	}

	@Test
	public void apkDownloadsInSegmentsWithRangeSupportAndWholeWithout() throws Exception {
		TestServer server = new TestServer();
		RangeFile file = new RangeFile(RangeFile.bytes(SIZE, 1));
		java.util.List<String> asked = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
		server.answer("/app.apk", exchange -> {
			asked.add(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
			file.handle(exchange);
		});
		String path = AppConstants.filePrefix + "segments.apk";
		download(server.url("/app.apk"), path);
		assertArrayEquals(file.content, Files.readAllBytes(Paths.get(path)));
		for (int start = 0; start < SIZE; start += SIZE / 5) {
			assertTrue(asked.toString(), asked.contains("bytes=" + start + "-" + (start + SIZE / 5 - 1)));
		}

		asked.clear();
		assertEquals(SIZE, download(server.url("/app.apk"), path));
		assertEquals(1, asked.size());

		file.ranges = false;
		file.content = RangeFile.bytes(SIZE, 2);
		Files.delete(Paths.get(path));
		asked.clear();
		download(server.url("/app.apk"), path);
		assertArrayEquals(file.content, Files.readAllBytes(Paths.get(path)));
		assertFalse(asked.toString(), asked.stream().anyMatch(range -> range.startsWith("bytes=" + SIZE / 5)));
		server.stop();
	}

	@Test
	public void stoppedDownloadResumesFromItsPartsUnlessTheLengthChanged() throws Exception {
		TestServer server = new TestServer();
		RangeFile file = new RangeFile(RangeFile.bytes(SIZE, 3));
		server.answer("/app.apk", file);
		String path = AppConstants.filePrefix + "resume.apk";
		for (boolean lengthChanges : new boolean[] {false, true}) {
			file.pauseMillis = 100;
			final long[] done = {0};
			MultiThreadDownloader first = new MultiThreadDownloader(server.url("/app.apk"), path, (total, transferred, speed) -> done[0] = transferred);
			first.start();
			await(() -> done[0] > 0);
			first.stop();
			assertFalse(first.isComplete());
			file.pauseMillis = 0;
			if (lengthChanges) {
				file.content = RangeFile.bytes(SIZE + 10, 4);
			}
			long resumedFrom = download(server.url("/app.apk"), path);
			assertEquals(lengthChanges, resumedFrom == 0);
			assertArrayEquals(file.content, Files.readAllBytes(Paths.get(path)));
			Files.delete(Paths.get(path));
		}
		server.stop();
	}
}
