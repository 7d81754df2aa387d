/*
 * Fetches a paged list of notices over HTTP and drives a view through its loading, empty, failure
 * and paging states. loadData picks the next page number from the last response's page info, and
 * loadDataByPage builds a GET request that a lazily created ActivityHttpHelper sends. The reply is
 * parsed by analysisJson into a ResultWrapper and handed to dataListener. The listener appends
 * each page's items to one growing list, stores the newest page info and the server's last-visit
 * time, and then chooses between the no-data view, a load-more footer and an end-of-list text.
 * mPageInfo and noticeInfos persist across calls, so repeated loadData calls walk forward through
 * the pages until the server marks the last one.
 */
package com.zalrezo.gundam.cloudhook.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.zalrezo.gundam.cloudhook.inf.IYGJ3NoticeMsgView;
import com.zalrezo.gundam.fengwo.bean.YGJ3NoticeInfo;
import com.zalrezo.gundam.fengwo.bean.request.YGJ3NoticeReqInfo;
import com.zalrezo.gundam.fengwo.bean.respone.YGJ3ResInfo;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.PageInfo;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.SharepreferenceUtils;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

import java.util.ArrayList;
import java.util.List;

public class YGJ3NoticeMsgPresenter {

    /**
     * Created on the first request and reused afterwards, so every page goes through one helper
     * bound to dataListener and analysisJson.
     */
    private ActivityHttpHelper mHttpHelper;

    private final Context mContext;

    private final IYGJ3NoticeMsgView iView;

    /**
     * Null until a response with code 1 and data arrives; loadData reads it to choose the next
     * page and to stop after the last one.
     */
    private PageInfo mPageInfo;

    /**
     * Grows with every non-empty page and is never cleared here, so the adapter always receives
     * everything loaded so far.
     */
    private List<YGJ3NoticeInfo> noticeInfos;

    public YGJ3NoticeMsgPresenter(Context context, IYGJ3NoticeMsgView iView) {
        this.mContext = context;
        this.iView = iView;
        noticeInfos = new ArrayList<>();
    }

    private IAnalysisJson analysisJson = new IAnalysisJson() {
        @Override
        public Object getData(String result) {
            // The anonymous TypeToken subclass keeps the generic type ResultWrapper<YGJ3ResInfo>
            // for the parser; the returned object is what uiDataSuccess casts back.
            return HttpUtil.dataSwitch(result, new TypeToken<ResultWrapper<YGJ3ResInfo>>() {
            });
        }
    };

    private IUIDataListener dataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {

            // Called before any check, so the view leaves its loading state even when the result
            // proves empty or unusable.
            iView.onLoadSuccess();

            try {
                @SuppressWarnings("unchecked")
                ResultWrapper<YGJ3ResInfo> ygj3Info = (ResultWrapper<YGJ3ResInfo>) object;
                if (null == ygj3Info) {
                    // The finally block still runs after this return and shows the no-data view if
                    // no earlier page loaded anything.
                    return;
                }

                int code = ygj3Info.getCode();
                YGJ3ResInfo data = ygj3Info.getData();
                // Any code other than 1, or missing data, counts as empty; mPageInfo is not
                // updated, so the next loadData asks for the same page again.
                if (code != 1 || data == null) {
                    iView.onLoadEmpty();//显示空数据界面
                    return;
                }

                mPageInfo = data.pages;
                if (data.notices != null && !TextUtils.isEmpty(data.notices.LastTime)) {//上次进来的具体时间
                    String lastTime = data.notices.LastTime;
                    SharepreferenceUtils.setSharedPreferencesToString("notices.LastTime", lastTime);
                }

                //公告列表
                List<YGJ3NoticeInfo> rdata = data.rdata;
                if (rdata != null && !rdata.isEmpty()) {
                    // Appends rather than replaces: two pages of 20 give the adapter 40 items.
                    noticeInfos.addAll(rdata);

                    iView.setNoticeAdapter(noticeInfos);
                }
            } catch (Exception e) {
                e.printStackTrace();
                iView.onLoadEmpty();//显示空数据界面
            } finally {
                // Runs on every path, including the early returns and exceptions. With items, the
                // no-data view is hidden and the footer depends on isLastPage; with none, it is
                // shown. If mPageInfo is still null, the footer is left untouched.
                if (!noticeInfos.isEmpty()) {
                    iView.setNoDataView(View.GONE);//无数据页面

                    if (mPageInfo != null) {//页码不为空
                        // Any value other than 1 means more pages remain.
                        if (mPageInfo.getIsLastPage() != 1) {//不是最后一页
                            iView.loadNextPageDataView();
                        } else {//最后一页
                            iView.setLoadViewText();
                        }
                    }
                } else {
                    iView.setNoDataView(View.VISIBLE);//无数据页面
                }
            }
        }

        @Override
        public void uiDataError(VolleyError error) {
            error.printStackTrace();
            // The list and page info stay as they were, so calling loadData again retries the same
            // page.
            iView.onLoadFailed();//更换错误界面并提示网络失败信息
        }
    };

    /**
     * 加载数据
     */
    public void loadData() {
        int currentPage;
        // The first call asks for page 1; later calls ask for the current page plus one, so
        // current page 3 gives 4. Once isLastPage is 1, no request is sent.
        if (mPageInfo == null) {
            currentPage = 1;
        } else {

            if (mPageInfo.getIsLastPage() == 1) {
                return;
            }
            currentPage = mPageInfo.getCurrentPage() + 1;
        }
        loadDataByPage(currentPage);
    }

    private void loadDataByPage(int currentPage) {
        if (null == mHttpHelper) {
            mHttpHelper = new ActivityHttpHelper(dataListener, analysisJson);
        }
        // Ends in "?" so the query string from toPrames can be appended directly.
        String url = "http://app.notices.example/api/YGJBulletins?";

        YGJ3NoticeReqInfo requestInfo = new YGJ3NoticeReqInfo();

        try {
            requestInfo.UserId = LoginManager.getInstance().getUid();
            requestInfo.UserName = LoginManager.getInstance().getUserName();
            requestInfo.CurrentPage = currentPage;
            requestInfo.PageSize = 20;//分页大小

            String params = requestInfo.toPrames();
            url += params;

            mHttpHelper.sendGetRequest(mContext, url, MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            // Failures while building or sending the request are only printed; the view gets no
            // callback and stays in its current state.
            e.printStackTrace();
        }
    }

}
