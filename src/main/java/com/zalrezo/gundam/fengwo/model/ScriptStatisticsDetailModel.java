/*
 * Fetches the script DAU detail of one day and channel, as a single unpaged reply. The caller
 * passes the ScriptDAUDetailListRequestInfo it was given. Its fields become the query string of a
 * GET sent through a helper that is created once and keeps the first listener. The reply is parsed
 * as a ResultRdataWrapper of ScriptDAUDetailListInfo.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.fengwo.bean.ScriptDAUDetailListInfo;
import com.zalrezo.gundam.fengwo.bean.request.ScriptDAUDetailListRequestInfo;
import com.zalrezo.gundam.fengwoscript.bean.respone.result.ResultRdataWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.gundam.wight.base.model.inf.IHttpModel;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

/**
 * 脚本作者----脚本详情数据 model: the DAU detail of one day and channel.
 */
public class ScriptStatisticsDetailModel implements IHttpModel {
    private ActivityHttpHelper activityHttpHelper;
    /**
     * The TypeToken subclass keeps ResultRdataWrapper<ScriptDAUDetailListInfo> at runtime, for
     * Gson.
     */
    private IAnalysisJson json = json -> HttpUtil.dataSwitch(json, new TypeToken<ResultRdataWrapper<ScriptDAUDetailListInfo>>() {
    });

    /**
     * Does nothing: without the day's request there is nothing to query, so callers must use the
     * two-argument overload.
     */
    @Override
    public void loadData(IUIDataListener mListener) {
    }

    /**
     * @param o the ScriptDAUDetailListRequestInfo of the day
     */
    @Override
    public void loadData(IUIDataListener mListener, Object o) {
        // o must be a ScriptDAUDetailListRequestInfo. A null passes the cast but fails at toPrames
        // inside the try, so it is only printed and no request goes out.
        ScriptDAUDetailListRequestInfo info = (ScriptDAUDetailListRequestInfo) o;
        // Created on the first call only; later calls keep the first listener.
        if (activityHttpHelper == null) {
            activityHttpHelper = new ActivityHttpHelper(mListener, json);
        }
        try {
            activityHttpHelper.sendGetRequest(this, "http://app.gamehost.example/api/ScriptDAUDetail?" + info.toPrames(),
                    MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
