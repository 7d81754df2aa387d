/*
 * Singleton holding cloud-hook state shared across screens in one process.
 */
package com.zalrezo.gundam.manager.ydl;

import com.zalrezo.gundam.fengwo.bean.CloudHookChooseGameInfo;

import java.util.List;

/**
 * Process-wide state of the cloud-hook (YDL) part.
 */
public class YDLManager {

    /**
     * Created eagerly; callers read and write its public field directly, and the field is null
     * until one of them sets it.
     */
    private static final YDLManager INSTANCE = new YDLManager();

    /** The game list of the last home-page reply. */
    public List<CloudHookChooseGameInfo> mCloudHookChooseGameInfos;

    public static YDLManager getInstance() {
        return INSTANCE;
    }
}
