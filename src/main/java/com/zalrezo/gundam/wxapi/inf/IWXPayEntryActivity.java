/*
 * Lists what VipPayPresenter needs from the pay screen: its web view and text views to fill, the
 * intent it was started with, and a way to close it.
 */
package com.zalrezo.gundam.wxapi.inf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * The VIP pay screen as VipPayPresenter sees it.
 */
public interface IWXPayEntryActivity {

    WebView getWebView();

    TextView getUserNameTv();

    TextView getTitleTv();

    Intent getMyIntent();

    void finishActivity();
}
