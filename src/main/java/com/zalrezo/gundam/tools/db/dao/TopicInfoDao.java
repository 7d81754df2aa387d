/*
 * Reads, writes and deletes TopicInfo rows through an ORMLite dao opened with
 * FengwoOrmLiteOpenHelper. It keeps the in-memory Tags array in step with the stored comma-joined
 * sTags string. batchInsert joins Tags into sTags before delegating to the parent insert, and each
 * query method splits sTags back into Tags on the rows it returns. Rows with a non-null Package2
 * are treated as local scripts and rows with a null Package2 as shop scripts. The query methods
 * with an isShield filter leave out rows whose isShield is 1. getInstance lazily builds one shared
 * instance with double-checked locking on a volatile field.
 */
package com.zalrezo.gundam.tools.db.dao;

import android.text.TextUtils;

import com.zalrezo.db.DaoHelpImp;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.model.TopicInfo;
import com.zalrezo.gundam.tools.db.FengwoOrmLiteOpenHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class TopicInfoDao extends DaoHelpImp<TopicInfo, Long>
{
	/**
	 * Declared volatile so that a thread reading it outside the lock in getInstance sees a fully
	 * constructed object.
	 */
	private static volatile TopicInfoDao manager;

	public TopicInfoDao()
	{
		super(BaseApplication.getInstance(), FengwoOrmLiteOpenHelper.class, TopicInfo.class);
	}

	/**
	 * Mutates the passed objects before inserting them. sTags is set only when Tags has entries,
	 * so an item with null or empty Tags keeps its existing sTags. Example: Tags {"a","b","c"}
	 * gives sTags "a,b,c". A tag that itself contains a comma comes back as several tags when
	 * split on read.
	 */
	@Override
	public void batchInsert(List<TopicInfo> data)
	{
		int size;
		for (TopicInfo topicInfo : data)
		{
			if (topicInfo.Tags != null && topicInfo.Tags.length > 0)
			{
				size = topicInfo.Tags.length;
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < size; i++)
				{
					sb.append(topicInfo.Tags[i]);
					// Adds the separator after every element except the last, so no trailing comma
					// is written.
					if (i < size - 1)
					{
						sb.append(",");
					}

				}
				topicInfo.sTags = sb.toString();
			}

		}
		super.batchInsert(data);
	}

	/**
	 * The caller names both the column and the value. Returns null when the query throws, and an
	 * empty list when nothing matches.
	 */
	public List<TopicInfo> queryForSingleCondition(String condiName, String condiV)
	{
		List<TopicInfo> list = null;
		try
		{
			QueryBuilder<TopicInfo, Long> queryBuilder = dao.queryBuilder();
			Where<TopicInfo, Long> where = queryBuilder.where();
			where.eq(condiName, condiV);
			list = queryBuilder.query();
			for (TopicInfo topicInfo : list)
			{
				// String.split drops trailing empty strings, so an sTags of "a,b," reads back as
				// {"a","b"}.
				if (!TextUtils.isEmpty(topicInfo.sTags))
					topicInfo.Tags = topicInfo.sTags.split(",");
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	public List<TopicInfo> queryForMatch(int matchType)
	{
		List<TopicInfo> list = null;
		try
		{
			QueryBuilder<TopicInfo, Long> queryBuilder = dao.queryBuilder();
			Where<TopicInfo, Long> where = queryBuilder.where();
			where.eq("MatchType", matchType);
			where.and();
			where.isNotNull("Package2"); // and 是私有脚本
			list = queryBuilder.query();
			for (TopicInfo topicInfo : list)
			{
				if (!TextUtils.isEmpty(topicInfo.sTags))
					topicInfo.Tags = topicInfo.sTags.split(",");
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns the row count reported by updateRaw, or 0 if it throws. argsName and condiName must
	 * be real topicinfo column names, because they become part of the SQL text.
	 */
	public int updateTopicForString(String argsName, String argsV, String condiName, String condiV)
	{
		int line = 0;
		try
		{
			// values are bound as arguments; column names are inserted as given
			String sql = "UPDATE topicinfo SET " + argsName + " = ? WHERE " + condiName + " = ?";
			line = dao.updateRaw(sql, argsV, condiV);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return line;
	}

	/**
	 * scriptMode 1 keeps rows with getScriptCount() above 0 or a non-null BeautityInfo. Mode 2
	 * applies the same test using VaScriptCount. Any other mode keeps every row. Example: mode 2,
	 * VaScriptCount 0 and BeautityInfo null means the row is removed.
	 */
	public List<TopicInfo> queryLocalTopic(int scriptMode, final String args)
	{
		List<TopicInfo> datas = null;
		try
		{
			QueryBuilder<TopicInfo, Long> queryBuilder = dao.queryBuilder();
			Where<TopicInfo, Long> where = queryBuilder.where();
			where.isNotNull("Package2"); // and 是私有脚本
			where.and();
			where.ne("isShield", 1); // and 没有被屏蔽的
			datas = where.query();
			Iterator<TopicInfo> infoIterator = datas.iterator();
			while (infoIterator.hasNext())
			{
				TopicInfo topicInfo = infoIterator.next();
				if (scriptMode == 1)
				{
					if (topicInfo.getScriptCount() <= 0 && topicInfo.BeautityInfo == null)
					{
						// Removal goes through the iterator, because removing from datas directly
						// inside this loop would throw ConcurrentModificationException.
						infoIterator.remove();
					}
				} else if (scriptMode == 2)
				{
					if (topicInfo.VaScriptCount <= 0 && topicInfo.BeautityInfo == null)
					{
						infoIterator.remove();
					}
				}
				// Also runs for rows removed just above. Those rows are already out of datas, so
				// only the kept rows' Tags reach the caller.
				if (!TextUtils.isEmpty(topicInfo.sTags))
				{
					topicInfo.Tags = topicInfo.sTags.split(",");
				}
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * 本地脚本
	 */
	public List<TopicInfo> queryLocalTopicForType(int matchType)
	{
		List<TopicInfo> list = null;
		try
		{
			QueryBuilder<TopicInfo, Long> queryBuilder = dao.queryBuilder();
			Where<TopicInfo, Long> where = queryBuilder.where();
			where.eq("MatchType", matchType);
			where.and();
			where.isNotNull("Package2"); // and 是私有脚本
			where.and();
			where.ne("isShield", 1); // and 没有被屏蔽的
			list = where.query();
			for (TopicInfo topicInfo : list)
			{
				if (!TextUtils.isEmpty(topicInfo.sTags))
					topicInfo.Tags = topicInfo.sTags.split(",");
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 商城脚本
	 */
	public List<TopicInfo> queryTopicForType(int matchType)
	{
		List<TopicInfo> list = null;
		try
		{
			QueryBuilder<TopicInfo, Long> queryBuilder = dao.queryBuilder();
			Where<TopicInfo, Long> where = queryBuilder.where();
			where.eq("MatchType", matchType).and().isNull("Package2").and().ne("isShield", 1); // 没有被屏蔽的
			list = where.query();
			for (TopicInfo topicInfo : list)
			{
				if (!TextUtils.isEmpty(topicInfo.sTags))
					topicInfo.Tags = topicInfo.sTags.split(",");
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Selects rows whose Package2 equals localPackage, with the given MatchType, that are not
	 * shielded.
	 */
	public List<TopicInfo> queryTopicForPackageMatch(String localPackage, int matchType)
	{
		List<TopicInfo> list = null;
		try
		{
			QueryBuilder<TopicInfo, Long> queryBuilder = dao.queryBuilder();
			Where<TopicInfo, Long> where = queryBuilder.where();
			where.eq("Package2", localPackage).and().eq("MatchType", matchType).and().ne("isShield", 1); // 没有被屏蔽的
			list = where.query();
			for (TopicInfo topicInfo : list)
			{
				if (!TextUtils.isEmpty(topicInfo.sTags))
					topicInfo.Tags = topicInfo.sTags.split(",");
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Deletes every row where the caller-named column equals condiV. Returns the deleted count, or
	 * 0 if the delete throws.
	 */
	public int deleteSingleCondition(String condiName, String condiV)
	{
		DeleteBuilder<TopicInfo, Long> db = dao.deleteBuilder();
		int line = 0;
		try
		{
			db.where().eq(condiName, condiV);
			line = db.delete();
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return line;
	}

	/**
	 * The unlocked read avoids synchronizing once the instance exists. The second read inside the
	 * lock stops two threads that both saw null from each building an instance.
	 */
	public static TopicInfoDao getInstance()
	{
		TopicInfoDao sManager = manager;
		if (sManager == null)
		{
			synchronized (TopicInfoDao.class)
			{
				sManager = manager;
				if (sManager == null)
				{
					sManager = new TopicInfoDao();
					// Published only after construction finishes, so readers of the volatile field
					// never see a half-built object.
					manager = sManager;
				}
			}
		}
		return sManager;
	}
}
