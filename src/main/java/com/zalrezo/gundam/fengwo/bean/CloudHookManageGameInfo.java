/*
 * Plain fields only. Unlike the other beans, OrderID is text, so code that needs a number must
 * parse it.
 */
package com.zalrezo.gundam.fengwo.bean;

/**
 * A cloud-hook order in the manage list, as the server sends it.
 */
public class CloudHookManageGameInfo {

    /** The order id, a number in text. */
    public String OrderID;

    /** Shown under the order; set to the order's node name. */
    public String OrderRemark;

    public int Status;

    /** "XBY" or "XTH". */
    public String OrderType;
}
