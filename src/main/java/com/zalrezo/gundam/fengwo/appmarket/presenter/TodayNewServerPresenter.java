/*
 * loadData asks the model for page mPage under mFilter, and mListListener turns each reply into
 * view calls and advances the page; choosing a new filter resets paging and clears the list.
 * mLoading keeps one request out at a time, mIsLast ends paging, and mStale discards a reply meant
 * for a filter that was replaced. Order taps arrive over EventBus, but only between register and
 * unregister.
 */
package com.zalrezo.gundam.fengwo.appmarket.presenter;

import android.view.View;

import com.android.volley.VolleyError;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.dialog.CommonToastDialog;
import com.zalrezo.gundam.fengwo.appmarket.contract.TodayNewServerContract;
import com.zalrezo.gundam.fengwo.appmarket.model.TodayNewServerModel;
import com.zalrezo.gundam.fengwo.appmarket.view.popupwindow.ChooseFilterPopupView;
import com.zalrezo.gundam.fengwo.bean.TodayServerInfo;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.PageInfo;
import com.zalrezo.gundam.model.ResultForPageWrapper;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's new servers. The filter is the request's Date: -1 all, 0 today, 1 tomorrow, 2 the day
 * after, and so on; the filter names (R.array.array_choose_filters) are in that order, so name i
 * is filter i - 1. A filter without a name (e.g. from an ad) is named by its day.
 */
public class TodayNewServerPresenter implements TodayNewServerContract.IPresenter {

    private final TodayNewServerContract.IView mView;
    private final TodayNewServerModel mModel = new TodayNewServerModel();
    private int mFilter;
    /** The page the next loadData asks for. */
    private int mPage = 1;
    private boolean mIsLast;
    /**
     * Both listeners clear this first, so a reload they start is not refused.
     */
    private boolean mLoading;
    /** The filter changed while a page loaded: that reply is dropped and page 1 loaded. */
    private boolean mStale;

    public TodayNewServerPresenter(TodayNewServerContract.IView view, int filter) {
        mView = view;
        mFilter = filter;
        // Example: filter 0 has index 1, the second name; filter 9 with four names has no name, so
        // the day string is formatted with 9.
        int index = indexOf(filter);
        view.setFilterBtnText(index >= 0 ? view.getFilterStringArray()[index]
                : BaseApplication.getInstance().getString(R.string.today_new_server_filter_day, filter));
    }

    /** The index of the filter's name, -1 when it has none. */
    private int indexOf(int filter) {
        int index = filter + 1;
        return index >= 0 && index < mView.getFilterStringArray().length ? index : -1;
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        // Repeated scroll calls for the same page end here.
        if (mLoading || mIsLast) {
            return;
        }
        mLoading = true;
        // Only page 1 shows the full loading state; later pages load under the rows already shown.
        if (mPage == 1) {
            mView.onLoadStart();
        }
        mModel.loadTodayNewServerData(mListListener, mPage, mFilter);
    }

    private final IUIDataListener mListListener = new IUIDataListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void uiDataSuccess(Object data) {
            mLoading = false;
            // Drops a reply for the old filter before it can fill the list that was just cleared.
            if (reloadIfStale()) {
                return;
            }
            ResultForPageWrapper<List<TodayServerInfo>> wrapper = (ResultForPageWrapper<List<TodayServerInfo>>) data;
            // Any code other than 1 counts as failure. mPage is kept, so the next call asks for
            // the same page.
            if (wrapper == null || wrapper.getCode() != 1 || wrapper.getData() == null) {
                ToastUtil.showToast(BaseApplication.getInstance(), wrapper != null ? wrapper.getMsg()
                        : BaseApplication.getInstance().getString(R.string.load_failed));
                if (mPage == 1) {
                    mView.onLoadFailed();
                }
                return;
            }
            List<TodayServerInfo> rows = wrapper.getData().getRdata();
            if (rows == null) {
                rows = new ArrayList<TodayServerInfo>();
            }
            if (mPage == 1 && rows.isEmpty()) {
                // This stays on page 1, so a tap on the empty view loads it again.
                mView.onLoadEmpty();
                return;
            }
            mView.setData(rows);
            mView.onLoadSuccess();
            PageInfo pages = wrapper.getData().getPages();
            // A missing PageInfo counts as the last page. Example: page 1 with IsLastPage 0 moves
            // mPage to 2; page 2 with IsLastPage 1 sets mIsLast and leaves mPage at 2.
            mIsLast = pages == null || pages.getIsLastPage() == 1;
            if (!mIsLast) {
                mPage++;
            }
        }

        @Override
        public void uiDataError(VolleyError error) {
            mLoading = false;
            if (reloadIfStale()) {
                return;
            }
            // A failed later page keeps its rows and only shows a toast. mPage is kept, so the
            // next scroll retries that page.
            if (mPage == 1) {
                mView.onLoadFailed();
            } else {
                ToastUtil.showToast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.load_more_failed));
            }
        }
    };

    /**
     * The reload is page 1 of the new filter, because the filter change already reset mPage and
     * mIsLast.
     */
    private boolean reloadIfStale() {
        if (!mStale) {
            return false;
        }
        mStale = false;
        loadData();
        return true;
    }

    @Override
    public void handleChooseFilterBtn(View anchor) {
        final String[] names = mView.getFilterStringArray();
        ChooseFilterPopupView.show(anchor, names, indexOf(mFilter), index -> {
            // Name i is filter i - 1, so name 0 gives -1 (all). Picking the current filter again
            // changes nothing.
            if (index - 1 == mFilter) {
                return;
            }
            mFilter = index - 1;
            mView.setFilterBtnText(names[index]);
            mPage = 1;
            mIsLast = false;
            mView.clearData();
            // loadData would refuse to start while a request is out, so the reply is marked stale
            // instead, and its listener then loads page 1.
            if (mLoading) {
                mStale = true;
                mView.onLoadStart();
            } else {
                loadData();
            }
        });
    }

    /**
     * A row's order button: a logged-in user orders with the account's name (the phone of a phone
     * login) as the phone; otherwise the phone is asked for in CommonToastDialog. Only the screen
     * that owns the row handles it.
     */
    public void onEventMainThread(TodayNewServerContract.OrderServerEvent event) {
        // greenrobot EventBus calls this on the main thread for every registered presenter. The
        // context check keeps only rows of this screen, which works when the adapter was built
        // with the view itself as its context.
        if (event.context != mView || event.info == null) {
            return;
        }
        if (LoginManager.getInstance().isLogin()) {
            mModel.sendFLOpenServiceOrder(event.info, mOrderListener);
        } else {
            new CommonToastDialog(event.context, event.info.Id, false).show();
        }
    }

    private final IUIDataListener mOrderListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object data) {
            // The server's message wins. If it is null or empty, code 1 picks the success string
            // and anything else, including a null reply, picks the failure string.
            ResultForPageWrapper<?> wrapper = (ResultForPageWrapper<?>) data;
            String msg = wrapper != null ? wrapper.getMsg() : null;
            if (msg == null || msg.isEmpty()) {
                msg = BaseApplication.getInstance().getString(wrapper != null && wrapper.getCode() == 1
                        ? R.string.order_server_success : R.string.order_server_failed);
            }
            ToastUtil.showToast(BaseApplication.getInstance(), msg);
        }

        @Override
        public void uiDataError(VolleyError error) {
            ToastUtil.showToast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.order_server_failed));
        }
    };
}
