package com.zalrezo.gundam.fengwo.ui.inf;

import com.zalrezo.gundam.wight.base.ui.inf.IRecyclerLoadView;

/**
 * The script statistics "all data" screen (daily DAU rows under Android/iOS tabs). It must be an
 * Activity: ScriptStatisticsAllDataPresenter opens the detail screen from it.
 */
public interface IScrpitStatisticsDetailActivity extends IRecyclerLoadView {

    /**
     * Marks the Android (true) or iOS (false) tab as current. Called by the presenter's changeTab,
     * so it must not call back into it.
     */
    void changeTab(boolean isAndroid);
}
