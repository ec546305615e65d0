/*
 * Runs on a background thread and hands each item to AdCache.preload in list order, sleeping 100
 * ms before each one. Any exception, including an interrupt during the sleep, ends the loop
 * silently.
 */
package com.bravanex.sdk;

import java.util.List;

final class ItemPreloader extends Thread {
    private final List<JsonRecord> items;
    private ContentLoader owner;

    ItemPreloader(ContentLoader loader, List<JsonRecord> items) {
        this.owner = loader;
        this.items = items;
    }

    @Override
    public final void run() {
        try {
            for (JsonRecord item : this.items) {
                sleep(100L);
                AdCache.preload(item);
            }
        } catch (Exception e) {
        }
    }
}
