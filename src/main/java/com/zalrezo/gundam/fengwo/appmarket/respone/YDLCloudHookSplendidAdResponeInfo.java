/*
 * Same shape as the hook strategy reply, but each row is a SearchTopInfo, so an activity carries
 * an ad's image and tap command.
 */
package com.zalrezo.gundam.fengwo.appmarket.respone;

import com.zalrezo.gundam.fengwo.bean.SearchTopInfo;
import com.zalrezo.gundam.model.PageInfo;

import java.util.List;

/**
 * Reply of the activity strategy request (fwapp/ActStrategy): a page of activities, each shown
 * as an ad (title and image).
 */
public class YDLCloudHookSplendidAdResponeInfo {

    public List<SearchTopInfo> rdata;

    public PageInfo pages;
}
