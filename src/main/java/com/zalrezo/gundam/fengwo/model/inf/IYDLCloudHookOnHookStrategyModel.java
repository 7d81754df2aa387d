/*
 * Loads one page of hook strategies at a time, reporting to the listener.
 */
package com.zalrezo.gundam.fengwo.model.inf;

import com.kaopu.core.basecontent.http.inf.IUIDataListener;

/**
 * Model of the hook strategy list.
 */
public interface IYDLCloudHookOnHookStrategyModel {

    void loadData(int page, IUIDataListener mListener);
}
