/*
 * Runs on a background thread started by ItemView. It asks BravaNexManager to ensure the item's
 * icon file exists. If the file is then longer than one byte, it posts a ThumbnailSetter to the
 * main thread; otherwise the row keeps its logo image.
 */
package com.bravanex.sdk;

import android.widget.ImageView;

final class ThumbnailLoader extends Thread {
    private ItemView parent;
    private final JsonRecord item;
    private final ImageView thumbnail;

    ThumbnailLoader(ItemView itemView, JsonRecord item, ImageView imageView) {
        this.parent = itemView;
        this.item = item;
        this.thumbnail = imageView;
    }

    @Override
    public final void run() {
        try {
            BravaNexManager.ensureIconFile(this.item);
            // Checks for existence and a length above one byte, which skips missing, empty and
            // one-byte files.
            if ((this.item.iconFile.exists()) && (this.item.iconFile.length() > 1L)) {
                BravaNexManager.runOnMainThread(new ThumbnailSetter(this, this.thumbnail, this.item));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
