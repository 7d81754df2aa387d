/*
 * Holds one copy's package, label, icon and virtual user, all public and mutable, and exposes them
 * through AppData. For example, userId 1 is shown on the grid as 2. errorMsg starts false and is
 * set by whoever sees the copy fail.
 */
package com.zalrezo.gundam.fengwo.pxkj.core.models;

import android.graphics.drawable.Drawable;

/**
 * A further copy of an app, run as another virtual user. The grid shows userId + 1 on it.
 */
public class MultiplePackageAppData implements AppData {

    public String packageName;

    public String name;

    public Drawable icon;

    /** The virtual user the copy runs as, 0 for the first. */
    public int userId;

    /** Set when the copy failed to install or open. */
    public boolean errorMsg;

    /**
     * errorMsg is not a parameter, so every new copy starts with false.
     */
    public MultiplePackageAppData(String packageName, String name, Drawable icon, int userId) {
        this.packageName = packageName;
        this.name = name;
        this.icon = icon;
        this.userId = userId;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean isErrorMsg() {
        // Reads the public field directly, so a change made after construction shows at once.
        return errorMsg;
    }
}
