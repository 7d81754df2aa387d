/*
 * Sends two POST requests for a cloud-hook order. requestOrderReceipt submits an order receipt
 * with HookType "XBY". recordScriptId records which script and settings an order uses, together
 * with the current user ID. Each request has its own helper and parser, and errors while sending
 * are printed, not rethrown.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.fengwo.bean.RecordScriptInfo;
import com.zalrezo.gundam.fengwo.bean.request.YDLOrderReceiptRequestInfo;
import com.zalrezo.gundam.fengwo.model.inf.IYDLCloudVisualizationModel;
import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

/**
 * des  云挂----可视化脚本的Model
 */
public class YDLCloudVisualizationModel implements IYDLCloudVisualizationModel {

	/**
	 * 新的接单的请求
	 */
	private ActivityHttpHelper orderReceiptHelper;

	private ActivityHttpHelper mCommitScriptSetting;

	/**
	 * Built on the first recordScriptId call and reused, so it keeps the first listener it was
	 * given.
	 */
	private ActivityHttpHelper recorderScriptHttp;



	@Override
	public void requestOrderReceipt(IUIDataListener listener,YDLOrderReceiptRequestInfo requestInfo)
	{
		// A new helper is built on every call, so each receipt reports to the listener passed with
		// it; orderReceiptJson is already set by field initialization.
		orderReceiptHelper = new ActivityHttpHelper(listener, orderReceiptJson);

		try
		{
			// Writes HookType onto the caller's own request object before sending, so the value
			// stays on that object after the call.
			requestInfo.HookType = "XBY";
			orderReceiptHelper.sendPostRequest(this,
					"http://cloud.gamehost.example/XBY/OrderReceipt", requestInfo.getParams(),
					MyValues.getInstance().getPostTimeOut());
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 云挂--发送了脚本记录的接口
	 */
	@Override
	public void recordScriptId(IUIDataListener listener,SZScriptInfo scriptInfo,long orderID) {
		if(recorderScriptHttp==null){
			recorderScriptHttp=new ActivityHttpHelper(listener, new IAnalysisJson() {
				
				@Override
				public Object getData(String data) {
					return HttpUtil.dataSwitch(data, new TypeToken<ResultWrapper<Object>>(){});
				}
			});
		}
		
		try {
			// The request combines the script's ID and setting, the given order ID and the
			// logged-in user's ID from LoginManager.
			RecordScriptInfo requestInfo=new RecordScriptInfo();
			requestInfo.ScriptID=scriptInfo.ScriptID;
			requestInfo.OrderID=orderID;
			requestInfo.UserID=LoginManager.getInstance().getUid();
			requestInfo.ScriptSetting=scriptInfo.ScriptSetting;
			// Uses a fixed timeout of 30000 rather than the configured POST timeout.
			recorderScriptHttp.sendPostRequest(this, "http://cloud.gamehost.example/Order/RecordScriptId?", requestInfo.getParams(), 30000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	private IAnalysisJson orderReceiptJson = new IAnalysisJson() {

		@Override
		public Object getData(String data) {
			// A raw ResultWrapper gives Gson no element type, so the reply's data is not bound to
			// any specific class.
			return HttpUtil.dataSwitch(data, new TypeToken<ResultWrapper>() {
            });
		}
	};
}
