/*
 * Request fields on top of BaseRequestInfo; the setting travels as a single string, as in
 * CloudHookScriptInfo.
 */
package com.zalrezo.gundam.fengwo.bean;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * The script setting of a cloud-hook order. OrderID is a String here, unlike the other beans.
 */
public class CloudHookScriptRequestInfo extends BaseRequestInfo {

    public String OnlyID;

    public long GameID;

    public long ScriptID;

    public String ScriptSettingInfo;

    public String OrderID;
}
