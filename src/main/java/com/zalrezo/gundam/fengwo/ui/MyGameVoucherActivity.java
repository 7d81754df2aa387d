package com.zalrezo.gundam.fengwo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.kaopu.core.basecontent.adapter.IAdapterHelp;
import com.kaopu.core.basecontent.loadstate.helper.HttpHelper;
import com.kaopu.core.basecontent.loadstate.inf.ILoadData;
import com.kaopu.core.basecontent.loadstate.inf.ILoadState;
import com.zalrezo.core.widget.recyclerview.inf.INextLoadCallBack;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.adapter.MyGameVoucherAdapter;
import com.zalrezo.gundam.fengwo.appmarket.view.ListPageView;
import com.zalrezo.gundam.fengwo.presenter.MyGameVoucherPresenter;
import com.zalrezo.gundam.fengwoscript.ui.local.FwScriptLocalLoadHelper;
import com.zalrezo.gundam.loadstate.BaseLocalActionbarActivity;
import com.zalrezo.gundam.wight.base.ui.inf.IRecyclerLoadView;

/**
 * 我的游戏券: the user's vouchers, page by page, in MyGameVoucherPresenter's order. A failed or
 * empty first load shows its state view, and a tap on it loads page 1 again; the list end asks
 * for the next page.
 */
public class MyGameVoucherActivity extends BaseLocalActionbarActivity implements IRecyclerLoadView, ILoadState {

    private ListPageView listPageView;
    private MyGameVoucherAdapter mAdapter;
    private MyGameVoucherPresenter mPresenter;
    private HttpHelper mHttpHelper;
    /** True while a page is on its way: the list end asks again on every scroll, and one request is enough. */
    private boolean mLoading;

    /** Opens the screen, e.g. from the home's "我的游戏券" entry. */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyGameVoucherActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_game_voucher);
    }

    @Override
    public void initActionBar() {
    }

    @Override
    public void initView() {
        listPageView = (ListPageView) findViewById(R.id.listPageView);
        listPageView.setLinearLayoutManager();
        mAdapter = new MyGameVoucherAdapter(this);
        listPageView.setAdapter(mAdapter);
        listPageView.loadMoreData(new INextLoadCallBack() {
            @Override
            public void loadNextPage() {
                if (!mLoading) {
                    mLoading = true;
                    mPresenter.load();
                }
            }
        }, 5);
    }

    @Override
    public void initData() {
        mPresenter = new MyGameVoucherPresenter(this);
        // The failed and the empty view both load page 1 again.
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLoad();
            }
        };
        mHttpHelper = new HttpHelper(new FwScriptLocalLoadHelper(this, listPageView, null, null, null, retry),
                new ILoadData() {
                    @Override
                    public void loadData(int page) {
                        mPresenter.refreshLoad();
                    }
                });
        firstLoad();
    }

    /** Shows the loading view and loads page 1. */
    private void firstLoad() {
        mLoading = true;
        mHttpHelper.firstdata();
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public IAdapterHelp getAdapter() {
        return mAdapter;
    }

    @Override
    public ILoadState getIILoadViewState() {
        return this;
    }

    @Override
    public void setNoMoreData(boolean noMore) {
        listPageView.setNoMoreData(noMore);
    }

    @Override
    public void onLoadStart() {
        mHttpHelper.onLoadStart();
    }

    @Override
    public void onLoadSuccess() {
        mLoading = false;
        mHttpHelper.onLoadSuccess();
    }

    @Override
    public void onLoadFailed() {
        mLoading = false;
        mHttpHelper.onLoadFailed();
    }

    @Override
    public void onLoadEmpty() {
        mLoading = false;
        mHttpHelper.onLoadEmpty();
    }
}
