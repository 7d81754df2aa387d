/*
 * Runs the home screen against the test backend, reset to its seed before each test. The tests
 * check that the list shows every seed section in order. They check that the notice entry and
 * bottom navs open their screens, and that the bulletin shows once before a corner ad that only
 * its close button turns off. They also check that the welfare image shows once per login state,
 * and that an outage shows the failed state until a retry loads.
 */
package com.zalrezo.gundam.activity;

import static com.zalrezo.gundam.TestSupport.UID;
import static com.zalrezo.gundam.TestSupport.login;
import static com.zalrezo.gundam.TestSupport.requests;
import static com.zalrezo.gundam.TestSupport.texts;
import static com.zalrezo.gundam.TestSupport.until;
import static com.zalrezo.gundam.activity.HomeTestSupport.rows;
import static com.zalrezo.gundam.activity.HomeTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.TestSupport;
import com.zalrezo.gundam.cloudhook.activity.YGJ3NoticeMsgActivity;
import com.zalrezo.gundam.dialog.YdlRightAdView;
import com.zalrezo.gundam.fengwo.bean.request.GameVoucherRequestInfo;
import com.zalrezo.gundam.fengwo.model.GameVoucherReceiveModel;
import com.zalrezo.gundam.fengwo.ui.MyGameVoucherActivity;
import com.zalrezo.gundam.fengwo.ui.activity.ScriptStatisticsAllDataActivity;
import com.zalrezo.gundam.fengwo.ui.view.dialog.YDLGlobalNoticeDialog;
import com.zalrezo.gundam.host.BackendStandIn;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.android.volley.VolleyError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The cloud-hook home against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GunDamMainActivityHomeTest {

    private BackendStandIn backend;

    @Before
    public void setUp() {
        // Each test starts from the seed, so changes an earlier test made on the backend do not
        // leak in.
        backend = TestSupport.backend();
    }

    /** The home loads its game list (and navs, strategies) from the stand-in through the proxy. */
    @Test
    @SuppressWarnings("unchecked")
    public void loadsGameListFromStandInThroughProxyAndRedPointOpensNotices() {
        GunDamMainActivity home = startHome().get();
        List<String> expected = new ArrayList<>();
        // The headers 攻略 and 游戏 are no seed keys: they stand for themselves.
        for (String section : "TopNav 攻略 strategies 游戏 games BottomNav".split(" ")) {
            // Each section is the seed list under that key, or, when the key is absent, a one-row
            // list holding the key as Title; for example, 攻略 gives the single row 攻略.
            for (Map<String, Object> row : (List<Map<String, Object>>) backend.seed().getOrDefault(section, List.of(Map.of("Title", section)))) {
                // A row's text is its Title, or its GameName for game rows that have no Title.
                expected.add((String) row.getOrDefault("Title", row.get("GameName")));
            }
        }
        // The list must equal the expected rows exactly and in order, from the top navs to the
        // bottom navs.
        assertEquals(expected, rows(home));
        // The home data came from the backend's DefaultPage path at least once.
        assertFalse(requests("/fwapp/DefaultPage").isEmpty());
        View redPoint = home.findViewById(R.id.home_notice_red_point);
        assertEquals("23 unread notices", View.VISIBLE, redPoint.getVisibility());
        assertEquals("时长卡剩余：0", texts(home.findViewById(R.id.home_duration)));

        // Opening the notices clears the red point and starts YGJ3NoticeMsgActivity.
        home.findViewById(R.id.home_notice_entry).performClick();
        assertEquals(View.GONE, redPoint.getVisibility());
        assertEquals(YGJ3NoticeMsgActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The navs run their commands: the voucher and statistics screens open from the bottom navs.
        HomeTestSupport.clickRow(home, "我的游戏券");
        assertEquals(MyGameVoucherActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        HomeTestSupport.clickRow(home, "脚本统计");
        assertEquals(ScriptStatisticsAllDataActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bulletinOnceThenCornerAdUntilItsX() {
        // Logging in and receiving the vouchers first makes the home reply reflect the seed user's
        // state.
        login();
        receiveVouchers();
        ActivityController<GunDamMainActivity> first = startHome();
        List<String> rows = rows(first.get());
        // indexOf finds the games header, and the row right after it is the first game.
        assertEquals("the ordered game first", "王者战纪", rows.get(rows.indexOf("游戏") + 1));
        assertEquals("时长卡剩余：120分钟", texts(first.get().findViewById(R.id.home_duration)));
        assertFalse("isReceive hides the welfare image", welfareShown(first.get()));
        assertTrue("a new bulletin", YDLGlobalNoticeDialog.isShow());
        assertFalse(YdlRightAdView.isShow());
        // Destroying the screen before the next start makes every start a fresh launch.
        first.pause().stop().destroy();

        // Later starts: the bulletin is not shown again; the corner ad shows the last ad (a web page).
        ActivityController<GunDamMainActivity> second = startHome();
        assertFalse(YDLGlobalNoticeDialog.isShow());
        assertTrue("corner ad", YdlRightAdView.isShow());
        // A tap on the ad image opens its page with ACTION_VIEW and closes the ad for this start
        // only.
        ShadowDialog.getLatestDialog().findViewById(R.id.image_adbg).performClick();
        Intent opened = shadowOf(second.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://app.gamehost.example/help", opened.getDataString());
        assertFalse(YdlRightAdView.isShow());
        second.pause().stop().destroy();

        ActivityController<GunDamMainActivity> third = startHome();
        assertTrue("a tap does not turn the corner ad off", YdlRightAdView.isShow());
        // The close button, unlike a tap on the image, turns the ad off for later starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.fw_vs_guide_close).performClick();
        assertFalse(YdlRightAdView.isShow());
        third.pause().stop().destroy();

        ActivityController<GunDamMainActivity> fourth = startHome();
        assertFalse("its X turned the corner ad off", YdlRightAdView.isShow() || YDLGlobalNoticeDialog.isShow());
        fourth.pause().stop().destroy();
    }

    @Test
    public void welfareImageShowsOnceLoggedOutAndOnceLoggedIn() {
        // One entry per start: starts 0 and 1 run logged out, starts 2 and 3 logged in.
        List<Boolean> shown = new ArrayList<>();
        for (int start = 0; start < 4; start++) {
            if (start == 2) {
                // Logging in before the third start lets the image show once more, as the expected
                // true at index 2 shows.
                login();
            }
            ActivityController<GunDamMainActivity> home = startHome();
            shown.add(welfareShown(home.get()));
            home.pause().stop().destroy();
        }
        assertEquals(Arrays.asList(true, false, true, false), shown);
    }

    @Test
    public void backendDownShowsFailedStateAndRetryLoads() {
        // Requests fail while the backend is down.
        backend.setDown(true);
        // setup runs create through resume, so the first load starts here and fails.
        GunDamMainActivity home = Robolectric.buildActivity(GunDamMainActivity.class).setup().get();
        View failed = home.findViewById(R.id.loadstates_failed_layout);
        // The failure arrives on the main looper after the request thread ends, so the test pumps
        // until the failed view appears.
        until("failed state", () -> failed.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.home_list).getVisibility());

        backend.setDown(false);
        // Tapping the failed view retries the load once the backend is back.
        failed.performClick();
        // The retry is asynchronous too; the row 天空之城 must appear before the load states are
        // checked.
        until("loaded on retry", () -> rows(home).contains("天空之城"));
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_list).getVisibility());
    }

    /**
     * Only VISIBLE counts as shown; GONE and INVISIBLE both count as hidden.
     */
    private static boolean welfareShown(GunDamMainActivity home) {
        return home.findViewById(R.id.home_welfare).getVisibility() == View.VISIBLE;
    }

    /** The seed user receives the vouchers through the app's model, so its replies say isReceive. */
    private static void receiveVouchers() {
        // The request goes through the app's own model, so it takes the same path as in the app.
        GameVoucherRequestInfo request = new GameVoucherRequestInfo();
        request.UserID = UID;
        // The one-slot array lets the anonymous listener set a flag that the lambda below reads.
        boolean[] answered = new boolean[1];
        new GameVoucherReceiveModel().loadData(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object data) {
                answered[0] = true;
            }

            // An error leaves the flag false, so until times out and the test fails with the last
            // toast.
            @Override
            public void uiDataError(VolleyError error) {
            }
        }, request);
        // The wait pumps the main looper so the listener's callback can run.
        until("vouchers received", () -> answered[0]);
    }
}
