/*
 * Singleton that tracks at most one wait popup: showing a new one first dismisses the old one, and
 * errors from dismissing are only logged.
 */
package com.zalrezo.gundam.manager;

import android.content.Context;

import com.zalrezo.gundam.view.dialog.WaitPopView;

/**
 * Holds the one "please wait" popup shown over a screen.
 */
public class PopupWindowManager {

    private static final PopupWindowManager INSTANCE = new PopupWindowManager();

    private WaitPopView mWaitPop;

    public static PopupWindowManager getInstance() {
        return INSTANCE;
    }

    /** Shows a wait popup in the middle of the screen, in place of any earlier one. */
    public void getWaitPopForCenter(Context activity, String text, WaitPopView.IWaitPopCallBack callBack) {
        // Dismissed first, so that an old popup is never left on screen untracked.
        dismiss();
        try {
            mWaitPop = new WaitPopView(activity, text, callBack);
            mWaitPop.show();
        } catch (Exception e) {
            e.printStackTrace();
            // After a failed show no popup is tracked, and dismiss does nothing.
            mWaitPop = null;
        }
    }

    public void dismiss() {
        if (mWaitPop != null) {
            try {
                mWaitPop.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when dismiss threw.
            mWaitPop = null;
        }
    }
}
