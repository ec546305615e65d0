/*
 * Exercises the SDK's download path end to end under Robolectric. Service start intents carry an
 * ad record's JSON in their action string. The multi-segment downloader runs against a local HTTP
 * server built from RangeFile, a runnable fetches one ad's APK, and receivers handle package and
 * connectivity changes. Most checks poll with await, which also drains the main looper, so work
 * posted by downloader threads reaches the notification, the installer intent or the list screen
 * before the assertions run. Each test starts with an empty SDK folder from the base class, and
 * tests that start their own TestServer stop it at the end.
 */
package com.bravanex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravanex.sdk.service.ApkInstallListener;
import com.bravanex.sdk.service.DownloadService;
import com.bravanex.sdk.service.NetCheckListener;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Downloads through DownloadService, their notification, and the install and network receivers. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends SdkTestCase {

	/**
	 * The action is the given action name with the record's JSON appended, so the service reads
	 * the ad from the action string itself and not from extras.
	 */
	private static Intent serviceIntent(String action, JsonRecord ad) {
		return new Intent(action + ad.json);
	}

	private void startService(Intent intent) {
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
	}

	/**
	 * A one-element array lets the lambda store the intent it polled. getNextStartedActivity
	 * consumes that intent, so a later call sees only activities started after it.
	 */
	private Intent awaitInstaller() throws Exception {
		final Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}

	/**
	 * View ids are looked up by resource name at run time, since the notification layout is
	 * inflated from the app's resources and no generated id constant is used here.
	 */
	private View id(View root, String name) {
		return root.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void downloadSavesTheApkShowsProgressWithTheIconAndOpensTheInstaller() throws Exception {
		initAndLoad();
		JsonRecord ad = BravaNexManager.getAdList().get(0);
		// The icon is rewritten at 128 by 128 so the pixel read below comes from the icon
		// unchanged by scaling.
		resize(ad.iconFile, 128);
		startService(serviceIntent(AppConstants.actionPrefix, ad));
		Intent installer = awaitInstaller();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The installer must point at a file with exactly the bytes the local ad server serves for
		// this ad.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/ad-server/data/files/notes.apk")),
				Files.readAllBytes(Paths.get(installer.getData().getPath())));

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// Applying the notification's RemoteViews into a throwaway FrameLayout gives real views
		// whose text, progress and image can be inspected.
		View views = notification.contentView.apply(app, new FrameLayout(app));
		assertTrue(((TextView) id(views, "coolchuan_download_progress_text")).getText().toString().startsWith("Note Keeper"));
		assertEquals(100, ((ProgressBar) id(views, "coolchuan_download_progress_bar")).getProgress());
		ImageView icon = (ImageView) id(views, "coolchuan_download_progress_image");
		// Pixel (10, 10) must carry the icon's own colour, which shows the notification uses this
		// ad's icon and not a default image.
		assertEquals(Color.rgb(0xF4, 0xB4, 0x00), ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(10, 10));
	}

	private static final int SIZE = 20000;

	/** Downloads the file with a fresh downloader; returns the bytes it had on disk when it started. */
	private long download(String url, String path) throws Exception {
		// A value of -1 marks that no progress callback has arrived yet. The first callback's done
		// count is the number of bytes already on disk when the download began, for example 0 for
		// a fresh file or the whole size for a finished one.
		final long[] resumedFrom = {-1};
		MultiThreadDownloader downloader = new MultiThreadDownloader(url, path, (total, done, speed) -> {
			if (resumedFrom[0] < 0) {
				resumedFrom[0] = done;
			}
		});
		downloader.start();
		// Both conditions are needed: completion alone could be seen before any callback, which
		// would leave -1 to be returned.
		await(() -> downloader.isComplete() && resumedFrom[0] >= 0);
		return resumedFrom[0];
	}

	@Test
	public void apkDownloadsInSegmentsWithRangeSupportAndWholeWithout() throws Exception {
		TestServer server = new TestServer();
		RangeFile file = new RangeFile(RangeFile.bytes(SIZE, 1));
		java.util.List<String> asked = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
		server.answer("/app.apk", exchange -> {
			// String.valueOf turns a missing header into the text "null", so whole-file requests
			// are still recorded and counted.
			asked.add(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
			file.handle(exchange);
		});
		String path = AppConstants.filePrefix + "segments.apk";
		download(server.url("/app.apk"), path);
		assertArrayEquals(file.content, Files.readAllBytes(Paths.get(path)));
		// With SIZE 20000 and five segments of 4000 bytes, the requests must include bytes=0-3999,
		// bytes=4000-7999 and so on, up to bytes=16000-19999.
		for (int start = 0; start < SIZE; start += SIZE / 5) {
			assertTrue(asked.toString(), asked.contains("bytes=" + start + "-" + (start + SIZE / 5 - 1)));
		}

		asked.clear();
		// Downloading again onto the finished file must report all 20000 bytes as already present
		// and make only one request.
		assertEquals(SIZE, download(server.url("/app.apk"), path));
		assertEquals(1, asked.size());

		// With Range support off and new content, the file is deleted and fetched again. No
		// request may ask for the second segment at bytes=4000, so the body arrives in one piece.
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
			// A 100 ms pause after each 1 KB chunk keeps the first downloader mid-transfer, so
			// stop lands before it completes and leaves partial parts behind.
			file.pauseMillis = 100;
			final long[] done = {0};
			MultiThreadDownloader first = new MultiThreadDownloader(server.url("/app.apk"), path, (total, transferred, speed) -> done[0] = transferred);
			first.start();
			await(() -> done[0] > 0);
			first.stop();
			assertFalse(first.isComplete());
			file.pauseMillis = 0;
			// In the second pass the server's file grows to 20010 bytes, so the saved parts no
			// longer match its length.
			if (lengthChanges) {
				file.content = RangeFile.bytes(SIZE + 10, 4);
			}
			long resumedFrom = download(server.url("/app.apk"), path);
			// A fresh downloader resumes from a nonzero count when the length is unchanged, and
			// starts again from 0 when it changed. Either way the final file must equal the
			// server's current content.
			assertEquals(lengthChanges, resumedFrom == 0);
			assertArrayEquals(file.content, Files.readAllBytes(Paths.get(path)));
			Files.delete(Paths.get(path));
		}
		server.stop();
	}

	@Test
	public void segmentCutShortIsFetchedAgainFromWhereItEndedToItsLastByte() throws Exception {
		TestServer server = new TestServer();
		// 5125 bytes split in five gives segments of 1025, so the second segment's request starts
		// with bytes=1025-. The cut copy holds only the first 2000 bytes and is sent without a
		// length. That segment therefore ends after byte 1999, at 975 of its 1025 bytes, and the
		// downloader must ask again for the rest, up to byte 2049.
		RangeFile file = new RangeFile(RangeFile.bytes(5 * 1025, 7));
		RangeFile cut = new RangeFile(java.util.Arrays.copyOf(file.content, 2000));
		cut.knownLength = false;
		java.util.concurrent.atomic.AtomicBoolean cutOnce = new java.util.concurrent.atomic.AtomicBoolean();
		java.util.concurrent.atomic.AtomicInteger wholeRequests = new java.util.concurrent.atomic.AtomicInteger();
		server.answer("/app.apk", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			// With Range off, the cut goes instead to the second request that has no Range header.
			// cutOnce lets only the first matching request be cut, so the retry gets the full
			// file.
			boolean segment = range == null ? wholeRequests.incrementAndGet() == 2 : range.startsWith("bytes=1025-");
			(segment && !cutOnce.getAndSet(true) ? cut : file).handle(exchange);
		});
		for (boolean ranges : new boolean[] {true, false}) {
			file.ranges = ranges;
			cut.ranges = ranges;
			// Each pass resets the shared counters and writes its own file name, true.apk or
			// false.apk, so the passes don't see each other's state or partial files.
			cutOnce.set(false);
			wholeRequests.set(0);
			String path = AppConstants.filePrefix + ranges + ".apk";
			download(server.url("/app.apk"), path);
			assertTrue(cutOnce.get());
			assertArrayEquals(file.content, Files.readAllBytes(Paths.get(path)));
		}
		server.stop();
	}

	private static JsonRecord ad(String packageName, String url) throws Exception {
		return new JsonRecord(new JSONObject().put("name", "Slow App").put("package", packageName).put("url", url));
	}

	@Test
	public void installActionCancelsTheNotificationAndOpensTheInstallerOnlyForAFinishedDownload() throws Exception {
		BravaNex.init(app);
		TestServer server = new TestServer();
		RangeFile file = new RangeFile(RangeFile.bytes(8000, 5));
		// 8000 bytes at 100 ms per 1 KB chunk takes about 800 ms, long enough for the install
		// action below to arrive while the download is still running.
		file.pauseMillis = 100;
		server.answer("/slow.apk", file);
		JsonRecord ad = ad("com.example.slow", server.url("/slow.apk"));
		startService(serviceIntent(AppConstants.actionPrefix, ad));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(manager).size() == 1 && DownloadNotifier.getTask(ad.packageName) != null);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The install intent carries the same extras as the notification's content intent, so it
		// matches what a tap on the notification sends.
		Intent install = serviceIntent(IntentActions.ACTION_INSTALL, ad)
				.putExtras(shadowOf(notification.contentIntent).getSavedIntent().getExtras());
		startService(install);
		// While the download is unfinished, the install action must open nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		awaitInstaller();
		// After the installer has opened, the earlier notification is posted again under the
		// active id, so the next install action has a notification to cancel.
		manager.notify(shadowOf(manager).getActiveNotifications()[0].getId(), notification);
		startService(install);
		// For a finished download, the install action cancels the notification and opens the
		// installer on the saved APK file.
		assertEquals(0, shadowOf(manager).size());
		assertEquals(Uri.fromFile(ad.apkFile), shadowOf(app).getNextStartedActivity().getData());
		server.stop();
	}

	@Test
	public void serverErrorsFailTheDownloadWithNoFileTakenForComplete() throws Exception {
		BravaNex.init(app);
		TestServer server = new TestServer();
		// A 404 and a body of unknown length, sent chunked, must both end the download with no
		// installer, no APK file and no task left registered.
		server.answer("/missing.apk", 404, new byte[0]);
		RangeFile unknownLength = new RangeFile(RangeFile.bytes(3000, 6));
		unknownLength.knownLength = false;
		server.answer("/chunked.apk", unknownLength);
		for (String path : new String[] {"/missing.apk", "/chunked.apk"}) {
			JsonRecord ad = ad("com.example.broken", server.url(path));
			// run is called directly, so the download happens on this thread and its outcome is
			// settled when it returns.
			new DownloadRunnable(app, "", null, ad).run();
			assertNull(shadowOf(app).getNextStartedActivity());
			assertFalse(ad.apkFile.exists());
			assertNull(DownloadNotifier.getTask(ad.packageName));
		}

		RangeFile late = new RangeFile(RangeFile.bytes(3000, 8));
		java.util.concurrent.atomic.AtomicBoolean up = new java.util.concurrent.atomic.AtomicBoolean();
		server.answer("/late.apk", exchange -> {
			if (up.get()) {
				late.handle(exchange);
			} else {
				// Until up is set, every request gets a 503.
				TestServer.send(exchange, 503, new byte[0]);
			}
		});
		MultiThreadDownloader downloader = new MultiThreadDownloader(server.url("/late.apk"), AppConstants.filePrefix + "late.apk", null);
		// fail throws AssertionError, which catch (Exception) does not catch, so the test fails if
		// start returns instead of throwing on the 503.
		try {
			downloader.start();
			fail("started");
		} catch (Exception refused) {
		}
		// After the refused start, stop and a second start on the same downloader must complete
		// once the server answers normally.
		downloader.stop();
		up.set(true);
		downloader.start();
		await(downloader::isComplete);
		assertArrayEquals(late.content, Files.readAllBytes(Paths.get(AppConstants.filePrefix + "late.apk")));
		server.stop();
	}

	private void packageChanged(String action, String packageName) {
		new ApkInstallListener().onReceive(app, new Intent(action, Uri.parse("package:" + packageName)));
	}

	private static int buttonColour(ItemView row) {
		// The first button's background is a ColorDrawable, and its colour reflects the row's
		// state as the list shows it.
		return ((ColorDrawable) findAll(row, Button.class).get(0).getBackground()).getColor();
	}

	@Test
	public void packageReceiverOpensTheInstalledAppDeletesItsApkAndRefreshesTheList() throws Exception {
		initAndLoad();
		JsonRecord ad = BravaNexManager.getAdList().get(0);
		startService(serviceIntent(AppConstants.actionPrefix, ad));
		awaitInstaller();
		View list = content(openScreen("list"));
		await(() -> findAll(list, ItemView.class).size() == 3);
		// Before the package is installed, the first row's button shows the first of the two
		// colours checked.
		assertEquals(Color.rgb(81, 183, 241), buttonColour(findAll(list, ItemView.class).get(0)));

		// The package is installed together with a launcher activity, so the added-package
		// receiver has a main activity to open.
		install(ad.packageName);
		ComponentName main = new ComponentName(ad.packageName, ad.packageName + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// The receiver is called directly. It must start the installed app's launcher activity,
		// delete the downloaded APK and refresh the list so the first row's button changes colour.
		packageChanged(Intent.ACTION_PACKAGE_ADDED, ad.packageName);
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
		assertFalse(ad.apkFile.exists());
		await(() -> findAll(list, ItemView.class).size() == 3 && buttonColour(findAll(list, ItemView.class).get(0)) == Color.rgb(16, 209, 28));

		shadowOf(app.getPackageManager()).removePackage(ad.packageName);
		packageChanged(Intent.ACTION_PACKAGE_REMOVED, ad.packageName);
		// After removal, the row returns to the earlier colour.
		await(() -> findAll(list, ItemView.class).size() == 3 && buttonColour(findAll(list, ItemView.class).get(0)) == Color.rgb(81, 183, 241));
		ItemView before = findAll(list, ItemView.class).get(0);
		// A replaced package must rebuild the row, seen as a different view object in the first
		// position, without starting any activity.
		packageChanged(Intent.ACTION_PACKAGE_REPLACED, ad.packageName);
		await(() -> findAll(list, ItemView.class).size() == 3 && findAll(list, ItemView.class).get(0) != before);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void networkReceiverStartsTheServiceAndResumesPendingDownloadsOnWifiOnly() throws Exception {
		BravaNex.init(app);
		JsonRecord ad = ad("com.example.pending", "http://127.0.0.1:1/pending.apk");
		// The pending task is stored before the broadcasts, so a resume has a record to carry.
		CacheManager.putTask(ad);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int network : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, network, 0, true, NetworkInfo.State.CONNECTED));
			// Each connectivity broadcast first starts the service with no action. Only on Wi-Fi
			// does a second start follow, and its action is the resume action plus the pending
			// task's JSON.
			new NetCheckListener().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			assertNull(shadowOf(app).getNextStartedService().getAction());
			Intent resume = shadowOf(app).getNextStartedService();
			assertEquals(network == ConnectivityManager.TYPE_WIFI, resume != null);
			if (resume != null) {
				assertEquals(DownloadService.class.getName(), resume.getComponent().getClassName());
				assertEquals(IntentActions.ACTION_RESUME_DOWNLOAD + ad.json, resume.getAction());
			}
		}
	}
}
