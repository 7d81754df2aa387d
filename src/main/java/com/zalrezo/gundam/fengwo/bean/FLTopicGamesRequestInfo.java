/*
 * Adds STID, a long, to the page fields of BasePageRequestInfo.
 */
package com.zalrezo.gundam.fengwo.bean;

import com.zalrezo.gundam.model.request.BasePageRequestInfo;

/**
 * Query of one page of a topic's games.
 */
public class FLTopicGamesRequestInfo extends BasePageRequestInfo {

    public long STID;
}
