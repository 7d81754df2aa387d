/*
 * ORMLite entity keyed by package name, so there is at most one row per package.
 */
package com.zalrezo.gundam.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A downloaded APK, kept by package name. Only its table is created by the app so far.
 */
@DatabaseTable
public class DownloadApkInfo {

    @DatabaseField(id = true)
    public String packageName;
}
