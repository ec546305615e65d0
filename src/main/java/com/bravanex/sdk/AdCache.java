/*
 * Remembers each ad whose icon and image were downloaded, so that release can delete those files
 * later. preload runs on the loader thread and records an ad only after both downloads return. The
 * list is touched only inside synchronized static methods, so a clear cannot interleave with a
 * record.
 */
package com.bravanex.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads whose icon and image files are on disk, so release can delete them.
 */
final class AdCache {
    private static final List<JsonRecord> records = new ArrayList<JsonRecord>();

    /**
     * Downloads the ad's icon and image files and remembers the ad.
     */
    static void preload(JsonRecord record) {
        BravaNexManager.ensureIconFile(record);
        NetHelper.downloadFile(record.json.optString("image"), record.imageFile.getAbsolutePath());
        // The ad is recorded whatever the downloads returned; if a file is missing, its delete in
        // clear simply returns false.
        cache(record);
    }

    static synchronized void cache(JsonRecord record) {
        records.add(record);
    }

    /**
     * Deletes the remembered ads' icon and image files and forgets the ads.
     */
    static synchronized void clear() {
        for (JsonRecord record : records) {
            record.iconFile.delete();
            record.imageFile.delete();
        }
        // Emptying the list after deleting lets a later init record the same ads again.
        records.clear();
    }
}
