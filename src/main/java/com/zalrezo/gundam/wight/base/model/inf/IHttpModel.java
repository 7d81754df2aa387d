/*
 * Defines a model that sends one request; the reply or error goes to the listener, and the second
 * form takes a parameter each model defines.
 */
package com.zalrezo.gundam.wight.base.model.inf;

import com.kaopu.core.basecontent.http.inf.IUIDataListener;

/**
 * A model that sends one request and hands the reply to the listener.
 */
public interface IHttpModel {

    void loadData(IUIDataListener listener);

    void loadData(IUIDataListener listener, Object param);
}
