/*
 * Public entry points around the download lifecycle. init must run first, because isWifiConnected
 * uses the stored context. startAllPending resends every pending task to DownloadService.
 * launchInstaller opens the installer on a finished APK, and activatePackage cleans up a finished
 * task once its package is installed.
 */
package com.bravanex.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.bravanex.sdk.service.DownloadService;

/**
 * What happens around downloads: resuming them, installing their APKs and opening installed apps.
 */
public final class DownloadCenter {
    private static volatile Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // True only for a connected Wi-Fi network; mobile data or no active network gives false.
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Sends each unfinished download to DownloadService to resume.
     */
    public static void startAllPending(Context ctx) {
        for (String json : CacheManager.pendingTasks()) {
            Intent intent = new Intent(ctx, DownloadService.class);
            // The task's JSON travels in the action after the prefix, one service start per task.
            intent.setAction(IntentActions.ACTION_RESUME_DOWNLOAD + json);
            ctx.startService(intent);
        }
    }

    /**
     * Opens the package installer on the task's APK.
     */
    public static void launchInstaller(Context ctx, JsonRecord task) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(task.apkFile), "application/vnd.android.package-archive");
        // Needed because ctx may be a service or application context, which can only start an
        // activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Once a downloaded package is installed: opens the app, deletes its APK and forgets the task.
     */
    public static void activatePackage(Context ctx, String packageName) {
        JsonRecord task = CacheManager.finishedTask(packageName);
        // Installs the SDK did not download have no finished task and are ignored.
        if (task == null) {
            return;
        }
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
        // An app without a launcher activity gives a null intent; it is not opened, but its APK
        // and task are still removed.
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(launch);
        }
        task.apkFile.delete();
        CacheManager.removeTask(packageName);
    }
}
