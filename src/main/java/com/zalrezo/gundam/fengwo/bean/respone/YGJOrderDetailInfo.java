package com.zalrezo.gundam.fengwo.bean.respone;

/**
 * Reply of YGJCreateOrder. No field is read yet.
 */
public class YGJOrderDetailInfo {
}
