/*
 * Loads the saved script settings for one hook entry. loadData casts its argument to
 * CloudHookScriptRequestInfo, creates the helper on first use and sends a GET. The shared json
 * parser turns the reply into a ResultWrapper of CloudHookScriptInfo.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.fengwo.bean.CloudHookScriptInfo;
import com.zalrezo.gundam.fengwo.bean.CloudHookScriptRequestInfo;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.gundam.wight.base.model.inf.IHttpModel;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

/**
 * @Description 请求脚本设置
 */
public class CloudHookScriptConfigModel implements IHttpModel {
	private ActivityHttpHelper activityHttpHelper;

	/**
	 * Same result type as CloudHookScriptSetModel, so reading and saving settings both yield a
	 * CloudHookScriptInfo.
	 */
	private IAnalysisJson json = new IAnalysisJson() {
		@Override
		public Object getData(String json) {
			return HttpUtil.dataSwitch(json, new TypeToken<ResultWrapper<CloudHookScriptInfo>>() {
			});
		}
	};

	@Override
	public void loadData(IUIDataListener mListener) {

	}

	@Override
	public void loadData(IUIDataListener mListener, Object o) {
		// The cast runs before anything else, so a wrong argument type throws ClassCastException
		// and no request is sent.
		CloudHookScriptRequestInfo info = (CloudHookScriptRequestInfo) o;
		// The helper keeps the listener from its first use; later listeners are not used.
		if (activityHttpHelper == null) {
			activityHttpHelper = new ActivityHttpHelper(mListener, json);
		}
		try {
			// Every request field goes into the query string through toPrames.
			activityHttpHelper.sendGetRequest(this, "http://app.gamehost.example/api/YGJScriptSetting?" + info.toPrames(), MyValues.getInstance().TIME_OUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
