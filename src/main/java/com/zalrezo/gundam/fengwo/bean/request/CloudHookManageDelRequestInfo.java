/*
 * Carries the ID of the order to delete, on top of the common request fields.
 */
package com.zalrezo.gundam.fengwo.bean.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Body of an order deletion: the order.
 */
public class CloudHookManageDelRequestInfo extends BaseRequestInfo {

    public long OrderID;
}
