/*
 * Handles the close button on RightPanel: if the panel has a callback, it nulls ContentView's
 * shared static refresh handler and then calls onClose; with no callback a click does nothing.
 */
package com.bravanex.sdk;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private RightPanel owner;

    CancelClickListener(RightPanel dismiss) {
        this.owner = dismiss;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.callback != null) {
            try {
                ContentView.handler = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.owner.callback.onClose();
        }
    }
}
