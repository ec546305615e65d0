/*
 * Runs one download on DownloadService's pool. DownloadNotifier.startDownload does the transfer,
 * and when it returns true the APK is handed straight to the package installer. A false result
 * ends the run without opening anything.
 */
package com.bravanex.sdk;

import android.content.Context;

import com.bravanex.sdk.service.DownloadService;

/**
 * One download on DownloadService's pool; a finished APK goes to the package installer.
 */
public final class DownloadRunnable implements Runnable {
    private final Context context;
    private final String action;
    private final DownloadService service;
    private final JsonRecord task;

    public DownloadRunnable(Context context, String action, DownloadService service, JsonRecord task) {
        this.context = context;
        this.action = action;
        this.service = service;
        this.task = task;
    }

    @Override
    public final void run() {
        // The installer opens only when startDownload reports true.
        if (DownloadNotifier.startDownload(this.context, this.task)) {
            DownloadCenter.launchInstaller(this.context, this.task);
        }
    }
}
