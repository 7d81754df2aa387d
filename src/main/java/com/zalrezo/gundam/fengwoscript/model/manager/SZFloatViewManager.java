/*
 * A lazily created singleton that holds the single overlay view and the WindowManager that added
 * it. addFloatView first removes any earlier view through clearFloatView, then adds the new one
 * with overlay parameters, and records both references only if the add succeeds. clearFloatView
 * removes the recorded view and forgets both references even if the removal throws.
 */
package com.zalrezo.gundam.fengwoscript.model.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zalrezo.util.ToastUtil;

/**
 * Shows the script's float view (one at a time) as an overlay window over other apps.
 */
public class SZFloatViewManager {

    private static SZFloatViewManager manager;

    private View mFloatView;

    private WindowManager mWindowManager;

    /**
     * synchronized so that two threads calling this first cannot create two managers.
     */
    public static synchronized SZFloatViewManager getInstance() {
        if (manager == null) {
            manager = new SZFloatViewManager();
        }
        return manager;
    }

    private SZFloatViewManager() {
    }

    public void addFloatView(View view) {
        // A null view is ignored, and any current float view stays in place.
        if (view == null) {
            return;
        }
        clearFloatView();
        // The application's window manager, so the window outlives the screen that opened it.
        Context context = view.getContext().getApplicationContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The window wraps its content and is translucent. FLAG_NOT_FOCUSABLE keeps key input with
        // the app below and lets touches outside the view reach the windows behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Docked to the leading edge of the screen and centred vertically.
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        try {
            windowManager.addView(view, params);
            // Recorded only after addView succeeds, so a failed add leaves nothing for
            // clearFloatView to remove.
            mFloatView = view;
            mWindowManager = windowManager;
        } catch (Exception e) {
            // BadTokenException or SecurityException: the overlay permission is missing.
            e.printStackTrace();
            ToastUtil.showToast(context, "请允许显示悬浮窗，以便控制脚本");
        }
    }

    public void clearFloatView() {
        if (mFloatView != null && mWindowManager != null) {
            try {
                // Removed immediately, so the old view is gone before addFloatView adds its
                // replacement in the same call.
                mWindowManager.removeViewImmediate(mFloatView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reset even when the removal threw, so the manager never keeps a view it has failed to
        // remove.
        mFloatView = null;
        mWindowManager = null;
    }
}
