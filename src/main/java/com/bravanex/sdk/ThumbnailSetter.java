/*
 * Runs on the main thread and shows an item's icon: it decodes the icon file with BitmapFactory
 * and sets the result on the row's ImageView. decodeFile returns null for an undecodable file,
 * which leaves the view with no image. Exceptions are ignored.
 */
package com.bravanex.sdk;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

final class ThumbnailSetter implements Runnable {
    private ThumbnailLoader loader;
    private final JsonRecord item;
    private final ImageView thumbnail;

    ThumbnailSetter(ThumbnailLoader loader, ImageView imageView, JsonRecord item) {
        this.loader = loader;
        this.thumbnail = imageView;
        this.item = item;
    }

    @Override
    public final void run() {
        try {
            this.thumbnail.setImageBitmap(BitmapFactory.decodeFile(this.item.iconFile.getAbsolutePath()));
        } catch (Exception e) {
        }
    }
}
