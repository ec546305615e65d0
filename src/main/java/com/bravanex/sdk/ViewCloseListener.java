/*
 * Placeholder click handler for the SplashView action button until BindAdTask replaces it; it only
 * notifies the close listener, if one is set.
 */
package com.bravanex.sdk;

import android.view.View;

final class ViewCloseListener implements View.OnClickListener {

    private SplashView view;

    ViewCloseListener(final SplashView cover) {
        super();
        this.view = cover;
    }

    public final void onClick(final View v) {
        if (view.listener != null) {
            view.listener.onClose();
        }
    }
}
