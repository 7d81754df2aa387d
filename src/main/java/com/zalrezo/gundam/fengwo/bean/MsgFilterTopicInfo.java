/*
 * An ORMLite table whose only column is its key.
 */
package com.zalrezo.gundam.fengwo.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A topic whose messages are filtered out. Only its table is created by the app so far.
 */
@DatabaseTable
public class MsgFilterTopicInfo {

    /**
     * The primary key, so a topic is stored at most once.
     */
    @DatabaseField(id = true)
    public long TopicID;
}
