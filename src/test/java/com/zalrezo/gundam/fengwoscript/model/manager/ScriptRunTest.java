package com.zalrezo.gundam.fengwoscript.model.manager;

import static com.zalrezo.gundam.TestSupport.UID;
import static com.zalrezo.gundam.TestSupport.backend;
import static com.zalrezo.gundam.TestSupport.login;
import static com.zalrezo.gundam.TestSupport.requests;
import static com.zalrezo.gundam.TestSupport.settle;
import static com.zalrezo.gundam.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.gundam.activity.GunDamMainActivity;
import com.zalrezo.gundam.dialog.VIPdownDialog;
import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;
import com.zalrezo.gundam.fengwoscript.event.Event;
import com.zalrezo.gundam.fengwoscript.script.model.manager.ScriptManager;
import com.zalrezo.gundam.fengwoscript.ui.ScriptFuncDialog;
import com.zalrezo.gundam.fengwoscript.ui.ScriptRunView;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.model.TopicInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import de.greenrobot.event.EventBus;

/** A game opened with the script float window: start/stop, statistics, run permission, heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class ScriptRunTest {

    private static final String GAME_PKG = "com.gamehost.skycity";
    private static final String PERM = "/api/ScriptRunPerm";
    private static final String RUN = "/api/ScriptRunTJV4";

    private Application app;
    /**
     * Both managers are singletons shared by all tests, which is why tearDown resets them.
     */
    private final CurrOpenAppManager openAppManager = CurrOpenAppManager.getInstance();
    private final HeartAndPermManager perm = HeartAndPermManager.getInstance();
    private SZScriptInfo script;

    @Before
    public void setUp() {
        backend();
        app = RuntimeEnvironment.getApplication();
        // Every test runs this script, so permission requests carry ToolId 501.
        script = new SZScriptInfo();
        script.ScriptID = 501;
        script.OnlyID = "only501";
        script.ScriptName = "自动日常";
    }

    @After
    public void tearDown() {
        // Removes the float window and the EventBus registrations so the next test starts without
        // them.
        openAppManager.onDestory();
        VIPdownDialog.dismissDialog();
    }

    @Test
    public void openingGameShowsFloatWindowAndOnDestoryLeavesNone() {
        ComponentName game = new ComponentName(GAME_PKG, GAME_PKG + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for the package lets the launch resolve, so the started
        // intent names this component.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, filter);

        ScriptRunView view = openGame(1001);
        assertTrue(view.isAttachedToWindow());
        assertEquals("启动脚本", toggle(view).getText().toString());
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ScriptFuncDialog);
        // The game info comes from the TopicInfo built in openGame, with SportYGJ set and SportXBY
        // left false.
        assertTrue(openAppManager.getmScriptGameInfo().SportYGJ);
        assertFalse(openAppManager.getmScriptGameInfo().SportXBY);
        assertEquals(101, openAppManager.getTopId());

        // A second launch (registers once) replaces the float window and shows the function dialog.
        ScriptRunView second = openGame(1002);
        assertFalse(view.isAttachedToWindow());
        assertTrue(second.isAttachedToWindow());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScriptFuncDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(EventBus.getDefault().isRegistered(perm));

        openAppManager.onDestory();
        // floatView returns null when no ScriptRunView is attached to the window manager.
        assertNull("no float window is left", floatView());
        assertFalse(EventBus.getDefault().isRegistered(perm));
        assertFalse(EventBus.getDefault().isRegistered(second));
        // The function dialog closes along with the float window.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pxkjSkipAndStoredState() {
        openAppManager.executeForPXKJ(app, GunDamMainActivity.class, 1003);
        // The PXKJ path uses the VA float type and shows the function dialog at once.
        assertEquals(CurrOpenAppManager.FLOAT_TYPE_VA, openAppManager.getCurrFloatType());
        assertTrue(floatView().isAttachedToWindow());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScriptFuncDialog);

        openAppManager.executeForSkip(app, ScriptRunTest.class, 1004, GAME_PKG);
        assertEquals(CurrOpenAppManager.FLOAT_TYPE_SKIP, openAppManager.getCurrFloatType());
        // where() gives the value passed with the last launch, 1004.
        assertEquals(1004, openAppManager.where());
        assertTrue(floatView().isAttachedToWindow());

        openAppManager.setScriptInfo(script);
        // setScriptInfo stores the script as JSON in shared preferences, so its ScriptID is found
        // in the stored text.
        assertTrue(app.getSharedPreferences("cloudHookScriptInfoFile", Context.MODE_PRIVATE)
                .getString("cloudHookScriptInfoNode", "").contains("\"ScriptID\":501"));
        assertEquals(501, openAppManager.getScriptId());

        // homeResut starts the class given to executeForSkip, here this test class.
        openAppManager.homeResut();
        assertEquals(ScriptRunTest.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidStartIsReportedCheckedAndStoppedWithVipPrompt() {
        login();
        TextView toggle = toggle(openGame(1002));
        toggle.performClick();
        // The toggle switches to its stop text on click, before any permission answer.
        assertEquals("停止脚本", toggle.getText().toString());
        // A check asked for while one is loading sends nothing more.
        EventBus.getDefault().post(new Event.CheckRunPerm());
        until("VIP prompt", () -> vipShown());
        assertFalse(ScriptManager.getInstance().isRunning());
        assertEquals("启动脚本", toggle.getText().toString());
        assertFalse(perm.isRun());
        // An unpaid user's permission answer stops the script, resets the toggle and shows the VIP
        // prompt along with this toast.
        assertEquals("开通VIP后即可运行脚本", ShadowToast.getTextOfLatestToast());

        assertEquals(1, requests(PERM).size());
        BackendStandIn.Req check = requests(PERM).get(0);
        // The permission check carries the user, the script's id as ToolId and the topic as
        // TopicId.
        assertEquals(String.valueOf(UID), check.params.get("UserID"));
        assertEquals("501", check.params.get("ToolId"));
        assertEquals("101", check.params.get("TopicId"));
        BackendStandIn.Req start = requests(RUN).get(0);
        // The start was still reported, with StartOrStop 1, before the permission turned it down.
        assertEquals("1", start.params.get("StartOrStop"));
        assertEquals(String.valueOf(UID), start.params.get("UserID"));
    }

    @Test
    public void paidRunKeepsGoingAndStopCarriesTheStartSid() {
        TextView toggle = startPaid();
        assertFalse(vipShown());
        toggle.performClick();
        // The stop is the second run report, with StartOrStop 0 and the SID from the start's
        // reply, SID501-1.
        until("stop reported", () -> requests(RUN).size() == 2);
        BackendStandIn.Req stop = requests(RUN).get(1);
        assertEquals("0", stop.params.get("StartOrStop"));
        assertEquals("SID501-1", stop.params.get("SID"));
        assertFalse(ScriptManager.getInstance().isRunning());
    }

    @Test
    public void heartbeatAndEngineAnswersDecideTheRun() {
        TextView toggle = startPaid();
        // Feeds a permission answer straight in; IsRun true keeps the script running and IsShowMsg
        // makes Msg a toast.
        perm.setRunPermCallback("{\"IsRun\":true,\"IsShowMsg\":true,\"Msg\":\"VIP剩余3天\"}");
        until("VIP message", () -> "VIP剩余3天".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ScriptManager.getInstance().isRunning());
        assertEquals("VIP剩余3天", perm.getVipAdResultInfo().Msg);
        assertTrue(perm.isShowMsg());

        // A heartbeat answer with State 0 stops the script and toasts its Msg.
        perm.setHeartbeatCallback("{\"State\":0,\"Msg\":\"账号在别处登录\"}");
        until("heartbeat stop", () -> !ScriptManager.getInstance().isRunning());
        assertEquals("账号在别处登录", ShadowToast.getTextOfLatestToast());

        toggle.performClick();
        // The next start sends a fresh permission request instead of reusing the earlier answer.
        until("every start checks the permission again", () -> requests(PERM).size() == 2 && perm.isLoaded(script));
    }

    @Test
    public void failedPermissionIsRetriedThenStopsWithoutVipPrompt() {
        BackendStandIn.get().setDown(true);
        toggle(openGame(1002)).performClick();
        until("retries end", () -> !ScriptManager.getInstance().isRunning());
        // Six permission requests in all before the run stops.
        assertEquals(6, requests(PERM).size());
        assertEquals("获取脚本运行权限失败", ShadowToast.getTextOfLatestToast());
        assertFalse(vipShown());
        // No answer ever arrived, so no VIP info is stored and no VIP prompt appears.
        assertNull(perm.getVipAdResultInfo());
    }

    /** A logged-in, paid user starts the script; the permission answer lets it run. */
    private TextView startPaid() {
        login();
        BackendStandIn.get().setPaid(UID, true);
        TextView toggle = toggle(openGame(1002));
        toggle.performClick();
        // Waits until this script's permission answer is in and the start has been reported.
        until("paid start", () -> perm.isLoaded(script) && !requests(RUN).isEmpty());
        assertTrue(perm.isRun());
        assertTrue(ScriptManager.getInstance().isRunning());
        settle(500); // the start's reply (its SID) arrives
        return toggle;
    }

    private ScriptRunView openGame(int where) {
        TopicInfo topic = new TopicInfo();
        topic.TopicID = 101;
        topic.TopicName = "天空之城";
        topic.Package2 = GAME_PKG;
        topic.SportYGJ = true;
        openAppManager.executeForFW(app, topic, script, GunDamMainActivity.class, where);
        return floatView();
    }

    private ScriptRunView floatView() {
        shadowOf(Looper.getMainLooper()).idle(); // the window attaches its view on the first traversal
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Only an attached ScriptRunView counts, so a removed float window still listed here is
        // skipped.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof ScriptRunView && v.isAttachedToWindow()) {
                return (ScriptRunView) v;
            }
        }
        return null;
    }

    private static TextView toggle(ScriptRunView view) {
        // The toggle is the float view's first child.
        return (TextView) view.getChildAt(0);
    }

    private static boolean vipShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the latest dialog only; a VIP dialog with another dialog shown after it does not
        // count.
        return dialog instanceof VIPdownDialog && dialog.isShowing();
    }
}
