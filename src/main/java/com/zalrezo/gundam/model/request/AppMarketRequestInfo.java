/*
 * Adds UserID and UserName to the paging fields; as public fields they become query parameters
 * with those names.
 */
package com.zalrezo.gundam.model.request;

/**
 * Query of one page of the game welfare list for the user.
 */
public class AppMarketRequestInfo extends BasePageRequestInfo {

    public long UserID;

    /**
     * A null UserName is left out of the parameters.
     */
    public String UserName;

    public void setUserID(long userID) {
        UserID = userID;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
