package com.zalrezo.gundam.fengwo.appmarket.request;

import com.zalrezo.gundam.model.request.BasePageRequestInfo;

/**
 * Body of the hook strategy and activity strategy requests: only the page (CurrentPage, PageSize).
 */
public class YDLCloudHookOnHookStrategyRequestInfo extends BasePageRequestInfo {
}
