/*
 * Reads the day's request from its Intent, titles the screen with the date and channel, and starts
 * a single load through ScriptStatisticsDetailPresenter. getRequestInfo gives the presenter that
 * request. The presenter fills ScriptDAUAdapter and reports load states to HttpHelper, whose retry
 * calls refreshLoad. If the extra is missing, the screen closes before any view is built.
 */
package com.zalrezo.gundam.fengwo.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.kaopu.core.basecontent.adapter.IAdapterHelp;
import com.kaopu.core.basecontent.loadstate.helper.HttpHelper;
import com.kaopu.core.basecontent.loadstate.inf.ILoadState;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.adapter.ScriptDAUAdapter;
import com.zalrezo.gundam.fengwo.appmarket.view.ListPageView;
import com.zalrezo.gundam.fengwo.bean.request.ScriptDAUDetailListRequestInfo;
import com.zalrezo.gundam.fengwo.presenter.ScriptStatisticsDetailPresenter;
import com.zalrezo.gundam.fengwo.ui.inf.IScriptStatisticsDetailView;
import com.zalrezo.gundam.wight.base.ui.inf.IRecyclerLoadView;

/**
 * 脚本统计详情: the daily active users of each of the author's scripts on one day and channel,
 * given by IntentUtil.toScriptStatisticsDetailActivity. One unpaged list.
 */
public class ScriptStatisticsDetailActivity extends Activity implements IRecyclerLoadView, IScriptStatisticsDetailView {

    /** Extra: the ScriptDAUDetailListRequestInfo of the day. */
    public static final String EXTRA_REQUEST = "ScriptDAUDetailListRequestInfo";

    private ScriptDAUDetailListRequestInfo mRequestInfo;
    private ScriptDAUAdapter mAdapter;
    private HttpHelper mHttpHelper;
    private ScriptStatisticsDetailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra returns null when the extra is missing; an extra of another type
        // throws ClassCastException at this cast.
        mRequestInfo = (ScriptDAUDetailListRequestInfo) getIntent().getSerializableExtra(EXTRA_REQUEST);
        if (mRequestInfo == null) {
            // The return stops the rest of onCreate, so no later line reads a null request.
            finish();
            return;
        }
        // The title takes the date and the channel: DAUChannel 2 gives the iOS label, and any
        // other value, 0 included, the Android one.
        setContentView(R.layout.activity_script_statistics_detail);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.statistics_detail_title)).setText(getString(R.string.script_statistics_detail_title,
                mRequestInfo.DateInfo, getString(mRequestInfo.DAUChannel == 2 ? R.string.script_statistics_ios
                        : R.string.script_statistics_android)));
        ListPageView listView = (ListPageView) findViewById(R.id.statistics_detail_list);
        // null is passed for the row-click callback, unlike the list screen, where a row opens a
        // day's detail.
        mAdapter = new ScriptDAUAdapter(this, null);
        listView.setLinearLayoutManager();
        listView.setAdapter(mAdapter);
        mPresenter = new ScriptStatisticsDetailPresenter(this);
        // The retry ignores the page number, since the list is loaded whole.
        mHttpHelper = new HttpHelper(this, listView, page -> mPresenter.refreshLoad());
        // firstdata is not called here, so the loading state is shown by hand before the single
        // load starts.
        mHttpHelper.onLoadStart();
        mPresenter.load();
    }

    @Override
    public ScriptDAUDetailListRequestInfo getRequestInfo() {
        // The same object read in onCreate; past onCreate it is never null.
        return mRequestInfo;
    }

    @Override
    public IAdapterHelp getAdapter() {
        return mAdapter;
    }

    @Override
    public ILoadState getIILoadViewState() {
        return mHttpHelper;
    }
}
