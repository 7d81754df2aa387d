/*
 * Plain fields that TodayNewServerAdapter binds to one row; OpenTime is shown exactly as sent.
 */
package com.zalrezo.gundam.fengwo.bean;

/**
 * A newly opened game server; Id is the one an open-service order names.
 */
public class TodayServerInfo {

    public long Id;

    public String GameName;

    public String GameIco;

    public String ServerName;

    public String OpenTime;
}
