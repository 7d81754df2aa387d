/*
 * Matches a whole string against a regex.
 */
package com.zalrezo.util;

import java.util.regex.Pattern;

public class RegexUtil {

    /** Whether the whole input matches the regex. */
    public static boolean match(String regex, String input) {
        // Null input gives false. matches needs the whole input, so "ab" fails against "a".
        return input != null && Pattern.compile(regex).matcher(input).matches();
    }
}
