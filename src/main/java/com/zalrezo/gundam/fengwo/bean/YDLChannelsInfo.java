/*
 * The outer class holds no fields. Only the static nested request is used, and it adds the user,
 * game and phone to BaseRequestInfo's fields.
 */
package com.zalrezo.gundam.fengwo.bean;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Game channels; only its reservation request is used.
 */
public class YDLChannelsInfo {

    /**
     * Query of ReserveGame: reserve a game for the user, reached at the phone number as typed.
     */
    public static class OrderGameRequestInfo extends BaseRequestInfo {

        public long UserId;

        public long GameId;

        public String UserPhone;
    }
}
