/*
 * Loads one page of activity strategies at a time, reporting to the listener.
 */
package com.zalrezo.gundam.fengwo.model.inf;

import com.kaopu.core.basecontent.http.inf.IUIDataListener;

/**
 * Model of the activity strategy list.
 */
public interface IYDLCloudHookSplendidAdModel {

    void loadData(int page, IUIDataListener mListener);
}
