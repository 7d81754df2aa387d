/*
 * Loads event strategy entries by POST and parses the reply into
 * ResultRdataWrapper<YDLCloudHookSplendidAdResponeInfo>. It reuses the strategy request type with
 * a page size of 999.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.fengwo.appmarket.request.YDLCloudHookOnHookStrategyRequestInfo;
import com.zalrezo.gundam.fengwo.appmarket.respone.YDLCloudHookSplendidAdResponeInfo;
import com.zalrezo.gundam.fengwo.model.inf.IYDLCloudHookSplendidAdModel;
import com.zalrezo.gundam.fengwoscript.bean.respone.result.ResultRdataWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

public class YDLCloudHookSplendidAdModel implements IYDLCloudHookSplendidAdModel {

	/**
	 * Built on the first loadData call and reused, so it keeps the first listener; mJson is
	 * already set by field initialization before any call.
	 */
	private ActivityHttpHelper mActivityHttpHelper;
	@Override
	public void loadData(int page,IUIDataListener mListener) {
		if(mActivityHttpHelper==null){
			mActivityHttpHelper=new ActivityHttpHelper(mListener,mJson);
		}
		try{
			// Same request class as the on-hook strategy model; only the page size and endpoint
			// differ.
			YDLCloudHookOnHookStrategyRequestInfo requestInfo=new YDLCloudHookOnHookStrategyRequestInfo();
			requestInfo.CurrentPage=page;
			// With 999 per page, page 1 asks for up to 999 entries in a single request.
			requestInfo.PageSize=999;
			mActivityHttpHelper.sendPostRequest(this,"http://cloud.gamehost.example/fwapp/ActStrategy",requestInfo.getParams(),MyValues.getInstance().TIME_OUT);
		}catch(Exception e){
			// Errors are printed and not rethrown.
			e.printStackTrace();
		}
	}
	
	//拿活动json
	private IAnalysisJson mJson=new IAnalysisJson() {
		
		@Override
		public Object getData(String data) {
			return HttpUtil.dataSwitch(data, new TypeToken<ResultRdataWrapper<YDLCloudHookSplendidAdResponeInfo>>(){});
		}
	};
}
