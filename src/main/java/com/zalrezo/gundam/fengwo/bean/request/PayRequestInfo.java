/*
 * Adds one int field to the common request fields, telling the server where the payment began.
 */
package com.zalrezo.gundam.fengwo.bean.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Parameters added to the pay page's URL; PayBusType is where the pay page was opened from.
 */
public class PayRequestInfo extends BaseRequestInfo {

    public int PayBusType;
}
