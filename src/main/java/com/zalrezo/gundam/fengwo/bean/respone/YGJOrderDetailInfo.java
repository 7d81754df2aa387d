/*
 * Identifies the order just created, together with its game, its script and its status as an int.
 */
package com.zalrezo.gundam.fengwo.bean.respone;

/**
 * Reply of YGJCreateOrder: the new order, of a game with a script.
 */
public class YGJOrderDetailInfo {

    public long OrderID;

    public long GameID;

    public long ScriptID;

    public int Status;
}
