/*
 * A plain request bean whose public fields join those inherited from BaseRequestInfo as the
 * parameters of the query.
 */
package com.zalrezo.gundam.fengwoscript.bean.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

/**
 * Query of ScriptRunTJV4, the report of a script start (StartOrStop 1) or stop (0). SID is the
 * session id from the start reply, unset before it.
 */
public class ScriptRunTJRequestInfo extends BaseRequestInfo {

    /**
     * These mirror SZScriptInfo's fields, except ScriptAuthorID, which is named ScriptAuthor
     * there.
     */
    public long ScriptID;

    public String EncryptKey;

    public int IsEncrypt;

    public String OnlyID;

    public long ScriptAuthorID;

    public String ScriptName;

    public String ScriptVersion;

    public long TopicID;

    public long UserID;

    public int StartOrStop;

    public String Key;

    public int isVa;

    public String SID;
}
