/*
 * A plain holder that does not extend BaseRequestInfo, so it has no toPrames of its own; it
 * gathers the account, channel, script, game and order of a cloud-hook login form.
 */
package com.zalrezo.gundam.fengwo.bean.request;

/**
 * The cloud-hook login form of an order; the model sends its fields by hand.
 */
public class YGJUpdateLoginInfo {

    public long UserID;

    public String LoginChannel;

    public String LoginType;

    public String LoginName;

    public String LoginPwd;

    public long ScriptID;

    public long GameID;

    public String OnlyID;

    public long OrderID;

    public String ScriptSettingInfo;

    public int IsUpdateScript;

    /**
     * The only getter; every other field is read directly.
     */
    public long getUserID() {
        return UserID;
    }
}
