/*
 * Makes the host's two calls, init and showListAd, from a plain activity, then builds the list
 * screen from the intent that was started, waits for its three rows and saves a screenshot.
 */
package com.bravanex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravanex.sdk.activity.BravaNexActivity;
import com.fenbetix.Screenshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The SDK's example, with the ad server stand-in up: a host activity calls BravaNex.init, then
 * BravaNex.showListAd; the list screen it opens is written to target/sdk-list.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkExample extends SdkTestCase {
	@Test
	public void showListAd() throws Exception {
		Activity host = Robolectric.setupActivity(Activity.class);
		// The host's part; the manifest holds COOLCHUAN_KEY, COOLCHUAN_CHANNEL and BRAVANEX_SERVER.
		BravaNex.init(host);
		BravaNex.showListAd(host);

		Intent intent = shadowOf(host).getNextStartedActivity();
		// Robolectric records the started intent without launching it, so the activity is built
		// from that intent here.
		Activity list = Robolectric.buildActivity(BravaNexActivity.class, intent).setup().get();
		await(() -> findAll(content(list), ItemView.class).size() == 3);
		Thread.sleep(1000);
		Screenshot.save(list, "sdk-list.png");
	}
}
