/*
 * A single call that fetches the given page of the welfare list, using the caller's Context.
 */
package com.zalrezo.gundam.fengwo.model.inf;

import android.content.Context;

/**
 * Model of the game welfare list.
 */
public interface IAppMarketModel {

    void sendGetRequest(Context mContext, int pager);
}
