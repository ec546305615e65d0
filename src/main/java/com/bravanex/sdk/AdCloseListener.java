/*
 * Callback that a closable ad screen calls once it is closed.
 */
package com.bravanex.sdk;

/**
 * Told when an ad screen is closed.
 */
public interface AdCloseListener {
    void onClose();
}
