/*
 * Tells the server that a voucher game was downloaded, through a GET built from a
 * GameVoucherRequestInfo. loadData(listener, o) does the work; the single-argument loadData does
 * nothing. The helper is built on first use.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.fengwo.bean.request.GameVoucherRequestInfo;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.gundam.wight.base.model.inf.IHttpModel;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

public class GameVoucherDownloadedModel implements IHttpModel {

	private ActivityHttpHelper activityHttpHelper;
	private IAnalysisJson json = new IAnalysisJson() {
		@Override
		public Object getData(String json) {
			// Only the generic wrapper is parsed, since no typed payload is needed from this
			// request.
			return HttpUtil.dataSwitch(json);
		}
	};

	@Override
	public void loadData(IUIDataListener mListener) {
	}

	@Override
	public void loadData(IUIDataListener mListener, Object o) {
		// o must be a GameVoucherRequestInfo; any other type throws ClassCastException.
		final GameVoucherRequestInfo info = (GameVoucherRequestInfo) o;
		if (activityHttpHelper == null) {
			activityHttpHelper = new ActivityHttpHelper(mListener, json);
		}
		try {
			// The request fields form the query string through toPrames; failures are printed, not
			// reported.
			activityHttpHelper.sendGetRequest(this, "http://app.gamehost.example/api/DownLoadNotify?" + info.toPrames(),
					MyValues.getInstance().TIME_OUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
