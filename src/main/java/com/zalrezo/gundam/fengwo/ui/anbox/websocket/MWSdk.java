/*
 * Lazily created process-wide singleton that stores the application context and forwards live
 * launch, quality selection, reconnect and teardown to the LiveControl singleton.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

import android.app.Activity;
import android.content.Context;

public class MWSdk {
    private static volatile MWSdk instance = null;
    private Context mContext;


    private MWSdk() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock ensures only one instance is ever created.
     */
    public static MWSdk getInstance() {
        if (instance == null) {
            synchronized (MWSdk.class) {
                if (instance == null) {
                    instance = new MWSdk();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        // Stores the application context rather than the activity, so the stored context outlives
        // the activity.
        this.mContext = activity.getApplicationContext();
    }

    public void lunchLive(Activity activity, MWSdkInvock mwSdkInvock, MWYSdkBean sdkBean) {
        LiveControl.getInstance()._lunch_live_http(activity, mwSdkInvock, sdkBean);
    }

    public void requestSelectQualityEvent(String qualityType) {
        LiveControl.getInstance().requestSelectQualityEvent(qualityType);
    }

    public void requestReconnectSDK() {
        LiveControl.getInstance().reqeustReconncetLive();
    }

    public Context getmContext() {
        return mContext;
    }

    public void destory() {
        LiveControl.getInstance().destory();
    }
}
