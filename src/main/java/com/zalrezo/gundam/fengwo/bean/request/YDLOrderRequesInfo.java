/*
 * The user ID is the only field needed to list that user's orders.
 */
package com.zalrezo.gundam.fengwo.bean.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Body of OrderList: whose orders.
 */
public class YDLOrderRequesInfo extends BaseRequestInfo {

    public long UserID;
}
