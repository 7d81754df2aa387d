/*
 * Keeps a floating panel inside the visible screen. setScreenXY reads the width and height for the
 * current orientation, caches them, and clamps the panel's x and y into that area. The constructor
 * calls it once and then turns every direct child off, and setCompleteClickable turns them back
 * on.
 */
package com.zalrezo.gundam.fengwo.ui.anbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.util.ScreenUtil;

/**
 * Floating control panel of the cloud-phone screen. Its controls stay disabled until the stream is
 * ready, and it is kept inside the screen when the orientation changes.
 */
public class CloudVisualizationControlView extends RelativeLayout {

    /**
     * Screen size cached by the most recent setScreenXY call.
     */
    private int screenWidth;
    private int screenHeight;

    public CloudVisualizationControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Before the first layout getWidth() and getHeight() are 0, so this first clamp only
        // checks against the full screen.
        setScreenXY();
        setCompleteClickable(false);
    }

    /**
     * Enables or disables the panel and all its direct children.
     */
    public void setCompleteClickable(boolean clickable) {
        setEnabled(clickable);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setEnabled(clickable);
            child.setClickable(clickable);
        }
    }

    /**
     * Takes the screen size of the current orientation and moves the panel back inside it.
     */
    public void setScreenXY() {
        screenWidth = ScreenUtil.getCurrentScreenWidth1(getContext());
        screenHeight = ScreenUtil.getCurrentScreenHeight1(getContext());
        // A panel wider than the screen gives a negative gap, so the bound is raised to 0. For
        // example, a 1080 px screen and a 300 px panel give maxX 780, and an x of 900 is pulled
        // back to 780.
        float maxX = Math.max(0, screenWidth - getWidth());
        float maxY = Math.max(0, screenHeight - getHeight());
        setX(Math.max(0, Math.min(getX(), maxX)));
        setY(Math.max(0, Math.min(getY(), maxY)));
    }
}
