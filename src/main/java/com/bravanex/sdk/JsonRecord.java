package com.bravanex.sdk;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad, built from its JSON: name, desc, package, url (the APK), icon and image.
 */
public final class JsonRecord {
    public final JSONObject json;
    /** The ad's name. */
    public final String source;
    /** The ad's description. */
    public final String path;
    /** The package the ad installs. */
    public final String key;
    /** The APK's URL. */
    public final String host;
    /** The icon, once downloaded. */
    public final File tempFile;
    /** The image, once downloaded. */
    public final File backupFile;
    /** The downloaded APK. */
    public File cacheFile;

    public JsonRecord(JSONObject json) {
        this.json = json;
        this.source = json.optString("name");
        this.path = json.optString("desc");
        this.key = json.optString("package");
        this.host = json.optString("url");
        this.tempFile = new File(AppConstants.filePrefix + Md5FinishAction.md5Hex(json.optString("icon")));
        this.backupFile = new File(AppConstants.filePrefix + Md5FinishAction.md5Hex(json.optString("image")));
        this.cacheFile = new File(DownloadNotifier.cacheFilePath(this.host));
    }

    /**
     * Stores the token in the JSON, so it travels with download intents.
     */
    public final void setToken(String token) {
        try {
            this.json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
