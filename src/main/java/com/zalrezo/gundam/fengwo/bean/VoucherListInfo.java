package com.zalrezo.gundam.fengwo.bean;

/**
 * A row of the voucher games list. No field is read yet.
 */
public class VoucherListInfo {
}
