/*
 * Builds a paged voucher query from the logged-in user, sends it as a GET and hands the parsed
 * reply to the listener. The presenter calls loadData once per page. The HTTP helper is created on
 * the first call and keeps that listener and parser for all later pages. The parser reads a page
 * wrapper whose rows are an array of MyGameVoucherInfo.
 */
package com.zalrezo.gundam.fengwo.model;

import com.zalrezo.gundam.fengwo.bean.MyGameVoucherInfo;
import com.zalrezo.gundam.fengwo.bean.request.GameVoucherRequestInfo;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultForPageWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.gundam.wight.base.model.inf.IHttpPageModel;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

/**
 * 我的游戏券 model: one page of the user's vouchers, the rows parsed as an array.
 */
public class MyGameVoucherModel implements IHttpPageModel {
    private ActivityHttpHelper activityHttpHelper;
    /**
     * The anonymous TypeToken subclass keeps the generic type
     * ResultForPageWrapper<MyGameVoucherInfo[]> at runtime, so Gson can build the array of rows.
     */
    private IAnalysisJson json = json -> HttpUtil.dataSwitch(json, new TypeToken<ResultForPageWrapper<MyGameVoucherInfo[]>>() {
    });

    @Override
    public void loadData(int page, IUIDataListener mListener, Object o) {
        // The extra argument is ignored; both overloads send the same query.
        loadData(page, mListener);
    }

    @Override
    public void loadData(int page, IUIDataListener mListener) {
        // A new request object on every call: the page, user ID and user name are read fresh, so a
        // change of login shows on the next page.
        GameVoucherRequestInfo requestInfo = new GameVoucherRequestInfo();
        requestInfo.setCurrentPage(page);
        requestInfo.UserID = LoginManager.getInstance().getUid();
        requestInfo.UserName = LoginManager.getInstance().getUserName();
        // The helper keeps the first listener; the presenter always passes the same one.
        if (activityHttpHelper == null) {
            activityHttpHelper = new ActivityHttpHelper(mListener, json);
        }
        try {
            // toPrames turns the request's fields into the query string. An exception thrown while
            // sending is only printed here, and this method calls no listener method for it.
            activityHttpHelper.sendGetRequest(this, "http://app.gamehost.example/api/MyVouchers?" + requestInfo.toPrames(),
                    MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
