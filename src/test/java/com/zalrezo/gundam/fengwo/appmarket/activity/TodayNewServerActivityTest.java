/*
 * Opens TodayNewServerActivity the way a home ad tap does: AdOnClick runs the JRXF command, and
 * the intent it starts is used to build the activity. The list is a ListPageView that loads pages
 * through /api/FLOpenServiceGames. listed() reads back each request's CurrentPage, PageSize and
 * Date in order, so tests check the exact sequence of loads. layOut() measures and lays out the
 * list at 480x800, which scrolling and view-holder lookup rely on. Tests cover paging, the date
 * filter popup, the empty and failed views with tap-to-reload, and ordering a server by phone
 * while logged out or as the logged-in user.
 */
package com.zalrezo.gundam.fengwo.appmarket.activity;

import static com.zalrezo.gundam.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.*;
import android.widget.EditText;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.appmarket.view.ListPageView;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.tools.ad.AdOnClick;
import com.zalrezo.gundam.tools.ad.bean.AdBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

/** Today's new servers, opened by the JRXF ad command, on the stand-in's 45 seed servers. */
@RunWith(RobolectricTestRunner.class)
public class TodayNewServerActivityTest {

    private final BackendStandIn backend = backend();
    private TodayNewServerActivity activity;
    private ListPageView list;

    /** Runs the ad command as the home does, and starts the screen it opens. */
    private void open(String commandArgs, String filter) {
        AdBaseInfo ad = new AdBaseInfo();
        ad.Command = "JRXF";
        ad.CommandArgs = commandArgs;
        new AdOnClick().adonClick(RuntimeEnvironment.getApplication(), ad, 3);
        activity = Robolectric.buildActivity(TodayNewServerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        list = (ListPageView) activity.findViewById(R.id.listPageView);
        // The filter label is checked before any data arrives, proving which date the args chose.
        assertEquals(filter, texts(activity.findViewById(R.id.chooseFilter)));
    }

    private int rows() {
        return list.getAdapter().getItemCount();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static List<String> listed(String param) {
        // One value per list request, in the order the requests were made. For example, the paging
        // test expects CurrentPage to give [1, 2, 3].
        return requests("/api/FLOpenServiceGames").stream().map(r -> r.params.get(param)).collect(Collectors.toList());
    }

    private void layOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // A fixed viewport gives the RecyclerView real child bounds. Without it, scrollBy and
        // findViewHolderForAdapterPosition have no rows to work on.
        list.layout(0, 0, 480, 800);
    }

    private void scrollToEnd() {
        layOut();
        // A scroll far past the content lands on the last row, which is what makes the list ask
        // for the next page.
        list.scrollBy(0, 1000000);
    }

    private View row(int position) {
        // scrollToPosition only requests the position. The layout that follows binds that row, so
        // the holder lookup below does not return null.
        list.scrollToPosition(position);
        layOut();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pagesTwentyAtATimeAndStopsAfterTheLast() {
        open(null, "全部");
        // With 45 servers and PageSize 20, the pages add 20, 20 and then 5 rows, giving 20, 40 and
        // 45.
        until("page 1", () -> rows() == 20 && shown(R.id.listPageView));
        scrollToEnd();
        until("page 2", () -> rows() == 40);
        scrollToEnd();
        until("page 3", () -> rows() == 45);
        // The short third page is the last one, so this fourth scroll must send nothing. After
        // settle(300) there are still 45 rows and only three requests, all with Date -1.
        scrollToEnd();
        settle(300);
        assertEquals(45, rows());
        assertEquals("[1, 2, 3] [20, 20, 20] [-1, -1, -1]", listed("CurrentPage") + " " + listed("PageSize") + " " + listed("Date"));
    }

    @Test
    public void aFilterPickShowsOnlyThatDate() {
        open("abc", "全部");
        until("all servers", () -> rows() == 20);
        // Popup index i asks for Date i-1: index 0 is all (-1), 1 is 0, 2 is 1 and 3 is 2. This
        // matches the final [-1, 1, 2, 0].
        pickFilter(2);
        assertEquals("明天", texts(activity.findViewById(R.id.chooseFilter)));
        until("tomorrow's servers", () -> rows() == 8);
        assertOpenOn(1);
        // a second pick while the first one's page loads: that reply is dropped
        pickFilter(3);
        pickFilter(1);
        // Waiting for exactly four requests ensures both picks went out before the rows are
        // checked.
        until("today's servers", () -> rows() == 20 && listed("Date").size() == 4);
        assertOpenOn(0);
        assertEquals(List.of("-1", "1", "2", "0"), listed("Date"));
    }

    private void pickFilter(int index) {
        activity.findViewById(R.id.chooseFilter).performClick();
        ViewGroup names = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup always holds four names, matching the four Date values seen in the filter
        // test.
        assertEquals(4, names.getChildCount());
        names.getChildAt(index).performClick();
    }

    private void assertOpenOn(int day) {
        for (int i = 0; i < rows(); i++) {
            // Each row's server time must start with today's ISO date plus day (LocalDate.toString
            // gives yyyy-MM-dd). assertOpenOn(1) therefore requires every row to open tomorrow.
            assertTrue(texts(row(i).findViewById(R.id.item_server_time)).startsWith(LocalDate.now().plusDays(day).toString()));
        }
    }

    @Test
    public void anEmptyFilterShowsTheEmptyViewAndATapReloads() {
        open("5", "5天后");
        until("empty view", () -> shown(R.id.loadstates_empty_view));
        assertFalse(shown(R.id.listPageView));
        activity.findViewById(R.id.loadstates_empty_view).performClick();
        // The tap repeats the same Date 5 request. The reply is empty again, so the empty view
        // shows once more and two Date 5 requests are logged.
        until("reload", () -> listed("Date").equals(List.of("5", "5")) && shown(R.id.loadstates_empty_view));
    }

    @Test
    public void backendDownShowsTheFailedViewAndATapReloads() {
        // The backend is down before open, so the very first load fails.
        backend.setDown(true);
        open("0", "今天");
        until("failed view", () -> shown(R.id.loadstates_failed_layout));
        backend.setDown(false);
        activity.findViewById(R.id.loadstates_failed_layout).performClick();
        // A reload must both fill the list and hide the failed layout again.
        until("today's servers", () -> rows() == 20 && shown(R.id.listPageView) && !shown(R.id.loadstates_failed_layout));
    }

    @Test
    public void ordersLoggedOutByPhoneAndLoggedInReachTheBackend() {
        open("1", "明天");
        until("rows", () -> rows() == 8);
        clickOrder(0);
        // Logged out, the order button opens a dialog asking for a phone number.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fw_float_order_phone)).setText("13812345678");
        dialog.findViewById(R.id.fw_float_order_submit).performClick();
        until("phone order", () -> dialog.findViewById(R.id.fw_float_order_success_parent).getVisibility() == View.VISIBLE);
        BackendStandIn.Req byPhone = requests("/api/FLOpenServiceOrder").get(0);
        // A logged-out order sends the typed phone as UserPhone. After login, UserPhone carries
        // the account name and the request goes to a different host.
        assertEquals("app.service.example 13812345678", byPhone.host + " " + byPhone.params.get("UserPhone"));

        login();
        clickOrder(1);
        until("order reply", () -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        clickOrder(1);
        // Ordering the same row again gets the repeat-order message as a toast, not the success
        // one.
        until("repeated order reply", () -> "该手机号已预约过此服".equals(ShadowToast.getTextOfLatestToast()));
        BackendStandIn.Req loggedIn = requests("/api/FLOpenServiceOrder").get(1);
        assertEquals("app.gamecenter.example gundam01", loggedIn.host + " " + loggedIn.params.get("UserPhone"));
        // Rows 0 and 1 are different servers, so their OSID values must differ.
        assertNotEquals(byPhone.params.get("OSID"), loggedIn.params.get("OSID"));
    }

    private void clickOrder(int position) {
        row(position).findViewById(R.id.item_server_order).performClick();
    }
}
