package com.zalrezo.gundam.fengwo.bean.respone;

/**
 * Reply of OrderList. No field is read yet.
 */
public class YDLOrderResultInfo {
}
