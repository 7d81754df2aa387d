/*
 * ORMLite entity keyed by TopicID, so a topic stored with an existing id refers to the same row.
 * YDLGameManager writes these rows and MatchingLocalGameActivity reads them.
 */
package com.zalrezo.gundam.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A game topic (a game and its scripts), as the server sends it and as it is kept in the table
 * "topicinfo". Package2 is null for a store topic and the local package name for a local one.
 */
@DatabaseTable(tableName = "topicinfo")
public class TopicInfo {

    /**
     * The primary key is set by the caller, not generated; YDLGameManager uses a game's GameID.
     */
    @DatabaseField(id = true)
    public long TopicID;

    @DatabaseField
    public String TopicName;

    @DatabaseField
    public String ImgPath;

    @DatabaseField
    public int MatchType;

    /** Null for a store topic; never "" (that would count as local). */
    @DatabaseField
    public String Package2;

    /** 1 means shielded (hidden). */
    @DatabaseField
    public int isShield;

    @DatabaseField
    public int ScriptCount;

    @DatabaseField
    public int VaScriptCount;

    /**
     * Stored as a foreign key: saving a topic also creates its BeautityInfo row, and reading a
     * topic loads that row.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    public BeautityInfo BeautityInfo;

    @DatabaseField
    public boolean SportXBY;

    @DatabaseField
    public boolean SportYGJ;

    /** Tags joined by commas, the stored form of Tags. */
    @DatabaseField
    public String sTags;

    /** Filled from JSON or split from sTags; not stored itself. */
    public String[] Tags;

    public long getTopicID() {
        return TopicID;
    }

    public String getTopicName() {
        return TopicName;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public int getScriptCount() {
        return ScriptCount;
    }
}
