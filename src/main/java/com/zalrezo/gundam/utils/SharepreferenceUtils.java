/*
 * Static getters and setters over the default SharedPreferences of the BaseApplication instance,
 * which is looked up again on every call. Getters return the given default when the key is absent.
 */
package com.zalrezo.gundam.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalrezo.gundam.application.BaseApplication;

/**
 * Values kept in the app's default SharedPreferences file.
 */
public class SharepreferenceUtils {

    @SuppressWarnings("deprecation")
    private static SharedPreferences get() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
    }

    public static String getSharedPreferencesToString(String key, String defValue) {
        // A key stored under another type makes the getters throw ClassCastException, so each key
        // must always be written and read as one type.
        return get().getString(key, defValue);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a get
     * right after a set already sees the new value.
     */
    public static void setSharedPreferencesToString(String key, String value) {
        get().edit().putString(key, value).apply();
    }

    public static int getSharedPreferencesToInt(String key, int defValue) {
        return get().getInt(key, defValue);
    }

    public static void setSharePreferencesToInt(String key, int value) {
        get().edit().putInt(key, value).apply();
    }

    public static void setSharePreferencesToBoolean(String key, boolean value) {
        get().edit().putBoolean(key, value).apply();
    }
}
