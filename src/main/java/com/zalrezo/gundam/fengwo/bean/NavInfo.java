package com.zalrezo.gundam.fengwo.bean;

/**
 * An entry of the cloud-hook home's top or bottom navigation.
 */
public class NavInfo {

    public long Id;

    public String Title;
}
