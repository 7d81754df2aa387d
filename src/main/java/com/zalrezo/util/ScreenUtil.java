/*
 * Converts dp to px and reads the screen size.
 */
package com.zalrezo.util;

import android.content.Context;

public class ScreenUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, and
        // 4.5 + 0.5 gives 5 instead of 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Width of the screen in its current orientation, in pixels. */
    public static int getCurrentScreenWidth1(Context context) {
        // widthPixels follows rotation, so width and height swap when the device turns.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the screen in its current orientation, in pixels. */
    public static int getCurrentScreenHeight1(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
