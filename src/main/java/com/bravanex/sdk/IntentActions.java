/*
 * Each action is a prefix ending in ':'. For example, ACTION_DOWNLOAD + {"a":1} splits at the
 * first ':' into the prefix and the untouched JSON, because the prefix holds no earlier ':'.
 */
package com.bravanex.sdk;

/**
 * DownloadService's actions. The download actions end in the ':' that DownloadService splits on;
 * the task's JSON follows it.
 */
public final class IntentActions {
    public static final String ACTION_DOWNLOAD = "com.bravanex.sdk.action.DOWNLOAD:";
    public static final String ACTION_RESUME_DOWNLOAD = "com.bravanex.sdk.action.RESUME_DOWNLOAD:";
    public static final String ACTION_INSTALL = "com.bravanex.sdk.action.INSTALL:";
}
