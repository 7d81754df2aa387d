/*
 * Sends two kinds of requests for the new-server screen. One fetches a page of today's opening
 * servers for a filter value. The other places an order for a chosen server, keyed by its Id and
 * the logged-in user's name. Each kind has its own lazily built helper, bound to the listener
 * given on its first call. Both parse responses with the same converter into a paged list of
 * TodayServerInfo.
 */
package com.zalrezo.gundam.fengwo.appmarket.model;

import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.TodayNewServerRequestInfo;
import com.zalrezo.gundam.fengwo.bean.TodayServerInfo;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultForPageWrapper;
import com.zalrezo.gundam.model.request.OrderServerRequestInfo;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

import java.util.List;

public class TodayNewServerModel {

    /**
     * Used only for list pages and created on the first call to loadTodayNewServerData.
     */
    private ActivityHttpHelper mTodayNewServerActivityHttpHelper;
    /**
     * Used only for order requests and created on the first call to sendFLOpenServiceOrder.
     */
    private ActivityHttpHelper mFLOpenServiceOrderHttpHelper;

    /**
     * Parses into ResultForPageWrapper<List<TodayServerInfo>>. Order responses are also parsed
     * with this type.
     */
    private IAnalysisJson mTodayNewServerJson = new IAnalysisJson() {
        @Override
        public Object getData(String jsonStr) {
            return HttpUtil.dataSwitch(jsonStr, new TypeToken<ResultForPageWrapper<List<TodayServerInfo>>>() {
            });
        }
    };

    /**
     * 加载今日新服数据
     *
     * @param filter       筛选条件
     */
    public void loadTodayNewServerData(IUIDataListener mListener, int mCurrentPage, int filter) {
        if (mTodayNewServerActivityHttpHelper == null) {
            // Later calls keep the first listener even if a different one is passed.
            mTodayNewServerActivityHttpHelper = new ActivityHttpHelper(mListener, mTodayNewServerJson);
        }
        try {
            TodayNewServerRequestInfo todayNewServerRequestInfo = new TodayNewServerRequestInfo();
            todayNewServerRequestInfo.CurrentPage = mCurrentPage;
            todayNewServerRequestInfo.PageSize = 20;
            // The filter goes into the Date field unchanged, including the -1 default that the
            // activity passes when no filter is given.
            todayNewServerRequestInfo.Date = filter;
            mTodayNewServerActivityHttpHelper.sendGetRequest(BaseApplication.getInstance(),
                    "http://app.gamecenter.example/api/FLOpenServiceGames?" + todayNewServerRequestInfo.toPrames(), MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendFLOpenServiceOrder(TodayServerInfo data, IUIDataListener mListener) {
        if (mFLOpenServiceOrderHttpHelper == null) {
            mFLOpenServiceOrderHttpHelper = new ActivityHttpHelper(mListener, mTodayNewServerJson);
        }
        try {
            OrderServerRequestInfo orderServerRequestInfo = new OrderServerRequestInfo();
            // data must not be null: its Id is read here inside the try, so a null value ends in
            // the catch below and no order is sent.
            orderServerRequestInfo.OSID = data.Id;
            // The UserPhone field is filled from LoginManager's user name.
            orderServerRequestInfo.UserPhone = LoginManager.getInstance().getUserName();
            // The order goes to an https address, while the list request uses http.
            mFLOpenServiceOrderHttpHelper.sendGetRequest(BaseApplication.getInstance(),
                    "https://app.gamecenter.example/api/FLOpenServiceOrder?" + orderServerRequestInfo.toPrames(), MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
