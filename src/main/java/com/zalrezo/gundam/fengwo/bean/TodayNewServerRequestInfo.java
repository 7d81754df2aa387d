/*
 * Adds only Date to the page fields of BasePageRequestInfo.
 */
package com.zalrezo.gundam.fengwo.bean;

import com.zalrezo.gundam.model.request.BasePageRequestInfo;

/**
 * Query of one page of today's new servers; Date is the filter, -1 for none.
 */
public class TodayNewServerRequestInfo extends BasePageRequestInfo {

    public int Date;
}
