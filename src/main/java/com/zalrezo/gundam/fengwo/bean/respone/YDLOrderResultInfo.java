/*
 * rdata holds one CloudHookManageGameInfo for each cloud-hook order of the user asked for.
 */
package com.zalrezo.gundam.fengwo.bean.respone;

import com.zalrezo.gundam.fengwo.bean.CloudHookManageGameInfo;

import java.util.List;

/**
 * Reply of OrderList: the user's cloud-hook orders.
 */
public class YDLOrderResultInfo {

    public List<CloudHookManageGameInfo> rdata;
}
