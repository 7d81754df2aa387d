/*
 * Only the methods marked @JavascriptInterface can be called from the page. updateTitle posts a
 * VipPayTitleUpdate event on the default EventBus for the screen to show, and closePage finishes
 * the activity it was given.
 */
package com.zalrezo.gundam.utils.pay;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zalrezo.gundam.fengwoscript.event.Event;

import de.greenrobot.event.EventBus;

/**
 * The VIP pay page's bridge, window.VipPayJsCallAndroid. Its methods run on the WebView's bridge
 * thread.
 */
public class VipPayJsCallAndroid {

    private final Activity mActivity;

    public VipPayJsCallAndroid(Activity activity) {
        mActivity = activity;
    }

    /** The page changed (for example to "账户充值"): the screen shows the new title. */
    @JavascriptInterface
    public void updateTitle(String title) {
        EventBus.getDefault().post(new Event.VipPayTitleUpdate(title));
    }

    /** The page is done (for example after a payment): the pay screen closes. */
    @JavascriptInterface
    public void closePage() {
        // finish is moved to the UI thread because the bridge thread must not touch the activity
        // directly.
        mActivity.runOnUiThread(() -> mActivity.finish());
    }
}
