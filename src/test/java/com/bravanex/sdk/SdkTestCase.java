/*
 * Base for the Robolectric SDK tests. Before the first test of a class, it starts the local ad
 * server on the port in the manifest's BRAVANEX_SERVER meta-data, serving stubs/ad-server/data,
 * and stops it after the class. After each test, the SDK is released and its folder removed. The
 * helpers wait on conditions while draining the main looper, mark packages installed, open the
 * SDK's screen and search view trees.
 */
package com.bravanex.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bravanex.sdk.activity.BravaNexActivity;
import com.bravanex.server.AdServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the SDK as a host app does, against the ad server stand-in at the manifest's address. */
public abstract class SdkTestCase {
	private static AdServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Only the first test of a class creates the server. The port comes from the manifest URL,
		// so the SDK's requests reach it.
		if (server == null) {
			String url = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("BRAVANEX_SERVER");
			server = new AdServer(Paths.get("stubs/ad-server/data"), Uri.parse(url).getPort());
		}
	}

	/** Releases the SDK and deletes its folder, so each test starts with no files. */
	@After
	public void releaseSdk() throws Exception {
		BravaNex.release(app);
		if (new java.io.File(AppConstants.filePrefix).exists()) {
			try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(Paths.get(AppConstants.filePrefix))) {
				// Reverse order puts deeper paths before their parents, so files are deleted
				// before their directories, which must be empty to delete.
				files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
		server = null;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before any wait, so one that already holds returns at once.
		// Otherwise it polls every 20 ms.
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			// Idling the main looper runs callbacks posted from background threads, which is how
			// their results reach views and shadows.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** init, then waits until the ads, their files and the status text are in. */
	protected void initAndLoad() throws Exception {
		BravaNex.init(app);
		// The third ad's image file existing is taken as the sign that the ad files have arrived.
		await(() -> BravaNexManager.getStatusText() != null && BravaNexManager.getAdList().size() == 3
				&& BravaNexManager.getAdList().get(2).imageFile.exists());
	}

	/** Rewrites the picture at size x size, the size the SDK scales it to, so scaling keeps the bitmap. */
	protected static void resize(File picture, int size) throws Exception {
		Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(picture.getPath()), size, size, false);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	protected static void install(String packageName) {
		// Only the package name is set, which is enough for the package manager to report the
		// package as installed.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	protected BravaNexActivity openScreen(String type) {
		Intent intent = new Intent(app, BravaNexActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(BravaNexActivity.class, intent).setup().get();
	}

	/** Every view of the class under the root, in layout order. */
	protected static <T extends View> List<T> findAll(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// The root comes first, then each child subtree in order, so the list follows a
		// depth-first walk.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	protected static View content(Activity activity) {
		// The first child of the content frame is the view the activity set as its content.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}
}
