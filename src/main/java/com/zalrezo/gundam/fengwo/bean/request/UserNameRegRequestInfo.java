/*
 * The fields of a user-name registration, sent together with the model and code of the device it
 * was made on.
 */
package com.zalrezo.gundam.fengwo.bean.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Registration by user name; Password is the MD5 of the password.
 */
public class UserNameRegRequestInfo extends BaseRequestInfo {

    public String Username;

    public String Password;

    public String DeviceModel;

    public String DeviceCode;
}
