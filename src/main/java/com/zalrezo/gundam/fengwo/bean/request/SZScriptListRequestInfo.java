/*
 * Names a game, a hook type and a user, so the reply lists that user's scripts matching both.
 */
package com.zalrezo.gundam.fengwo.bean.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Body of ScriptList: the scripts of a game for a hook type.
 */
public class SZScriptListRequestInfo extends BaseRequestInfo {

    public long GameId;

    public String HookType;

    public long UserId;
}
