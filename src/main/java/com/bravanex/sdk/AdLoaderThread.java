/*
 * Loads an ad for a SplashView off the main thread. It picks a record, stamps it with a token and
 * caches it, then posts BindAdTask so the text and button are bound first. Only after that does it
 * fetch the icon file, decode it, scale it to the 161-unit square and post SetAdImageTask.
 */
package com.bravanex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class AdLoaderThread extends Thread {

    SplashView view;
    private final Context context;

    AdLoaderThread(SplashView view, Context context) {
        super();
        this.view = view;
        this.context = context;
    }

    public final void run() {
        try {
            view.ad = BravaNexManager.pickRandomItem(context);
            if (view.ad != null) {
                view.ad.setToken(BravaNexManager.getStatusText());
                AdCache.cache(view.ad);
                BravaNexManager.runOnMainThread(new BindAdTask(this));
                BravaNexManager.ensureIconFile(view.ad);
                Bitmap rawImg = BitmapFactory.decodeFile(view.ad.iconFile.getAbsolutePath());
                Bitmap icon = BitmapUtils.scaleBitmap(rawImg, BitmapUtils.scaledSize(context, 161), BitmapUtils.scaledSize(context, 161));
                // Scaling can return the input bitmap itself, and recycling it then would free the
                // icon that is about to be posted.
                if (icon != rawImg) {
                    rawImg.recycle();
                }
                BravaNexManager.runOnMainThread(new SetAdImageTask(this, icon));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
