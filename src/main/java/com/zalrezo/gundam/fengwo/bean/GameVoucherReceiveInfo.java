package com.zalrezo.gundam.fengwo.bean;

/**
 * Reply of a voucher receipt. No field is read yet.
 */
public class GameVoucherReceiveInfo {
}
