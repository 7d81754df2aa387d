/*
 * Small static helpers: a null-safe emptiness test, the device model from Build.MODEL, and the
 * device id from UUIDUtils, whose IOException is passed up.
 */
package com.zalrezo.gundam.utils;

import android.os.Build;

import com.zalrezo.gundam.fengwo.pxkj.tools.common.UUIDUtils;

import java.io.IOException;
import java.util.Collection;

public class Util {

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The device id kept by {@link UUIDUtils}. */
    public static String getUUID() throws IOException {
        return UUIDUtils.getUUID();
    }
}
