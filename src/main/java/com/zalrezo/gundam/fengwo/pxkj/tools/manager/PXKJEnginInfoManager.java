package com.zalrezo.gundam.fengwo.pxkj.tools.manager;

import com.zalrezo.gundam.IEnginAidl;

/**
 * Holds the script engine's binder proxy once EnginConnection is connected.
 */
public class PXKJEnginInfoManager {

    private static final PXKJEnginInfoManager INSTANCE = new PXKJEnginInfoManager();

    private volatile IEnginAidl iEnginAidl;

    public static PXKJEnginInfoManager getInstance() {
        return INSTANCE;
    }

    public void setiEnginAidl(IEnginAidl iEnginAidl) {
        this.iEnginAidl = iEnginAidl;
    }

    /** Null until the engine service is connected. */
    public IEnginAidl getiEnginAidl() {
        return iEnginAidl;
    }
}
