/*
 * Requests one page of the game-welfare list for the logged-in user. Each call builds the query
 * from LoginManager's user id and name, a page size of 10 and the given page. The result goes
 * through the constructor's IAnalysisJson to its IUIDataListener.
 */
package com.zalrezo.gundam.fengwo.appmarket.model;

import android.content.Context;

import com.zalrezo.gundam.fengwo.model.inf.IAppMarketModel;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.request.AppMarketRequestInfo;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpConstants;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

public class AppMarketModel implements IAppMarketModel {

    private IUIDataListener dataListener;
    private IAnalysisJson analysisJson;
    private ActivityHttpHelper mActivityHttpHelper;

    public AppMarketModel(IUIDataListener dataListener, IAnalysisJson analysisJson) {
        this.dataListener = dataListener;
        this.analysisJson = analysisJson;
    }


    @Override
    public void sendGetRequest(Context mContext, int pager) {
        // Built once on the first request and reused, bound to the listener and parser from the
        // constructor.
        if (mActivityHttpHelper == null) {
            mActivityHttpHelper = new ActivityHttpHelper(dataListener, analysisJson);
        }
        try {
            AppMarketRequestInfo appMarketRequestInfo = new AppMarketRequestInfo();
            appMarketRequestInfo.setUserID(LoginManager.getInstance().getUid());
            appMarketRequestInfo.setUserName(LoginManager.getInstance().getUserName());
            // Ten items per page, so page 3 covers items 21 to 30 when counting starts at 1.
            appMarketRequestInfo.setPageSize(10);
            appMarketRequestInfo.setCurrentPage(pager);
            String url = HttpConstants.GET_GAME_WELFARE + appMarketRequestInfo.toPrames();
            mActivityHttpHelper.sendGetRequest(mContext, url, MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            // Errors while building or sending are printed and swallowed; the caller cannot see
            // them.
            e.printStackTrace();
        }
    }
}
