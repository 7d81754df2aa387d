/*
 * The account name and password entered for a game, carried by CloudHookEvent.ShowAccountInfo.
 */
package com.zalrezo.gundam.fengwo.bean.respone;

/**
 * The game account set on an order.
 */
public class UserGameInfoBean {

    public String LoginName;

    public String LoginPassword;
}
