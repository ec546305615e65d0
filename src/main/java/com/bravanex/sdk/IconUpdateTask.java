/*
 * Runnable that sets a bitmap on a view inside the download notification's RemoteViews.
 */
package com.bravanex.sdk;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

/**
 * Main-thread step that puts the ad's icon on the download notification's views.
 */
final class IconUpdateTask implements Runnable {
    private final NotificationIconLoader loader;
    private final RemoteViews views;
    private final int viewId;
    private final Bitmap bitmap;

    IconUpdateTask(NotificationIconLoader loader, RemoteViews views, int viewId, Bitmap bitmap) {
        this.loader = loader;
        this.views = views;
        this.viewId = viewId;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // RemoteViews only records this change; it appears once the notification is posted again
        // with these views.
        this.views.setImageViewBitmap(this.viewId, this.bitmap);
    }
}
