/*
 * Two tabs pick the channel, and ScriptStatisticsAllDataPresenter loads the pages into
 * ScriptDAUAdapter. The activity only forwards clicks and draws the tab state that the presenter
 * sets through changeTab. Load states go straight to HttpHelper, and only setNoMoreData clears the
 * next-page guard.
 */
package com.zalrezo.gundam.fengwo.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kaopu.core.basecontent.adapter.IAdapterHelp;
import com.kaopu.core.basecontent.loadstate.helper.HttpHelper;
import com.kaopu.core.basecontent.loadstate.inf.ILoadState;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.adapter.ScriptDAUAdapter;
import com.zalrezo.gundam.fengwo.appmarket.view.ListPageView;
import com.zalrezo.gundam.fengwo.presenter.ScriptStatisticsAllDataPresenter;
import com.zalrezo.gundam.fengwo.ui.inf.IScrpitStatisticsDetailActivity;

/**
 * 脚本统计: the author's daily active users by day, under an Android and an iOS tab. The list
 * pages on at its end, and a day opens its detail.
 */
public class ScriptStatisticsAllDataActivity extends Activity implements IScrpitStatisticsDetailActivity,
        View.OnClickListener {

    private TextView mAndroidTab;
    private TextView mIosTab;
    private ListPageView mListView;
    private ScriptDAUAdapter mAdapter;
    private HttpHelper mHttpHelper;
    private ScriptStatisticsAllDataPresenter mPresenter;
    /** A next page was asked for and has not ended yet (loadFinsh calls setNoMoreData at every end). */
    private boolean mLoadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_script_statistics_all_data);
        mAndroidTab = (TextView) findViewById(R.id.statistics_tab_android);
        mIosTab = (TextView) findViewById(R.id.statistics_tab_ios);
        mListView = (ListPageView) findViewById(R.id.statistics_list);
        // Back and both tabs are handled in onClick by view ID.
        findViewById(R.id.btn_back).setOnClickListener(this);
        mAndroidTab.setOnClickListener(this);
        mIosTab.setOnClickListener(this);

        mPresenter = new ScriptStatisticsAllDataPresenter(this);
        // A row click passes only its position; the presenter finds the day and opens its detail.
        mAdapter = new ScriptDAUAdapter(this, position -> mPresenter.itemOnClick(position));
        mListView.setLinearLayoutManager();
        mListView.setAdapter(mAdapter);
        mListView.loadMoreData(() -> {
            // Ignored while a page is pending, so a fast scroll sends a single request.
            if (!mLoadingMore) {
                mLoadingMore = true;
                mPresenter.load();
            }
        }, 5);
        // The empty and failed views retry the current tab.
        mHttpHelper = new HttpHelper(this, mListView, page -> mPresenter.refreshLoad());
        // Marks Android as selected before the first load; this method changes only the tab look
        // and loads nothing.
        changeTab(true);
        mHttpHelper.firstdata();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.statistics_tab_android) {
            // Tab clicks go to the presenter; the tabs change look only when changeTab below is
            // called.
            mPresenter.changeTab(true);
        } else if (id == R.id.statistics_tab_ios) {
            mPresenter.changeTab(false);
        }
    }

    @Override
    public void changeTab(boolean isAndroid) {
        // Exactly one tab is selected at a time.
        mAndroidTab.setSelected(isAndroid);
        mIosTab.setSelected(!isAndroid);
    }

    @Override
    public IAdapterHelp getAdapter() {
        return mAdapter;
    }

    @Override
    public ILoadState getIILoadViewState() {
        // Load states go straight to the helper, so none of them touch mLoadingMore.
        return mHttpHelper;
    }

    @Override
    public void setNoMoreData(boolean noMore) {
        // The only place the guard is cleared, so a next page can be requested only after the
        // presenter has reported on the last one.
        mLoadingMore = false;
        mListView.setNoMoreData(noMore);
    }
}
