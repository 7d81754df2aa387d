/*
 * Sends the registration screen's two GET requests, registration and user-name check, through an
 * ActivityHttpHelper tied to the activity. It parses their replies with the matching TypeToken
 * parser. The reply or error goes to the caller's IUIDataListener. A request that throws while
 * being built or sent becomes a VolleyError on that same listener, so callers have one error path.
 */
package com.zalrezo.gundam.vip.model;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.zalrezo.gundam.fengwo.bean.request.UserNameRegRequestInfo;
import com.zalrezo.gundam.fengwo.bean.respone.UserNameRegResultInfo;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.gundam.vip.view.activity.RegisterAcountActivity;

import java.net.URLEncoder;

/**
 * The registration screen's requests. A request that cannot be sent goes to the listener's
 * uiDataError.
 */
public class RegisterAcountActivityModel {

    private final RegisterAcountActivity mActivity;

    public RegisterAcountActivityModel(RegisterAcountActivity activity) {
        mActivity = activity;
    }

    /**
     * Registers the account; the reply is a {@code ResultWrapper<UserNameRegResultInfo>}.
     */
    public void userNameRegRequest(IUIDataListener listener, UserNameRegRequestInfo info) {
        // info.toPrames() supplies the whole query string, so its encoding is up to the request
        // bean.
        try {
            new ActivityHttpHelper(listener, regJson).sendGetRequest(mActivity,
                    "https://api-two.example/api/UserNameReg?" + info.toPrames(), MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
            listener.uiDataError(new VolleyError(e));
        }
    }

    /**
     * Asks whether the user name is free; the reply is a {@code ResultWrapper<String>} (code 1:
     * free).
     */
    public void checkUserName(String userName, IUIDataListener listener) {
        try {
            // The name is URL-encoded as UTF-8, so spaces and non-ASCII names survive in the
            // query; for example, "a b" becomes "a+b".
            new ActivityHttpHelper(listener, checkJson).sendGetRequest(mActivity,
                    "http://api-two.example/api/CheckUserName?UserName=" + URLEncoder.encode(userName, "UTF-8"),
                    MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
            listener.uiDataError(new VolleyError(e));
        }
    }

    /**
     * The two parsers differ only in the reply type they build; each request creates just a new
     * helper around one of them.
     */
    private IAnalysisJson regJson = json -> HttpUtil.dataSwitch(json, new TypeToken<ResultWrapper<UserNameRegResultInfo>>() {
    });

    private IAnalysisJson checkJson = json -> HttpUtil.dataSwitch(json, new TypeToken<ResultWrapper<String>>() {
    });
}
