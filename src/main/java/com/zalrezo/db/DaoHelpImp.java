/*
 * Wraps one ORMLite Dao per entity class and adds a bulk write on top of it; subclasses reach the
 * Dao through the protected field.
 */
package com.zalrezo.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Base of the app's DAOs: holds the ORMLite Dao of one entity class, taken from the shared open
 * helper of the given class.
 */
public class DaoHelpImp<T, ID> {

    /** Null if the Dao could not be created; the error is printed. */
    protected Dao<T, ID> dao;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public DaoHelpImp(Context context, Class openHelperClass, Class<T> dataClass) {
        try {
            OrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(context, openHelperClass);
            dao = helper.getDao(dataClass);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts each row, or updates it when a row with its id already exists, as one batch. A
     * failure is printed and stops the batch.
     */
    public void batchInsert(final List<T> data) {
        // Null or empty input returns before the Dao is touched.
        if (data == null || data.isEmpty()) {
            return;
        }
        try {
            // ORMLite runs the callable with auto-commit off, or in a transaction, so the writes
            // are committed together rather than one by one.
            dao.callBatchTasks(() -> {
                for (T t : data) {
                    dao.createOrUpdate(t);
                }
                return null;
            });
        } catch (Exception e) {
            // Everything lands here, including a NullPointerException when the constructor left
            // dao null.
            e.printStackTrace();
        }
    }
}
