/*
 * Opens the app's single SQLite file and creates one table per class in DAO_CLASS_LIST, both on
 * first creation and on every version upgrade. The list is static and shared, so subclasses must
 * have registered their classes before the first open.
 */
package com.zalrezo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database. A subclass adds its entity classes to DAO_CLASS_LIST from a static
 * block; each listed class gets a table.
 */
public class OrmLiteOpenHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "zalrezo_gundam.db";

    /**
     * Raising this makes Android call onUpgrade on the next open, which only adds the tables that
     * are missing.
     */
    private static final int DB_VERSION = 1;

    /** Entity classes that get a table; filled by subclasses before the database is opened. */
    protected static final List<Class<?>> DAO_CLASS_LIST = new ArrayList<Class<?>>();

    public OrmLiteOpenHelper(Context context) {
        // A null cursor factory means SQLite's default cursors.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createTables(connectionSource);
    }

    /**
     * Keeps the stored rows: only the tables that do not exist yet are created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        createTables(connectionSource);
    }

    /**
     * A class that cannot be mapped throws, so the open fails and nothing half-made is kept.
     */
    private void createTables(ConnectionSource connectionSource) {
        for (Class<?> c : DAO_CLASS_LIST) {
            try {
                // An existing table is left as it is, columns included, so a field added to a
                // class later gets no column from here.
                TableUtils.createTableIfNotExists(connectionSource, c);
            } catch (SQLException e) {
                // onCreate and onUpgrade cannot throw SQLException, so the error is rethrown
                // unchecked.
                throw new RuntimeException("Can't create table for " + c.getName(), e);
            }
        }
    }
}
