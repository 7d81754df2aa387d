/*
 * Gives subclasses a fixed setup order. The one-argument constructor applies the NoTitleDialog
 * style. onCreate calls super first and then the hooks, so a hook can rely on the window existing.
 * initDataBeforView is empty by default, while the other three must be implemented.
 */
package com.zalrezo.gundam.fengwo.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zalrezo.gundam.R;

/**
 * Base of the app's dialogs. onCreate runs the hooks once, in this order: initDataBeforView
 * (window setup), initView (content and views), initData, initListener.
 */
public abstract class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        this(context, R.style.NoTitleDialog);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataBeforView();
        initView();
        initData();
        initListener();
    }

    /**
     * An optional hook that does nothing unless overridden. It runs before initView sets the
     * content.
     */
    public void initDataBeforView() {
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();
}
