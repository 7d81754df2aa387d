/*
 * Account bean; LoginManager clears pwd before storing it as JSON.
 */
package com.zalrezo.gundam.model;

/**
 * A logged-in account, as the login and registration replies give it.
 */
public class UserInfo {

    public long UserID;

    public String UserName;

    public String pwd;
}
