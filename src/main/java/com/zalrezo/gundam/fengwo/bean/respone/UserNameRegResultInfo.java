/*
 * Wraps the new account's UserInfo, whose type is written with its full package name.
 */
package com.zalrezo.gundam.fengwo.bean.respone;

/**
 * Reply of a registration by user name: the new account.
 */
public class UserNameRegResultInfo {

    public com.zalrezo.gundam.model.UserInfo UserInfo;
}
