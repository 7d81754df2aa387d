package com.zalrezo.gundam.fengwoscript.model;

import com.android.volley.VolleyError;
import com.bangcle.andjni.JniLib;
import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;
import com.zalrezo.gundam.fengwoscript.model.inf.IRunPermModel;
import com.zalrezo.gundam.fengwoscript.model.manager.CurrOpenAppManager;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.vip.bean.VipAdResultInfo;
import com.zalrezo.gundam.vip.bean.request.VipRunPermRequestInfo;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

/**
 * Holds one run-permission request, built from the given script and the app state read at
 * construction. The last result is kept in mInfo.
 */
public class ScriptRunPermModel implements IRunPermModel {
    @Override
    public void load() {
        // Always loads with this model's own listener, so results go to mListener and not to a
        // caller's listener.
        loadData(mListener);
    }

    @Override
    public VipAdResultInfo getVipAdResultInfo() {
        return mInfo;
    }

    @Override
    public void setInfo(VipAdResultInfo info) {
        mInfo = info;
    }

    @Override
    public boolean isLoading() {
        return JniLib.cZ(this, 527);
    }

    private ActivityHttpHelper mActivityHttpHelper;

    //请求对象
    private VipRunPermRequestInfo mRequest;

    //返回的数据
    private VipAdResultInfo mInfo;

    //是否正在请求中
    private boolean isRunPermLoading;

    public ScriptRunPermModel(SZScriptInfo info) {
        // If info is null or a lookup throws, the error is only printed. mRequest then exists with
        // default values in the fields not yet set.
        try {
            mRequest = new VipRunPermRequestInfo();
            mRequest.OnlyId = info.OnlyID;
            mRequest.ToolId = info.ScriptID;
            // TopicId is -1 when no game is open, because getTopId returns -1 for a missing game
            // info.
            mRequest.TopicId = CurrOpenAppManager.getInstance().getTopId();
            mRequest.AdSource = 1;
            mRequest.isInternalTool = 0L;
            mRequest.ToolKey = "";
            // isVa carries the raw float type (0, 1 or 2), unlike StatisticsModel, which sends 1
            // only for VA.
            mRequest.isVa = CurrOpenAppManager.getInstance().getCurrFloatType();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //JSON解析
    private IAnalysisJson mJson = new IAnalysisJson() {
        @Override
        public Object getData(final String json) {
            return JniLib.cL(this, json, 524);
        }
    };

    //初始化回调监听
    private IUIDataListener mListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(final Object object) {
            JniLib.cV(this, object, 526);
        }

        @Override
        public void uiDataError(final VolleyError error) {
            JniLib.cV(this, error, 525);
        }
    };

    //首次开启
    private boolean isFrist = true;

    //请求次数
    private int count = 5;

    @Override
    public void loadData(IUIDataListener listener) {
        JniLib.cV(this, listener, 528);
    }

    @Override
    public void loadData(IUIDataListener listener, Object param) {
        JniLib.cV(this, listener, param, 529);
    }
}
