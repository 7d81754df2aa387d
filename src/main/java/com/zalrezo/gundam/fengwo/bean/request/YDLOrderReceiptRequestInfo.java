package com.zalrezo.gundam.fengwo.bean.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Body of OrderReceipt; the model sets HookType.
 */
public class YDLOrderReceiptRequestInfo extends BaseRequestInfo {

    public String HookType;
}
