/*
 * The caller builds the WelcomeRequestInfo; the model sends it and reports to the listener.
 */
package com.zalrezo.gundam.fengwo.model.inf;

import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.zalrezo.gundam.model.request.WelcomeRequestInfo;

/**
 * Model of the welcome images.
 */
public interface IWelcomeiActivityModel {

    void requestWelcomeImg(WelcomeRequestInfo requestInfo, IUIDataListener iuiDataListener);
}
