/*
 * Deletes a hook order with a POST built from a CloudHookManageDelRequestInfo. The IHttpModel
 * entry loadData(listener, o) casts o and hands it to requestOrderDelete, which lazily creates the
 * helper.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.fengwo.bean.request.CloudHookManageDelRequestInfo;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.gundam.wight.base.model.inf.IHttpModel;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

public class CloudHookManageDelModel implements IHttpModel {

	private ActivityHttpHelper orderDeleteHelper;

	@Override
	public void loadData(IUIDataListener mListener) {

	}

	@Override
	public void loadData(IUIDataListener mListener, Object o) {
		// o must be a CloudHookManageDelRequestInfo; any other type throws ClassCastException
		// before any request is sent.
		CloudHookManageDelRequestInfo requestInfo = (CloudHookManageDelRequestInfo) o;
		requestOrderDelete(mListener, requestInfo);
	}

	public void requestOrderDelete(IUIDataListener listener, CloudHookManageDelRequestInfo requestInfo) {
		// Built once, so the first caller's listener receives every later delete result.
		if (orderDeleteHelper == null) {
			orderDeleteHelper = new ActivityHttpHelper(listener, orderDeleteJson);
		}
		try {
			orderDeleteHelper.sendPostRequest(this, "http://tool.gamehost.example/Order/OrderDelete", requestInfo.getParams(),
					MyValues.getInstance().TIME_OUT);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private IAnalysisJson orderDeleteJson = new IAnalysisJson() {
		@Override
		public Object getData(String json) {
			// No TypeToken is passed here, so the result is parsed by the untyped dataSwitch
			// overload; only the response wrapper matters for a delete.
			return HttpUtil.dataSwitch(json);
		}
	};
}
