/*
 * Plain request bean whose public fields, together with what BaseRequestInfo adds, make up the
 * run-permission query.
 */
package com.zalrezo.gundam.vip.bean.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Query of the run-permission check of a script (ToolId) on a game (TopicId).
 */
public class VipRunPermRequestInfo extends BaseRequestInfo {

    public String OnlyId;

    public long ToolId;

    public long TopicId;

    /**
     * AdSource and isVa are int codes whose values the server defines.
     */
    public int AdSource;

    public long isInternalTool;

    public String ToolKey;

    public int isVa;

    /**
     * The logged-in user (0 when logged out), whose VIP the permission depends on.
     */
    public long UserID;
}
