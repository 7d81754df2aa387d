/*
 * Adds only GameId, the game asked for, to the base request fields.
 */
package com.zalrezo.gundam.fengwo.appmarket.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Query of the game detail request.
 */
public class AppMarketGameDetailRequestInfo extends BaseRequestInfo {

    public int GameId;
}
