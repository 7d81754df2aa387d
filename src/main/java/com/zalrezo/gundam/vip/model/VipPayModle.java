/*
 * Answers whether the device has a connected network, asking through the application context
 * rather than an activity.
 */
package com.zalrezo.gundam.vip.model;

import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.util.NetworkUtils;

/**
 * The VIP pay screen's model.
 */
public class VipPayModle {

    public boolean isNetworkEnable() {
        return NetworkUtils.isNetworkAvailable(BaseApplication.getInstance());
    }
}
