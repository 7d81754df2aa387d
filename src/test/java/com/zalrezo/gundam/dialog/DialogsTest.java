/*
 * Tests the dialogs as a user would. Each dialog is created on a bare Activity, filled in and
 * tapped, and the outcome is read from Robolectric's shadows, the BackendStandIn request log,
 * EventBus and the CollectData log. The two phone dialogs share checkPhoneRules, which walks
 * empty, malformed, good, repeated and failing submissions through show, submit and send. The
 * other tests cover the VIP dialog's single instance and script stop, the already-registered
 * prompt's login offer, and the open-game dialog launching an installed game through
 * MatchingLocalGameActivity.
 */
package com.zalrezo.gundam.dialog;

import static com.zalrezo.gundam.TestSupport.UID;
import static com.zalrezo.gundam.TestSupport.backend;
import static com.zalrezo.gundam.TestSupport.login;
import static com.zalrezo.gundam.TestSupport.requests;
import static com.zalrezo.gundam.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.activity.HomeTestSupport;
import com.zalrezo.gundam.fengwoscript.model.manager.CurrOpenAppManager;
import com.zalrezo.gundam.fengwoscript.script.model.manager.ScriptManager;
import com.zalrezo.gundam.fengwoscript.service.ScriptService;
import com.zalrezo.gundam.fengwoscript.ui.local.MatchingLocalGameActivity;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.fengwoscript.ui.ScriptRunView;
import com.zalrezo.gundam.vip.event.VipEvent;
import com.zalrezo.gundam.vip.view.activity.LoginPhoneActivity;
import com.zalrezo.gundam.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.function.Supplier;

import de.greenrobot.event.EventBus;

/** The phone, VIP and open-game dialogs, shown from a screen and used as a user would. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /** One number per branch of the phone pattern it goes through: mobile, landline with dash, with brackets. */
    private static final String[] GOOD = {"13812345678", "010-12345678", "(0755)1234567"};

    /**
     * A bare host for the dialogs; the open-game test replaces it with the home screen.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // Called before the activity is built, for its effect only; the returned value is not
        // kept.
        backend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Takes a factory, not a dialog, so checkPhoneRules can open a new dialog each time the
     * previous one has closed.
     */
    private static Dialog show(Supplier<Dialog> newDialog) {
        Dialog dialog = newDialog.get();
        dialog.show();
        return dialog;
    }

    /**
     * Only types and taps, with no wait, so it suits inputs the dialog rejects locally with a
     * toast.
     */
    private static void submit(Dialog dialog, String phone) {
        ((EditText) dialog.findViewById(R.id.fw_float_order_phone)).setText(phone);
        dialog.findViewById(R.id.fw_float_order_submit).performClick();
    }

    /** Submits a number that passes the check and waits for the reply to be shown. */
    private static Dialog send(Dialog dialog, String phone, String path) {
        // Counting before submitting lets the wait tell this submission's request from earlier
        // ones.
        int sentBefore = requests(path).size();
        submit(dialog, phone);
        // Done when the request has gone out and the dialog has either closed (refused or failed)
        // or shows its success panel.
        until(path + " " + phone, () -> requests(path).size() > sentBefore
                && (!dialog.isShowing() || dialog.findViewById(R.id.fw_float_order_success_parent).isShown()));
        return dialog;
    }

    /** Empty and bad numbers, then each good number, a repeated one and a failed request. */
    private static void checkPhoneRules(Supplier<Dialog> newDialog, String path, String repeated) {
        Dialog dialog = show(newDialog);
        // The empty number and the too-short one are rejected without a request, which the count
        // check after the loop confirms.
        submit(dialog, "");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(dialog, "12345");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        for (int i = 0; i < GOOD.length; i++) {
            // The first good number reuses the open dialog. Each later one needs a new dialog,
            // because tapping the success button closed the last one.
            send(i == 0 ? dialog : (dialog = show(newDialog)), GOOD[i], path);
            assertTrue(GOOD[i], dialog.findViewById(R.id.fw_float_order_success_parent).isShown());
            assertEquals(View.GONE, dialog.findViewById(R.id.fw_float_order_tip_parent).getVisibility());
            dialog.findViewById(R.id.fw_float_order_success_btn).performClick();
            assertFalse(dialog.isShowing());
            // Request i belongs to GOOD[i], since only good numbers reach the backend, one per
            // pass.
            BackendStandIn.Req sent = requests(path).get(i);
            assertEquals("app.service.example", sent.host);
            assertEquals("sent as typed", GOOD[i], sent.params.get("UserPhone"));
        }
        assertEquals("only the good numbers are sent", GOOD.length, requests(path).size());
        // The stand-in refuses a number booked before: its message shows and the dialog closes.
        assertFalse(send(show(newDialog), GOOD[1], path).isShowing());
        assertEquals(repeated, ShadowToast.getTextOfLatestToast());
        // A failed request closes the dialog too, without a message.
        BackendStandIn.get().setDown(true);
        // Reset so that the refusal message just shown is not mistaken for a message from the
        // failed request.
        ShadowToast.reset();
        assertFalse(send(show(newDialog), "13900002222", path).isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderServerDialogSendsMobileAndLandlineNumbers() {
        // One-element arrays let the lambdas update these counters.
        int[] calls = {0};
        int[] dialogs = {0};
        // The second dialog has no listener; all others (also the refused and the failed one) have one.
        checkPhoneRules(() -> dialogs[0]++ != 1
                        ? new CommonToastDialog(activity, 3, false, (view, data) -> calls[0]++)
                        : new CommonToastDialog(activity, 3, false),
                "/api/FLOpenServiceOrder", "该手机号已预约过此服");
        assertEquals("3", requests("/api/FLOpenServiceOrder").get(0).params.get("OSID"));
        // The successes at i = 0 and i = 2 call the listener. The listenerless dialog at i = 1,
        // the refused one and the failed one do not, giving 3 - 1 = 2.
        assertEquals("the listener is called on each success only", GOOD.length - 1, calls[0]);
        // A separate dialog without a listener, shown only to read its message text.
        assertEquals("开服提醒：留下手机号，新服开启时短信通知您", ((TextView) show(() -> new CommonToastDialog(activity, 3, false))
                .findViewById(R.id.orderMsg)).getText().toString());
    }

    /**
     * An EventBus subscriber. It is public and static, and its handler follows the onEvent naming,
     * so the default bus can find and call it.
     */
    public static class RefreshCounter {
        /**
         * The number of RefreshEvents received while registered.
         */
        int count;

        public void onEvent(VipEvent.RefreshEvent event) {
            count++;
        }
    }

    @Test
    public void reservationDialogSendsLandlinesTooAndPostsRefresh() {
        // Logged in first, since the request's UserId is checked against UID.
        login();
        RefreshCounter counter = new RefreshCounter();
        EventBus.getDefault().register(counter);
        try {
            checkPhoneRules(() -> new OrderTipDialog(activity, 101, false), "/api/ReserveGame", "该手机号已预约过此游戏");
        } finally {
            // Unregistering in finally keeps the counter off the shared default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(counter);
        }
        // Three successes post three events; the refused and failed submissions post none.
        assertEquals("a RefreshEvent on each success only", GOOD.length, counter.count);
        BackendStandIn.Req first = requests("/api/ReserveGame").get(0);
        assertEquals(String.valueOf(UID), first.params.get("UserId"));
        assertEquals("101", first.params.get("GameId"));
    }

    @Test
    public void vipDialogStopsTheScriptAndOpensThePayScreenOnce() {
        // Shown twice in a row to check that a second call does not stack another dialog.
        VIPdownDialog.showDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        VIPdownDialog.showDialog(activity);
        assertEquals("one instance at a time", 1, ShadowDialog.getShownDialogs().size());
        dialog.findViewById(R.id.vip_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With a script running, tapping open must also stop it.
        ScriptManager.getInstance().startScript();
        VIPdownDialog.showDialog(activity);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.open_vip_bt).performClick();
        assertFalse(dialog.isShowing());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(ScriptService.class.getName(), service.getComponent().getClassName());
        assertEquals(ScriptService.TYPE_STOP_SCRIPT, service.getIntExtra(ScriptService.KEY_TYPE, 0));
        // The captured service intent is delivered to a real ScriptService, so its effect on
        // ScriptManager can be checked.
        Robolectric.buildService(ScriptService.class, service).create().startCommand(0, 1);
        assertFalse("command 2 stops the running script", ScriptManager.getInstance().isRunning());
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("开通VIP", pay.getStringExtra("payTitle"));
    }

    @Test
    public void phoneAlreadyRegisteredDialogOffersLogin() {
        // The number passed in appears inside the prompt text.
        PhoneAlreadyRegisterDialog.showDialog(activity, "13812345678");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("手机号13812345678已注册，是否直接登录？",
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only closes; no login screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        PhoneAlreadyRegisterDialog.showDialog(activity, "13812345678");
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(LoginPhoneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openGameDialogOpensTheHomesInstalledGame() {
        // Registering a launcher activity for this package makes the package manager report the
        // game as installed and launchable.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName main = new ComponentName("com.gamehost.skycity", "com.gamehost.skycity.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        // The home's games (天空之城 installed, 王者战纪 not) tell the screen their packages.
        activity = HomeTestSupport.startHome().get();

        OpenGameDialog.showDialog(activity, 101, "天空之城", 1001);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The tap logs event 1149 under CollectData and starts the matching screen from the host
        // activity.
        dialog.findViewById(R.id.open_now).performClick();
        assertFalse(dialog.isShowing());
        assertTrue("event 1149", ShadowLog.getLogsForTag("CollectData").stream().anyMatch(l -> l.msg.startsWith("1149 ")));
        Intent matching = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchingLocalGameActivity.class.getName(), matching.getComponent().getClassName());
        // The matching screen finishes at once. The game is started from the application context,
        // so it is read from the application's shadow, not the activity's.
        Activity screen = Robolectric.buildActivity(MatchingLocalGameActivity.class, matching).setup().get();
        assertTrue(screen.isFinishing());
        Intent game = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("the game is launched", main, game.getComponent());
        // The opened game's id becomes the current top id, and a ScriptRunView float window is
        // added through the application's WindowManager.
        assertEquals(101, CurrOpenAppManager.getInstance().getTopId());
        WindowManager windows = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        assertTrue("float window", ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream().anyMatch(v -> v instanceof ScriptRunView));
        // Ends the first case on the shared singleton before the second case opens a game.
        CurrOpenAppManager.getInstance().onDestory();

        // A game that is not installed is not opened; the screen says so and closes.
        OpenGameDialog.showDialog(activity, 102, "王者战纪", 1001);
        ShadowDialog.getLatestDialog().findViewById(R.id.open_now).performClick();
        // The second tap starts the matching screen again; built from that intent, it finishes
        // without launching anything.
        screen = Robolectric.buildActivity(MatchingLocalGameActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals("本机没有找到游戏王者战纪，请先安装", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
