/*
 * Clips the image view and its picture to a rounded rectangle. Its outline always follows the
 * view's current size, and the corner radius is converted from dp once, at construction.
 */
package com.zalrezo.gundam.view.imageview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to rounded corners (6dp) through its outline.
 */
public class CornerHeadImageView extends ImageView {

    private static final float CORNER_DP = 6f;

    public CornerHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, 6 dp at density 2.0 gives a 12 px radius.
        final float radius = CORNER_DP * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
