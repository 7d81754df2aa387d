/*
 * One call, taking only a Context and returning nothing, starts the detail page's request.
 */
package com.zalrezo.gundam.fengwo.appmarket.inf;

import android.content.Context;

/**
 * Model of the game detail page.
 */
public interface IAppMarketGameDetailModel {

    void sendGetRequest(Context mContext);
}
