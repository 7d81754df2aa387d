/*
 * Adds the user's ID and name to the paging fields of BasePageRequestInfo.
 */
package com.zalrezo.gundam.fengwo.bean.request;

import com.zalrezo.gundam.model.request.BasePageRequestInfo;

/**
 * Query of one page of the cloud-hook notices.
 */
public class YGJ3NoticeReqInfo extends BasePageRequestInfo {

    public long UserId;

    public String UserName;
}
