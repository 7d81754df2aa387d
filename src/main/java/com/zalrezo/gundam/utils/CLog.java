/*
 * Thin static wrappers over android.util.Log that keep a null message from reaching it.
 */
package com.zalrezo.gundam.utils;

import android.util.Log;

public class CLog {

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it is handed to Log.
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs the cloud-phone (Anbox) traffic under one tag prefix. */
    public static void logAnbox(String tag, String msg) {
        // For example, tag "ws" logs under "Anbox-ws", so every cloud-phone line can be filtered
        // by the one prefix.
        Log.i("Anbox-" + tag, String.valueOf(msg));
    }
}
