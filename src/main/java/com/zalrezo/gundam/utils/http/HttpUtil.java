/*
 * Wraps one shared Gson, which is thread-safe, so these methods can run on Volley's network
 * threads as IAnalysisJson parsers.
 */
package com.zalrezo.gundam.utils.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrezo.gundam.model.ResultWrapper;

/**
 * JSON helpers for reply bodies.
 */
public class HttpUtil {

    private static final Gson GSON = new Gson();

    /**
     * Parses the JSON into the token's type; null for null, empty or invalid JSON.
     */
    public static Object dataSwitch(String json, TypeToken<?> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A JSON syntax error is caught and turned into null, so callers must treat null as a
            // failed parse and not only as an empty reply.
            return GSON.fromJson(json, type.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the JSON into a plain {@link ResultWrapper}, its data left as Gson gives it.
     */
    public static Object dataSwitch(String json) {
        // The anonymous TypeToken subclass keeps the generic type. With Object as the data type,
        // Gson gives maps, lists, Strings, Doubles or Booleans.
        return dataSwitch(json, new TypeToken<ResultWrapper<Object>>() {
        });
    }
}
