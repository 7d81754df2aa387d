/*
 * Fetches one game's detail over HTTP GET. The endpoint depends on the type given to the
 * constructor: type 2 uses the FL_GAMES_INFO_YDL address, and any other value uses FL_GAMES_INFO.
 * The response goes through the given IAnalysisJson to the given IUIDataListener.
 */
package com.zalrezo.gundam.fengwo.appmarket.model;

import android.content.Context;

import com.zalrezo.gundam.fengwo.appmarket.inf.IAppMarketGameDetailModel;
import com.zalrezo.gundam.fengwo.appmarket.request.AppMarketGameDetailRequestInfo;
import com.zalrezo.gundam.utils.CLog;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpConstants;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

/**
 * 游戏详情 Model
 */

public class AppMarketGameDetailModel implements IAppMarketGameDetailModel {

    private IUIDataListener mDataListener;
    private IAnalysisJson mAnalysisJson;
    private int mGameId;
    private int mType;

    private ActivityHttpHelper mActivityHttpHelper;


    public AppMarketGameDetailModel(IUIDataListener dataListener, IAnalysisJson analysisJson, int GameId, int type) {
        mDataListener = dataListener;
        mAnalysisJson = analysisJson;
        mGameId = GameId;
        mType = type;
    }

    @Override
    public void sendGetRequest(Context mContext) {
        // Created on first use and reused afterwards, so every request reports to the listener and
        // parser given to the constructor.
        if (mActivityHttpHelper == null) {
            mActivityHttpHelper = new ActivityHttpHelper(mDataListener, mAnalysisJson);
        }
        try {
            AppMarketGameDetailRequestInfo appMarketGameDetailRequestInfo = new AppMarketGameDetailRequestInfo();
            // Only GameId is set on the request; toPrames turns it into the query string added to
            // the endpoint.
            appMarketGameDetailRequestInfo.GameId = mGameId;
            CLog.d(AppMarketGameDetailModel.class.getSimpleName(), mType == 2 ? "接口type:" + mType + "--云代练" : "接口type:" + mType + "--蜂窝");
            String url = mType == 2 ? HttpConstants.FL_GAMES_INFO_YDL + appMarketGameDetailRequestInfo.toPrames()
                    : HttpConstants.FL_GAMES_INFO + appMarketGameDetailRequestInfo.toPrames();
            mActivityHttpHelper.sendGetRequest(mContext, url, MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            // Failures while building or sending are printed and swallowed, so the method always
            // returns normally.
            e.printStackTrace();
        }
    }
}
