/*
 * Both methods only write a line to the info log through CLog, under the tags XBYSendweb and ABX,
 * with the values joined by spaces.
 */
package com.zalrezo.gundam.utils;

/**
 * Debug records of the cloud-phone session, written to the log.
 */
public class LogRecordUtils {

    public static void writeXBYSendwebToFile(int type, int code, String key, String msg) {
        CLog.i("XBYSendweb", type + " " + code + " " + key + " " + msg);
    }

    public static void writeABXLog(String msg) {
        CLog.i("ABX", msg);
    }
}
