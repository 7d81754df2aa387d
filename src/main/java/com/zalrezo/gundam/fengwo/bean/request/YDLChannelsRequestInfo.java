package com.zalrezo.gundam.fengwo.bean.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Body of ChannelsV3. No field is set yet.
 */
public class YDLChannelsRequestInfo extends BaseRequestInfo {
}
