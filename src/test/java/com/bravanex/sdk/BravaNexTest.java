/*
 * Robolectric tests of the host-facing calls: init, the list, shortcut, splash and guide screens,
 * and release. Helpers from SdkTestCase initialise and wait for loading, install packages, open
 * screens and search view trees. The tests rely on a served list of three ads whose second package
 * can be marked installed.
 */
package com.bravanex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravanex.sdk.activity.BravaNexActivity;
import com.bravanex.sdk.service.DownloadService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The host's calls: init, the ad screens and release. */
@RunWith(RobolectricTestRunner.class)
public class BravaNexTest extends SdkTestCase {
	/**
	 * Button background colours for the three row states; DOWNLOADING matches the grey that
	 * ItemViewDownloadListener sets.
	 */
	private static final int NOT_INSTALLED = Color.rgb(81, 183, 241);
	private static final int DOWNLOADING = Color.rgb(226, 226, 226);
	private static final int INSTALLED = Color.rgb(16, 209, 28);

	@Test
	public void initLoadsTheAdsAndTheStatus() throws Exception {
		initAndLoad();
		// Confirms that InitThread stored the served status text.
		assertEquals("status-20261215", BravaNexManager.getStatusText());
		List<JsonRecord> ads = BravaNexManager.getAdList();
		assertEquals("Note Keeper", ads.get(0).name);
		// A length above 1 shows that the icon file was really downloaded.
		assertTrue(ads.get(0).iconFile.length() > 1);
	}

	@Test
	public void initRefusesAMissingLogoKeyOrChannelEachWithItsOwnMessage() throws Exception {
		// Replaces the app's assets with the system's, which lack the logo file.
		Context noAssets = new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		};
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		Set<String> messages = new HashSet<String>();
		messages.add(initFailure(noAssets));
		// The key is put back afterwards, so only the channel is missing in the third attempt.
		String key = meta.getString("COOLCHUAN_KEY");
		meta.remove("COOLCHUAN_KEY");
		messages.add(initFailure(app));
		meta.putString("COOLCHUAN_KEY", key);
		meta.remove("COOLCHUAN_CHANNEL");
		messages.add(initFailure(app));
		// Three different messages prove that each missing piece has its own error.
		assertEquals(3, messages.size());
		assertTrue(BravaNexManager.getAdList().isEmpty());
	}

	private String initFailure(Context context) {
		try {
			BravaNex.init(context);
			fail("init passed");
			return null;
		} catch (RuntimeException e) {
			// Releasing after each failure gives the next attempt a clean start.
			BravaNex.release(app);
			return e.getMessage();
		}
	}

	/** Waits for the screen's rows and their icons, then returns the rows. */
	private List<ItemView> rows(BravaNexActivity screen) throws Exception {
		// Waits for three rows, and until no row's icon still shows rgb(0xE6, 0x5C, 0x00) at pixel
		// (32, 32).
		await(() -> findAll(content(screen), ItemView.class).size() == 3 && findAll(content(screen), ItemView.class).stream()
				.allMatch(row -> iconColour(findAll(row, ImageView.class).get(0)) != Color.rgb(0xE6, 0x5C, 0x00)));
		return findAll(content(screen), ItemView.class);
	}

	private static int iconColour(ImageView view) {
		// Samples one pixel of the displayed bitmap.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(32, 32);
	}

	private static int colour(Button button) {
		return ((ColorDrawable) button.getBackground()).getColor();
	}

	@Test
	public void listAdShowsOneRowPerAdAndClosesFromItsTopButton() throws Exception {
		// Clears BravaNex's private ready flag by reflection, so showListAd must throw as before
		// init.
		java.lang.reflect.Field ready = BravaNex.class.getDeclaredField("ready");
		ready.setAccessible(true);
		ready.set(null, false);
		try {
			BravaNex.showListAd(app);
			fail("shown before init");
		} catch (RuntimeException expected) {
		}
		// Marking this package installed makes the second row show the INSTALLED colour.
		install("com.example.weather");
		initAndLoad();
		Activity host = Robolectric.setupActivity(Activity.class);
		BravaNex.showListAd(host);
		Intent intent = shadowOf(host).getNextStartedActivity();
		BravaNexActivity screen = Robolectric.buildActivity(BravaNexActivity.class, intent).setup().get();
		assertTrue(content(screen) instanceof LeftPanel);
		List<ItemView> rows = rows(screen);
		List<TextView> texts = findAll(rows.get(0), TextView.class);
		assertEquals("Note Keeper", texts.get(0).getText().toString());
		assertEquals("Write notes and lists, and find them again in a second.", texts.get(2).getText().toString());
		assertEquals(Color.rgb(0xF4, 0xB4, 0x00), iconColour(findAll(rows.get(0), ImageView.class).get(0)));
		Button notInstalled = findAll(rows.get(0), Button.class).get(0);
		assertEquals(NOT_INSTALLED, colour(notInstalled));
		assertEquals(INSTALLED, colour(findAll(rows.get(1), Button.class).get(0)));
		notInstalled.performClick();
		// The click greys out the first row's button and disables it, because its package is not
		// installed.
		assertEquals(DOWNLOADING, colour(notInstalled));
		assertFalse(notInstalled.isEnabled());
		// The click started DownloadService with the ad's package in its action.
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertTrue(download.getAction().startsWith(AppConstants.actionPrefix));
		assertTrue(download.getAction().contains("com.example.notes"));
		// The screen's first button is its close button, and clicking it finishes the activity.
		findAll(content(screen), Button.class).get(0).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void shortcutListShowsTheRowsAndClosesFromItsButton() throws Exception {
		initAndLoad();
		BravaNexActivity screen = openScreen("shortcut");
		assertTrue(content(screen) instanceof RightPanel);
		assertEquals("Pocket Maps", findAll(rows(screen).get(2), TextView.class).get(0).getText().toString());
		findAll(content(screen), Button.class).get(0).performClick();
		assertTrue(screen.isFinishing());
	}

	/** Opens a splash screen and waits for its ad and icon. */
	private SplashView splash() throws Exception {
		BravaNexActivity screen = openScreen("splash");
		SplashView splash = (SplashView) content(screen);
		await(() -> splash.titleView.getText().length() > 0 && splash.imageView.getDrawable() != null
				&& iconColour(splash.imageView) != Color.rgb(0xE6, 0x5C, 0x00));
		return splash;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void splashShowsAnAdAndDownloadsItOnlyWhenTicked() throws Exception {
		initAndLoad();
		for (JsonRecord ad : BravaNexManager.getAdList()) {
			// Native graphics make the resized icons real bitmaps.
			resize(ad.iconFile, BitmapUtils.scaledSize(app, 161));
		}
		SplashView splash = splash();
		JsonRecord ad = splash.ad;
		assertEquals(ad.name, splash.titleView.getText().toString());
		assertEquals(ad.description, splash.descView.getText().toString());
		splash.actionButton.performClick();
		Intent download = shadowOf(app).getNextStartedService();
		// The action is exactly the prefix plus the ad's JSON.
		assertEquals(AppConstants.actionPrefix + ad.json, download.getAction());
		assertTrue(((BravaNexActivity) splash.context).isFinishing());

		SplashView unticked = splash();
		// Unticking the agree box must stop the download, yet the screen still closes.
		unticked.agreeBox.setChecked(false);
		unticked.actionButton.performClick();
		// The earlier getNextStartedService consumed the first start, so null here means no new
		// start.
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(((BravaNexActivity) unticked.context).isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void guideShowsAPagePerAdImageThenTheAdScreenWithDotsFollowingThePager() throws Exception {
		initAndLoad();
		for (JsonRecord ad : BravaNexManager.getAdList()) {
			// Images sized to 80% of the smaller screen side.
			resize(ad.imageFile, (int) (BravaNexManager.getScreenMinSize() * 0.8));
		}
		// Sets the guide flag that BravaNexCustom.isGuideShow reads.
		BravaNex.initiativeGuide();
		BravaNexActivity screen = openScreen("guide");
		GuideLayout guide = (GuideLayout) content(screen);
		await(() -> guide.guideView != null);
		long start = System.currentTimeMillis();
		Thread.sleep(1200);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// After the 1200 ms sleep, running the main-looper queue must take under about 300 ms
		// more.
		assertTrue("main thread stalled", System.currentTimeMillis() - start < 1500);

		ViewPager pager = (ViewPager) guide.guideView;
		// Three ad pages plus the final AdScreenView.
		assertEquals(4, pager.getAdapter().getCount());
		List<DotView> dots = findAll(guide, DotView.class);
		assertEquals(4, dots.size());
		assertTrue(dots.get(0).isSelected());
		assertEquals(Color.rgb(0xF4, 0xB4, 0x00), ((BitmapDrawable) findAll(pager, BannerImageView.class).get(0).getDrawable()).getBitmap().getPixel(10, 10));
		// Moving to the last page must move the selection to dot 3 alone.
		pager.setCurrentItem(3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(dots.get(3).isSelected());
		assertFalse(dots.get(0).isSelected());
		AdScreenView last = findAll(pager, AdScreenView.class).get(0);
		// The AdScreenView's image must still be usable, which a freshly decoded logo guarantees.
		assertFalse(((BitmapDrawable) findAll(last, ImageView.class).get(0).getDrawable()).getBitmap().isRecycled());
		SelectableTextView button = findAll(last, SelectableTextView.class).get(0);
		int[] at = new int[2];
		button.getLocationOnScreen(at);
		// The action button must lie fully inside the window at its scaled 80 height.
		assertTrue("action button off the screen or squeezed", at[1] >= 0 && button.getHeight() == BitmapUtils.scaledSize(app, 80)
				&& at[1] + button.getHeight() <= screen.getWindow().getDecorView().getHeight());
		button.performClick();
		assertTrue(shadowOf(app).getNextStartedService().getAction().startsWith(AppConstants.actionPrefix));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void releaseDeletesTheCachedFilesAndForgetsTheList() throws Exception {
		initAndLoad();
		JsonRecord ad = BravaNexManager.getAdList().get(0);
		// Release must delete the cached files, empty the list and clear the status.
		BravaNex.release(app);
		assertFalse(ad.iconFile.exists());
		assertFalse(ad.imageFile.exists());
		assertTrue(BravaNexManager.getAdList().isEmpty());
		assertNull(BravaNexManager.getStatusText());
		// A fresh init after release downloads the files again.
		initAndLoad();
		assertTrue(BravaNexManager.getAdList().get(0).imageFile.exists());
	}
}
