/*
 * Plain fields; MyGameVoucherAdapter uses VoucherStatus as an index into R.array.voucher_status.
 */
package com.zalrezo.gundam.fengwo.bean;

/**
 * One of the user's vouchers. EndTime is "yyyy-MM-dd HH:mm:ss", so it sorts as text.
 */
public class MyGameVoucherInfo {

    public String VoucherName;

    public int VoucherStatus;

    public String EndTime;
}
