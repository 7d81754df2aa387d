/*
 * Reports a script's start and stop to the server. onStartScript builds one request marked
 * StartOrStop 1 and sends it. On a code-1 reply the listener copies the SID from the reply into
 * that same request. onStopScript then sets the request to 0 and sends it again, so the stop
 * carries the start's SID. The request in mInfo is the only shared state, and a stop can only go
 * out after some start has built it.
 */
package com.zalrezo.gundam.fengwoscript.model;

import com.android.volley.VolleyError;
import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;
import com.zalrezo.gundam.fengwoscript.bean.request.ScriptRunTJRequestInfo;
import com.zalrezo.gundam.fengwoscript.bean.respone.ScriptRunResultInfo;
import com.zalrezo.gundam.fengwoscript.model.inf.IStatisticsModel;
import com.zalrezo.gundam.fengwoscript.model.manager.CurrOpenAppManager;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

/**
 * 脚本统计
 */
@SuppressWarnings("rawtypes")
public class StatisticsModel implements IStatisticsModel {

    /**
     * Activity请求基类
     */
    private ActivityHttpHelper mActivityHttpHelper;

    @Override
    public void onStartScript(SZScriptInfo scriptInfo) {
        // A new request is built for each start, so an earlier run's SID is not sent with this
        // one.
        mInfo = new ScriptRunTJRequestInfo();
        mInfo.ScriptID = scriptInfo.ScriptID;
        mInfo.EncryptKey = scriptInfo.EncryptKey;
        mInfo.IsEncrypt = scriptInfo.IsEncrypt;
        mInfo.OnlyID = scriptInfo.OnlyID;
        mInfo.ScriptAuthorID = scriptInfo.ScriptAuthor;
        mInfo.ScriptName = scriptInfo.ScriptName;
        mInfo.ScriptVersion = scriptInfo.ScriptVersion;
        mInfo.TopicID = CurrOpenAppManager.getInstance().getTopId();
        mInfo.UserID = LoginManager.getInstance().getUid();
        mInfo.StartOrStop = 1;
        mInfo.Key = "fw";
        // isVa is set only for the VA float type; FW and SKIP leave the field as constructed.
        if (CurrOpenAppManager.getInstance().getCurrFloatType() == CurrOpenAppManager.FLOAT_TYPE_VA) {
            mInfo.isVa = 1;
        }
        ScriptStatistics(mInfo);
    }

    @Override
    public void onStopScript() {
        // A stop that comes before any start sends nothing.
        if (mInfo == null) {
            return;
        }
        // Reuses the start request, so the SID sent is whatever the start's reply has stored by
        // this point.
        mInfo.StartOrStop = 0;
        ScriptStatistics(mInfo);
    }

    /**
     * 脚本统计
     */
    @SuppressWarnings("unchecked")
    private void ScriptStatistics(ScriptRunTJRequestInfo info) {
        // Created once and then reused, always with this model's listener and parser.
        if (mActivityHttpHelper == null) {
            mActivityHttpHelper = new ActivityHttpHelper(mListener, mJson);
        }
        try {
            // A failed send is only logged; nothing retries it.
            mActivityHttpHelper.sendGetRequest(this, "http://api-host.example/api/ScriptRunTJV4?"
                    + info.toPrames(), MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置JSON解析回调监听
    private IAnalysisJson mJson = new IAnalysisJson() {
        @Override
        public Object getData(String json) {
            return HttpUtil.dataSwitch(json,
                    new TypeToken<ResultWrapper<ScriptRunResultInfo>>() {
                    });
        }
    };
    //初始化回调监听
    private IUIDataListener mListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            try {
                ResultWrapper<ScriptRunResultInfo> resultInfo = (ResultWrapper<ScriptRunResultInfo>) object;
                if (resultInfo != null && resultInfo.getCode() == 1) {
                    ScriptRunResultInfo infoResult = resultInfo.getData();
                    if (mInfo == null) return;
                    // A reply that arrives after the stop has set the request to 0 does not write
                    // its SID.
                    if (mInfo.StartOrStop == 1) {
                        mInfo.SID = infoResult.SID;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Errors are ignored; a failed report changes no state here.
        @Override
        public void uiDataError(VolleyError error) {
        }
    };

    //脚本统计请求对象
    private ScriptRunTJRequestInfo mInfo;
}
