/*
 * Plain bean holding a script heartbeat reply: a state code and its message.
 */
package com.zalrezo.gundam.vip.bean;

/**
 * Result of a script heartbeat. State 1 lets the script go on; any other state stops it, with
 * Msg telling why.
 */
public class VipScriptHeartInfo {

    public int State;

    public String Msg;
}
