/*
 * Plain fields; the activity strategy reply delivers its rows in this shape.
 */
package com.zalrezo.gundam.fengwo.bean;

/**
 * An ad: its image and the command (with arguments) that a tap runs.
 */
public class SearchTopInfo {

    public long Id;

    public String AdName;

    public String Title;

    public String ImgUrl;

    public String ExecCommand;

    public String ExecArgs;
}
