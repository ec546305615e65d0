/*
 * Receives package install, removal and change events and refreshes the open ad lists for each.
 */
package com.bravanex.sdk;

/**
 * Package changes from ApkInstallListener; each refreshes the open ad lists, whose buttons show
 * whether an ad's app is installed.
 */
public final class PackageTracker {
    public static void onInstalled(String packageName) {
        // The package name is not looked at; any change refreshes every list.
        ContentView.requestRefresh();
    }

    public static void onRemoved(String packageName) {
        ContentView.requestRefresh();
    }

    public static void onChanged(String packageName) {
        ContentView.requestRefresh();
    }
}
