/*
 * Serializable, so the device details can be put into an Intent or Bundle as a whole.
 */
package com.zalrezo.gundam.fengwo.bean.respone;

import java.io.Serializable;

/**
 * The cloud device of an ABX order: its control socket (DeviceHost), stream sockets and server
 * type.
 */
public class ABXDeviceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The remaining fields are kept as the strings the reply gave.
     */
    public String DeviceHost;

    public String PullStreamUrl;

    public String PushStreamUrl;

    public String ServerType;
}
