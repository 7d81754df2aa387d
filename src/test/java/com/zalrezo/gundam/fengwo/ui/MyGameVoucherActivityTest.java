package com.zalrezo.gundam.fengwo.ui;

import static com.zalrezo.gundam.vip.view.activity.AccountSteps.until;
import static com.zalrezo.gundam.vip.view.activity.AccountSteps.untilToast;
import static org.junit.Assert.assertEquals;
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
import com.zalrezo.gundam.host.StandIns;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultForPageWrapper;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.vip.view.activity.AccountSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MyGameVoucherActivityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = StandIns.start();
        backend.reset();
    }

    private static void loginSeedUser() {
        AccountSteps.login("gundam01", "gd123456");
        until("login", () -> LoginManager.getInstance().isLogin());
    }

    private static MyGameVoucherActivity open() {
        return Robolectric.buildActivity(MyGameVoucherActivity.class).setup().get();
    }

    private static ListPageView list(MyGameVoucherActivity a) {
        return (ListPageView) a.findViewById(R.id.listPageView);
    }

    private static int count(MyGameVoucherActivity a) {
        return list(a).getAdapter().getItemCount();
    }

    private static boolean shown(MyGameVoucherActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The rows as the user sees them: {status index, end-time text, name}. */
    @SuppressWarnings("unchecked")
    private static List<String[]> rows(MyGameVoucherActivity a) {
        List<String> states = Arrays.asList(a.getResources().getStringArray(R.array.voucher_status));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list(a).getAdapter();
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list(a), 0);
            adapter.bindViewHolder(holder, i);
            View v = holder.itemView;
            rows.add(new String[]{String.valueOf(states.indexOf(text(v, R.id.item_voucher_status))),
                    text(v, R.id.item_voucher_time), text(v, R.id.item_voucher_name)});
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Status ascending, then the later end time first. */
    private static void assertPresenterOrder(List<String[]> rows) {
        for (int i = 1; i < rows.size(); i++) {
            String[] p = rows.get(i - 1), r = rows.get(i);
            int byStatus = p[0].compareTo(r[0]);
            assertTrue("row " + i, byStatus < 0 || byStatus == 0 && p[1].compareTo(r[1]) >= 0);
        }
    }

    /** Drags the list back up and then down to its end, as a finger would. */
    private static void scrollToEnd(MyGameVoucherActivity a) {
        ListPageView list = list(a);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }

    private List<BackendStandIn.Req> sent(String path) {
        return backend.requests().stream().filter(r -> r.path.endsWith(path)).collect(Collectors.toList());
    }

    private List<String> pagesAsked() {
        return sent("MyVouchers").stream().map(r -> r.params.get("CurrentPage")).collect(Collectors.toList());
    }

    @Test
    public void showsTheVouchersInThePresenterOrderAcrossPages() {
        loginSeedUser();
        MyGameVoucherActivity a = open();
        until("page 1", () -> count(a) == 20);
        assertPresenterOrder(rows(a));
        BackendStandIn.Req first = sent("MyVouchers").get(0);
        assertEquals("10001", first.params.get("UserID"));
        assertEquals("gundam01", first.params.get("UserName"));
        assertEquals("20", first.params.get("PageSize"));

        // Two drags while page 2 loads ask for it once.
        scrollToEnd(a);
        scrollToEnd(a);
        until("page 2", () -> count(a) == 40);
        assertPresenterOrder(rows(a));
        scrollToEnd(a);
        until("page 3", () -> count(a) == 45);
        List<String[]> rows = rows(a);
        assertPresenterOrder(rows);
        assertEquals(3, rows.stream().map(r -> r[0]).distinct().filter(s -> !s.equals("-1")).count());
        // After the last page the list end asks for nothing more.
        scrollToEnd(a);
        AccountSteps.settle();
        assertEquals(Arrays.asList("1", "2", "3"), pagesAsked());
        assertEquals(45, count(a));
    }

    @Test
    public void laterPagesAppendAndLoadAfterTheLastPageStartsAgain() {
        loginSeedUser();
        // The screen's own first load fails, so that each count below comes from this presenter's reply.
        backend.setDown(true);
        MyGameVoucherActivity a = open();
        until("failed state", () -> shown(a, R.id.loadstates_failed_layout));
        backend.setDown(false);
        backend.clearRequests();
        MyGameVoucherPresenter presenter = new MyGameVoucherPresenter(a);
        int[] expected = {20, 40, 45, 20};
        for (int i = 0; i < expected.length; i++) {
            int asked = i + 1, rows = expected[i];
            presenter.load();
            until("load " + asked, () -> pagesAsked().size() == asked && count(a) == rows);
        }
        assertEquals(Arrays.asList("1", "2", "3", "1"), pagesAsked());
    }

    @Test
    public void aServerErrorShowsTheFailedStateAndRetryRecovers() {
        loginSeedUser();
        backend.setDown(true);
        MyGameVoucherActivity a = open();
        until("failed state", () -> shown(a, R.id.loadstates_failed_layout));
        assertTrue(!shown(a, R.id.listPageView));

        backend.setDown(false);
        a.findViewById(R.id.loadstates_failed_layout).performClick();
        assertTrue(shown(a, R.id.loadstates_loading_layout));
        until("rows after retry", () -> count(a) == 20 && shown(a, R.id.listPageView));
        assertTrue(!shown(a, R.id.loadstates_failed_layout));

        // A failed next page keeps the rows and says so; the next drag asks again.
        backend.setDown(true);
        scrollToEnd(a);
        untilToast(a.getString(R.string.load_more_failed));
        assertEquals(20, count(a));
        backend.setDown(false);
        scrollToEnd(a);
        until("page 2", () -> count(a) == 40);
    }

    @Test
    public void receivingAVoucherAddsItToTheUsersList() {
        AccountSteps.register("voucher.fan", "pass1234");
        MyGameVoucherActivity a = open();
        until("empty state", () -> shown(a, R.id.loadstates_empty_view));

        Object[] reply = new Object[1];
        IUIDataListener listener = new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object data) {
                reply[0] = data;
            }

            @Override
            public void uiDataError(VolleyError error) {
                reply[0] = error;
            }
        };
        GameVoucherRequestInfo info = new GameVoucherRequestInfo();
        info.UserID = LoginManager.getInstance().getUid();
        info.UserName = LoginManager.getInstance().getUserName();

        new GameVoucherListModel().loadData(1, listener);
        until("voucher games", () -> reply[0] != null);
        assertEquals(3, ((VoucherListInfo[]) ((ResultForPageWrapper<?>) reply[0]).getData().getRdata()).length);

        reply[0] = null;
        new GameVoucherReceiveModel().loadData(listener, info);
        until("receipt", () -> reply[0] != null);
        assertEquals(1, ((ResultWrapper<?>) reply[0]).getCode());

        a.findViewById(R.id.loadstates_empty_view).performClick();
        until("received vouchers", () -> count(a) == 3);
        assertTrue(rows(a).stream().allMatch(r -> r[0].equals("0")));

        reply[0] = null;
        new GameVoucherReceiveModel().loadData(listener, info);
        until("second receipt", () -> reply[0] != null);
        assertEquals("已经领取过了", ((ResultWrapper<?>) reply[0]).getMsg());

        reply[0] = null;
        new GameVoucherDownloadedModel().loadData(listener, info);
        until("download notice", () -> reply[0] != null);
        assertEquals(1, ((ResultWrapper<?>) reply[0]).getCode());

        // Each call sends the user and the inherited page fields.
        for (String path : new String[]{"VoucherGames", "ReceiveVouchers", "DownLoadNotify"}) {
            BackendStandIn.Req r = sent(path).get(0);
            assertEquals(path, String.valueOf(info.UserID), r.params.get("UserID"));
            assertEquals(path, "voucher.fan", r.params.get("UserName"));
            assertEquals(path, "1", r.params.get("CurrentPage"));
            assertEquals(path, "20", r.params.get("PageSize"));
        }
    }
}
