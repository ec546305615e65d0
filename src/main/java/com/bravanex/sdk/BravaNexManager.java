/*
 * Holds the SDK's process-wide state as static fields. init must run first: it keeps the
 * application context, measures the screen and reads the key, channel and server URL from manifest
 * meta-data. The loader and init threads then fill the ad list and status text, and the UI reads
 * them from the main thread. The mutable fields are volatile because those threads write them
 * while the UI reads. clearCache resets the list and status, but the files on disk are AdCache's
 * to delete.
 */
package com.bravanex.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

/**
 * The SDK's state: the host's context and settings, the screen size, the loaded ads and the
 * server's status text.
 */
final class BravaNexManager {
    /** The logo asset init checks for. */
    private static final String LOGO_ASSET = "coolchuan.dat";
    /**
     * Manifest meta-data names for the app key, channel and server URL, read by init.
     */
    private static final String KEY_META = "COOLCHUAN_KEY";
    private static final String CHANNEL_META = "COOLCHUAN_CHANNEL";
    private static final String SERVER_META = "BRAVANEX_SERVER";

    /**
     * Bound to the main looper, so runOnMainThread can move view work there from any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Random random = new Random();
    /**
     * The application context rather than the caller's, so an activity passed to init is not kept
     * alive.
     */
    private static volatile Context context;
    private static volatile String appKey;
    private static volatile String channel;
    /** The ad server's base URL, ending in '/'. */
    static volatile String serverUrl;
    private static volatile int screenMinSize;
    private static volatile int screenMaxSize;
    /**
     * Replaced whole rather than changed in place, so a reader holding the old list never sees it
     * change.
     */
    private static volatile List<JsonRecord> adList = new ArrayList<JsonRecord>();
    static volatile String statusText;

    static void init(Context ctx) {
        context = ctx.getApplicationContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Orientation-independent sizes: a 1080x1920 screen gives min 1080 and max 1920 whether it
        // is held upright or sideways.
        screenMinSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenMaxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data gets an empty Bundle, so the reads below yield null instead
            // of throwing.
            Bundle meta = info.metaData == null ? new Bundle() : info.metaData;
            // Read as Object and turned into text, so a manifest value stored as a number still
            // becomes a string.
            appKey = meta.get(KEY_META) == null ? null : String.valueOf(meta.get(KEY_META));
            channel = meta.get(CHANNEL_META) == null ? null : String.valueOf(meta.get(CHANNEL_META));
            serverUrl = meta.getString(SERVER_META);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The app key from the manifest. */
    static String getAppKey() {
        return appKey;
    }

    /** The channel from the manifest. */
    static String getChannel() {
        return channel;
    }

    static int getScreenMinSize() {
        return screenMinSize;
    }

    static int getMaxScreenSize() {
        return screenMaxSize;
    }

    static void runOnMainThread(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * Fetches the ad list from the server and keeps it; null when it cannot be had.
     */
    static List<JsonRecord> fetchAdList(Context ctx) {
        // The key and channel are URL-encoded as query values; serverUrl must end in '/' for "ads"
        // to be appended as a path.
        String text = NetHelper.fetchString(serverUrl + "ads?key=" + Uri.encode(appKey) + "&channel=" + Uri.encode(channel));
        if (text == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(text);
            List<JsonRecord> records = new ArrayList<JsonRecord>();
            for (int i = 0; i < array.length(); i++) {
                records.add(new JsonRecord(array.getJSONObject(i)));
            }
            // The kept list is replaced only after every element has parsed, so a bad response
            // leaves the previous list in place.
            adList = records;
            return records;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static List<JsonRecord> getAdList() {
        return adList;
    }

    /**
     * One of the kept ads at random; null when none is kept.
     */
    static JsonRecord pickRandomItem(Context ctx) {
        // Read once into a local so that isEmpty and get see the same list even if clearCache
        // swaps it meanwhile; with 3 ads, nextInt(3) picks index 0, 1 or 2.
        List<JsonRecord> records = adList;
        return records.isEmpty() ? null : records.get(random.nextInt(records.size()));
    }

    static String getStatusText() {
        return statusText;
    }

    static void clearCache(Context ctx) {
        // Only the in-memory list and status are reset; the icon and image files stay on disk.
        adList = new ArrayList<JsonRecord>();
        statusText = null;
    }

    /**
     * Downloads the ad's icon into its iconFile unless it is there already.
     */
    static boolean ensureIconFile(JsonRecord record) {
        return NetHelper.downloadFile(record.json.optString("icon"), record.iconFile.getAbsolutePath());
    }

    static boolean isInstalled(Context ctx, JsonRecord record) {
        try {
            // A lookup that throws NameNotFoundException means the package is not installed.
            ctx.getPackageManager().getPackageInfo(record.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The logo decoded afresh, so each view may recycle its own; null when it can't be read.
     */
    static Bitmap getLogoBitmap() {
        try {
            // Uses the context that init stores, so init must have run.
            InputStream in = context.getAssets().open(LOGO_ASSET);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closed in finally, so the asset stream is released even when decoding throws.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static Bitmap getPlaceholderBitmap() {
        return getLogoBitmap();
    }
}
