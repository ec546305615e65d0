/*
 * Static string helpers that treat null as a value instead of throwing. Each returns null, an
 * empty string or false for null input as its own rules below say.
 */
package com.bravanex.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {
    public static final String EMPTY = "";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean contains(String str, String search) {
        return str != null && search != null && str.contains(search);
    }

    public static boolean startsWith(String str, String prefix, boolean ignoreCase) {
        if (str == null || prefix == null) {
            // Both null gives true, one null gives false.
            return str == prefix;
        }
        // A prefix longer than the text is rejected first; startsWith("Abc", "ab", true) is true.
        return prefix.length() <= str.length() && str.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /**
     * The text after the first separator; "" when there is none.
     */
    public static String substringAfter(String str, String separator) {
        if (isEmpty(str)) {
            // Null gives null and "" gives "", rather than the "" that a missing separator gives.
            return str;
        }
        int pos = separator == null ? -1 : str.indexOf(separator);
        // substringAfter("a:b:c", ":") gives "b:c"; a null separator gives "".
        return pos < 0 ? EMPTY : str.substring(pos + separator.length());
    }

    /**
     * The text before the first separator; the whole text when there is none.
     */
    public static String substringBefore(String str, String separator) {
        if (isEmpty(str) || separator == null) {
            return str;
        }
        int pos = str.indexOf(separator);
        // substringBefore("a:b:c", ":") gives "a".
        return pos < 0 ? str : str.substring(0, pos);
    }

    /**
     * Every text between an open and the next close tag, in order; null when there is none.
     */
    public static String[] substringsBetween(String str, String open, String close) {
        if (str == null || isEmpty(open) || isEmpty(close)) {
            return null;
        }
        List<String> found = new ArrayList<String>();
        int pos = 0;
        while (true) {
            int start = str.indexOf(open, pos);
            if (start < 0) {
                break;
            }
            // The search for close starts after the open tag, so "[]" yields one empty string.
            start += open.length();
            int end = str.indexOf(close, start);
            if (end < 0) {
                break;
            }
            found.add(str.substring(start, end));
            // Searching resumes after the close tag, so matches never overlap: "[a][b]" gives
            // {"a", "b"}.
            pos = end + close.length();
        }
        // An open tag without its close ends the scan; no match at all gives null, not an empty
        // array.
        return found.isEmpty() ? null : found.toArray(new String[found.size()]);
    }

    /**
     * At most maxWidth characters from offset on.
     */
    public static String truncate(String str, int offset, int maxWidth) {
        if (str == null) {
            return null;
        }
        // An offset exactly at the length falls through to substring and also gives "".
        if (offset > str.length()) {
            return EMPTY;
        }
        // truncate("abcdef", 2, 3) gives "cde"; the end is capped at the length, so
        // truncate("abc", 1, 10) gives "bc".
        return str.substring(offset, Math.min(str.length(), offset + maxWidth));
    }
}
