/*
 * Click handler that AdScreenView installs once it has an ad. A ticked agree box starts
 * DownloadService with the prefixed ad JSON as the action; then the close listener, if any, is
 * notified and release frees the view's bitmaps.
 */
package com.bravanex.sdk;

import android.content.Intent;
import android.view.View;

import com.bravanex.sdk.service.DownloadService;

final class ScreenDownloadListener implements View.OnClickListener {

	private AdScreenView view;
	private final JsonRecord item;

	ScreenDownloadListener(final AdScreenView cover, final JsonRecord ad) {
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
		view.release();
	}
}
