/*
 * A paged query for one user's vouchers; MyGameVoucherModel fills the page number, ID and name
 * from the logged-in user.
 */
package com.zalrezo.gundam.fengwo.bean.request;

import com.zalrezo.gundam.model.request.BasePageRequestInfo;

/**
 * Query of the voucher requests: the user and the page.
 */
public class GameVoucherRequestInfo extends BasePageRequestInfo {

    public long UserID;

    public String UserName;
}
