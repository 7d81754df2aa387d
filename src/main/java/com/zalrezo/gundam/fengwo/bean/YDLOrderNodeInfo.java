/*
 * An ORMLite table keyed by order id.
 */
package com.zalrezo.gundam.fengwo.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The node (server) name of a cloud-hook order, one row per order.
 */
@DatabaseTable
public class YDLOrderNodeInfo {

    /**
     * The primary key, so the table holds one node name per order.
     */
    @DatabaseField(id = true)
    public long orderId;

    @DatabaseField
    public String nodeName;
}
