/*
 * Fetches the order list by POST, taking the request info through the generic loadData(Object),
 * and parses the reply into ResultWrapper<YDLOrderResultInfo>.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.fengwo.bean.request.YDLOrderRequesInfo;
import com.zalrezo.gundam.fengwo.bean.respone.YDLOrderResultInfo;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.gundam.wight.base.model.inf.IHttpModel;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

/**
 * 混云挂,  订单 model
 */
public class YDLCloudOrderListModel implements IHttpModel {

	/**
	 * Built on the first two-argument loadData call and reused, so it keeps the first listener it
	 * was given.
	 */
	private ActivityHttpHelper activityHttpHelper;
	private IAnalysisJson json = new IAnalysisJson() {

		@Override
		public Object getData(String data) {
			return HttpUtil.dataSwitch(data, new TypeToken<ResultWrapper<YDLOrderResultInfo>>() {
            });
		}
	};



	/**
	 * Does nothing; only the overload with request info sends a request.
	 */
	@Override
	public void loadData(IUIDataListener mListener) {
	}

	@Override
	public void loadData(IUIDataListener mListener, Object o) {

		if (activityHttpHelper == null) {
			activityHttpHelper = new ActivityHttpHelper(mListener, json);
		}
		// The cast sits outside the try, so a wrong type throws ClassCastException to the caller.
		// A null passes the cast and fails at getParams inside the try.
		YDLOrderRequesInfo requestInfo = (YDLOrderRequesInfo) o;
		try {
			// Uses the configured POST timeout from MyValues.
			activityHttpHelper.sendPostRequest(this, "http://cloud.gamehost.example/Order/OrderList", requestInfo.getParams(), MyValues.getInstance().getPostTimeOut());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
