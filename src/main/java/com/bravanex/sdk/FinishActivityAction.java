/*
 * Ad screens call this on close; it finishes the BravaNexActivity that shows them.
 */
package com.bravanex.sdk;

import com.bravanex.sdk.activity.BravaNexActivity;

/**
 * Closing the ad screen finishes the activity that shows it.
 */
public final class FinishActivityAction implements AdCloseListener {
    private final BravaNexActivity activity;

    public FinishActivityAction(BravaNexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose() {
        this.activity.finish();
    }
}
