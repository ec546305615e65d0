/*
 * Callback reporting total length, transferred length and a speed value;
 * NotificationProgressListener turns these into notification updates.
 */
package com.bravanex.sdk;

public interface ProgressListener
{
	void onProgress(long totalLength, long transferredLength, int speed);
}
