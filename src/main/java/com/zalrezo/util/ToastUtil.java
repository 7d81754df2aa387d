/*
 * Shows toasts from any thread through one handler on the main looper, shared by all calls.
 */
package com.zalrezo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a short toast; callers on other threads are moved to the main thread.
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so posted toasts run on the UI thread whichever thread called.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final String msg) {
        // A null context or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // On the main thread the toast shows at once; from another thread it is posted and appears
        // after the caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
