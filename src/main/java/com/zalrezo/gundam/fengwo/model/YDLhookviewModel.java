/*
 * Requests the cloud-hook game list for the logged-in user by POST. It sends the user ID and the
 * last notice read time and parses the reply into ResultWrapper<CloudHookGameListResultInfo>.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.request.YDLGameRequestInfo;
import com.zalrezo.gundam.fengwo.bean.respone.CloudHookGameListResultInfo;
import com.zalrezo.gundam.fengwo.model.inf.ICloudHookChooseGameModel;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.SharepreferenceUtils;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

public class YDLhookviewModel implements ICloudHookChooseGameModel {

	private IAnalysisJson analysisJson = new IAnalysisJson() {
		@Override
		public Object getData(String data) {
			return HttpUtil.dataSwitch(data, new TypeToken<ResultWrapper<CloudHookGameListResultInfo>>() {});
		}
	};

	/**
	 * Built on the first requestYDLGame call and reused, so it keeps the first listener it was
	 * given.
	 */
	private ActivityHttpHelper activityHttpHelper;

	@Override
	public void requestYDLGame(IUIDataListener mListener) {
		if (activityHttpHelper == null) {
			activityHttpHelper = new ActivityHttpHelper(mListener, analysisJson);
		}
		try {
			YDLGameRequestInfo info = new YDLGameRequestInfo();
            // The user ID comes from LoginManager when the request is built, so a later login is
            // picked up on the next call.
            info.UserID = LoginManager.getInstance().getUid();
            // Reads the stored notice time under the key "notices.LastTime"; when nothing is
            // stored, the fixed default string is sent instead.
            info.LastReadTime = SharepreferenceUtils.getSharedPreferencesToString("notices." + "LastTime", "2016-11-01 00:00:00");

			String url="http://cloud.gamehost.example/fwapp/DefaultPage?";
			// Passes the application instance as the first argument where the other models pass
			// themselves, and uses MyValues.TIME_OUT4 as the timeout.
			activityHttpHelper.sendPostRequest(BaseApplication.getInstance(), url, info.getParams(), MyValues.getInstance().TIME_OUT4);
		} catch (Exception e) {
			// Errors from building or sending the request are printed and not rethrown.
			e.printStackTrace();
		}
	}

}
