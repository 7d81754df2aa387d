/*
 * ORMLite entity with only an id generated by the database.
 */
package com.zalrezo.gundam.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A received push message. Only its table is created by the app so far.
 */
@DatabaseTable
public class PushInfo {

    @DatabaseField(generatedId = true)
    public long id;
}
