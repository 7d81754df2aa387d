/*
 * ORMLite entity with only a generated id; saving a TopicInfo creates its row automatically
 * through the foreign field.
 */
package com.zalrezo.gundam.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Extra content of a topic, kept in its own table and referenced by TopicInfo.BeautityInfo.
 */
@DatabaseTable
public class BeautityInfo {

    @DatabaseField(generatedId = true)
    public long id;
}
