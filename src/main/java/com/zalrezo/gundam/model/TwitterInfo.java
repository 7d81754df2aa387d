/*
 * Bean for a script the user made: private fields behind getters describe the script, and public
 * fields hold its status and its game.
 */
package com.zalrezo.gundam.model;

/**
 * A script the user made. Status 0 is not yet audited, 1 may be published.
 */
public class TwitterInfo {

    /**
     * These private fields have no setters and are filled only by deserialization.
     */
    private long ScriptID;

    private String ScriptName;

    private String ScriptIco;

    private String CreateTime;

    public int Status;

    /** The script's game, which the run button opens. */
    public long GameID;

    public String GameName;

    public String GameIco;

    public long getScriptID() {
        return ScriptID;
    }

    public String getScriptName() {
        return ScriptName;
    }

    public String getScriptIco() {
        return ScriptIco;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
