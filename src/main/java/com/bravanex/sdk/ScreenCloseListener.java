/*
 * Default click handler for the AdScreenView button: it notifies the close listener, if set, then
 * calls release.
 */
package com.bravanex.sdk;

import android.view.View;

final class ScreenCloseListener implements View.OnClickListener {

	private AdScreenView view;

	ScreenCloseListener(final AdScreenView cover) {
		super();
		this.view = cover;
	}

	public final void onClick(final View v) {
		if (view.listener != null) {
			view.listener.onClose();
		}
		view.release();
	}
}
