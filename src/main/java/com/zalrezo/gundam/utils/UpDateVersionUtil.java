/*
 * Looks up the package through PackageUtil and turns a missing package or a missing versionName
 * into "", so callers never get null.
 */
package com.zalrezo.gundam.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zalrezo.util.PackageUtil;

public class UpDateVersionUtil {

    /** The package's versionName, or "" when it is not installed. */
    public static String getPackageVersionName(Context context, String packageName) {
        PackageInfo info = PackageUtil.getPackageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
