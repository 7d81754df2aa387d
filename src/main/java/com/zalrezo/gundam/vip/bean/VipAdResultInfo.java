/*
 * Plain bean holding the run-permission reply: three flags and the message they refer to.
 */
package com.zalrezo.gundam.vip.bean;

/**
 * Result of the run-permission check. Every flag is false unless the server sets it, so a
 * missing or empty reply never lets a script run.
 */
public class VipAdResultInfo {

    /**
     * The script may run.
     */
    public boolean IsRun;

    /**
     * Msg is to be shown to the user.
     */
    public boolean IsShowMsg;

    /**
     * The tip (VIP/ad) panel is to be shown.
     */
    public boolean IsShowTipInfo;

    /**
     * The text that IsShowMsg refers to; null unless the reply sets it.
     */
    public String Msg;
}
