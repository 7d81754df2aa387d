/*
 * Needs setLinearLayoutManager, or some other LinearLayoutManager, before loadMoreData can fire,
 * because the scroll listener checks the manager's type on every scroll. The owner turns paging
 * off with setNoMoreData once the last page is shown.
 */
package com.zalrezo.gundam.fengwo.appmarket.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.zalrezo.core.widget.recyclerview.inf.INextLoadCallBack;

/**
 * A paged list: asks its callback for the next page when scrolled near the end.
 */
public class ListPageView extends RecyclerView {

    /**
     * Checked on every scroll; it starts false, so paging is on until the owner turns it off.
     */
    private boolean mNoMoreData;

    public ListPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays the rows out in a vertical list. */
    public void setLinearLayoutManager() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Calls callBack.loadNextPage() whenever a downward scroll shows one of the last
     * {@code threshold} rows. The callback may be called again for the same page; the caller
     * ignores calls while a page loads or after the last one.
     */
    public void loadMoreData(final INextLoadCallBack callBack, final int threshold) {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls and callbacks with dy 0 never load, and neither do other layout
                // managers.
                if (dy <= 0 || mNoMoreData || !(getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                int count = manager.getItemCount();
                // Example: with 20 rows and a threshold of 3, the call fires once the last visible
                // position reaches 17, that is, one of the last three rows; an empty list never
                // fires.
                if (count > 0 && manager.findLastVisibleItemPosition() >= count - threshold) {
                    callBack.loadNextPage();
                }
            }
        });
    }

    /** True stops the next-page calls (the last page is shown), false allows them again. */
    public void setNoMoreData(boolean noMore) {
        mNoMoreData = noMore;
    }
}
