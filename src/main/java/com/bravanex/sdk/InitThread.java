/*
 * Background thread that fetches the server's status text once and stores it in BravaNexManager.
 */
package com.bravanex.sdk;

import android.content.Context;

/**
 * Started by init: fetches the server's status text and keeps it.
 */
final class InitThread extends Thread {
    private final Context context;

    InitThread(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        // Waits up to 60000 ms; whatever the fetch returns, even null, overwrites the previous
        // status.
        BravaNexManager.statusText = NetHelper.fetchStringWithTimeout(BravaNexManager.serverUrl + "status", 60000L);
    }
}
