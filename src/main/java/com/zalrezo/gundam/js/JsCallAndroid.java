/*
 * Exposes one JavaScript-callable method that turns a page's message into a toast, shown through
 * the stored activity's application context.
 */
package com.zalrezo.gundam.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zalrezo.util.ToastUtil;

/**
 * The app's general bridge for its web pages, window.JsCallAndroid. Its methods run on the
 * WebView's bridge thread.
 */
public class JsCallAndroid {

    /**
     * Used only for its application context; the from argument is not stored.
     */
    private final Activity mActivity;

    /**
     * @param from the page that made the bridge (0: the VIP pay page); nothing here depends on it
     */
    public JsCallAndroid(Activity activity, int from) {
        mActivity = activity;
    }

    /** Shows a short message from the page. */
    @JavascriptInterface
    public void showToast(String msg) {
        // mActivity must be non-null here, or this call throws.
        ToastUtil.showToast(mActivity.getApplicationContext(), msg);
    }
}
