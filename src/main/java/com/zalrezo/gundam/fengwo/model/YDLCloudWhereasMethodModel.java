/*
 * Requests the hook modes available for a game by POST and parses the reply into a ResultWrapper
 * holding a list of YDLHookModeInfo. Only the two-argument loadData sends a request, and it
 * expects a YDLHookModeRequestInfo.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.fengwo.bean.YDLHookModeInfo;
import com.zalrezo.gundam.fengwo.bean.request.YDLHookModeRequestInfo;
import com.zalrezo.gundam.fengwo.model.inf.ICloudWhereasMethodModel;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

import java.util.List;

/**
 * 云挂   挂机模式选择 model      
 */
public class YDLCloudWhereasMethodModel implements ICloudWhereasMethodModel{

	
	/**
	 * Built on the first request and reused, so it keeps the first listener it was given.
	 */
	private ActivityHttpHelper mActivityHttpHelper;
	
	/**
	 * Does nothing; use the overload that takes request info.
	 */
	@Override
	public void loadData(IUIDataListener mListener) {
	}

	@Override
	public void loadData(IUIDataListener mListener, Object o) {
		// The cast is outside any try, so a wrong type throws ClassCastException to the caller. A
		// null fails later at getParams and is caught.
		hookModeRequest(mListener,(YDLHookModeRequestInfo)o);
	}
	
	private void hookModeRequest(IUIDataListener mListener,YDLHookModeRequestInfo mInfo){
		if(mActivityHttpHelper==null){
			mActivityHttpHelper=new ActivityHttpHelper(mListener,json);
		}
		try {
			// Uses the configured POST timeout; send errors are printed and not rethrown.
			mActivityHttpHelper.sendPostRequest(this,
					"http://cloud.gamehost.example/Game/HookMode", mInfo.getParams(),
					MyValues.getInstance().getPostTimeOut());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private IAnalysisJson json=new IAnalysisJson() {
		@Override
		public Object getData(String data) {
			// The nested TypeToken keeps the List<YDLHookModeInfo> element type, so the list holds
			// typed objects.
			return HttpUtil.dataSwitch(data, new TypeToken<ResultWrapper<List<YDLHookModeInfo>>>(){});
		}
	};
}
