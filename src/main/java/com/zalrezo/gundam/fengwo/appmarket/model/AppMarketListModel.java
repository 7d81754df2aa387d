/*
 * Loads one page of market games for an ad command. "YXZT" queries the topic-games endpoint by a
 * numeric id, and "YXFL" queries the category-games endpoint by a category id. A null AdBaseInfo
 * or any other command sends nothing. Both requests ask for 20 items per page. Responses are
 * parsed into ResultWrapper<AppMarketListResponseInfo> and delivered to the listener.
 */
package com.zalrezo.gundam.fengwo.appmarket.model;

import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.AppMarketListResponseInfo;
import com.zalrezo.gundam.fengwo.bean.FLCategoryGamesRequestInfo;
import com.zalrezo.gundam.fengwo.bean.FLTopicGamesRequestInfo;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.tools.ad.bean.AdBaseInfo;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

public class AppMarketListModel {

    /**
     * Shared by both request kinds and created on the first call with that call's listener.
     * Listeners passed on later calls are not used.
     */
    private ActivityHttpHelper mFLCategoryGamesHttpHelper;

    /**
     * Converts the raw JSON into ResultWrapper<AppMarketListResponseInfo> with a Gson TypeToken,
     * so the generic type survives erasure.
     */
    private IAnalysisJson mListJson = new IAnalysisJson() {
        @Override
        public Object getData(String jsonStr) {
            return HttpUtil.dataSwitch(jsonStr, new TypeToken<ResultWrapper<AppMarketListResponseInfo>>() {
            });
        }
    };

    public void loadDataByCommand(IUIDataListener mListener, int mCurrentPage, AdBaseInfo adBaseInfo) {
        if (mFLCategoryGamesHttpHelper == null) {
            mFLCategoryGamesHttpHelper = new ActivityHttpHelper(mListener, mListJson);
        }
        if (adBaseInfo != null) {
            String command = adBaseInfo.Command;
            String commandArgs = adBaseInfo.CommandArgs;
            String requestUrl = "";
            if ("YXZT".equals(command)) {
                requestUrl = "http://app.gamecenter.example/api/FLSTopicsGames?";
                // commandArgs must be a decimal long. Long.valueOf runs outside any try, so null
                // or non-numeric text throws NumberFormatException to the caller and no request is
                // sent.
                sendWGZTRequest(mCurrentPage, requestUrl, Long.valueOf(commandArgs));
            } else if ("YXFL".equals(command)) {
                requestUrl = "http://app.gamecenter.example/api/FLCategoryGames?";
                // commandArgs is passed as text without parsing, so any value reaches the request.
                sendWGFLRequest(mCurrentPage, requestUrl, commandArgs);
            }
        }
    }

    /**
     * 发送聚合专题页后请求
     */
    private void sendWGZTRequest(int mCurrentPage, String requestUrl, long STID) {
        try {
            FLTopicGamesRequestInfo fLTopicGamesRequestInfo = new FLTopicGamesRequestInfo();
            fLTopicGamesRequestInfo.CurrentPage = mCurrentPage;
            // The page size is fixed at 20, so page n covers items 20(n-1)+1 to 20n when
            // CurrentPage starts at 1.
            fLTopicGamesRequestInfo.PageSize = 20;
            fLTopicGamesRequestInfo.STID = STID;
            mFLCategoryGamesHttpHelper.sendGetRequest(BaseApplication.getInstance(),
                    requestUrl + fLTopicGamesRequestInfo.toPrames(), MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送聚合分类页游戏列表数据请求
     */
    private void sendWGFLRequest(int mCurrentPage, String requestUrl, String FirstCategoryID) {
        try {
            FLCategoryGamesRequestInfo fLCategoryGamesRequestInfo = new FLCategoryGamesRequestInfo();
            fLCategoryGamesRequestInfo.CurrentPage = mCurrentPage;
            fLCategoryGamesRequestInfo.PageSize = 20;
            fLCategoryGamesRequestInfo.FirstCategoryID = FirstCategoryID;
            // The second category is fixed to "-1" for every request, so only FirstCategoryID
            // varies.
            fLCategoryGamesRequestInfo.SecondCategoryID = "-1";
            mFLCategoryGamesHttpHelper.sendGetRequest(BaseApplication.getInstance(),
                    requestUrl + fLCategoryGamesRequestInfo.toPrames(), MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            // Errors while building the request or in the send call are printed and not rethrown;
            // the topic request handles errors the same way.
            e.printStackTrace();
        }
    }
}
