/*
 * Result codes handed to callers, each constant carrying a name string, a numeric code from 2000
 * to 2032 and a message; the codes jump from 2011 to 2015 and then to 2032.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

/**
 * 返回结果类型
 */
public enum MWYResultType {
    MWY_INIT_SUCCESS("MWY_INIT_SUCCESS", 2000, "连接成功"),
    STATUS_STOP("STATUS_STOP", 2001, "因某种原因失败"),
    ERROR_NOURL_CODE("ERROR_NOURL_CODE", 2002, ""),
    STATUS_APPFAIL("STATUS_APPFAIL", 2003, "app启动失败"),
    STATUS_CONNERR("STATUS_CONNERR", 2004, "连接失败"),
    STATUS_TIME_OUT("STATUS_TIME_OUT", 2005, "连接超时"),
    /**
     * Its typeMsg is written in capitals, so getTypeMsg differs from name() for this constant
     * alone.
     */
    TYPE_StopPublish("TYPE_STOPPUBLISH", 2006, ""),
    PUBLISH_FAIL_SCRIPT_NORUN("PUBLISH_FAIL_SCRIPT_NORUN", 2007, ""),
    PUBLISH_FAIL_SCRIPT_RUN("PUBLISH_FAIL_SCRIPT_RUN", 2008, "推流失败,脚本运行"),
    PUBLISH_FAIL_NOGAME("PUBLISH_FAIL_NOGAME", 2009, "推流失败,脚本未运行"),
    WEBSOCKET_CONNECT_FAIL("WEBSOCKET_CONNECT_FAIL", 2010, "推流失败,游戏不存在"),
    LIVE_INTTERUPT_FAIL("LIVE_INTTERUPT_FAIL", 2011, "视频重连失败"),
    INTERRUPT_DEVICE("INTERRUPT_DEVICE", 2015, "由于重连失败或者加载不成功，正常退出"),
    STATUS_MSG("STATUS_MSG", 2032, "anbox辅助返回的消息"),
    ;
    private int type;
    private String msg;
    private String typeMsg;
    private MWYResultType(String typeMsg, int type, String msg) {
        this.typeMsg = typeMsg;
        this.msg = msg;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }


    /**
     * Each enum constant is a single shared instance, so these setters change the value that every
     * user of the constant sees for the rest of the process.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeMsg() {
        return typeMsg;
    }

    public void setTypeMsg(String typeMsg) {
        this.typeMsg = typeMsg;
    }
}
