package com.zalrezo.gundam.fengwo.bean.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Body of OrderList. No field is set yet.
 */
public class YDLOrderRequesInfo extends BaseRequestInfo {
}
