/*
 * pages gives the paging state of the reply, and rdata the notices on this page. notices carries
 * the read time, which differs from one read to the next.
 */
package com.zalrezo.gundam.fengwo.bean.respone;

import com.zalrezo.gundam.fengwo.bean.Notices;
import com.zalrezo.gundam.fengwo.bean.YGJ3NoticeInfo;
import com.zalrezo.gundam.model.PageInfo;

import java.util.List;

/**
 * Reply of one page of the cloud-hook notices; notices.LastTime is the time of this read.
 */
public class YGJ3ResInfo {

    public PageInfo pages;

    public Notices notices;

    public List<YGJ3NoticeInfo> rdata;
}
