/*
 * Adds the two public fields OSID and UserPhone to BaseRequestInfo; there is no logic.
 */
package com.zalrezo.gundam.model.request;

/**
 * Query of FLOpenServiceOrder: be told when server OSID opens, at UserPhone.
 */
public class OrderServerRequestInfo extends BaseRequestInfo {

    public long OSID;

    public String UserPhone;
}
