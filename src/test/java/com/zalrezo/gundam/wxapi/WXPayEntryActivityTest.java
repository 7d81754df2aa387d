/*
 * Opens the VIP pay screen from the VIP prompt dialog or from IntentUtil on a plain host activity,
 * and checks its behaviour through Robolectric shadows. The checks cover the URL its WebView
 * loaded, its title, the CollectData log lines for its events, its loading, failed and help views,
 * and its back handling. Page callbacks are driven by calling the screen's WebViewClient directly,
 * and time passes by idling the main looper, so the 30-second timeout is tested without real
 * waiting. Every screen built by open is kept for tearDown.
 */
package com.zalrezo.gundam.wxapi;

import static com.zalrezo.gundam.TestSupport.USER;
import static com.zalrezo.gundam.TestSupport.backend;
import static com.zalrezo.gundam.TestSupport.login;
import static com.zalrezo.gundam.TestSupport.until;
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

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.dialog.VIPdownDialog;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The VIP pay screen, opened as the VIP prompt opens it. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * A bare Activity that shows the VIP dialog and whose shadow records the intents it starts; a
     * new one is built before each test.
     */
    private Activity host;
    /**
     * Holds the controllers of the screens built by open. A screen built elsewhere, such as the
     * one destroyed in the timeout test, is not in this list.
     */
    private final List<ActivityController<WXPayEntryActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        backend();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Closes the screens left open, so their presenters leave the event bus. */
    @After
    public void tearDown() {
        // Screens already destroyed are skipped, so only live ones go through pause, stop and
        // destroy.
        opened.stream().filter(c -> !c.get().isDestroyed()).forEach(c -> c.pause().stop().destroy());
    }

    /** "Open VIP" on the VIP prompt: the intent of the pay screen it asks for. */
    private Intent prompt() {
        // The dialog is shown on host and its open-VIP button is clicked. The started intent is
        // taken from host's shadow, because Robolectric records it without opening the screen.
        VIPdownDialog.showDialog(host);
        ShadowDialog.getLatestDialog().findViewById(R.id.open_vip_bt).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private WXPayEntryActivity open(Intent intent) {
        // setup() runs create, start and resume, so the WebView's loaded URL can be read as soon
        // as the screen is returned.
        opened.add(Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    private static ShadowWebView web(WXPayEntryActivity screen) {
        return shadowOf(screen.getWebView());
    }

    private static String title(WXPayEntryActivity screen) {
        return screen.getTitleTv().getText().toString();
    }

    /** Whether CollectDataManager recorded the event code. */
    private static boolean recorded(String eventCode) {
        // A log line counts only when it starts with the code followed by a space, so 1024 does
        // not match a line for 10240.
        return ShadowLog.getLogsForTag("CollectData").stream().anyMatch(l -> l.msg.startsWith(eventCode + " "));
    }

    @Test
    public void loadsTheSignedPayUrlWithPayBusType() {
        WXPayEntryActivity screen = open(prompt());
        String url = web(screen).getLastLoadedUrl();
        // The expected shape: PayBusType 1 when the intent has no key_where extra, a Sign of 32
        // hex digits and an R of digits. The URL itself is the failure message.
        assertTrue(url, url.matches("http://pay\\.gamehost\\.example/VipPay\\?&PayBusType=1&Sign=[0-9a-fA-F]{32}&R=\\d+"));
        assertEquals("开通VIP", title(screen));
        assertTrue("event 1024", recorded("1024"));
        // While logged out the user name view is gone; the renewal test shows it visible with USER
        // after login().
        assertEquals("no user name while logged out", View.GONE, screen.getUserNameTv().getVisibility());

        // key_where 3 becomes PayBusType=3 right after PAY_URL, followed by the Sign parameter.
        screen = open(prompt().putExtra("key_where", 3));
        assertTrue(web(screen).getLastLoadedUrl().startsWith(WXPayEntryActivity.PAY_URL + "&PayBusType=3&Sign="));
    }

    @Test
    public void titleAndEventsFollowExtrasAndPageUpdates() throws Exception {
        login();
        IntentUtil.toVipHomeResultPayActivity(host, "续费VIP");
        // The intent IntentUtil started on host is opened. Its title extra replaces the default,
        // and event 1029 is logged instead of 1024.
        WXPayEntryActivity renew = open(shadowOf(host).getNextStartedActivity());
        assertEquals("续费VIP", title(renew));
        assertTrue("event 1029", recorded("1029"));
        assertFalse(recorded("1024"));
        assertEquals(View.VISIBLE, renew.getUserNameTv().getVisibility());
        assertEquals(USER, renew.getUserNameTv().getText().toString());

        // The page's script bridge posts the new title from its own thread.
        VipPayJsCallAndroid bridge = (VipPayJsCallAndroid) web(renew).getJavascriptInterface("VipPayJsCallAndroid");
        Thread page = new Thread(() -> bridge.updateTitle("账户充值"));
        page.start();
        // The thread is joined, so the bridge call has returned. The title view changes only after
        // that, which is why until waits for it instead of reading it once.
        page.join();
        until("title update", () -> "账户充值".equals(title(renew)));
        // On a renewal screen, the title update logs 1033 and 1036 but not 1035.
        assertTrue("1033 and 1036 on a renewal", recorded("1033") && recorded("1036"));
        assertFalse(recorded("1035"));

        IntentUtil.toVipHomeResultPayActivity(host, null);
        // A null title falls back to the default text. This opening logs 1024, which the renewal
        // screen did not.
        assertEquals("default title", "开通", title(open(shadowOf(host).getNextStartedActivity())));
        assertTrue(recorded("1024"));
    }

    /** The pay page loads, then the user follows a link on it (the shadow keeps history only when told). */
    private static void toSecondPage(WXPayEntryActivity screen) {
        String second = "http://pay.gamehost.example/VipPay?step=2";
        // The loaded URL is pushed first, so history holds two entries after the second push,
        // which is what canGoBack checks.
        web(screen).pushEntryToHistory(web(screen).getLastLoadedUrl());
        // Calling the client's shouldOverrideUrlLoading directly acts as a tap on a link. The
        // screen must load the link in the same WebView.
        web(screen).getWebViewClient().shouldOverrideUrlLoading(screen.getWebView(), second);
        assertEquals(second, web(screen).getLastLoadedUrl());
        web(screen).pushEntryToHistory(second);
    }

    @Test
    public void backClosesOnOpeningTitlesAndWalksHistoryOtherwise() {
        WXPayEntryActivity screen = open(prompt());
        toSecondPage(screen);
        assertTrue(screen.getWebView().canGoBack());
        screen.findViewById(R.id.pay_back_btn).performClick();
        // With the opening title, the back button closes the screen even though the WebView could
        // go back.
        assertTrue("开通VIP closes even with history", screen.isFinishing());

        screen = open(prompt());
        toSecondPage(screen);
        ((VipPayJsCallAndroid) web(screen).getJavascriptInterface("VipPayJsCallAndroid")).updateTitle("账户充值");
        // Idling the main looper applies the title change before the click, so the back button
        // sees the new title.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.pay_back_btn).performClick();
        // Under another title, the back button goes back in the history once instead of closing.
        assertEquals(1, web(screen).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        // System back then closes the screen, which the assertion expects once no history is left.
        screen.onBackPressed();
        assertTrue("no history left: closes", screen.isFinishing());

        screen = open(prompt());
        screen.findViewById(R.id.pay_help_btn).performClick();
        // The help page is started from the application, not from the screen, so the intent is
        // read from the application's shadow. It views a web URL.
        Intent help = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertTrue(help.getDataString().startsWith("http://mp.weixin.qq.com/s?"));
    }

    @Test
    public void pageStatesTimeoutAndNoNetwork() {
        WXPayEntryActivity screen = open(prompt());
        WebView webView = screen.getWebView();
        WebViewClient client = web(screen).getWebViewClient();
        String url = web(screen).getLastLoadedUrl();
        // The client callbacks are called by hand in the order of a real load: started shows the
        // loading view and finished hides it.
        client.onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pay_loading).getVisibility());
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, screen.findViewById(R.id.pay_loading).getVisibility());
        // 31 s of looper time passes the 30 s timeout. The URL stays unchanged because the page
        // had already finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("a finished page stops the timer", url, web(screen).getLastLoadedUrl());
        // An error reported before the page finishes leaves the failed view showing once the page
        // finishes.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        client.onPageFinished(webView, url);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pay_failed).getVisibility());

        // A page that never finishes ends on the error page after 30 s; closing the screen stops the timer.
        screen = open(prompt());
        // A second screen is opened and destroyed at once. After 29 s the open screen is still on
        // the pay URL; 2 s more takes it past 30 s and it loads the bundled error page. The
        // destroyed screen keeps its pay URL.
        WXPayEntryActivity closed = Robolectric.buildActivity(WXPayEntryActivity.class, prompt()).setup()
                .pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(web(screen).getLastLoadedUrl().startsWith(WXPayEntryActivity.PAY_URL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("file:///android_asset/vip_error.html", web(screen).getLastLoadedUrl());
        assertTrue(web(closed).getLastLoadedUrl().startsWith(WXPayEntryActivity.PAY_URL));

        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen loads nothing, so the last loaded URL is null. It
        // shows the no-network toast and the failed view instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        screen = open(prompt());
        assertNull(web(screen).getLastLoadedUrl());
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pay_failed).getVisibility());
    }
}
