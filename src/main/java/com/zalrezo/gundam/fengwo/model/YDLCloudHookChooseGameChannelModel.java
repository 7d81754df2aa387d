/*
 * Fetches a game's channel list by POST and parses the reply into ResultWrapper<ChannelsV2Info>
 * for the listener. Only the two-argument loadData sends anything, and it expects its Object
 * argument to be a YDLChannelsRequestInfo.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.fengwo.bean.request.YDLChannelsRequestInfo;
import com.zalrezo.gundam.fengwo.bean.respone.ChannelsV2Info;
import com.zalrezo.gundam.fengwo.ui.view.cloudhook.YDLCloudHookChooseGameChannelView;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.CLog;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.gundam.wight.base.model.inf.IHttpModel;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

//渠道  model
public class YDLCloudHookChooseGameChannelModel implements IHttpModel {
	private ActivityHttpHelper mHttpHelper;
	private IAnalysisJson mJson = new IAnalysisJson() {
		
		@Override
		public Object getData(String data) {
			return HttpUtil.dataSwitch(data, new TypeToken<ResultWrapper<ChannelsV2Info>>() 
			{
            });
		}
	};

	/**
	 * Does nothing; callers must use the overload that takes request info.
	 */
	@Override
	public void loadData(IUIDataListener mListener) {
	}

	@Override
	public void loadData(IUIDataListener mListener, Object o) {
		CLog.i(YDLCloudHookChooseGameChannelView.class.getSimpleName(),"YDLCloudHookChooseGameChannelView() - loadData" );
		// The cast is outside any try, so an argument of another type throws ClassCastException to
		// the caller. A null passes the cast and fails at getParams inside requestChannel's catch.
		requestChannel(mListener, (YDLChannelsRequestInfo)o);
	}

	private void requestChannel(IUIDataListener mListener,YDLChannelsRequestInfo requestInfo) {
		// A new helper is built on every call, so each request reports to the listener passed with
		// it.
		mHttpHelper= new ActivityHttpHelper(mListener, mJson);
		try {
			mHttpHelper.sendPostRequest(this, "http://cloud.gamehost.example/Game/ChannelsV3", requestInfo.getParams(), MyValues.getInstance().getPostTimeOut());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
