/*
 * Shared constants: the external-storage folder for icons, images and task files, and the action
 * prefix for download intents.
 */
package com.bravanex.sdk;

import android.os.Environment;

final class AppConstants {
    /**
     * The SDK's folder on external storage, ending in '/'.
     */
    static final String filePrefix = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bravanex/";
    /**
     * Starts a download; the ad's JSON is appended.
     */
    static final String actionPrefix = IntentActions.ACTION_DOWNLOAD;
}
