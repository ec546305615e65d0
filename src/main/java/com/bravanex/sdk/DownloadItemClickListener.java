/*
 * Click handler on the splash's action button once an ad is bound. It holds its own ad record, so
 * unlike DownloadClickListener it needs no check on view.ad. A ticked agree box starts
 * DownloadService with the prefixed ad JSON as the action, and the close listener is notified
 * either way.
 */
package com.bravanex.sdk;

import android.content.Intent;
import android.view.View;

import com.bravanex.sdk.service.DownloadService;

final class DownloadItemClickListener implements View.OnClickListener {
    private SplashView view;
    private final JsonRecord item;

    DownloadItemClickListener(final SplashView cover, final JsonRecord ad) {
        super();
        this.view = cover;
        this.item = ad;
    }

    public final void onClick(final View v) {
        if (this.view.agreeBox != null && this.view.agreeBox.isChecked()) {
            final Intent intent = new Intent(this.view.context, DownloadService.class);
            intent.setAction(AppConstants.actionPrefix + this.item.json.toString());
            this.view.context.startService(intent);
        }
        if (view.listener != null) {
            view.listener.onClose();
        }
    }
}
