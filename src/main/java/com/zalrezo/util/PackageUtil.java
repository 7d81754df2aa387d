/*
 * Looks up and launches installed apps by package name.
 */
package com.zalrezo.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

public class PackageUtil {

    /** The installed package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 asks for the basic package info only. An absent package makes PackageManager
            // throw NameNotFoundException, which becomes null here.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Starts the package's launcher activity; false when it has none. */
    public static boolean lanuchApk(Context context, String packageName) {
        // A null package name returns false without asking PackageManager.
        Intent intent = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets a non-activity context, such as the application, start the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
