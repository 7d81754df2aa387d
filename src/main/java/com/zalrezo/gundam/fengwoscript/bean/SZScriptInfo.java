/*
 * A plain Serializable bean of public fields with a fixed serialVersionUID. Serialized copies stay
 * readable as long as the fields keep their names and types.
 */
package com.zalrezo.gundam.fengwoscript.bean;

import java.io.Serializable;

/**
 * A script to run: its identity, author and version, encryption, setting, and whether it
 * supports cloud hooking (SportYGJ) and the XBY hook (SportXBY).
 */
public class SZScriptInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public long ScriptID;

    public String OnlyID;

    public String ScriptName;

    public String ScriptVersion;

    public long ScriptAuthor;

    public String EncryptKey;

    public int IsEncrypt;

    public String ScriptSetting;

    public boolean SportYGJ;

    public boolean SportXBY;
}
