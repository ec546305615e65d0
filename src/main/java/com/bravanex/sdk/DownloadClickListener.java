/*
 * Click handler on the splash's button bar. If the agree box exists and is ticked and an ad has
 * been loaded, it starts DownloadService with an action made of AppConstants.actionPrefix followed
 * by the ad's JSON. In every case it then notifies the close listener, if one is set.
 */
package com.bravanex.sdk;

import android.content.Intent;
import android.view.View;

import com.bravanex.sdk.service.DownloadService;

final class DownloadClickListener implements View.OnClickListener {

	private SplashView view;

	DownloadClickListener(final SplashView cover) {
		super();
		this.view = cover;
	}

	public final void onClick(final View v) {
		// view.ad stays null until AdLoaderThread has picked a record, so clicks before then only
		// close.
		if (this.view.agreeBox != null && this.view.agreeBox.isChecked() && this.view.ad != null) {
			final Intent intent = new Intent(this.view.context, DownloadService.class);
			intent.setAction(AppConstants.actionPrefix + this.view.ad.json.toString());
			this.view.context.startService(intent);
			if (view.listener != null) {
				view.listener.onClose();
			}
		} else if (view.listener != null) {
			view.listener.onClose();
		}
	}
}
