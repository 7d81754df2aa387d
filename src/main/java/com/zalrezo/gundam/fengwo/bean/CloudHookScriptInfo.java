/*
 * Plain fields: numeric order and script ids, and the setting held as one string.
 */
package com.zalrezo.gundam.fengwo.bean;

/**
 * Reply of the cloud-hook script setting read and save: the setting of an order's script.
 */
public class CloudHookScriptInfo {

    public long OrderID;

    public long ScriptID;

    public String ScriptSettingInfo;
}
