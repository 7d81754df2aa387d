package com.zalrezo.gundam.fengwo.bean.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Body of HookMode. No field is set yet.
 */
public class YDLHookModeRequestInfo extends BaseRequestInfo {
}
