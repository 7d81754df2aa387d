/*
 * An ORMLite table whose only column, packageName, is the id, so each package has at most one row.
 */
package com.zalrezo.gundam.tools.downloads.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A download of an APK, kept by package name (ApkDownloadao).
 */
@DatabaseTable
public class ApkDownloadInfo {

    @DatabaseField(id = true)
    public String packageName;
}
