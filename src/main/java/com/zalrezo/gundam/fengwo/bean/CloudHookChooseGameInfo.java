/*
 * Three plain fields with no logic: the id is a long, and the other two are text.
 */
package com.zalrezo.gundam.fengwo.bean;

/**
 * A game of the cloud-hook home list. PackageName lets the list be matched with the games on
 * this device.
 */
public class CloudHookChooseGameInfo {

    public long GameID;

    public String GameName;

    public String PackageName;
}
