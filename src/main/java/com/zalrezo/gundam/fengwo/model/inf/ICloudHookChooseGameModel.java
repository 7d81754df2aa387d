/*
 * A single request, with its result or failure reported to the given listener.
 */
package com.zalrezo.gundam.fengwo.model.inf;

import com.kaopu.core.basecontent.http.inf.IUIDataListener;

/**
 * Model of the cloud-hook game list (DefaultPage).
 */
public interface ICloudHookChooseGameModel {

    void requestYDLGame(IUIDataListener mListener);
}
