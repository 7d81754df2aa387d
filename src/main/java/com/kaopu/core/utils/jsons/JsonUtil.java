/*
 * JSON conversion for the app through one shared Gson instance.
 */
package com.kaopu.core.utils.jsons;

import com.google.gson.Gson;

/**
 * Gson with its defaults (null fields are left out, fields keep their declaration order).
 */
public class JsonUtil {

    /**
     * A Gson instance is thread-safe, so one is shared by every caller and thread.
     */
    private static final Gson GSON = new Gson();

    /**
     * Returns null for null, empty or unparsable text instead of throwing.
     */
    public static <T> T parsData(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String objectToString(Object object) {
        // Nothing is caught here, so a serialization error reaches the caller; a null object gives
        // the text "null".
        return GSON.toJson(object);
    }
}
