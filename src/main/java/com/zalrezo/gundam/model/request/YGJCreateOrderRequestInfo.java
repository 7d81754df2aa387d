/*
 * Public fields for the user, topic, script, OnlyID and LastReadTime of a new order, added to
 * BaseRequestInfo; there is no logic.
 */
package com.zalrezo.gundam.model.request;

/**
 * Query of YGJCreateOrder: a cloud-hook order of a game with a script.
 */
public class YGJCreateOrderRequestInfo extends BaseRequestInfo {

    public long UserId;

    public long TopicID;

    public long ScriptID;

    public String OnlyID;

    public String LastReadTime;
}
