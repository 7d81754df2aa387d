/*
 * One eagerly built instance holds mutable public fields, so a change made through getInstance is
 * seen app-wide; all timeouts are in milliseconds.
 */
package com.zalrezo.gundam.utils;

/**
 * App-wide values: request timeouts in milliseconds and preference keys.
 */
public class MyValues {

    private static final MyValues INSTANCE = new MyValues();

    /** Timeout of an ordinary request. */
    public int TIME_OUT = 15000;

    /** Timeout of the home page's DefaultPage request, which carries the most data. */
    public int TIME_OUT4 = 30000;

    /** Preference key of the help-centre URL. */
    public String HELE_URL = "HELE_URL";

    public static MyValues getInstance() {
        return INSTANCE;
    }

    /** Timeout of a POST to the cloud-hook server. */
    public int getPostTimeOut() {
        // Fixed at 20 seconds, between the 15-second ordinary timeout and the 30-second home-page
        // timeout.
        return 20000;
    }
}
