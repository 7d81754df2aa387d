/*
 * Loads script statistics rows for an Android tab (channel 1) and an iOS tab (channel 2), keeping
 * a separate accumulated list and PageInfo for each. The channel field decides which list a reply
 * is merged into and which page is requested next. mInfos is the single list handed to the
 * adapter, and it is rebuilt from the current tab's list after every reply or tab change. A tab's
 * rows are kept once fetched; refreshLoad requests page 1 only when that tab's list is empty.
 * itemOnClick opens the detail screen for the tapped row.
 */
package com.zalrezo.gundam.fengwo.presenter;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.ScriptDAUItemInfo;
import com.zalrezo.gundam.fengwo.bean.request.ScriptDAUDetailListRequestInfo;
import com.zalrezo.gundam.fengwo.model.ScriptDAUAllDataModel;
import com.zalrezo.gundam.fengwo.ui.inf.IScrpitStatisticsDetailActivity;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.PageInfo;
import com.zalrezo.gundam.model.ResultForPageListWrapper;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.gundam.wight.base.model.inf.IHttpPageModel;
import com.zalrezo.util.ToastUtil;
import com.kaopu.core.basecontent.adapter.IAdapterHelp;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.kaopu.core.basecontent.loadstate.helper.LoadViewResultHelper;

import java.util.ArrayList;
import java.util.List;

/***
 * 脚本作者----脚本统计所有数据
 */

public class ScriptStatisticsAllDataPresenter {
    /**
     * Reused as the adapter's list. It is cleared and refilled in place, except that a page-1
     * reply gives it a new instance.
     */
    private List<ScriptDAUItemInfo> mInfos = new ArrayList<ScriptDAUItemInfo>();
    private List<ScriptDAUItemInfo> androidList;
    private List<ScriptDAUItemInfo> iOSList;
    private PageInfo mPageInfo;
    private PageInfo mIosPageInfo;
    private IHttpPageModel model;
    private IScrpitStatisticsDetailActivity mView;
    // 1: Android, 2: iOS
    private int channel = 1;

    public ScriptStatisticsAllDataPresenter(IScrpitStatisticsDetailActivity iScrpitStatisticsDetailActivity) {
        this.mView = iScrpitStatisticsDetailActivity;
        this.model = new ScriptDAUAllDataModel();
    }

    private IUIDataListener listener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            List<ScriptDAUItemInfo> tempList = null;
            PageInfo tempInfo = null;
            IAdapterHelp adapter = null;

            try {
                ResultForPageListWrapper<ScriptDAUItemInfo> wrapper = (ResultForPageListWrapper<ScriptDAUItemInfo>) object;

                // These are read before the code check, when the reply has them, so the finally
                // block can report them to loadFinsh.
                if (wrapper.data != null) {
                    tempList = wrapper.data.rdata;
                    tempInfo = wrapper.data.Pages;
                }
                adapter = mView.getAdapter();

                if (wrapper.getCode() != 1) {
                    ToastUtil.showToast(BaseApplication.getInstance(), wrapper.getMsg());
                    return;
                }

                // A missing Pages counts as page 1. The channel list is created only when absent,
                // so a page-1 reply for a tab that already has rows appends to them.
                if (wrapper.data.Pages == null || wrapper.data.Pages.getCurrentPage() == 1) {
                    mInfos = new ArrayList<ScriptDAUItemInfo>();
                    if (channel == 1 && androidList == null) {
                        androidList = new ArrayList<ScriptDAUItemInfo>();
                    }
                    if (channel == 2 && iOSList == null) {
                        iOSList = new ArrayList<ScriptDAUItemInfo>();
                    }
                }
                // mInfos is rebuilt from the channel list rather than having tempList appended, so
                // it always mirrors exactly one tab.
                mInfos.clear();
                if (channel == 1) {
                    if (tempList != null && tempList.size() > 0)
                        androidList.addAll(tempList);
                    mInfos.addAll(androidList);
                } else {
                    if (tempList != null && tempList.size() > 0)
                        iOSList.addAll(tempList);
                    mInfos.addAll(iOSList);
                }

                adapter.notifyDataSetChanged(mInfos);
                // Page info is stored per channel, so load and the error path read the current
                // tab's position.
                if (channel == 1) {
                    mPageInfo = tempInfo;
                } else {
                    mIosPageInfo = tempInfo;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                int lastPage = 0;
                if (tempInfo != null) {
                    lastPage = tempInfo.getIsLastPage();
                }

                LoadViewResultHelper.loadFinsh(BaseApplication.getInstance(),
                        tempList, lastPage, adapter,
                        mView.getIILoadViewState(), mView);
            }
        }

        @Override
        public void uiDataError(VolleyError error) {

            IAdapterHelp adapter = mView.getAdapter();

            int lastPage = 0;

            // The error path reports the current tab's last-page flag from its most recent
            // successful page, or 0 before any.
            if (channel == 1) {
                if (mPageInfo != null) {
                    lastPage = mPageInfo.getIsLastPage();
                }
            } else {
                if (mIosPageInfo != null) {
                    lastPage = mIosPageInfo.getIsLastPage();
                }

            }

            LoadViewResultHelper.loadFinsh(BaseApplication.getInstance(), null,
                    lastPage, adapter,
                    mView.getIILoadViewState(), mView);
        }
    };

    /***
     * 切换tab
     */
    public void changeTab(boolean isAnroid) {
        // The view is switched and mInfos refilled from whatever the tab already holds before any
        // request is made, so a tab seen before shows its rows at once.
        channel = isAnroid ? 1 : 2;

        mView.changeTab(isAnroid);

        mInfos.clear();
        if (isAnroid) {
            if (androidList != null)
                mInfos.addAll(androidList);
        } else {
            if (null != iOSList) {
                mInfos.addAll(iOSList);
            }
        }
        mView.getAdapter().notifyDataSetChanged(mInfos);

        // The iOS tab is the only one fetched here, and only while iOSList has never been created.
        if (iOSList == null && channel == 2) {
            load();
        }

        // loadFinsh is called with the rows already on hand and lastPage 0, without waiting for a
        // reply to the load above.
        LoadViewResultHelper.loadFinsh(BaseApplication.getInstance(),
                mInfos, 0, mView.getAdapter(),
                mView.getIILoadViewState(), mView);
    }

    /**
     * 加载更多
     */
    public void load() {
        // The next page is the active tab's current page plus 1, or 1 before any reply. For
        // example, Android at page 2 requests page 3. The last-page flag is not consulted.
        int page = 0;
        if (channel == 1) {
            page = mPageInfo == null ? 1 : mPageInfo.getCurrentPage() + 1;
        } else {
            page = mIosPageInfo == null ? 1 : mIosPageInfo.getCurrentPage() + 1;
        }
        model.loadData(page, listener, channel);
    }

    /**
     * 刷新
     */
    public void refreshLoad() {
        // A tab that already has rows is only marked loaded, with no request. Only an empty or
        // never-loaded tab asks for page 1.
        if (channel == 1) {
            if (androidList != null && androidList.size() > 0) {
                mView.getIILoadViewState().onLoadSuccess();
            } else {
                model.loadData(1, listener, channel);
            }
        } else {
            if (iOSList != null && iOSList.size() > 0) {
                mView.getIILoadViewState().onLoadSuccess();
            } else {
                model.loadData(1, listener, channel);
            }
        }
    }

    /***
     * @param position 点击的条目位置
     */
    public void itemOnClick(int position) {
        // Only a negative position is rejected here. position must also be below mInfos.size(), or
        // get throws.
        if (position < 0 || mInfos == null) {
            return;
        }
        ScriptDAUDetailListRequestInfo detailListRequestInfo = new ScriptDAUDetailListRequestInfo();
        ScriptDAUItemInfo itemInfo = mInfos.get(position);

        detailListRequestInfo.DateInfo = itemInfo.DateInfo;
        detailListRequestInfo.UserID = LoginManager.getInstance().getUid();
        detailListRequestInfo.DAUChannel = channel;
        // mView is cast to Activity, so the view passed to the constructor must be an Activity.
        IntentUtil.toScriptStatisticsDetailActivity(((Activity) mView), detailListRequestInfo);
    }
}
