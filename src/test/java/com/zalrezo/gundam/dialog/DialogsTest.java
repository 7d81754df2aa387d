package com.zalrezo.gundam.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwoscript.model.manager.CurrOpenAppManager;
import com.zalrezo.gundam.fengwoscript.script.model.manager.ScriptManager;
import com.zalrezo.gundam.fengwoscript.service.ScriptService;
import com.zalrezo.gundam.fengwoscript.ui.local.MatchingLocalGameActivity;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.host.StandIns;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.TopicInfo;
import com.zalrezo.gundam.tools.db.dao.TopicInfoDao;
import com.zalrezo.gundam.vip.event.VipEvent;
import com.zalrezo.gundam.vip.view.activity.LoginPhoneActivity;
import com.zalrezo.gundam.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import de.greenrobot.event.EventBus;

/** Issue 6: the phone, VIP and open-game dialogs, shown from a screen and used as a user would. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static final String[] GOOD = {"13812345678", "15900001111", "010-12345678", "(0755)1234567"};

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        BackendStandIn.get().reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void submit(Dialog dialog, String phone) {
        ((EditText) dialog.findViewById(R.id.fw_float_order_phone)).setText(phone);
        dialog.findViewById(R.id.fw_float_order_submit).performClick();
    }

    /** Submits a number that passes the check and waits for the reply to be shown. */
    private static void send(Dialog dialog, String phone, String path, int sentBefore) throws InterruptedException {
        submit(dialog, phone);
        UiWait.until(path + " " + phone, () -> UiWait.requests(path).size() > sentBefore
                && (!dialog.isShowing() || dialog.findViewById(R.id.fw_float_order_success_parent).isShown()));
    }

    /** Empty, bad, then two mobile and two landline numbers, then a repeated one. */
    private void checkPhoneRules(Supplier<Dialog> newDialog, String path, String repeated,
                                 Runnable afterSuccess) throws InterruptedException {
        Dialog dialog = newDialog.get();
        dialog.show();
        submit(dialog, "");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(dialog, "12345");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        for (int i = 0; i < GOOD.length; i++) {
            if (i > 0) {
                dialog = newDialog.get();
                dialog.show();
            }
            send(dialog, GOOD[i], path, i);
            assertTrue(GOOD[i], dialog.findViewById(R.id.fw_float_order_success_parent).isShown());
            assertEquals(View.GONE, dialog.findViewById(R.id.fw_float_order_tip_parent).getVisibility());
            afterSuccess.run();
            dialog.findViewById(R.id.fw_float_order_success_btn).performClick();
            assertFalse(dialog.isShowing());
        }
        List<BackendStandIn.Req> sent = UiWait.requests(path);
        assertEquals("only the good numbers are sent", GOOD.length, sent.size());
        for (int i = 0; i < GOOD.length; i++) {
            assertEquals("app.service.example", sent.get(i).host);
            assertEquals("sent as typed", GOOD[i], sent.get(i).params.get("UserPhone"));
        }
        // The stand-in refuses a number booked before: its message shows and the dialog closes.
        Dialog again = newDialog.get();
        again.show();
        send(again, GOOD[2], path, GOOD.length);
        assertEquals(repeated, ShadowToast.getTextOfLatestToast());
        assertFalse(again.isShowing());
        // A failed request closes the dialog too, without a message.
        BackendStandIn.get().setDown(true);
        ShadowToast.reset();
        Dialog down = newDialog.get();
        down.show();
        send(down, "13900002222", path, GOOD.length + 1);
        assertFalse(down.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderServerDialogSendsMobileAndLandlineNumbers() throws Exception {
        int[] calls = {0};
        int[] dialogs = {0};
        checkPhoneRules(() -> dialogs[0]++ % 2 == 0
                        ? new CommonToastDialog(activity, 3, false, (view, data) -> calls[0]++)
                        : new CommonToastDialog(activity, 3, false),
                "/api/FLOpenServiceOrder", "该手机号已预约过此服", () -> { });
        assertEquals("3", UiWait.requests("/api/FLOpenServiceOrder").get(0).params.get("OSID"));
        assertEquals("the listener is called on each success of the dialogs that have one", 2, calls[0]);
        Dialog dialog = new CommonToastDialog(activity, 3, false);
        dialog.show();
        assertEquals("开服提醒：留下手机号，新服开启时短信通知您",
                ((TextView) dialog.findViewById(R.id.orderMsg)).getText().toString());
    }

    public static class RefreshCounter {
        int count;

        public void onEvent(VipEvent.RefreshEvent event) {
            count++;
        }
    }

    @Test
    public void reservationDialogSendsLandlinesTooAndPostsRefresh() throws Exception {
        LoginManager.getInstance().loginPhoneStart(activity, "gundam01", "gd123456", null, "http://api-two.example/api/LoginV1?");
        UiWait.until("login", () -> LoginManager.getInstance().isLogin());
        RefreshCounter counter = new RefreshCounter();
        EventBus.getDefault().register(counter);
        try {
            int[] seen = {0};
            checkPhoneRules(() -> new OrderTipDialog(activity, 101, false), "/api/ReserveGame", "该手机号已预约过此游戏",
                    () -> assertEquals("RefreshEvent on each success", ++seen[0], counter.count));
        } finally {
            EventBus.getDefault().unregister(counter);
        }
        BackendStandIn.Req first = UiWait.requests("/api/ReserveGame").get(0);
        assertEquals("10001", first.params.get("UserId"));
        assertEquals("101", first.params.get("GameId"));
    }

    @Test
    public void vipDialogStopsTheScriptAndOpensThePayScreenOnce() throws Exception {
        VIPdownDialog.showDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        VIPdownDialog.showDialog(activity);
        assertEquals("one instance at a time", 1, ShadowDialog.getShownDialogs().size());
        dialog.findViewById(R.id.vip_close).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ScriptManager.getInstance().startScript();
        VIPdownDialog.showDialog(activity);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.open_vip_bt).performClick();
        assertFalse(dialog.isShowing());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(ScriptService.class.getName(), service.getComponent().getClassName());
        assertEquals(2, service.getIntExtra(ScriptService.KEY_TYPE, 0));
        Robolectric.buildService(ScriptService.class, service).create().startCommand(0, 1);
        assertFalse("command 2 stops the running script", ScriptManager.getInstance().isRunning());
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("开通VIP", pay.getStringExtra("payTitle"));
    }

    @Test
    public void phoneAlreadyRegisteredDialogOffersLogin() {
        PhoneAlreadyRegisterDialog.showDialog(activity, "13812345678");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("手机号13812345678已注册，是否直接登录？",
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PhoneAlreadyRegisterDialog.showDialog(activity, "13812345678");
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(LoginPhoneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openGameDialogOpensTheTopicsLocalGame() throws Exception {
        TopicInfo local = new TopicInfo();
        local.TopicID = 101;
        local.TopicName = "天空之城";
        local.Package2 = "com.gamehost.skycity";
        TopicInfo store = new TopicInfo();
        store.TopicID = 102;
        store.TopicName = "王者战纪";
        TopicInfoDao.getInstance().batchInsert(Arrays.asList(local, store));
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.gamehost.skycity";
        packages.installPackage(installed);
        ComponentName main = new ComponentName("com.gamehost.skycity", "com.gamehost.skycity.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        OpenGameDialog.showDialog(activity, 101, "天空之城", 1001);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.open_now).performClick();
        assertFalse(dialog.isShowing());
        assertTrue("event 1149", UiWait.recorded("1149"));
        Intent matching = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchingLocalGameActivity.class.getName(), matching.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MatchingLocalGameActivity.class, matching).setup().get();
        assertTrue(screen.isFinishing());
        Intent game = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("the game is launched", main, game.getComponent());
        assertEquals(101, CurrOpenAppManager.getInstance().getTopId());
        CurrOpenAppManager.getInstance().onDestory();

        // A store topic (no local package) is not opened; the screen says so and closes.
        OpenGameDialog.showDialog(activity, 102, "王者战纪", 1001);
        ShadowDialog.getLatestDialog().findViewById(R.id.open_now).performClick();
        screen = Robolectric.buildActivity(MatchingLocalGameActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals("本机没有找到游戏王者战纪，请先安装", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
