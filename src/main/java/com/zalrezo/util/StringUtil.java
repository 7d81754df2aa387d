/*
 * Checks text for blankness.
 */
package com.zalrezo.util;

public class StringUtil {

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty, so " " gives true.
        return text == null || text.trim().length() == 0;
    }
}
