/*
 * Hosts the pay page in a WebView and leaves the work to VipPayPresenter. It exposes its widgets
 * through IWXPayEntryActivity and acts as the ILoadState the presenter drives while the page
 * loads. Setup runs in this order: register, web view setup, intent reading, then the network
 * check that loads PAY_URL. The same check runs again when the failed view is tapped. Back, help
 * and the system back key all go to the presenter. Destroy releases the presenter before
 * unregistering it.
 */
package com.zalrezo.gundam.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.kaopu.core.basecontent.loadstate.inf.ILoadState;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.loadstate.BaseLocalActionbarActivity;
import com.zalrezo.gundam.vip.presenter.VipPayPresenter;
import com.zalrezo.gundam.wxapi.inf.IWXPayEntryActivity;

/**
 * The VIP pay screen: the pay page in a web view under a title, the user name, back and help.
 * VipPayPresenter drives it; extras "payTitle" (the title) and "key_where" (PayBusType).
 */
public class WXPayEntryActivity extends BaseLocalActionbarActivity implements IWXPayEntryActivity, ILoadState,
        View.OnClickListener {

    /** The pay page; the presenter adds PayBusType and the signature. */
    public static final String PAY_URL = "http://pay.gamehost.example/VipPay?";

    private TextView mTitleTv;
    private TextView mUserNameTv;
    private WebView mWebView;
    private View mLoadingView;
    private View mFailedView;

    private VipPayPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature only takes effect when requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wxpay_entry);
    }

    @Override
    public void initView() {
        mTitleTv = (TextView) findViewById(R.id.pay_title_tv);
        mUserNameTv = (TextView) findViewById(R.id.pay_user_name_tv);
        mWebView = (WebView) findViewById(R.id.pay_webview);
        mLoadingView = findViewById(R.id.pay_loading);
        mFailedView = findViewById(R.id.pay_failed);
    }

    @Override
    public void initData() {
        // The activity fills both constructor arguments of the presenter.
        mPresenter = new VipPayPresenter(this, this);
        mPresenter.register();
        mPresenter.initWebView(mWebView, this);
        // The extras are read before isNetworkEnable builds and loads the page, since the address
        // carries PayBusType from key_where.
        mPresenter.initData(getIntent());
        mPresenter.isNetworkEnable(mWebView, PAY_URL);
    }

    @Override
    public void initListener() {
        findViewById(R.id.pay_back_btn).setOnClickListener(this);
        findViewById(R.id.pay_help_btn).setOnClickListener(this);
        // The failed view is clickable so the user can retry; onClick routes it to the same check
        // as the first load.
        mFailedView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_back_btn) {
            mPresenter.back();
        } else if (id == R.id.pay_help_btn) {
            mPresenter.onClickHelp();
        } else if (id == R.id.pay_failed) {
            // Tapping the failed view tries the pay page again.
            mPresenter.isNetworkEnable(mWebView, PAY_URL);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the on-screen back button.
        mPresenter.back();
    }

    @Override
    protected void onDestroy() {
        // onDestory runs while the presenter is still registered; unregister follows it.
        mPresenter.onDestory();
        mPresenter.unregister();
        super.onDestroy();
    }

    @Override
    public void onLoadStart() {
        // Loading hides the failed view; the web view keeps whatever visibility it had.
        mLoadingView.setVisibility(View.VISIBLE);
        mFailedView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess() {
        mLoadingView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed() {
        mLoadingView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the web view's space in the layout while the failed
        // view shows.
        mWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadEmpty() {
        // An empty reply shows the same failed view, so a tap retries it too.
        onLoadFailed();
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public TextView getUserNameTv() {
        return mUserNameTv;
    }

    @Override
    public TextView getTitleTv() {
        return mTitleTv;
    }

    @Override
    public Intent getMyIntent() {
        return getIntent();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
