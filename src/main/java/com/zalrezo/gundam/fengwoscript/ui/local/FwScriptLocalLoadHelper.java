/*
 * The constructor fills in default views for any missing states. It then moves each state view
 * into the content's parent directly after the content, hidden and with a copy of the content's
 * layout params, so a state view takes the content's place and size when shown. After that, each
 * show method makes exactly one of the four views visible and hides the other three.
 */
package com.zalrezo.gundam.fengwoscript.ui.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.loadstate.view.LoadstatueViewFactory;

/**
 * Shows a content view or, in its place, its loading, empty or failed view (put into the content's
 * parent right after it). A null state view is replaced by the default one; the default failed and
 * empty views pass taps to the listener.
 */
public class FwScriptLocalLoadHelper {

    private final View mContent;
    private final View mLoadingView;
    private final View mEmptyView;
    private final View mFailedView;

    public FwScriptLocalLoadHelper(Context context, View content, View loadingView, View emptyView,
                                   View failedView, View.OnClickListener listener) {
        mContent = content;
        // The content must already have a ViewGroup parent; the state views are inflated against
        // it for their layout params and are later added to it.
        ViewGroup parent = (ViewGroup) content.getParent();
        if (loadingView == null) {
            loadingView = LayoutInflater.from(context).inflate(R.layout.loadstates_loading, parent, false);
        }
        if (emptyView == null) {
            emptyView = LoadstatueViewFactory.getNoDataView2(context, content, listener);
        }
        if (failedView == null) {
            failedView = LayoutInflater.from(context).inflate(R.layout.loadstates_failed, parent, false);
            failedView.setOnClickListener(listener);
        }
        mLoadingView = loadingView;
        mEmptyView = emptyView;
        mFailedView = failedView;
        // Each view is inserted directly after the content, so adding failed, then empty, then
        // loading leaves the order content, loading, empty, failed.
        addState(parent, mFailedView);
        addState(parent, mEmptyView);
        addState(parent, mLoadingView);
    }

    private void addState(ViewGroup parent, View state) {
        state.setVisibility(View.GONE);
        // A view passed in may already be in a layout, so it is detached first, because a view can
        // have only one parent.
        if (state.getParent() != null) {
            ((ViewGroup) state.getParent()).removeView(state);
        }
        // The index is looked up after the removal, because removing a state view that sat earlier
        // in the same parent shifts the content's index.
        parent.addView(state, parent.indexOfChild(mContent) + 1, copyParams(mContent.getLayoutParams()));
    }

    /**
     * Copies using the most specific known type, so the parent keeps gravity, weight, margins or
     * rules, and so later changes to one view's params do not reach the other.
     */
    private static ViewGroup.LayoutParams copyParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
        } else if (lp instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        // Any other params type keeps only its width and height.
        return new ViewGroup.LayoutParams(lp);
    }

    private void show(View visible) {
        // Every view's visibility is set on each call, so the result is correct whatever was shown
        // before.
        mContent.setVisibility(visible == mContent ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(visible == mLoadingView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(visible == mEmptyView ? View.VISIBLE : View.GONE);
        mFailedView.setVisibility(visible == mFailedView ? View.VISIBLE : View.GONE);
    }

    public void showContent() {
        show(mContent);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showFailed() {
        show(mFailedView);
    }
}
