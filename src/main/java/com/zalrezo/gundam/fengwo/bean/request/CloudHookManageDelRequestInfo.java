package com.zalrezo.gundam.fengwo.bean.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Body of an order deletion. No field is set yet.
 */
public class CloudHookManageDelRequestInfo extends BaseRequestInfo {
}
