/*
 * Loads one page of a script author's DAU list for one channel and hands the parsed reply to the
 * listener. The presenter calls the three-argument loadData with the channel, or the two-argument
 * one for the Android default. Each call builds a fresh DAUListRequestInfo from the logged-in user
 * and sends it as a GET through a helper created once. The parser reads a ResultForPageListWrapper
 * of ScriptDAUItemInfo.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.fengwo.bean.ScriptDAUItemInfo;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultForPageListWrapper;
import com.zalrezo.gundam.model.request.BasePageRequestInfo;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.gundam.wight.base.model.inf.IHttpPageModel;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

/**
 * 脚本作者----脚本统计所有数据 model: one page of the author's daily active users of one channel
 * (1 Android, 2 iOS).
 */
public class ScriptDAUAllDataModel implements IHttpPageModel {
    private ActivityHttpHelper activityHttpHelper;
    /**
     * The TypeToken subclass keeps the generic type of the page wrapper at runtime, for Gson.
     */
    private IAnalysisJson json = json -> HttpUtil.dataSwitch(json, new TypeToken<ResultForPageListWrapper<ScriptDAUItemInfo>>() {
    });

    @Override
    public void loadData(int page, IUIDataListener mListener) {
        // Without a channel, the query uses 1, which is Android.
        loadData(page, mListener, 1);
    }

    /**
     * @param o the channel, an Integer: 1 Android, 2 iOS
     */
    @Override
    public void loadData(int page, IUIDataListener mListener, Object o) {
        DAUListRequestInfo requestInfo = new DAUListRequestInfo();
        requestInfo.setCurrentPage(page);
        requestInfo.UserID = LoginManager.getInstance().getUid();
        // o must be an Integer. A null throws NullPointerException on unboxing, and any other type
        // throws ClassCastException, both before anything is sent and outside the try.
        requestInfo.DAUChannel = (Integer) o;
        // The helper keeps the first listener; the presenter always passes the same one.
        if (activityHttpHelper == null) {
            activityHttpHelper = new ActivityHttpHelper(mListener, json);
        }
        try {
            // A send that throws is only printed; the listener is not called from here.
            activityHttpHelper.sendGetRequest(this, "http://app.gamehost.example/api/ScriptDAUList?" + requestInfo.toPrames(),
                    MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Query of the DAU list. Public, so that BaseRequestInfo can read its fields.
     */
    public static class DAUListRequestInfo extends BasePageRequestInfo {

        /**
         * These fields become query parameters through toPrames, so their names are the parameter
         * names.
         */
        public long UserID;

        public int DAUChannel;
    }
}
