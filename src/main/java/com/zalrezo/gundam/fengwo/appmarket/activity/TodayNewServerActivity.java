/*
 * Shows a paged list of today's new game servers. It reads an optional AdBaseInfo from the intent,
 * builds the list, adapter and click handlers, then creates the presenter with a filter parsed
 * from CommandArgs. Every reload path ends in mPresenter.loadData(): first load, next-page scroll,
 * and taps on the empty or failed view. The presenter reports back through the IView callbacks;
 * load-state calls go to mHttpHelper and rows go to the adapter. initData reads listPageView and
 * onClickListener, so initView must run before it, and loadDataByFilter needs the presenter that
 * initData creates.
 */
package com.zalrezo.gundam.fengwo.appmarket.activity;

import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.core.widget.recyclerview.inf.INextLoadCallBack;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.adapter.TodayNewServerAdapter;
import com.zalrezo.gundam.fengwo.appmarket.contract.TodayNewServerContract;
import com.zalrezo.gundam.fengwo.appmarket.presenter.TodayNewServerPresenter;
import com.zalrezo.gundam.fengwo.appmarket.view.ListPageView;
import com.zalrezo.gundam.fengwo.appmarket.view.popupwindow.ChooseFilterPopupView;
import com.zalrezo.gundam.fengwo.bean.TodayServerInfo;
import com.zalrezo.gundam.fengwoscript.ui.local.FwScriptLocalLoadHelper;
import com.zalrezo.gundam.loadstate.BaseLocalActionbarActivity;
import com.zalrezo.gundam.loadstate.view.LoadstatueViewFactory;
import com.zalrezo.gundam.tools.ad.bean.AdBaseInfo;
import com.zalrezo.gundam.tools.collectdata.CollectDataConstant;
import com.kaopu.core.basecontent.loadstate.helper.HttpHelper;
import com.kaopu.core.basecontent.loadstate.inf.ILoadData;

import java.util.List;

/**
 * Acts as both the screen's click listener (back and filter buttons) and the presenter's view.
 */
public class TodayNewServerActivity extends BaseLocalActionbarActivity implements View.OnClickListener, TodayNewServerContract.IView {


    /**
     * 上个界面传来的参数
     */
    private AdBaseInfo adBaseInfo;
    //头部布局
    private RelativeLayout mRlaHead;
    /**
     * 返回按钮
     */
    private ImageView backBtn;
    /**
     * 选择筛选条件按钮
     */
    private TextView chooseFilterBtn;
    /**
     * Holds the rows and calls loadDataByFilter when the list asks for its next page.
     */
    private ListPageView listPageView;
    private TodayNewServerAdapter mAdapter;
    private TodayNewServerPresenter mPresenter;
    /**
     * Switches the list between loading, empty, failed and content states, and starts the first
     * load.
     */
    private HttpHelper mHttpHelper;
    /**
     * Reload handler shared by the adapter, the empty view and the load helper; tapping the empty
     * or failed layout fetches again with the current filter.
     */
    private View.OnClickListener onClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request comes before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_today_new_server);
        try {
            // The action bar is hidden only below KitKat. Any exception from that call, including
            // a missing action bar, is printed and ignored so the screen still opens.
            if (Build.VERSION.SDK_INT < VERSION_CODES.KITKAT) {
                this.getActionBar().hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initDataBeforView() {
        if (getIntent() != null) {
            // adBaseInfo stays null when the extra is absent; the adapter label and the filter
            // both fall back to defaults in that case.
            adBaseInfo = (AdBaseInfo) getIntent().getSerializableExtra("AdBaseInfo");
        }
    }

    @Override
    public void initView() {
        mRlaHead = (RelativeLayout) findViewById(R.id.common_head);
        backBtn = (ImageView) findViewById(R.id.btn_back);
        chooseFilterBtn = (TextView) findViewById(R.id.chooseFilter);
        listPageView = (ListPageView) findViewById(R.id.listPageView);
        listPageView.setLinearLayoutManager();
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.loadstates_empty_view:
                        loadDataByFilter();
                        break;
                    case R.id.loadstates_failed_layout:
                        loadDataByFilter();
                        break;
                }
            }
        };
        // The adapter's source label is adBaseInfo.From when present, otherwise the fixed list
        // label.
        mAdapter = new TodayNewServerAdapter(this, onClickListener, adBaseInfo != null ? adBaseInfo.From : "今日新服列表-");
        listPageView.setAdapter(mAdapter);
        // Each next-page request from the list goes through the presenter with the filter it
        // already holds; 5 is passed unchanged to ListPageView.
        listPageView.loadMoreData(new INextLoadCallBack() {
            @Override
            public void loadNextPage() {
                loadDataByFilter();
            }
        }, 5);
    }

    /**
     * 根据筛选条件加载数据
     */
    public void loadDataByFilter() {
        mPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The collected-data guid is reset before leaving, both here and in onBackPressed,
                // so both exit paths clear it.
                CollectDataConstant.resetGuidNull();
                finish();
                break;
            case R.id.chooseFilter:
                // The presenter decides how to open the filter popup, anchored under the header
                // layout.
                mPresenter.handleChooseFilterBtn(mRlaHead);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CollectDataConstant.resetGuidNull();
    }

    @Override
    public void initListener() {
        backBtn.setOnClickListener(this);
        chooseFilterBtn.setOnClickListener(this);
    }

    @Override
    public void initActionBar() {

    }

    @Override
    public void initData() {
        // Filter defaults to -1. CommandArgs "3" gives 3; null AdBaseInfo, empty args, or text
        // such as "abc" (the NumberFormatException is printed) all keep -1.
        int filterInt = -1;
        if (adBaseInfo != null && !TextUtils.isEmpty(adBaseInfo.CommandArgs)) {
            try {
                filterInt = Integer.parseInt(adBaseInfo.CommandArgs);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        mPresenter = new TodayNewServerPresenter(this, filterInt);
        // The presenter is registered here and unregistered in onDestroy.
        mPresenter.register();
        mHttpHelper = new HttpHelper(new FwScriptLocalLoadHelper(BaseApplication.getInstance(), listPageView, null, getLoadEmpty(), null, onClickListener), new ILoadData() {
            @Override
            public void loadData(int page) {
                loadDataByFilter();
            }
        });
        // Starts the first load, which reaches loadDataByFilter through the ILoadData callback.
        mHttpHelper.firstdata();
    }

    /**
     * 获取loadSataus的Emptyview
     */
    private View getLoadEmpty() {
        return LoadstatueViewFactory.getNoDataView2(this, listPageView, onClickListener);
    }

    @Override
    public void onLoadStart() {
        mHttpHelper.onLoadStart();
    }

    @Override
    public void onLoadFailed() {
        mHttpHelper.onLoadFailed();
    }

    @Override
    public void onLoadEmpty() {
        mHttpHelper.onLoadEmpty();
    }

    @Override
    public void onLoadSuccess() {
        mHttpHelper.onLoadSuccess();
    }

    @Override
    public void setData(List<TodayServerInfo> serverInfoList) {
        // Appends rows; the presenter calls clearData first when a page must replace the list.
        mAdapter.addData(serverInfoList);
    }

    @Override
    public void clearData() {
        mAdapter.clearData();
    }

    @Override
    public void setFilterBtnText(String filterText) {
        chooseFilterBtn.setText(filterText);
    }

    @Override
    public String[] getFilterStringArray() {
        return getResources().getStringArray(R.array.array_choose_filters);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The filter popup is dismissed on destroy so it does not stay attached to a finished
        // window.
        ChooseFilterPopupView.dismissPopup();
        mPresenter.unregister();
    }

}
