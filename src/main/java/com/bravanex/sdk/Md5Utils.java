package com.bravanex.sdk;

import java.security.MessageDigest;

import com.bravanex.sdk.activity.BravaNexActivity;

/**
 * Closing the ad screen finishes the activity that shows it. Also holds the MD5 helper that names
 * download files.
 */
public final class Md5FinishAction implements AdCloseListener {
    private final BravaNexActivity activity;

    public Md5FinishAction(BravaNexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose() {
        this.activity.finish();
    }

    /**
     * The MD5 of the string's UTF-8 bytes as 32 lowercase hex digits.
     */
    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
