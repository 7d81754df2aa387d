/*
 * Sends the user's ID and the time the notices were last read, to load the cloud-hook home page.
 */
package com.zalrezo.gundam.fengwo.bean.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Body of DefaultPage: the user and the time the notices were last read.
 */
public class YDLGameRequestInfo extends BaseRequestInfo {

    public long UserID;

    public String LastReadTime;
}
