/*
 * Plain fields; ScriptDAUAdapter shows DateInfo as the name and DAUNum as the number.
 */
package com.zalrezo.gundam.fengwo.bean;

/**
 * One day of the author's daily active users.
 */
public class ScriptDAUItemInfo {

    public String DateInfo;

    public int DAUNum;
}
