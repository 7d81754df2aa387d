/*
 * Adds numeric script, order and user ids, plus the setting as one string, to BaseRequestInfo's
 * fields.
 */
package com.zalrezo.gundam.fengwo.bean;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Body of RecordScriptId: the script and setting chosen for an order.
 */
public class RecordScriptInfo extends BaseRequestInfo {

    public long ScriptID;

    public long OrderID;

    public long UserID;

    public String ScriptSetting;
}
