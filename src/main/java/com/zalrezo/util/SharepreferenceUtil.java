/*
 * Reads and writes single values in named SharedPreferences files. Each call opens the file by
 * name. A read falls back to the caller's default when the key is missing, and a write changes one
 * key.
 */
package com.zalrezo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

/**
 * Values kept in a named SharedPreferences file.
 */
public class SharepreferenceUtil {

    /**
     * MODE_PRIVATE keeps the file readable by this app only.
     */
    private static SharedPreferences get(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getSharePreBoolean(Context context, String file, String key, boolean defValue) {
        return get(context, file).getBoolean(key, defValue);
    }

    /**
     * apply writes to disk in the background and returns at once; a read right after already sees
     * the new value in memory.
     */
    public static void putSharePreBoolean(Context context, String file, String key, boolean value) {
        get(context, file).edit().putBoolean(key, value).apply();
    }

    public static String getSharePreString(Context context, String file, String key, String defValue) {
        return get(context, file).getString(key, defValue);
    }

    public static void putSharePreStr(Context context, String file, String key, String value) {
        get(context, file).edit().putString(key, value).apply();
    }

    /** Stores the list as JSON. */
    public static void saveArray(Context context, String file, String key, List<?> list) {
        // The list is stored as one JSON array string, so getSharePreString on the same key
        // returns that JSON text, not a list.
        putSharePreStr(context, file, key, new Gson().toJson(list));
    }
}
