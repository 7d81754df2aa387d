/*
 * Lets a helper fill a paged list without knowing the screen: it needs only the adapter, the
 * load-state target and the no-more-data switch.
 */
package com.zalrezo.gundam.wight.base.ui.inf;

import com.kaopu.core.basecontent.adapter.IAdapterHelp;
import com.kaopu.core.basecontent.loadstate.inf.ILoadState;

/**
 * A screen showing one paged list: the adapter that takes the rows and the load states of the
 * list. LoadViewResultHelper.loadFinsh drives both.
 */
public interface IRecyclerLoadView {

    /**
     * Receives the rows of each loaded page.
     */
    IAdapterHelp getAdapter();

    /**
     * The target switched between loading, success, empty and failure while a page loads.
     */
    ILoadState getIILoadViewState();

    /**
     * Called by LoadViewResultHelper.loadFinsh: true once the last page has arrived, so the screen
     * stops asking for more (e.g. ListPageView.setNoMoreData), false while more pages exist.
     */
    default void setNoMoreData(boolean noMore) {
    }
}
