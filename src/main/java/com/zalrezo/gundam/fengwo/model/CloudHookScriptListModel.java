/*
 * Fetches the scripts available for one game and hook type for the logged-in user. getScriptList
 * fills an SZScriptListRequestInfo, creates the helper on first use and sends a POST. mJson parses
 * the response into a ResultWrapper of SZScriptListInfo.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.fengwo.bean.request.SZScriptListRequestInfo;
import com.zalrezo.gundam.fengwoscript.bean.respone.SZScriptListInfo;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

public class CloudHookScriptListModel {
	private ActivityHttpHelper mActivityHttpHelper;

	/**
	 * GameId and HookType come from the caller; UserId is always taken from LoginManager.
	 */
	public void getScriptList(IUIDataListener mListener, long GameId, String HookType) {
		SZScriptListRequestInfo requestInfo = new SZScriptListRequestInfo();
		requestInfo.GameId = GameId;
		requestInfo.HookType = HookType;
		requestInfo.UserId = LoginManager.getInstance().getUid();
		// Only the listener passed on the first call is kept by the helper.
		if (mActivityHttpHelper == null) {
			mActivityHttpHelper = new ActivityHttpHelper(mListener, mJson);
		}
		try {
			// The parameters are sent in the POST body from getParams; the query part of the URL
			// is left empty.
			mActivityHttpHelper.sendPostRequest(this, "http://tool.gamehost.example/game/ScriptList?", requestInfo.getParams(),
					MyValues.getInstance().TIME_OUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parser shared by every call made through this model's helper.
	 */
	private IAnalysisJson mJson = new IAnalysisJson() {
		@Override
		public Object getData(String json) {
			return HttpUtil.dataSwitch(json, new TypeToken<ResultWrapper<SZScriptListInfo>>() {
			});
		}
	};
}
