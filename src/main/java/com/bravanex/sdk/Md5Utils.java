/*
 * MD5 hashing used to turn URLs into file names.
 */
package com.bravanex.sdk;

import java.security.MessageDigest;

/**
 * The MD5 helper that names download files.
 */
public final class Md5Utils {
    /**
     * The MD5 of the string's UTF-8 bytes as 32 lowercase hex digits.
     */
    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte gives exactly two digits, so leading zeros stay: byte -93 (0xA3) has
                // (b >> 4) & 0xf = 10 and b & 0xf = 3, giving "a3", and 16 bytes give 32
                // characters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            // Failures are rethrown unchecked, so callers such as the JsonRecord constructor need
            // no try.
            throw new RuntimeException(e);
        }
    }
}
