/*
 * Main-thread step that puts the scaled icon from AdLoaderThread into the splash's image view,
 * replacing the logo shown since construction. Errors are printed, not thrown.
 */
package com.bravanex.sdk;

import android.graphics.Bitmap;

final class SetAdImageTask implements Runnable {
    private AdLoaderThread loader;
    private final Bitmap bitmap;

    SetAdImageTask(AdLoaderThread parent, Bitmap b) {
        this.loader = parent;
        this.bitmap = b;
    }

    public final void run() {
        try {
            loader.view.imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
