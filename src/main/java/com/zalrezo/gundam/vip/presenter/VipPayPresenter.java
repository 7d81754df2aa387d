/*
 * Backs the VIP payment screen, which shows a WebView. initWebView configures the view, adds two
 * JavaScript bridges and installs a client that reports page start, success and failure to the
 * ILoadState. isNetworkEnable loads the payment URL after urlSign appends the pay type and a
 * signature, and arms a 30-second timeout on mHand that loads the bundled error page unless a
 * finish or error callback cancels it first. initData and the title event keep the title view in
 * step and send statistics events, and back uses that title to choose between WebView history and
 * closing the screen. vipPayUIInf is cast to IWXPayEntryActivity throughout, so the object passed
 * in must implement both types.
 */
package com.zalrezo.gundam.vip.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.request.PayRequestInfo;
import com.zalrezo.gundam.fengwoscript.event.Event;
import com.zalrezo.gundam.fengwoscript.presenter.inf.IBasePresenter;
import com.zalrezo.gundam.js.JsCallAndroid;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.tools.collectdata.CollectDataManager;
import com.zalrezo.gundam.utils.CLog;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.pay.VipPayJsCallAndroid;
import com.zalrezo.gundam.utils.pay.ZfbPay;
import com.zalrezo.gundam.vip.model.VipPayModle;
import com.zalrezo.gundam.wxapi.inf.IWXPayEntryActivity;
import com.zalrezo.util.StringUtil;
import com.zalrezo.util.ToastUtil;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.kaopu.core.basecontent.loadstate.inf.ILoadState;

import de.greenrobot.event.EventBus;

/**
 * 开通VIp的ip<br>
 * 适用于 微信支付宝支付
 */
public class VipPayPresenter implements IBasePresenter {
    /**
     * Opened in an external browser by onClickHelp.
     */
    private final String mHelpStr                   = "http://mp.weixin.qq.com/s?"
            + "__biz=MzAxNjUzMDQ2Mg==&mid=503252437&idx=1&sn=e55c1241d050db207adcb5a66b9d9f1e&scene=0#wechat_redirect";
    /**
     * Appended to the app's files directory to form the database and app-cache path in
     * initWebView.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    private ILoadState vipPayUIInf;
    private IWXPayEntryActivity iWxPayView;
    private VipPayModle vipPayModle;
    private ActivityHttpHelper mActivityHttpHelper;
    /**
     * Set by onReceivedError and cleared by onPageStarted, so onPageFinished reports success only
     * for a page that did not fail.
     */
    private boolean            isErrorUrl          = false;
    /**
     * Carries the timeout as message what 1; onDestory sets it to null, which is why the client
     * callbacks check it for null.
     */
    private Handler            mHand;

    public VipPayPresenter(ILoadState vipPayUIInf, IWXPayEntryActivity iWxPayView) {
        // The no-argument Handler binds to the looper of the thread that builds the presenter, so
        // it must be built on the UI thread for the WebView call in handleMessage to run there.
        mHand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any delivered message replaces the page with the bundled error page; only the
                // timeout message is ever sent.
                WebView webView = ((IWXPayEntryActivity) vipPayUIInf).getWebView();
                webView.loadUrl("file:///android_asset/vip_error.html");
            }
        };
        this.vipPayUIInf = vipPayUIInf;
        this.iWxPayView = iWxPayView;
        vipPayModle = new VipPayModle();
    }

    /**
     * 验证网络是否可用
     */
    public void isNetworkEnable(WebView mWebView, String payUrl) {
        if (vipPayModle.isNetworkEnable()) {
            try {
                // Created once and reused. Its listener ignores replies because urlSign only needs
                // its signer and its R value.
                if (mActivityHttpHelper == null) {
                    mActivityHttpHelper = new ActivityHttpHelper(new IUIDataListener() {
                        @Override
                        public void uiDataSuccess(Object data) {

                        }

                        @Override
                        public void uiDataError(VolleyError error) {

                        }
                    });
                }
                // urlSign relies on mActivityHttpHelper, which is why the helper is created first;
                // if signing fails, urlSign returns an empty or partial URL.
                mWebView.loadUrl(urlSign(payUrl));
                mHand.removeMessages(1);
                // Clears any earlier timeout before arming a new one, so repeated loads keep a
                // single 30000 ms timer. onPageFinished, onReceivedError and onDestory cancel it.
                mHand.sendEmptyMessageDelayed(1, 30000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.please_connect_networka));
            vipPayUIInf.onLoadFailed();
        }
    }

    /**
     * WebView 设置
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public void initWebView(WebView mWebView, final Context context) {

        WebSettings webSettings = mWebView.getSettings();
        if(Build.VERSION.SDK_INT>=  Build.VERSION_CODES.LOLLIPOP){
            //5.0以上开启混合模式加载
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //允许js弹出window，如js的alert页框
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        // 开启应用缓存
        webSettings.setAppCacheEnabled(true);
        //缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // dom storage api 可用
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //数据库存储路径
        String cacheDirPath = mWebView.getContext().getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setAppCachePath(cacheDirPath);

        mWebView.setInitialScale(70);// 初始显示为缩放百分之七十的界面.

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Both bridges cast the WebView's context to Activity, so the WebView must be created with
        // an Activity context or this throws ClassCastException.
        mWebView.addJavascriptInterface(new VipPayJsCallAndroid((Activity) mWebView.getContext()), "VipPayJsCallAndroid");
        mWebView.addJavascriptInterface(new JsCallAndroid((Activity) mWebView.getContext(), 0), "JsCallAndroid");

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The extra loadUrl runs only when the model reports a network; returning false
                // still leaves the navigation to the WebView in both cases.
                if (vipPayModle.isNetworkEnable()) {
                    view.loadUrl(url);
                }
                return false;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i(ZfbPay.class.getSimpleName(), "onPageStarted--url:" + url);
                // Reset for each new page, so an error on an earlier page does not hide this
                // page's success.
                isErrorUrl = false;
                vipPayUIInf.onLoadStart();
            }

            ;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i(ZfbPay.class.getSimpleName(), "onPageFinished--url:" + url);
                // The WebView also calls onPageFinished after onReceivedError, so the flag keeps a
                // failed page from being reported as loaded.
                if (!isErrorUrl) {
                    vipPayUIInf.onLoadSuccess();
                }
                if (mHand != null) {
                    mHand.removeMessages(1);
                }
                CLog.e(context.getPackageName(), view.hashCode() + "---webview finished");
            }

            ;

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }

            ;

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i(ZfbPay.class.getSimpleName(), "onReceivedError--url:" + failingUrl);
                // Marks the page as failed before onPageFinished runs, and cancels the timeout
                // because the failure is already reported.
                isErrorUrl = true;
                vipPayUIInf.onLoadFailed();
                if (mHand != null) {
                    mHand.removeMessages(1);
                }
            }

            ;

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });

    }

    /**
     * Cancels the pending timeout and drops the handler so the error page is not loaded after the
     * screen is gone.
     */
    public void onDestory() {
        if (mHand != null) {
            mHand.removeMessages(1);
        }
        mHand = null;
    }

    /**
     * 初始化 数据 标题 统计
     */
    public void initData(Intent intent) {
        // Falls back to "开通" when the extra is missing or empty, and that title counts as an open
        // event below.
        String mTitle = intent.getStringExtra("payTitle");
        if (StringUtil.isEmpty(mTitle)) {
            mTitle = "开通";
        }
        TextView mUserNameTv = ((IWXPayEntryActivity) vipPayUIInf).getUserNameTv();
        if (mUserNameTv != null) {
            // The username row is shown only for a logged-in user and hidden otherwise.
            if (LoginManager.getInstance().isLoginV70()) {
                mUserNameTv.setVisibility(View.VISIBLE);
                mUserNameTv.setText(LoginManager.getInstance().getUserName());
            } else {
                mUserNameTv.setVisibility(View.GONE);
            }
        }
        setTitle(mTitle);
        // Only the six exact titles listed send a statistics event; any other title just sets the
        // text.
        if (TextUtils.equals(mTitle, "开通VIP") || TextUtils.equals(mTitle, "VIP开通")
                || TextUtils.equals(mTitle, "开通")) {
            CollectDataManager.getInstance().onEvent(BaseApplication.getInstance(),
                    "-1", "-1", "1024");    //VIP开通按钮
        } else if (TextUtils.equals(mTitle, "续费VIP") || TextUtils.equals(mTitle, "VIP续费")
                || TextUtils.equals(mTitle, "续费")) {
            CollectDataManager.getInstance().onEvent(BaseApplication.getInstance(),
                    "-1", "-1", "1029");    //VIP续费按钮
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    private void setTitle(String title) {
        TextView mTitleTv = ((IWXPayEntryActivity) vipPayUIInf).getTitleTv();
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    /**
     * 更新标题
     */
    public void onEventMainThread(Event.VipPayTitleUpdate event) {
        // On switching to the recharge page, sends the recharge statistic plus one keyed to the
        // title still showing. That title must be read before setTitle below replaces it.
        if (TextUtils.equals(event.title, "账户充值")) {
            CollectDataManager.getInstance().onEvent(BaseApplication.getInstance(),
                    "-1", "-1", "1033");    //充值界面
            IWXPayEntryActivity context = (IWXPayEntryActivity) vipPayUIInf;
            String mTitle = context.getTitleTv().getText().toString();
            if (TextUtils.equals(mTitle, "开通VIP") || TextUtils.equals(mTitle, "VIP开通")) {
                CollectDataManager.getInstance().onEvent(BaseApplication.getInstance(),
                        "-1", "-1", "1035");    //充值界面
            } else if (TextUtils.equals(mTitle, "续费VIP") || TextUtils.equals(mTitle, "VIP续费")) {
                CollectDataManager.getInstance().onEvent(BaseApplication.getInstance(),
                        "-1", "-1", "1036");    //充值界面
            }
        }
        setTitle(event.title);
    }

    /**
     * 点击帮助
     */
    public void onClickHelp() {
        IntentUtil.toOutOfBrowser1(BaseApplication.getInstance(), mHelpStr);
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private String urlSign(String Url) {
        String returnUrl = "";
        try {
            PayRequestInfo info = new PayRequestInfo();
            // PayBusType comes from the intent's key_where extra and defaults to 1 when the extra
            // is absent.
            info.PayBusType = ((IWXPayEntryActivity) vipPayUIInf).getMyIntent().getIntExtra("key_where", 1);
            // Example: "/pay" becomes "/pay?&" followed by the parameters, and "/pay?a=1" becomes
            // "/pay?a=1&" followed by them.
            returnUrl = Url + (Url.contains("?") ? "" : "?") + "&" + info.toPrames();
            // The signature covers the URL built so far, so Sign and R are appended after it and
            // are not part of the signed text.
            returnUrl = returnUrl + "&Sign=" + mActivityHttpHelper.getAllMsgSigner(returnUrl) + "&R=" + mActivityHttpHelper.R;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally discards any exception. Callers get "" if building the
            // parameters failed, or the unsigned URL if only signing failed.
            return returnUrl;
        }

    }

    public void back() {
        IWXPayEntryActivity context = (IWXPayEntryActivity) vipPayUIInf;
        String title = context.getTitleTv().getText().toString();
        WebView mWebView = context.getWebView();
        // WebView history is used only when the title is not one of the five VIP entry titles; on
        // those titles, or with no history, the screen closes.
        if (mWebView.canGoBack() && !title.equals("开通VIP") && !title.equals("VIP续费") && !title.equals("续费VIP") && !title.equals("VIP开通") && !title.equals("VIP追加优惠")) {
            mWebView.goBack();
        } else {
            iWxPayView.finishActivity();
        }
    }

}
