/*
 * An ORMLite table keyed by order id.
 */
package com.zalrezo.gundam.fengwo.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An XBY cloud-hook order and the session id of its running script.
 */
@DatabaseTable
public class XBYOrderInfo {

    /**
     * The primary key, so each order has at most one stored session id.
     */
    @DatabaseField(id = true)
    public long orderId;

    @DatabaseField
    public String xbySessionID;
}
