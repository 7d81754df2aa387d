/*
 * A single eagerly built instance whose onEvent only writes the event id to the info log under the
 * tag UMEvent.
 */
package com.zalrezo.gundam.tools.umeng;

import android.content.Context;

import com.zalrezo.gundam.utils.CLog;

/**
 * Records the app's counted (Umeng) events.
 */
public class UMManager {

    private static final UMManager INSTANCE = new UMManager();

    public static UMManager getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String eventId) {
        CLog.i("UMEvent", eventId);
    }
}
