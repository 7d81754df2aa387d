/*
 * Keeps a static handle to the running app and creates its directories once at startup.
 */
package com.zalrezo.gundam.application;

import android.app.Application;

import com.zalrezo.gundam.utils.YXFWFileUtils;

/**
 * The app; its instance is the Context of code that has no screen at hand.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    public BaseApplication() {
        // Set in the constructor, so the handle exists before onCreate and before any screen or
        // service is created.
        sInstance = this;
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YXFWFileUtils.makeDirs(this);
    }
}
