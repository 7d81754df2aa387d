/*
 * Adds two long ids to BaseRequestInfo's fields, with no logic of its own.
 */
package com.zalrezo.gundam.fengwo.bean.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Query of GetUserGameInfo: the login methods of a game for an order.
 */
public class AccountSetupRequestInfo extends BaseRequestInfo {

    public long TopicID;

    public long OrderID;
}
