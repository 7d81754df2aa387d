/*
 * Shows the logged-in user's vouchers in a paged list. MyGameVoucherPresenter loads pages into the
 * adapter and reports progress through IRecyclerLoadView and ILoadState. The activity passes each
 * load state on to an HttpHelper that drives the list's views. mLoading blocks repeat page
 * requests: it is set before every load and cleared on success, failure or empty.
 */
package com.zalrezo.gundam.fengwo.ui;

import android.os.Bundle;
import android.view.Window;

import com.kaopu.core.basecontent.adapter.IAdapterHelp;
import com.kaopu.core.basecontent.loadstate.helper.HttpHelper;
import com.kaopu.core.basecontent.loadstate.inf.ILoadState;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.adapter.MyGameVoucherAdapter;
import com.zalrezo.gundam.fengwo.appmarket.view.ListPageView;
import com.zalrezo.gundam.fengwo.presenter.MyGameVoucherPresenter;
import com.zalrezo.gundam.loadstate.BaseLocalActionbarActivity;
import com.zalrezo.gundam.wight.base.ui.inf.IRecyclerLoadView;

/**
 * 我的游戏券: the user's vouchers, page by page.
 */
public class MyGameVoucherActivity extends BaseLocalActionbarActivity implements IRecyclerLoadView, ILoadState {

    private ListPageView listPageView;
    private MyGameVoucherAdapter mAdapter;
    private MyGameVoucherPresenter mPresenter;
    private HttpHelper mHttpHelper;
    /** A page is on its way: the list end asks again on every scroll. */
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate and before setContentView; a window feature requested
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_game_voucher);
    }

    @Override
    public void initView() {
        listPageView = (ListPageView) findViewById(R.id.listPageView);
        listPageView.setLinearLayoutManager();
        mAdapter = new MyGameVoucherAdapter(this);
        listPageView.setAdapter(mAdapter);
        // The lambda reads mPresenter when it runs, so the presenter only has to exist by the
        // first scroll to the end.
        listPageView.loadMoreData(() -> {
            if (!mLoading) {
                mLoading = true;
                mPresenter.load();
            }
        }, 5);
    }

    @Override
    public void initData() {
        mPresenter = new MyGameVoucherPresenter(this);
        // The retry ignores the page number and reloads from the start, marking a load as pending
        // first.
        mHttpHelper = new HttpHelper(this, listPageView, page -> {
            mLoading = true;
            mPresenter.refreshLoad();
        });
        mHttpHelper.firstdata();
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
    }

    @Override
    public IAdapterHelp getAdapter() {
        return mAdapter;
    }

    @Override
    public ILoadState getIILoadViewState() {
        // The activity itself is the load state, so every state change passes through the
        // overrides below before reaching mHttpHelper.
        return this;
    }

    @Override
    public void setNoMoreData(boolean noMore) {
        // Leaves mLoading as it is; only the onLoad callbacks below clear it.
        listPageView.setNoMoreData(noMore);
    }

    @Override
    public void onLoadStart() {
        // Leaves mLoading as the caller set it.
        mHttpHelper.onLoadStart();
    }

    @Override
    public void onLoadSuccess() {
        // Clearing the flag before forwarding lets the next scroll to the end ask for a page
        // again.
        mLoading = false;
        mHttpHelper.onLoadSuccess();
    }

    @Override
    public void onLoadFailed() {
        // A failed page also clears the flag, so one error does not stop later pages.
        mLoading = false;
        mHttpHelper.onLoadFailed();
    }

    @Override
    public void onLoadEmpty() {
        // An empty reply clears it too.
        mLoading = false;
        mHttpHelper.onLoadEmpty();
    }
}
