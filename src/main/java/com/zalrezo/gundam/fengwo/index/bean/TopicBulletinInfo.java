/*
 * An ORMLite entity stored in its own table, with TopicID as the only column shown.
 */
package com.zalrezo.gundam.fengwo.index.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The bulletin of a topic, one row per topic. Only its table is created by the app so far.
 */
@DatabaseTable
public class TopicBulletinInfo {

    /**
     * id = true makes TopicID the primary key, so a topic can have at most one row.
     */
    @DatabaseField(id = true)
    public long TopicID;
}
