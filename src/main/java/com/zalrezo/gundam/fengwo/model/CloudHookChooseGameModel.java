/*
 * Requests the game list shown when choosing a game for hooking, for the logged-in user. The inner
 * analysisJson parses the response into a ResultWrapper of CloudHookGameListResultInfo. The
 * listener goes to the helper made on the first call and stays for later requests.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.request.YDLGameRequestInfo;
import com.zalrezo.gundam.fengwo.bean.respone.CloudHookGameListResultInfo;
import com.zalrezo.gundam.fengwo.model.inf.ICloudHookChooseGameModel;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

public class CloudHookChooseGameModel implements ICloudHookChooseGameModel {

	private ActivityHttpHelper activityHttpHelper;

	@Override
	public void requestYDLGame(IUIDataListener mListener) {
		// The helper is built once, so the listener from the first requestYDLGame call receives
		// every later response.
		if (activityHttpHelper == null) {
			activityHttpHelper = new ActivityHttpHelper(mListener, analysisJson);
		}
		try {
			YDLGameRequestInfo info = new YDLGameRequestInfo();
			// The user id is read from LoginManager on every call, so a change of login is picked
			// up.
			info.UserID = LoginManager.getInstance().getUid();
			String url = "http://tool.gamehost.example/fwapp/DefaultPage?";
			// Parameters go in the POST body even though the URL ends in "?", and this request
			// waits up to TIME_OUT4, not TIME_OUT.
			activityHttpHelper.sendPostRequest(BaseApplication.getInstance(), url, info.getParams(), MyValues.getInstance().TIME_OUT4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parser handed to the helper; it turns the raw JSON into a typed result through
	 * HttpUtil.dataSwitch.
	 */
	private IAnalysisJson analysisJson = new IAnalysisJson() {
		@Override
		public Object getData(String json) {
			return HttpUtil.dataSwitch(json, new TypeToken<ResultWrapper<CloudHookGameListResultInfo>>() {
			});
		}
	};
}
