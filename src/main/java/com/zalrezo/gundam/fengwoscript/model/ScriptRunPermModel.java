/*
 * Asks the server whether a script may run. The constructor fills one request from the script and
 * the current session, loadData sends it as a GET query, and the parsed reply comes back through
 * mListener. Each outcome is stored in mInfo and posted as RunPermModelCallBackEvent: a code-1
 * answer, any other answer, or a request that failed after its retries. HeartAndPermManager
 * handles that event on the main thread. isRunPermLoading and count are shared between the sending
 * path and the callbacks.
 */
package com.zalrezo.gundam.fengwoscript.model;

import com.android.volley.VolleyError;
import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;
import com.zalrezo.gundam.fengwoscript.event.Event;
import com.zalrezo.gundam.fengwoscript.model.inf.IRunPermModel;
import com.zalrezo.gundam.fengwoscript.model.manager.CurrOpenAppManager;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.gundam.vip.bean.VipAdResultInfo;
import com.zalrezo.gundam.vip.bean.request.VipRunPermRequestInfo;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

import de.greenrobot.event.EventBus;

public class ScriptRunPermModel implements IRunPermModel {
    @Override
    public void load() {
        loadData(mListener);
    }

    @Override
    public VipAdResultInfo getVipAdResultInfo() {
        // This is the last stored answer. It is null before any reply, after a failed request, or
        // after a reply whose code is not 1.
        return mInfo;
    }

    @Override
    public void setInfo(VipAdResultInfo info) {
        // HeartAndPermManager.checkRunPerm writes each posted answer back through here, including
        // null.
        mInfo = info;
    }

    @Override
    public boolean isLoading() {
        return isRunPermLoading;
    }

    private ActivityHttpHelper mActivityHttpHelper;

    //请求对象
    private VipRunPermRequestInfo mRequest;

    //返回的数据
    private VipAdResultInfo mInfo;

    //是否正在请求中
    private boolean isRunPermLoading;

    public ScriptRunPermModel(SZScriptInfo info) {
        try {
            mRequest = new VipRunPermRequestInfo();
            mRequest.OnlyId = info.OnlyID;
            mRequest.ToolId = info.ScriptID;
            // getTopId returns -1 when CurrOpenAppManager holds no game, and that -1 is what gets
            // sent.
            mRequest.TopicId = CurrOpenAppManager.getInstance().getTopId();
            mRequest.AdSource = 1;
            mRequest.isInternalTool = 0L;
            mRequest.ToolKey = "";
            // Carries the raw float type as it stands at construction: 0, 1 or 2.
            mRequest.isVa = CurrOpenAppManager.getInstance().getCurrFloatType();
            mRequest.UserID = LoginManager.getInstance().getUid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //JSON解析
    private IAnalysisJson mJson = new IAnalysisJson() {
        @Override
        public Object getData(final String json) {
            // The success callback casts what it receives to this same ResultWrapper type.
            return HttpUtil.dataSwitch(json, new TypeToken<ResultWrapper<VipAdResultInfo>>() {
            });
        }
    };

    //初始化回调监听
    private IUIDataListener mListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(final Object object) {
            // Cleared first so that a later load() is not refused by the guard in loadData. count
            // goes back to 5 so the next failure gets the full retries again.
            isRunPermLoading = false;
            count = 5;
            // Only a reply with code 1 carries a permission; any other reply leaves none, so the
            // script may not run.
            VipAdResultInfo info = null;
            try {
                @SuppressWarnings("unchecked")
                ResultWrapper<VipAdResultInfo> resultInfo = (ResultWrapper<VipAdResultInfo>) object;
                if (resultInfo != null && resultInfo.getCode() == 1) {
                    info = resultInfo.getData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInfo = info;
            EventBus.getDefault().post(new Event.RunPermModelCallBackEvent(mInfo));
        }

        @Override
        public void uiDataError(final VolleyError error) {
            // This must be cleared before load() below, or loadData's guard would drop the retry.
            // With count starting at 5, failures seen at 5, 4, 3, 2 and 1 each resend, and the
            // failure seen at 0 posts null. That makes at most six requests in all.
            isRunPermLoading = false;
            // A failed request is retried up to count times; after that the failure leaves no
            // permission.
            if (count > 0) {
                count--;
                load();
                return;
            }
            // Reset so the next load starts with all of its retries again.
            count = 5;
            mInfo = null;
            EventBus.getDefault().post(new Event.RunPermModelCallBackEvent(null));
        }
    };

    //首次开启
    private boolean isFrist = true;

    //请求次数
    private int count = 5;

    @Override
    public void loadData(IUIDataListener listener) {
        // One request at a time. The helper keeps the listener of the first call.
        if (isRunPermLoading) {
            return;
        }
        // Set before sending. Only the callbacks or a throw below clear it again.
        isRunPermLoading = true;
        if (mActivityHttpHelper == null) {
            mActivityHttpHelper = new ActivityHttpHelper(listener, mJson);
        }
        try {
            mActivityHttpHelper.sendGetRequest(this, "http://api-host.example/api/ScriptRunPerm?"
                    + mRequest.toPrames(), MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            // A send that throws never reaches a callback, so the flag is cleared here; otherwise
            // no later load would go out.
            isRunPermLoading = false;
            e.printStackTrace();
        }
    }

    @Override
    public void loadData(IUIDataListener listener, Object param) {
        // param is ignored; this behaves exactly like the one-argument form.
        loadData(listener);
    }
}
