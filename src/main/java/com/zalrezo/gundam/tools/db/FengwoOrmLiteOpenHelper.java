/*
 * Registers the ten entity classes used by the DAOs in this package by adding them to the
 * inherited static DAO_CLASS_LIST. The DAOs pass this class object, not an instance, to
 * DaoHelpImp. The additions run in a static initializer, so the list already holds them before the
 * first constructor call.
 */
package com.zalrezo.gundam.tools.db;

import android.content.Context;

import com.zalrezo.db.OrmLiteOpenHelper;
import com.zalrezo.gundam.fengwo.bean.MsgFilterTopicInfo;
import com.zalrezo.gundam.fengwo.bean.SweepCodeScriptInfo;
import com.zalrezo.gundam.fengwo.bean.XBYOrderInfo;
import com.zalrezo.gundam.fengwo.bean.YDLOrderNodeInfo;
import com.zalrezo.gundam.fengwo.index.bean.TopicBulletinInfo;
import com.zalrezo.gundam.model.BeautityInfo;
import com.zalrezo.gundam.model.DownloadApkInfo;
import com.zalrezo.gundam.model.PushInfo;
import com.zalrezo.gundam.model.TopicInfo;
import com.zalrezo.gundam.tools.downloads.bean.ApkDownloadInfo;

public class FengwoOrmLiteOpenHelper extends OrmLiteOpenHelper
{
	/**
	 * Runs once, when the class is first initialized. Because the list is static in the parent,
	 * these entries are shared by every helper that reads it.
	 */
	static
	{
		DAO_CLASS_LIST.add(DownloadApkInfo.class);
		DAO_CLASS_LIST.add(PushInfo.class);
		DAO_CLASS_LIST.add(ApkDownloadInfo.class);
		DAO_CLASS_LIST.add(SweepCodeScriptInfo.class);
		DAO_CLASS_LIST.add(MsgFilterTopicInfo.class);
		DAO_CLASS_LIST.add(XBYOrderInfo.class);
		DAO_CLASS_LIST.add(YDLOrderNodeInfo.class);
		DAO_CLASS_LIST.add(TopicInfo.class);
		DAO_CLASS_LIST.add(TopicBulletinInfo.class);
		DAO_CLASS_LIST.add(BeautityInfo.class);
	}

	/**
	 * Only forwards the context. All table registration happens in the static block above.
	 */
	public FengwoOrmLiteOpenHelper(Context context)
	{
		super(context);
	}
}
