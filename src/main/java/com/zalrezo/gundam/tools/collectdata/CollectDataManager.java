/*
 * A single eagerly built instance whose onEvent only writes one line to the info log.
 */
package com.zalrezo.gundam.tools.collectdata;

import android.content.Context;

import com.zalrezo.gundam.utils.CLog;

/**
 * Records the app's analytics events.
 */
public class CollectDataManager {

    private static final CollectDataManager INSTANCE = new CollectDataManager();

    public static CollectDataManager getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String name, String id, String eventCode) {
        // The line is eventCode, name, id and guid joined by spaces, for example "E1 home 5 null"
        // while no page flow is active.
        CLog.i("CollectData", eventCode + " " + name + " " + id + " " + CollectDataConstant.guid);
    }
}
