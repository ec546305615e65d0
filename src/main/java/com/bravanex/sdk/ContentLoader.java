/*
 * Runs on a background thread to fetch the item list for one ContentView and tag each item with
 * the view's category. It then posts one ItemAdder per item to the main thread, in list order.
 */
package com.bravanex.sdk;

import java.util.List;

final class ContentLoader extends Thread {
    ContentView owner;

    ContentLoader(ContentView contentView) {
        this.owner = contentView;
    }

    @Override
    public final void run() {
        try {
            List<JsonRecord> items = BravaNexManager.fetchAdList(this.owner.context);
            if ((items != null) && (items.size() != 0)) {
                for (JsonRecord item : items) {
                    item.setToken(this.owner.category);
                    BravaNexManager.runOnMainThread(new ItemAdder(this, item));
                }
                // loading is true only when RefreshHandler started this load, so ItemPreloader
                // runs after the first load but not after a refresh.
                if (!this.owner.loading) {
                    new ItemPreloader(this, items).start();
                }
            }
            // Cleared even when the list is null or empty; it is skipped only if an exception
            // escapes.
            this.owner.loading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
