/*
 * saveClass serializes the object with a new Gson and stores the JSON string under node in the
 * named file through SharepreferenceUtil.
 */
package com.zalrezo.gundam.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.zalrezo.util.SharepreferenceUtil;

/**
 * Keeps an object, as JSON, in a SharedPreferences file.
 */
public class SharepreferenceForObjectUtil {

    public static void saveClass(Context context, String file, String node, Object object) {
        SharepreferenceUtil.putSharePreStr(context, file, node, new Gson().toJson(object));
    }
}
