/*
 * Formats a date with a caller-given pattern under Locale.CHINA.
 */
package com.zalrezo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String DateToStr(Date date, String pattern) {
        // A fresh SimpleDateFormat per call means no formatter is shared across threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
