/*
 * An ORMLite table that holds only its key.
 */
package com.zalrezo.gundam.fengwo.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A script got by scanning its code. Only its table is created by the app so far.
 */
@DatabaseTable
public class SweepCodeScriptInfo {

    /**
     * The primary key, so there is one row per ScriptID.
     */
    @DatabaseField(id = true)
    public long ScriptID;
}
