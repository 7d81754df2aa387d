package com.zalrezo.gundam.vip.view.activity;

import static com.zalrezo.gundam.vip.view.activity.AccountSteps.login;
import static com.zalrezo.gundam.vip.view.activity.AccountSteps.until;
import static com.zalrezo.gundam.vip.view.activity.AccountSteps.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.host.StandIns;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = StandIns.start();
        backend.reset();
    }

    @Test
    public void intentUtilOpensThePhoneLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.toLoginPhoneActivity(app, 0);
        IntentUtil.hookToLoginChangeActivity(app);
        for (int i = 0; i < 2; i++) {
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginPhoneActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void wrongPasswordFailsRightOneLogsInAndTheUserOutlivesARestart() {
        LoginPhoneActivity a = login("gundam01", "wrong-pwd");
        untilToast("用户名或密码错误");
        assertFalse(LoginManager.getInstance().isLogin());
        assertFalse(a.isFinishing());

        a = login("gundam01", "gd123456");
        LoginPhoneActivity screen = a;
        until("login", screen::isFinishing);
        assertEquals(10001, LoginManager.getInstance().getUid());
        assertTrue(LoginManager.getInstance().isLoginV70());

        // A new start has a new LoginManager, which reads the saved user.
        LoginManager restarted = new LoginManager();
        assertEquals(10001, restarted.getUid());
        assertEquals("gundam01", restarted.getUserName());
        assertTrue(restarted.isLogin());
        assertTrue(restarted.isLoginV70());
    }

    @Test
    public void cancellingTheWaitPopupDropsTheLogin() {
        LoginPhoneActivity a = login("gundam01", "gd123456");
        ShadowDialog.getLatestDialog().cancel();
        until("the login reply", () -> backend.requests().stream().anyMatch(r -> r.path.endsWith("LoginV1")));
        AccountSteps.settle();
        assertFalse(LoginManager.getInstance().isLogin());
        assertFalse(a.isFinishing());
    }
}
