/*
 * Gives BeautityInfo rows, keyed by Long, the inherited DaoHelpImp operations. Callers supply the
 * context and the open-helper class themselves.
 */
package com.zalrezo.gundam.tools.db.dao;

import android.content.Context;

import com.zalrezo.db.DaoHelpImp;
import com.zalrezo.gundam.model.BeautityInfo;

public class BeautityInfoDao extends DaoHelpImp<BeautityInfo, Long>
{
	public BeautityInfoDao(Context context, Class openHelperClass, Class<BeautityInfo> dataClass)
	{
		super(context, openHelperClass, dataClass);
	}
}
