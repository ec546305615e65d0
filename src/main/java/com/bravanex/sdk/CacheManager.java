/*
 * Keeps download tasks on disk so that they survive a restart: putTask records a task under
 * pending, saveTask moves it to finished once its APK is complete, and removeTask forgets it after
 * install. Each task is one file named by its package name holding the ad's JSON. pendingTasks
 * feeds DownloadCenter.startAllPending, and finishedTask feeds activatePackage.
 */
package com.bravanex.sdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Download tasks kept on disk: a file per task, named by its package, in a pending folder while
 * it runs and in a finished folder once its APK is complete.
 */
final class CacheManager {
    private static final String PENDING = AppConstants.filePrefix + "tasks/pending/";
    private static final String FINISHED = AppConstants.filePrefix + "tasks/finished/";

    static void putTask(JsonRecord task) throws Exception {
        // Because files are named by package, a second task for the same package overwrites the
        // first.
        FileStore.writeText(PENDING + task.packageName, task.json.toString());
    }

    static void saveTask(JsonRecord task) throws Exception {
        // The finished copy is written before the pending one is deleted, so a failure in between
        // leaves the task in both folders rather than in neither.
        FileStore.writeText(FINISHED + task.packageName, task.json.toString());
        FileStore.delete(PENDING + task.packageName);
    }

    /**
     * The JSON of every task that has not finished.
     */
    static List<String> pendingTasks() {
        List<String> tasks = new ArrayList<String>();
        // listFiles returns null when the folder does not exist yet, which yields an empty list.
        File[] files = new File(PENDING).listFiles();
        if (files != null) {
            for (File file : files) {
                String json = FileStore.readText(file.getAbsolutePath());
                // An unreadable file is skipped rather than failing the whole scan.
                if (json != null) {
                    tasks.add(json);
                }
            }
        }
        return tasks;
    }

    /**
     * The finished task for the package; null when there is none.
     */
    static JsonRecord finishedTask(String packageName) {
        String json = FileStore.readText(FINISHED + packageName);
        try {
            // A missing file gives null, and unparsable JSON is caught below and also gives null.
            return json == null ? null : new JsonRecord(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static void removeTask(String packageName) {
        // Only the record is deleted; activatePackage deletes the APK itself.
        FileStore.delete(FINISHED + packageName);
    }
}
