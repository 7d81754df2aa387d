/*
 * Uses stored YDLOrderNodeInfo rows to annotate and filter a caller's CloudHookManageGameInfo
 * list. getListData copies a node's nodeName into OrderRemark of each item whose parsed OrderID
 * equals that node's orderId. It then drops XBY orders with Status 1, 3 or -2, and XTH orders with
 * Status -2. getInstance lazily builds one shared instance with double-checked locking.
 */
package com.zalrezo.gundam.tools.db.dao;

import com.zalrezo.db.DaoHelpImp;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.CloudHookManageGameInfo;
import com.zalrezo.gundam.fengwo.bean.YDLOrderNodeInfo;
import com.zalrezo.gundam.tools.db.FengwoOrmLiteOpenHelper;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class YDLOrderNodeInfoDao extends DaoHelpImp<YDLOrderNodeInfo, Long>
{
	private static volatile YDLOrderNodeInfoDao manager;

	public YDLOrderNodeInfoDao()
	{
		super(BaseApplication.getInstance(), FengwoOrmLiteOpenHelper.class, YDLOrderNodeInfo.class);
	}

	/**
	 * Mutates and returns the same list that was passed in. Each OrderID must parse as a long, or
	 * Long.parseLong throws NumberFormatException. OrderType must be non-null for the equals calls
	 * below.
	 */
	public List<CloudHookManageGameInfo> getListData(List<CloudHookManageGameInfo> manageGameInfosLists)
	{

		if (manageGameInfosLists.size() > 0)
		{
			for (int i = 0; i < manageGameInfosLists.size(); i++)
			{
				CloudHookManageGameInfo cloudHookManageGameInfo = manageGameInfosLists.get(i);
				// queryYDLOrderNodeInfos runs a full-table query on every loop check and every
				// access, so the node table is read several times per game item.
				for (int j = 0; j < queryYDLOrderNodeInfos().size(); j++)
				{
					// When several nodes share an order id, the last match wins, because each
					// later match overwrites OrderRemark.
					if (Long.parseLong(cloudHookManageGameInfo.OrderID) == queryYDLOrderNodeInfos().get(j).orderId)
					{
						cloudHookManageGameInfo.OrderRemark = queryYDLOrderNodeInfos().get(j).nodeName;
						// Stores the same object that is already at index i, so the list itself
						// only changes through the field update above.
						manageGameInfosLists.set(i, cloudHookManageGameInfo);
					}

				}

			}
		}

		Iterator<CloudHookManageGameInfo> iterator = manageGameInfosLists.iterator();
		while (iterator.hasNext())
		{
			CloudHookManageGameInfo cloudHookManageGameInfo = iterator.next();
			int status = cloudHookManageGameInfo.Status;
			// Example: an XBY item with Status 3 is removed, an XTH item with Status 3 is kept,
			// and an item with any other OrderType is kept.
			if (cloudHookManageGameInfo.OrderType.equals("XBY") && (status == 1 || status == 3 || status == -2))
			{
				iterator.remove();
			} else if (cloudHookManageGameInfo.OrderType.equals("XTH") && status == -2)
			{
				iterator.remove();
			}
		}

		return manageGameInfosLists;
	}

	public static YDLOrderNodeInfoDao getInstance()
	{
		YDLOrderNodeInfoDao sManager = manager;
		if (sManager == null)
		{
			synchronized (YDLOrderNodeInfoDao.class)
			{
				sManager = manager;
				if (sManager == null)
				{
					sManager = new YDLOrderNodeInfoDao();
					manager = sManager;
				}
			}
		}
		return sManager;
	}

	/**
	 * Loads every node row. Returns null if the query throws.
	 */
	private List<YDLOrderNodeInfo> queryYDLOrderNodeInfos()
	{
		List<YDLOrderNodeInfo> infos = null;
		try
		{
			infos = dao.queryBuilder().query();

		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * Returns the first row with this orderId, or null when none exists or the query throws.
	 */
	public YDLOrderNodeInfo queryYDLOrderNodeInfo(long OrderId)
	{
		YDLOrderNodeInfo ydlOrderNodeInfo = null;
		try
		{
			ydlOrderNodeInfo = dao.queryBuilder().where().eq("orderId", OrderId).queryForFirst();
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return ydlOrderNodeInfo;
	}
}
