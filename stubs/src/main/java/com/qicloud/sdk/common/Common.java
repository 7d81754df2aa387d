/*
 * A stand-in for the QiCloud SDK's Common, written from this app's callers: only the screen size
 * helpers the cloud-phone screens call.
 */
package com.qicloud.sdk.common;

import android.content.Context;
import android.util.DisplayMetrics;

public class Common {

    /** The screen width in pixels, from the context's display metrics. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /** The screen height in pixels, from the context's display metrics. */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
