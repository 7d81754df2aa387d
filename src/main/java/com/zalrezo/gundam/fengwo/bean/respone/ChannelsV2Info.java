/*
 * rdata lists the channels, each with an ID and a display name.
 */
package com.zalrezo.gundam.fengwo.bean.respone;

import java.util.List;

/**
 * Reply of ChannelsV3: the login channels a cloud-hook game can use.
 */
public class ChannelsV2Info {

    public List<Channel> rdata;

    public static class Channel {

        public long Id;

        public String Name;
    }
}
