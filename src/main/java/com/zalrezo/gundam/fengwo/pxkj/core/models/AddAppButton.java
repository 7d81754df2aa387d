/*
 * Gives the grid's add cell the AppData shape, so the adapter can place it like an app. Its icon
 * comes from the platform, and its label and flags are fixed.
 */
package com.zalrezo.gundam.fengwo.pxkj.core.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The "+" cell at the end of the my-games grid. It has no package and no delete icon.
 */
public class AddAppButton implements AppData {

    private final Drawable icon;

    public AddAppButton(Context context) {
        // Loads the platform add icon once, with no theme; getDrawable(int, Theme) needs API 21.
        icon = context.getResources().getDrawable(android.R.drawable.ic_input_add, null);
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getName() {
        // A fixed label, not taken from resources.
        return "添加";
    }

    @Override
    public String getPackageName() {
        // Always null, so code that reads the package must handle null for this cell.
        return null;
    }

    @Override
    public boolean isErrorMsg() {
        // Never in error, so the cell never offers a reinstall.
        return false;
    }
}
