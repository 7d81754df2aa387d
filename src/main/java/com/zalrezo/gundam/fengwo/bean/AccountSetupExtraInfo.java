/*
 * Two plain ids with no logic; OrderID is a long here.
 */
package com.zalrezo.gundam.fengwo.bean;

/**
 * The game and order whose account is being set up; GameID is sent as TopicID.
 */
public class AccountSetupExtraInfo {

    public long GameID;

    public long OrderID;
}
