/*
 * Rebuilds a ContentView whenever it gets any message. It first sets loading so that the new
 * ContentLoader skips preloading, then removes every row and starts a fresh background load. It
 * runs on the looper of the thread that built the ContentView.
 */
package com.bravanex.sdk;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    private ContentView owner;

    RefreshHandler(ContentView contentView) {
        this.owner = contentView;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            this.owner.loading = true;
            this.owner.removeAllViews();
            new ContentLoader(this.owner).start();
            super.handleMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
