/*
 * Plain fields; ExecCommand and ExecArgs have the same shape as those of SearchTopInfo.
 */
package com.zalrezo.gundam.fengwo.bean;

/**
 * An entry of the cloud-hook home's top or bottom navigation; a tap runs its command as an ad's.
 */
public class NavInfo {

    public long Id;

    public String Title;

    public String ExecCommand;

    public String ExecArgs;
}
