/*
 * Parsed form of one ad. The constructor reads the text fields and derives the local file paths:
 * icon and image are named by the MD5 of their URL under the SDK folder, and the APK by
 * DownloadNotifier.apkFilePath. The JSONObject is kept as-is, so setToken changes what later
 * json.toString() calls send in intents.
 */
package com.bravanex.sdk;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad, built from its JSON: name, desc, package, url (the APK), icon and image.
 */
public final class JsonRecord {
    public final JSONObject json;
    public final String name;
    public final String description;
    /** The package the ad installs. */
    public final String packageName;
    /** The APK's URL. */
    public final String url;
    /** The icon, once downloaded. */
    public final File iconFile;
    /** The image, once downloaded. */
    public final File imageFile;
    /** The downloaded APK. */
    public File apkFile;

    public JsonRecord(JSONObject json) {
        this.json = json;
        // optString returns an empty string for a missing key, so these fields are never null.
        this.name = json.optString("name");
        this.description = json.optString("desc");
        this.packageName = json.optString("package");
        this.url = json.optString("url");
        // Two ads with the same icon URL share one file, so deleting it for one removes it for
        // both.
        this.iconFile = new File(AppConstants.filePrefix + Md5Utils.md5Hex(json.optString("icon")));
        this.imageFile = new File(AppConstants.filePrefix + Md5Utils.md5Hex(json.optString("image")));
        this.apkFile = new File(DownloadNotifier.apkFilePath(this.url));
    }

    /**
     * Stores the token in the JSON, so it travels with download intents.
     */
    public final void setToken(String token) {
        try {
            // Call this before the JSON is written into an intent, or the token is left out.
            this.json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
