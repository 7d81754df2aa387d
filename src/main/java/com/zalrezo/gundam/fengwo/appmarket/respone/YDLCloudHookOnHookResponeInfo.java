/*
 * Two public fields: rdata holds the strategies of this page, and pages holds the PageInfo that
 * tells whether more pages follow.
 */
package com.zalrezo.gundam.fengwo.appmarket.respone;

import com.zalrezo.gundam.fengwo.pxkj.bean.StrategyInfo;
import com.zalrezo.gundam.model.PageInfo;

import java.util.List;

/**
 * Reply of the hook strategy request (fwapp/GameStrategy): a page of strategies.
 */
public class YDLCloudHookOnHookResponeInfo {

    public List<StrategyInfo> rdata;

    public PageInfo pages;
}
