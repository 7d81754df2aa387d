/*
 * Sets up the video codec thread for H.264 ("video/avc") at a given size, 960x540 by default, by
 * filling in the format and MIME-type hooks of its base codec thread.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

import android.media.MediaFormat;
import android.os.Build;

public class LiveVedioThread extends LiveMediaCodecThread {
    public static final int WIDTH = 960;
    public static final int HEIGHT = 540;

    private static final String MIME_TYPE = "video/avc";

    private int mWidth;
    private int mHeight;
    private boolean mFirst;


    public LiveVedioThread() {
        this(WIDTH, HEIGHT);
    }

    public LiveVedioThread(int width, int height) {
        mWidth = width;
        mHeight = height;
    }


    @Override
    protected MediaFormat createMediaFormat() {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        // The manufacturer check ignores case, so any spelling of huawei skips KEY_MAX_INPUT_SIZE;
        // on other devices it is set to 0.
        if (!Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            // not set on huawei devices
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
        }
        return format;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }


    @Override
    protected String mimeType() {
        return MIME_TYPE;
    }
}
