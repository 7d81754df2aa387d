/*
 * Two plain text fields with no logic.
 */
package com.zalrezo.gundam.fengwo.bean;

/**
 * A hook mode: HookType ("XBY" local, "ABX" cloud phone) and its name.
 */
public class YDLHookModeInfo {

    public String HookType;

    public String Name;
}
