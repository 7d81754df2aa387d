/*
 * Saves edited script settings for one hook entry. loadData(listener, o) casts o and calls upload,
 * which builds the form fields and posts them. The parser reads the reply as a ResultWrapper of
 * CloudHookScriptInfo, the same type CloudHookScriptConfigModel loads, so a screen can show the
 * saved state from the answer.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.fengwo.bean.CloudHookScriptInfo;
import com.zalrezo.gundam.fengwo.bean.CloudHookScriptRequestInfo;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.gundam.wight.base.model.inf.IHttpModel;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

import java.util.HashMap;

/**
 * @Description 保存脚本配置
 */
public class CloudHookScriptSetModel implements IHttpModel {
	private ActivityHttpHelper activityHttpHelper;
	/**
	 * Parses the save response into the same type that loading settings returns.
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
		// o must be a CloudHookScriptRequestInfo, or ClassCastException is thrown before upload
		// runs.
		CloudHookScriptRequestInfo info = (CloudHookScriptRequestInfo) o;
		upload(mListener, info);
	}

	public void upload(IUIDataListener listener, CloudHookScriptRequestInfo info) {
		if (activityHttpHelper == null) {
			activityHttpHelper = new ActivityHttpHelper(listener, json);
		}
		// Form fields for the POST body; none of the values are URL-encoded here.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The user id comes from LoginManager rather than from info, so the request always belongs
		// to the logged-in user.
		hashMap.put("UserID", "" + LoginManager.getInstance().getUid());
		hashMap.put("OnlyID", info.OnlyID);
		hashMap.put("GameID", "" + info.GameID);
		hashMap.put("ScriptID", "" + info.ScriptID);
		hashMap.put("ScriptSettingInfo", info.ScriptSettingInfo);
		// OrderID and OnlyID are copied straight from info, while the number fields are turned
		// into text by string concatenation.
		hashMap.put("OrderID", info.OrderID);
		try {
			// The helper made on the first upload is reused, keeping its first listener; send
			// failures are printed and swallowed.
			activityHttpHelper.sendPostRequest(this, "http://app.gamehost.example/api/YGJUpdateScriptSetting?", hashMap,
					MyValues.getInstance().TIME_OUT);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
