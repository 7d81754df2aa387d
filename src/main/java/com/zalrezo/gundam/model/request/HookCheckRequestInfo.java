/*
 * Public fields for the user, the order, the script settings and AgreeSGBPay, added to whatever
 * BaseRequestInfo holds; there is no logic.
 */
package com.zalrezo.gundam.model.request;

/**
 * The check before an ABX order starts on its cloud device.
 */
public class HookCheckRequestInfo extends BaseRequestInfo {

    public long UserId;

    public String UserName;

    public long OrderId;

    public String ScriptSettingInfo;

    public int AgreeSGBPay;
}
