/*
 * Three plain text fields; CreateTime stays as text.
 */
package com.zalrezo.gundam.fengwo.bean;

/**
 * One notice of the cloud-hook notice list.
 */
public class YGJ3NoticeInfo {

    public String Title;

    public String Content;

    public String CreateTime;
}
