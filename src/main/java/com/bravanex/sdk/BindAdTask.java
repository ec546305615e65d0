/*
 * Runs on the main thread after AdLoaderThread has picked an ad. It copies the ad's name and
 * description into the splash, reveals the hidden control panel and rebinds the action button from
 * closing to DownloadItemClickListener.
 */
package com.bravanex.sdk;

import android.view.View;

final class BindAdTask implements Runnable {

    private AdLoaderThread loader;

    BindAdTask(final AdLoaderThread parent) {
        this.loader = parent;
    }

    public final void run() {
        try {
            loader.view.titleView.setText(loader.view.ad.name);
            loader.view.descView.setText(loader.view.ad.description);
            loader.view.controlPanel.setVisibility(View.VISIBLE);
            loader.view.actionButton.setOnClickListener(new DownloadItemClickListener(loader.view, loader.view.ad));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
