/*
 * Builds the launcher activity through create, start and resume, then saves its screen with native
 * graphics so that the real drawing is captured.
 */
package com.fenbetix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app from its launcher activity and writes its screen to target/app.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreenshot {
	@Test
	public void start() throws Exception {
		Screenshot.save(Robolectric.buildActivity(Start.class).setup().get(), "app.png");
	}
}
