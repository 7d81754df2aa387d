/*
 * Looks up and deletes ApkDownloadInfo rows by their packageName column, using the ORMLite dao
 * inherited from DaoHelpImp. That dao is opened with FengwoOrmLiteOpenHelper and the application
 * context. getInstance lazily creates one shared object, but the constructor is public, so other
 * instances can also be built.
 */
package com.zalrezo.gundam.tools.db;

import com.zalrezo.db.DaoHelpImp;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.tools.downloads.bean.ApkDownloadInfo;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class ApkDownloadao extends DaoHelpImp<ApkDownloadInfo, String> {

	private static ApkDownloadao instance;

	public static ApkDownloadao getInstance() {
		if (instance == null)
			instance = new ApkDownloadao();
		return instance;
	}

	public ApkDownloadao() {
		super(BaseApplication.getInstance(), FengwoOrmLiteOpenHelper.class,
				ApkDownloadInfo.class);
	}

	/**
	 * Returns the first matching row, or null when no row matches or the query throws. If several
	 * rows share the package name, the database decides which one comes first.
	 */
	public ApkDownloadInfo queryForPackName(String packName) {
		QueryBuilder<ApkDownloadInfo, String> qb = dao.queryBuilder();
		Where<ApkDownloadInfo, String> where = qb.where();
		try {
			where.eq("packageName", packName);
			List<ApkDownloadInfo> apkInfos = dao.query(qb.prepare());
			if (apkInfos != null && !apkInfos.isEmpty()) {
				return apkInfos.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public int delByPackName(String packName) {
		// Stays -1 only when building or running the delete throws. Otherwise it becomes the
		// number of deleted rows, which is 0 when no row matches.
		int result = -1;
		try {
			DeleteBuilder<ApkDownloadInfo, String> builder = dao
					.deleteBuilder();
			Where<ApkDownloadInfo, String> where = builder.where();
			where.eq("packageName", packName);
			result = dao.delete(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
}
