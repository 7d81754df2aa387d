/*
 * The ID and title of one strategy, as listed on the home page.
 */
package com.zalrezo.gundam.fengwo.pxkj.bean;

/**
 * A game strategy (攻略) entry of the cloud-hook home.
 */
public class StrategyInfo {

    public long Id;

    public String Title;
}
