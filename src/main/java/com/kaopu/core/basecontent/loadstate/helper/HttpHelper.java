/*
 * Maps the load-state calls a screen receives onto the views of one FwScriptLocalLoadHelper.
 * firstdata is the entry point: it shows the loading view, then hands page 1 to the ILoadData
 * callback, and the retry view loops back into it.
 */
package com.kaopu.core.basecontent.loadstate.helper;

import android.content.Context;
import android.view.View;

import com.kaopu.core.basecontent.loadstate.inf.ILoadData;
import com.kaopu.core.basecontent.loadstate.inf.ILoadState;
import com.zalrezo.gundam.fengwoscript.ui.local.FwScriptLocalLoadHelper;

/**
 * The load states of a screen shown through a FwScriptLocalLoadHelper, and its first load.
 */
public class HttpHelper implements ILoadState {

    private final FwScriptLocalLoadHelper mLoadHelper;
    private final ILoadData mLoadData;

    public HttpHelper(FwScriptLocalLoadHelper loadHelper, ILoadData loadData) {
        mLoadHelper = loadHelper;
        mLoadData = loadData;
    }

    /** Over the content's default state views: a tap on the failed or empty view runs firstdata. */
    public HttpHelper(Context context, View content, ILoadData loadData) {
        // The retry tap goes back through firstdata, so every retry shows loading again and
        // restarts at page 1.
        mLoadHelper = new FwScriptLocalLoadHelper(context, content, null, null, null, v -> firstdata());
        mLoadData = loadData;
    }

    /** Shows the loading view and loads page 1. */
    public void firstdata() {
        // Loading is shown before the request starts, so a reply that arrives synchronously inside
        // loadData is not covered by the loading view afterwards.
        onLoadStart();
        mLoadData.loadData(1);
    }

    @Override
    public void onLoadStart() {
        mLoadHelper.showLoading();
    }

    @Override
    public void onLoadSuccess() {
        mLoadHelper.showContent();
    }

    @Override
    public void onLoadFailed() {
        mLoadHelper.showFailed();
    }

    @Override
    public void onLoadEmpty() {
        mLoadHelper.showEmpty();
    }
}
