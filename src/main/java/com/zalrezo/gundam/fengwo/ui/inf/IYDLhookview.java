package com.zalrezo.gundam.fengwo.ui.inf;

import android.content.Context;

import com.kaopu.core.basecontent.loadstate.inf.ILoadState;
import com.zalrezo.gundam.fengwo.bean.CloudHookChooseGameInfo;
import com.zalrezo.gundam.fengwo.bean.NavInfo;
import com.zalrezo.gundam.fengwo.pxkj.bean.StrategyInfo;
import com.zalrezo.gundam.fengwo.ui.view.cloudhook.YDLHookHeadNewWelfareView;

import java.util.List;

/**
 * The cloud-hook (YDL) home, driven by YDLhookviewPresenter. The load states are ILoadState's;
 * failed and empty offer a retry that loads again.
 */
public interface IYDLhookview extends ILoadState {

    /** Sets up the header: notice entry, new-user welfare image and duration text. */
    void addHeaderView();

    /** Leaves the first placeholder for the list. */
    void showDataView();

    /** 1 shows the red point on the notice entry, 0 hides it. */
    void showOrHideNoticeRedPoint(int show);

    /** Fills the list; a null list leaves its section out. */
    void addDataToAdapter(List<StrategyInfo> strategies, List<CloudHookChooseGameInfo> games,
                          List<NavInfo> topNavs, List<NavInfo> bottomNavs);

    /** Never null once addHeaderView has run. */
    YDLHookHeadNewWelfareView getYDLHookHeadNewWelfareView();

    /** An Activity: dialogs are shown with it. */
    Context getCurrentContext();

    /** True only while the home is in the foreground; gates the corner ad. */
    boolean showAD();

    /** The remaining duration-card time ("0" when there is none). */
    void showTime(String time);
}
