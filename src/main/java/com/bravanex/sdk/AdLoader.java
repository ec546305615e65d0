/*
 * Background thread that fetches the ad list and then downloads each ad's files in turn, so the
 * network work stays off the caller's thread.
 */
package com.bravanex.sdk;

import android.content.Context;

import java.util.List;

/**
 * Started by init: loads the ad list and each ad's files.
 */
final class AdLoader extends Thread {
    private final Context context;

    AdLoader(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        List<JsonRecord> records = BravaNexManager.fetchAdList(this.context);
        // fetchAdList gives null on a failed request or unparsable JSON, and nothing is preloaded
        // then.
        if (records != null) {
            for (JsonRecord record : records) {
                AdCache.preload(record);
            }
        }
    }
}
