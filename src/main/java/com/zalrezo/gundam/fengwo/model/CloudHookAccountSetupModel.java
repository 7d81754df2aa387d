/*
 * Builds two requests for one hook account: a GET that loads its saved game information and a POST
 * that submits login and script settings. Each request has its own lazily created
 * ActivityHttpHelper, so loading and committing never share a listener or parser. Each helper is
 * built on its first call and reused afterward. Send failures are printed and swallowed, so the
 * listener hears nothing from this class when a request cannot be sent.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.AccountSetupExtraInfo;
import com.zalrezo.gundam.fengwo.bean.request.AccountSetupRequestInfo;
import com.zalrezo.gundam.fengwo.bean.request.YGJUpdateLoginInfo;
import com.zalrezo.gundam.model.request.BaseRequestInfo;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CloudHookAccountSetupModel {
	/**
	 * Made by the first loadData call, which fixes its listener and parser for every later load.
	 */
	private ActivityHttpHelper mActivityHttpHelper;
	/**
	 * Kept apart from mActivityHttpHelper so a commit's response goes to the commit listener, not
	 * the load listener.
	 */
	private ActivityHttpHelper mCommitActivityHttpHelper;

	/**
	 * @Description 请求数据
	 * @param mListener
	 * @param mAnalysisJson
	 */
	public void loadData(IUIDataListener mListener, IAnalysisJson mAnalysisJson, AccountSetupExtraInfo extraInfo) {
		// Only the first call's listener and parser are kept; later calls pass new ones, but those
		// are not used.
		if (mActivityHttpHelper == null) {
			mActivityHttpHelper = new ActivityHttpHelper(mListener, mAnalysisJson);
		}
		AccountSetupRequestInfo info = new AccountSetupRequestInfo();
		// The request's TopicID field carries the extra info's GameID.
		info.TopicID = extraInfo.GameID;
		info.OrderID = extraInfo.OrderID;
		try {
			// The request fields are serialized into the query string by toPrames; anything thrown
			// while sending is printed and not rethrown.
			mActivityHttpHelper.sendGetRequest(BaseApplication.getInstance(), "http://app.gamehost.example/api/GetUserGameInfo?" + info.toPrames(), MyValues.getInstance().TIME_OUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void commitUserInfo(IUIDataListener mListener, IAnalysisJson mAnalysisJson, YGJUpdateLoginInfo info) {
		if (mCommitActivityHttpHelper == null)
			mCommitActivityHttpHelper = new ActivityHttpHelper(mListener, mAnalysisJson);
		// These form fields travel in the POST body; only LoginName is URL-encoded, and every
		// other value is sent as it is.
		Map<String, String> mMaps = new HashMap<String, String>();
		mMaps.put("UserID", String.valueOf(info.getUserID()));
		mMaps.put("LoginChannel", info.LoginChannel);
		mMaps.put("LoginType", info.LoginType);
		try {
			// If encoding throws, the LoginName key is left out of the map and the request is
			// still sent.
			mMaps.put("LoginName", URLEncoder.encode(info.LoginName, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mMaps.put("LoginPwd", info.LoginPwd);
		mMaps.put("ScriptID", String.valueOf(info.ScriptID));
		mMaps.put("GameID", String.valueOf(info.GameID));
		mMaps.put("OnlyID", info.OnlyID);
		mMaps.put("OrderID", String.valueOf(info.OrderID));
		mMaps.put("ScriptSettingInfo", info.ScriptSettingInfo);
		mMaps.put("IsUpdateScript", String.valueOf(info.IsUpdateScript));
		// A fresh BaseRequestInfo adds only its own common parameters to the query string; the
		// account data is all in mMaps.
		BaseRequestInfo baseRequestInfo = new BaseRequestInfo();
		try {
			mCommitActivityHttpHelper.sendPostRequest(BaseApplication.getInstance(), "https://app.gamehost.example/api/YGJUpdateLoginInfo?" + baseRequestInfo.toPrames(), mMaps,
					MyValues.getInstance().TIME_OUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
