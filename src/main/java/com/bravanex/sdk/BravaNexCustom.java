/*
 * Tells the host whether the guide was requested, by reading BravaNex's flag.
 */
package com.bravanex.sdk;

/**
 * Settings the host chose through BravaNex.
 */
public final class BravaNexCustom {
    /**
     * True once the host has called BravaNex.initiativeGuide().
     */
    public static boolean isGuideShow() {
        return BravaNex.guideShown;
    }
}
