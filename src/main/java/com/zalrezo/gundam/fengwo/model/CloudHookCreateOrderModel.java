/*
 * Creates a hook order for a topic and a script and parses the answer into order details. Only
 * sendYGJCreateOrderRequest does any work; both IHttpModel loadData methods are left empty. The
 * helper and its parser are built on the first send and reused afterward.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.fengwo.bean.respone.YGJOrderDetailInfo;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.model.request.YGJCreateOrderRequestInfo;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.SharepreferenceUtils;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.gundam.wight.base.model.inf.IHttpModel;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

public class CloudHookCreateOrderModel implements IHttpModel {
	private ActivityHttpHelper activityHttpHelper;

	/**
	 * Empty, so a caller that uses IHttpModel.loadData sends nothing; orders go out only through
	 * sendYGJCreateOrderRequest.
	 */
	@Override
	public void loadData(IUIDataListener mListener) {
	}

	@Override
	public void loadData(IUIDataListener mListener, Object o) {

	}

	/**
	 * The helper's listener is fixed by the first call; a listener passed later is not used.
	 */
	public void sendYGJCreateOrderRequest(IUIDataListener mListener, long topicId, long scriptID, String OnlyID) {
		if (activityHttpHelper == null) {
			activityHttpHelper = new ActivityHttpHelper(mListener, json);
		}
		try {
			YGJCreateOrderRequestInfo baseRequestInfo = new YGJCreateOrderRequestInfo();
			// UserId comes from LoginManager, not from the caller.
			baseRequestInfo.UserId = LoginManager.getInstance().getUid();
			baseRequestInfo.TopicID = topicId;
			baseRequestInfo.ScriptID = scriptID;
			baseRequestInfo.OnlyID = OnlyID;
			// Sends the last-read notice time kept in shared preferences under "notices.LastTime";
			// if nothing is stored, the fixed default string is sent.
			baseRequestInfo.LastReadTime = SharepreferenceUtils
					.getSharedPreferencesToString("notices.LastTime", "2016-11-01 00:00:00");
			String url = "http://app.gamehost.example/api/YGJCreateOrder?" + baseRequestInfo.toPrames();
			// All fields go in the query string through toPrames, and the model itself is passed
			// to the helper.
			activityHttpHelper.sendGetRequest(this, url, MyValues.getInstance().TIME_OUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the response into a ResultWrapper of YGJOrderDetailInfo.
	 */
	private IAnalysisJson json = new IAnalysisJson() {
		@Override
		public Object getData(String json) {
			return HttpUtil.dataSwitch(json, new TypeToken<ResultWrapper<YGJOrderDetailInfo>>() {
			});
		}
	};

}
