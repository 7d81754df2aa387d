package com.zalrezo.gundam.fengwo.bean.respone;

/**
 * Reply of ChannelsV3. No field is read yet.
 */
public class ChannelsV2Info {
}
