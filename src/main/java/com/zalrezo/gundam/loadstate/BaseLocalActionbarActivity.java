/*
 * Overrides every setContentView overload so that the first content install starts the subclass
 * setup chain exactly once; later calls only swap the content.
 */
package com.zalrezo.gundam.loadstate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the screens. The first setContentView runs the hooks once, in this order:
 * initDataBeforView, initActionBar, initView, initData, initListener.
 */
public abstract class BaseLocalActionbarActivity extends Activity {

    /**
     * Set before the hooks run, so a hook that itself calls setContentView does not start the
     * chain again.
     */
    private boolean mInited;

    @Override
    public void setContentView(int layoutResID) {
        // super runs first, so the content is in place before initView runs.
        super.setContentView(layoutResID);
        init();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        init();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        init();
    }

    private void init() {
        if (mInited) {
            return;
        }
        mInited = true;
        initDataBeforView();
        initActionBar();
        initView();
        initData();
        initListener();
    }

    /**
     * Optional hooks with empty defaults; the three abstract hooks below must be implemented.
     */
    public void initDataBeforView() {
    }

    public void initActionBar() {
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();
}
