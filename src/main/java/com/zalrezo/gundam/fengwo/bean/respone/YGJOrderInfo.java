/*
 * Serializable, so it can be put into an Intent; CloudHookEvent.ShowAccountInfo carries it
 * together with the account.
 */
package com.zalrezo.gundam.fengwo.bean.respone;

import java.io.Serializable;

/**
 * A cloud-hook order and its status.
 */
public class YGJOrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int Status;

    public long OrderID;
}
