package com.zalrezo.gundam.fengwo.ui;

import static com.zalrezo.gundam.TestSupport.backend;
import static com.zalrezo.gundam.TestSupport.login;
import static com.zalrezo.gundam.TestSupport.requests;
import static com.zalrezo.gundam.TestSupport.settle;
import static com.zalrezo.gundam.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.appmarket.view.ListPageView;
import com.zalrezo.gundam.fengwo.bean.VoucherListInfo;
import com.zalrezo.gundam.fengwo.bean.request.GameVoucherRequestInfo;
import com.zalrezo.gundam.fengwo.model.GameVoucherDownloadedModel;
import com.zalrezo.gundam.fengwo.model.GameVoucherListModel;
import com.zalrezo.gundam.fengwo.model.GameVoucherReceiveModel;
import com.zalrezo.gundam.fengwo.presenter.MyGameVoucherPresenter;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultForPageWrapper;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.vip.view.activity.RegisterAcountActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MyGameVoucherActivityTest {

    /**
     * Fetched anew before each test; setDown switches it between failing and answering, and
     * clearRequests empties the request log that pagesAsked reads.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    private static ListPageView list(MyGameVoucherActivity screen) {
        return screen.findViewById(R.id.listPageView);
    }

    private static int count(MyGameVoucherActivity screen) {
        return list(screen).getAdapter().getItemCount();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as not shown.
     */
    private static boolean shown(MyGameVoucherActivity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The rows as shown, {status index, end time}, checked to be in the presenter's order: status ascending, then the later end first. */
    @SuppressWarnings("unchecked")
    private static List<String[]> rows(MyGameVoucherActivity screen) {
        // A row's status text is turned back into its index in the voucher_status array; a text
        // missing from the array gives -1.
        List<String> states = Arrays.asList(screen.getResources().getStringArray(R.array.voucher_status));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list(screen).getAdapter();
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder for each position binds every row regardless of what the RecyclerView
            // has laid out, so rows off screen are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list(screen), 0);
            adapter.bindViewHolder(holder, i);
            TextView status = holder.itemView.findViewById(R.id.item_voucher_status);
            TextView time = holder.itemView.findViewById(R.id.item_voucher_time);
            String[] row = {String.valueOf(states.indexOf(status.getText().toString())), time.getText().toString()};
            if (i > 0) {
                String[] previous = rows.get(i - 1);
                // Indices are compared as strings, e.g. "0" before "1" passes on status alone;
                // with equal statuses the earlier row's time text must compare greater or equal,
                // so the later end comes first.
                int byStatus = previous[0].compareTo(row[0]);
                assertTrue("row " + i, byStatus < 0 || byStatus == 0 && previous[1].compareTo(row[1]) >= 0);
            }
            rows.add(row);
        }
        return rows;
    }

    /** Drags the list back up and then down to its end, as a finger would. */
    private static void scrollToEnd(MyGameVoucherActivity screen) {
        ListPageView list = list(screen);
        // An exact 800 by 800 measure and layout give the list a size; without it no children are
        // laid out and scrolling does nothing.
        int spec = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 800, 800);
        // Scrolling up first makes the following downward scroll always move, even when the list
        // already sits at its end, so each call reaches the end by a real scroll.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }

    private static List<String> pagesAsked() {
        // A request without CurrentPage shows up as a null element rather than being dropped.
        return requests("/api/MyVouchers").stream().map(r -> r.params.get("CurrentPage")).collect(Collectors.toList());
    }

    /** Runs a model call and waits for what reaches its listener: the reply or the error. */
    private static ResultWrapper<?> reply(Consumer<IUIDataListener> call) {
        // A one-slot array lets the anonymous listener hand its result back to this method; until
        // waits for either callback to fill it.
        Object[] reply = new Object[1];
        call.accept(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object data) {
                reply[0] = data;
            }

            @Override
            public void uiDataError(VolleyError error) {
                reply[0] = error;
            }
        });
        until("reply", () -> reply[0] != null);
        // The wait also ends on an error, but the result is then cast to ResultWrapper, so callers
        // rely on the success path.
        return (ResultWrapper<?>) reply[0];
    }

    @Test
    public void showsTheVouchersInThePresenterOrderAcrossPagesAndRecoversFromServerErrors() {
        login();
        // With the backend down before the activity starts, the very first page fails and the
        // failed layout replaces the list.
        backend.setDown(true);
        MyGameVoucherActivity screen = Robolectric.buildActivity(MyGameVoucherActivity.class).setup().get();
        until("failed state", () -> shown(screen, R.id.loadstates_failed_layout));
        assertFalse(shown(screen, R.id.listPageView));
        backend.setDown(false);
        // Tapping the failed layout retries; the loading layout is visible right away, before any
        // reply.
        screen.findViewById(R.id.loadstates_failed_layout).performClick();
        assertTrue(shown(screen, R.id.loadstates_loading_layout));
        until("page 1", () -> count(screen) == 20 && shown(screen, R.id.listPageView));
        assertFalse(shown(screen, R.id.loadstates_failed_layout));
        // Called only for its ordering assertions on the first 20 rows.
        rows(screen);

        // A failed next page keeps the rows and says so; the next drag asks again, a second one while it loads does not.
        backend.setDown(true);
        // The load-more request for page 2 fails; the toast is the only sign, and the 20 rows
        // already shown stay.
        scrollToEnd(screen);
        until("load-more toast", () -> screen.getString(R.string.load_more_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, count(screen));
        backend.setDown(false);
        scrollToEnd(screen);
        // The second drag comes while page 2 is still loading and must not send another request,
        // which the page list below confirms.
        scrollToEnd(screen);
        until("page 2", () -> count(screen) == 40);
        rows(screen);
        scrollToEnd(screen);
        // 45 rows means page 3 held 5, fewer than a full page of 20, which makes it the last.
        until("page 3", () -> count(screen) == 45);
        // Across the 45 rows exactly three known statuses appear; rows whose status text is not in
        // the array (index -1) are left out.
        assertEquals(3, rows(screen).stream().map(r -> r[0]).distinct().filter(s -> !s.equals("-1")).count());
        // After the last page the list end asks for nothing more.
        scrollToEnd(screen);
        settle(500);
        // Pages 1 and 2 each appear twice, once failed and once answered, and no page after 3 was
        // asked.
        assertEquals(Arrays.asList("1", "1", "2", "2", "3"), pagesAsked());

        // A presenter's load after its last page asks for page 1 again, which replaces the rows.
        backend.clearRequests();
        // A new presenter on the same screen keeps its own page counter: pages 1, 2 and 3 give 20,
        // 40 and 45 rows, and the fourth load, past the last page, starts over at page 1 and
        // leaves 20 rows instead of adding to 45.
        MyGameVoucherPresenter presenter = new MyGameVoucherPresenter(screen);
        int[] expected = {20, 40, 45, 20};
        for (int i = 0; i < expected.length; i++) {
            // asked is i + 1 because clearRequests emptied the log, so load i is request i + 1.
            int asked = i + 1, rowCount = expected[i];
            presenter.load();
            until("load " + asked, () -> pagesAsked().size() == asked && count(screen) == rowCount);
        }
        assertEquals(Arrays.asList("1", "2", "3", "1"), pagesAsked());
    }

    @Test
    public void receivingAVoucherAddsItToTheUsersList() {
        // A freshly registered account has no vouchers, so the screen settles on its empty view.
        RegisterAcountActivityTest.register("voucher.fan", "pass1234");
        MyGameVoucherActivity screen = Robolectric.buildActivity(MyGameVoucherActivity.class).setup().get();
        until("empty state", () -> shown(screen, R.id.loadstates_empty_view));

        GameVoucherRequestInfo info = new GameVoucherRequestInfo();
        // Read after registering, so the requests carry the new account's id and name.
        info.UserID = LoginManager.getInstance().getUid();
        info.UserName = LoginManager.getInstance().getUserName();
        ResultForPageWrapper<?> games = (ResultForPageWrapper<?>) reply(l -> new GameVoucherListModel().loadData(1, l));
        // The game list answers with three vouchers, and receiving them succeeds with code 1.
        assertEquals(3, ((VoucherListInfo[]) games.getData().getRdata()).length);
        assertEquals(1, reply(l -> new GameVoucherReceiveModel().loadData(l, info)).getCode());

        // Tapping the empty view reloads the list, which now shows the three received vouchers,
        // all with the first status of the array.
        screen.findViewById(R.id.loadstates_empty_view).performClick();
        until("received vouchers", () -> count(screen) == 3);
        assertTrue(rows(screen).stream().allMatch(r -> r[0].equals("0")));

        // A second receive for the same user is refused with a message instead of adding the
        // vouchers again.
        assertEquals("已经领取过了", reply(l -> new GameVoucherReceiveModel().loadData(l, info)).getMsg());
        assertEquals(1, reply(l -> new GameVoucherDownloadedModel().loadData(l, info)).getCode());

        // Each call sends the user and the (inherited) page fields.
        for (String path : new String[]{"MyVouchers", "VoucherGames", "ReceiveVouchers", "DownLoadNotify"}) {
            // Only the first request to each path is checked; MyVouchers was sent by the screen
            // and the other three by the models above.
            BackendStandIn.Req r = requests("/api/" + path).get(0);
            assertEquals(path, String.valueOf(info.UserID), r.params.get("UserID"));
            assertEquals(path, "voucher.fan", r.params.get("UserName"));
            assertEquals(path, "1", r.params.get("CurrentPage"));
            assertEquals(path, "20", r.params.get("PageSize"));
        }
    }
}
