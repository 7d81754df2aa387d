/*
 * A transparent RelativeLayout whose constructor turns off its own clicking and focus, so input it
 * does not handle passes through to what lies beneath it.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

/**
 * Transparent full-screen layer added above the LiveTextureView. It is not clickable and has no
 * touch listener, so touches outside its children reach the video view underneath.
 */
public class LiveRootView extends RelativeLayout {

    public LiveRootView(Context context) {
        super(context);
        setClickable(false);
        setFocusable(false);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
