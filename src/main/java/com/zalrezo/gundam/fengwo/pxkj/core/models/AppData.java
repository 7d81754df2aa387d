/*
 * The common view of a grid cell: icon, label and package, plus a failure flag. AddAppButton and
 * MultiplePackageAppData implement it.
 */
package com.zalrezo.gundam.fengwo.pxkj.core.models;

import android.graphics.drawable.Drawable;

/**
 * One cell of the my-games grid: an app, or the add button.
 */
public interface AppData {

    Drawable getIcon();

    String getName();

    /**
     * May be null, as the add button returns.
     */
    String getPackageName();

    /** True when the app failed to install or open; the cell then offers a reinstall. */
    boolean isErrorMsg();
}
