package com.zalrezo.gundam.fengwo.appmarket.activity;

import static com.zalrezo.gundam.fengwo.ServersTestSupport.logIn;
import static com.zalrezo.gundam.fengwo.ServersTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.appmarket.view.ListPageView;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.host.StandIns;
import com.zalrezo.gundam.tools.ad.AdOnClick;
import com.zalrezo.gundam.tools.ad.bean.AdBaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

/** Today's new servers, opened by the JRXF ad command, on the stand-in's 45 seed servers. */
@RunWith(RobolectricTestRunner.class)
public class TodayNewServerActivityTest {

    private BackendStandIn backend;
    private TodayNewServerActivity activity;
    private ListPageView list;

    @Before
    public void setUp() throws Exception {
        backend = StandIns.start();
        backend.reset();
    }

    /** Runs the ad command as the home does, and starts the screen it opens. */
    private void open(String commandArgs) {
        AdBaseInfo ad = new AdBaseInfo();
        ad.Command = "JRXF";
        ad.CommandArgs = commandArgs;
        new AdOnClick().adonClick(RuntimeEnvironment.getApplication(), ad, 3);
        activity = Robolectric.buildActivity(TodayNewServerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        list = (ListPageView) activity.findViewById(R.id.listPageView);
    }

    private int rows() {
        return list.getAdapter().getItemCount();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private List<BackendStandIn.Req> listRequests() {
        return backend.requests().stream().filter(r -> r.path.endsWith("/FLOpenServiceGames")).collect(Collectors.toList());
    }

    private String filterText() {
        return ((TextView) activity.findViewById(R.id.chooseFilter)).getText().toString();
    }

    /** Lays the list out at its on-screen size. */
    private void layOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** The user's fling down to the end of the rows shown. */
    private void scrollToEnd() {
        layOut();
        list.scrollBy(0, 1000000);
    }

    /** The row view at the position, after scrolling it into view. */
    private View row(int position) {
        list.scrollToPosition(position);
        layOut();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pagesTwentyAtATimeAndStopsAfterTheLast() throws Exception {
        open(null);
        assertEquals("全部", filterText());
        waitFor("page 1", () -> rows() == 20 && shown(R.id.listPageView));
        scrollToEnd();
        waitFor("page 2", () -> rows() == 40);
        scrollToEnd();
        waitFor("page 3", () -> rows() == 45);
        scrollToEnd();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(45, rows());
        assertEquals(List.of("1", "2", "3"), listRequests().stream().map(r -> r.params.get("CurrentPage")).collect(Collectors.toList()));
        assertTrue(listRequests().stream().allMatch(r -> "20".equals(r.params.get("PageSize")) && "-1".equals(r.params.get("Date"))));
    }

    @Test
    public void aFilterPickShowsOnlyThatDate() throws Exception {
        open("abc");
        assertEquals("全部", filterText());
        waitFor("all servers", () -> rows() == 20);
        pickFilter(2);
        assertEquals("明天", filterText());
        waitFor("tomorrow's servers", () -> rows() == 8);
        assertOpenOn(1);
        // a second pick while the first one's page loads: that reply is dropped
        pickFilter(3);
        pickFilter(1);
        waitFor("today's servers", () -> rows() == 20 && listRequests().size() == 4);
        assertOpenOn(0);
        assertEquals(List.of("-1", "1", "2", "0"), listRequests().stream().map(r -> r.params.get("Date")).collect(Collectors.toList()));
    }

    private void pickFilter(int index) {
        activity.findViewById(R.id.chooseFilter).performClick();
        ViewGroup names = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(4, names.getChildCount());
        names.getChildAt(index).performClick();
    }

    private void assertOpenOn(int day) {
        for (int i = 0; i < rows(); i++) {
            assertTrue(openTime(i).startsWith(LocalDate.now().plusDays(day).toString()));
        }
    }

    private String openTime(int position) {
        return ((TextView) row(position).findViewById(R.id.item_server_time)).getText().toString();
    }

    @Test
    public void anEmptyFilterShowsTheEmptyViewAndATapReloads() throws Exception {
        open("5");
        assertEquals("5天后", filterText());
        waitFor("empty view", () -> shown(R.id.loadstates_empty_view));
        assertTrue(!shown(R.id.listPageView));
        activity.findViewById(R.id.loadstates_empty_view).performClick();
        waitFor("reload", () -> listRequests().size() == 2 && shown(R.id.loadstates_empty_view));
        assertEquals("5", listRequests().get(1).params.get("Date"));
    }

    @Test
    public void backendDownShowsTheFailedViewAndATapReloads() throws Exception {
        backend.setDown(true);
        open("0");
        waitFor("failed view", () -> shown(R.id.loadstates_failed_layout));
        backend.setDown(false);
        activity.findViewById(R.id.loadstates_failed_layout).performClick();
        waitFor("today's servers", () -> rows() == 20 && shown(R.id.listPageView) && !shown(R.id.loadstates_failed_layout));
    }

    @Test
    public void ordersLoggedOutByPhoneAndLoggedInReachTheBackend() throws Exception {
        open("1");
        waitFor("rows", () -> rows() == 8);
        clickOrder(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fw_float_order_phone)).setText("13812345678");
        dialog.findViewById(R.id.fw_float_order_submit).performClick();
        waitFor("phone order", () -> dialog.findViewById(R.id.fw_float_order_success_parent).getVisibility() == View.VISIBLE);
        BackendStandIn.Req byPhone = orders().get(0);
        assertEquals("app.service.example", byPhone.host);
        assertEquals("13812345678", byPhone.params.get("UserPhone"));

        logIn(activity);
        clickOrder(1);
        waitFor("order reply", () -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        clickOrder(1);
        waitFor("repeated order reply", () -> "该手机号已预约过此服".equals(ShadowToast.getTextOfLatestToast()));
        BackendStandIn.Req loggedIn = orders().get(1);
        assertEquals("app.gamecenter.example", loggedIn.host);
        assertEquals("gundam01", loggedIn.params.get("UserPhone"));
        assertTrue(!byPhone.params.get("OSID").equals(loggedIn.params.get("OSID")));
    }

    private List<BackendStandIn.Req> orders() {
        return backend.requests().stream().filter(r -> r.path.endsWith("/FLOpenServiceOrder")).collect(Collectors.toList());
    }

    private void clickOrder(int position) {
        row(position).findViewById(R.id.item_server_order).performClick();
    }
}
