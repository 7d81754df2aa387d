package com.zalrezo.gundam.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.dialog.UiWait;
import com.zalrezo.gundam.dialog.VIPdownDialog;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.host.StandIns;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.gundam.utils.pay.VipPayJsCallAndroid;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Issue 7: the VIP pay screen, opened as the VIP prompt opens it. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private static final String ERROR_PAGE = "file:///android_asset/vip_error.html";

    private Activity host;
    private final List<ActivityController<WXPayEntryActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        BackendStandIn.get().reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** "Open VIP" on the VIP prompt, then the pay screen it asks for, with extra extras if given. */
    private ActivityController<WXPayEntryActivity> openFromPrompt(Integer where) {
        VIPdownDialog.showDialog(host);
        ShadowDialog.getLatestDialog().findViewById(R.id.open_vip_bt).performClick();
        return open(where);
    }

    private ActivityController<WXPayEntryActivity> open(Integer where) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (where != null) {
            intent.putExtra("key_where", where);
        }
        ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Closes the screens left open, so their presenters leave the event bus. */
    @After
    public void tearDown() {
        for (ActivityController<WXPayEntryActivity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private static ShadowWebView web(WXPayEntryActivity screen) {
        return shadowOf(screen.getWebView());
    }

    private static String title(WXPayEntryActivity screen) {
        return screen.getTitleTv().getText().toString();
    }

    @Test
    public void loadsTheSignedPayUrlWithPayBusType() throws Exception {
        WXPayEntryActivity screen = openFromPrompt(null).get();
        String url = web(screen).getLastLoadedUrl();
        Matcher m = Pattern.compile("^http://pay\\.gamehost\\.example/VipPay\\?&PayBusType=1&Sign=([0-9a-fA-F]{32})&R=(\\d+)$").matcher(url);
        assertTrue(url, m.matches());
        assertEquals("开通VIP", title(screen));
        assertTrue("event 1024", UiWait.recorded("1024"));
        assertEquals("no user name while logged out", View.GONE, screen.getUserNameTv().getVisibility());

        // The URL reaches the stand-in's pay page, which answers unpaid.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = page.getInputStream()) {
            assertEquals(200, page.getResponseCode());
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("未开通"));
        }
        assertEquals("1", UiWait.requests("/VipPay").get(0).params.get("PayBusType"));

        screen = openFromPrompt(3).get();
        assertTrue(web(screen).getLastLoadedUrl().startsWith(WXPayEntryActivity.PAY_URL + "&PayBusType=3&Sign="));
    }

    @Test
    public void titleAndEventsFollowExtrasAndPageUpdates() throws Exception {
        LoginManager.getInstance().loginPhoneStart(host, "gundam01", "gd123456", null, "http://api-two.example/api/LoginV1?");
        UiWait.until("login", () -> LoginManager.getInstance().isLoginV70());
        IntentUtil.toVipHomeResultPayActivity(host, "续费VIP");
        WXPayEntryActivity renew = open(null).get();
        assertEquals("续费VIP", title(renew));
        assertTrue("event 1029", UiWait.recorded("1029"));
        assertFalse(UiWait.recorded("1024"));
        assertEquals(View.VISIBLE, renew.getUserNameTv().getVisibility());
        assertEquals("gundam01", renew.getUserNameTv().getText().toString());

        // The page's script bridge posts the new title from its own thread.
        VipPayJsCallAndroid bridge = (VipPayJsCallAndroid) web(renew).getJavascriptInterface("VipPayJsCallAndroid");
        Thread page = new Thread(() -> bridge.updateTitle("账户充值"));
        page.start();
        page.join();
        UiWait.until("title update", () -> "账户充值".equals(title(renew)));
        assertTrue("1033 and 1036 on a renewal", UiWait.recorded("1033") && UiWait.recorded("1036"));
        assertFalse(UiWait.recorded("1035"));

        IntentUtil.toVipHomeResultPayActivity(host, null);
        WXPayEntryActivity plain = open(null).get();
        assertEquals("default title", "开通", title(plain));
        assertTrue(UiWait.recorded("1024"));
    }

    /** The pay page loads, then the user follows a link on it (the shadow keeps history only when told). */
    private static void toSecondPage(WXPayEntryActivity screen) {
        String second = "http://pay.gamehost.example/VipPay?step=2";
        web(screen).pushEntryToHistory(web(screen).getLastLoadedUrl());
        web(screen).getWebViewClient().shouldOverrideUrlLoading(screen.getWebView(), second);
        assertEquals(second, web(screen).getLastLoadedUrl());
        web(screen).pushEntryToHistory(second);
    }

    @Test
    public void backClosesOnOpeningTitlesAndWalksHistoryOtherwise() throws Exception {
        WXPayEntryActivity screen = openFromPrompt(null).get();
        toSecondPage(screen);
        assertTrue(screen.getWebView().canGoBack());
        screen.findViewById(R.id.pay_back_btn).performClick();
        assertTrue("开通VIP closes even with history", screen.isFinishing());

        screen = openFromPrompt(null).get();
        toSecondPage(screen);
        ((VipPayJsCallAndroid) web(screen).getJavascriptInterface("VipPayJsCallAndroid")).updateTitle("账户充值");
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.pay_back_btn).performClick();
        assertEquals(1, web(screen).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue("no history left: closes", screen.isFinishing());

        screen = openFromPrompt(null).get();
        screen.findViewById(R.id.pay_help_btn).performClick();
        Intent help = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertTrue(help.getDataString().startsWith("http://mp.weixin.qq.com/s?"));
    }

    @Test
    public void pageStatesTimeoutAndNoNetwork() throws Exception {
        ActivityController<WXPayEntryActivity> controller = openFromPrompt(null);
        WXPayEntryActivity screen = controller.get();
        WebView webView = screen.getWebView();
        WebViewClient client = web(screen).getWebViewClient();
        View loading = screen.findViewById(R.id.pay_loading);
        View failed = screen.findViewById(R.id.pay_failed);
        client.onPageStarted(webView, web(screen).getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        client.onPageFinished(webView, web(screen).getLastLoadedUrl());
        assertEquals(View.GONE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue("a finished page stops the timer", web(screen).getLastLoadedUrl().startsWith(WXPayEntryActivity.PAY_URL));
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", web(screen).getLastLoadedUrl());
        client.onPageFinished(webView, web(screen).getLastLoadedUrl());
        assertEquals(View.VISIBLE, failed.getVisibility());

        // A page that never finishes ends on the error page after 30 s.
        screen = openFromPrompt(null).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(web(screen).getLastLoadedUrl().startsWith(WXPayEntryActivity.PAY_URL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ERROR_PAGE, web(screen).getLastLoadedUrl());

        // Closing the screen stops the timer.
        controller = openFromPrompt(null);
        screen = controller.get();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(web(screen).getLastLoadedUrl().startsWith(WXPayEntryActivity.PAY_URL));

        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        screen = openFromPrompt(null).get();
        assertNull(web(screen).getLastLoadedUrl());
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pay_failed).getVisibility());
    }
}
