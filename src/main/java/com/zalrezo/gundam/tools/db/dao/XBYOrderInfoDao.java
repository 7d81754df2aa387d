/*
 * Gives XBYOrderInfo rows the inherited DaoHelpImp operations, plus one targeted update of the
 * session id by order id. getInstance returns a single shared instance created through a holder
 * class. The JVM builds that instance on first use without explicit locking.
 */
package com.zalrezo.gundam.tools.db.dao;

import com.zalrezo.db.DaoHelpImp;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.XBYOrderInfo;
import com.zalrezo.gundam.tools.db.FengwoOrmLiteOpenHelper;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class XBYOrderInfoDao extends DaoHelpImp<XBYOrderInfo, Long> {

	public static XBYOrderInfoDao getInstance(){
		return LazyHolder.INSTANCE;
	}
	/**
	 * The nested class is initialized only when getInstance first reads INSTANCE. JVM class
	 * initialization is thread-safe, so the instance is created once.
	 */
	private static class LazyHolder
	{
		private static final XBYOrderInfoDao INSTANCE = new XBYOrderInfoDao();
	}
	
	public XBYOrderInfoDao() {
		super(BaseApplication.getInstance(), FengwoOrmLiteOpenHelper.class,
				XBYOrderInfo.class);
	}

	/**
	 * Sets xbySessionID on every row whose orderId matches. The updated-row count is discarded and
	 * exceptions are only printed, so the caller cannot tell whether any row changed.
	 */
	public void updateSessionId(long orderId, String xbySessionID)
	{
		try
		{
			UpdateBuilder<XBYOrderInfo, Long> builder = dao.updateBuilder();
			// 更新会话ID
            builder.updateColumnValue("xbySessionID", xbySessionID);
            // 按订单ID匹配
            builder.where().eq("orderId", orderId);
            builder.update();
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
}
