/*
 * Handles LeftPanel's button: if the panel has a callback, it clears ContentView's static refresh
 * handler through the panel's content and then calls onClose; with no callback a click does
 * nothing.
 */
package com.bravanex.sdk;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    private LeftPanel owner;

    ConfirmClickListener(LeftPanel accept) {
        this.owner = accept;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.callback != null) {
            try {
                this.owner.content.clearHandler();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.owner.callback.onClose();
        }
    }
}
