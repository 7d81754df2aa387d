/*
 * Pairs an order ID with the hook type under which that order is to run.
 */
package com.zalrezo.gundam.fengwo.bean.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Body of OrderReceipt: the order to run on a device; the model sets HookType.
 */
public class YDLOrderReceiptRequestInfo extends BaseRequestInfo {

    public long OrderID;

    public String HookType;
}
