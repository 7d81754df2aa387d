/*
 * Plain fields, which ScriptDAUAdapter binds to a row's name and number.
 */
package com.zalrezo.gundam.fengwo.bean;

/**
 * One script's daily active users on the chosen day.
 */
public class ScriptDAUDetailInfo {

    public String ScriptName;

    public int DAUNum;
}
