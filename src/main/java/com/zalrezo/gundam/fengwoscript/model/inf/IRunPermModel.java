/*
 * The contract of a run-permission model. setInfo lets a caller store or clear the answer
 * directly, and isLoading tells whether a request is still in flight.
 */
package com.zalrezo.gundam.fengwoscript.model.inf;

import com.zalrezo.gundam.vip.bean.VipAdResultInfo;
import com.zalrezo.gundam.wight.base.model.inf.IHttpModel;

/**
 * Asks the server whether one script may run, and keeps the last answer.
 */
public interface IRunPermModel extends IHttpModel {

    /** Sends the request with the model's own listener. */
    void load();

    /** The last answer; null before one came in or after a failed request. */
    VipAdResultInfo getVipAdResultInfo();

    void setInfo(VipAdResultInfo info);

    boolean isLoading();
}
