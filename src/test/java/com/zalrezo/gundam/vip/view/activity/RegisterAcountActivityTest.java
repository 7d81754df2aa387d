/*
 * Drives the register and phone-login screens the way a user does, by filling fields and clicking,
 * against BackendStandIn as set up by backend(). It then checks the toasts, which screens finish,
 * the LoginManager state and the requests the backend recorded. submit and login only fill and
 * click; each test decides what to wait for with until, while register chains both screens and
 * waits for the login to complete. The cases cover a successful registration with its request
 * fields, each local form check, the server's taken-name answer, and logins with a wrong password,
 * a cancelled wait and the right password.
 */
package com.zalrezo.gundam.vip.view.activity;

import static com.zalrezo.gundam.TestSupport.PWD;
import static com.zalrezo.gundam.TestSupport.UID;
import static com.zalrezo.gundam.TestSupport.USER;
import static com.zalrezo.gundam.TestSupport.backend;
import static com.zalrezo.gundam.TestSupport.requests;
import static com.zalrezo.gundam.TestSupport.settle;
import static com.zalrezo.gundam.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.widget.EditText;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.gundam.vip.event.VipEvent;
import com.zalrezo.gundam.vip.presenter.RegisterAcountActivityPresenter;
import com.zalrezo.util.MD5Util;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The register and the phone-login screens. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAcountActivityTest {

    @Before
    public void setUp() {
        // The request counts below assume the record starts empty for each test: none after the
        // local checks, and exactly two LoginV1 requests after two registrations.
        backend();
    }

    /**
     * Polls the latest toast instead of reading it once, because messages that come from a server
     * reply appear after the click has returned.
     */
    private static void untilToast(String text) {
        until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fills the register form as a user would and taps register. */
    private static void submit(RegisterAcountActivity screen, String name, String pwd, String code, boolean agree) {
        // Every field and the checkbox are written on each call, so a case never inherits text or
        // the agreement state from the case before it.
        screen.getUserNameEt().setText(name);
        screen.getPwdEt().setText(pwd);
        screen.getVerifyCodeEt().setText(code);
        screen.getRegisterAgreeCkb().setChecked(agree);
        screen.findViewById(R.id.register_btn).performClick();
    }

    /**
     * Opens the register screen from the phone-login screen's entry and registers a new account with the captcha
     * it shows; waits until the user is logged in and both screens close.
     */
    public static void register(String name, String pwd) {
        // setup() takes the activity through create, start and resume, so its click listeners are
        // in place before the click.
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        login.findViewById(R.id.login_register_tv).performClick();
        // Robolectric only records the intent and does not open the screen. The intent is checked
        // for the target class and then used to build the register screen, so that screen gets the
        // same extras.
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterAcountActivity.class.getName(), opened.getComponent().getClassName());
        RegisterAcountActivity screen = Robolectric.buildActivity(RegisterAcountActivity.class, opened).setup().get();
        // The captcha is read from the view that shows it, so the entered code matches the one the
        // form checks.
        submit(screen, name, pwd, screen.getVerifyCodeTv().getAuthCode(), true);
        // The wait holds out for all three at once: the register screen finishing, the login
        // screen finishing (though only the register screen was submitted), and LoginManager
        // holding the new name.
        until(name + " logged in", () -> screen.isFinishing() && login.isFinishing() && name.equals(LoginManager.getInstance().getUserName()));
    }

    /** Logs the seed user in from the phone-login screen. */
    private static LoginPhoneActivity login(String pwd) {
        LoginPhoneActivity screen = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_phone_et)).setText(USER);
        ((EditText) screen.findViewById(R.id.login_pwd_et)).setText(pwd);
        // Returns right after the click without waiting, so the caller can cancel the wait popup,
        // wait for a toast or wait for the screen to finish.
        screen.findViewById(R.id.login_btn).performClick();
        return screen;
    }

    @Test
    public void twoNewAccountsRegisterAndAreLoggedIn() {
        register("player01", "pass1234");
        long firstUid = LoginManager.getInstance().getUid();
        BackendStandIn.Req reg = requests("/api/UserNameReg").get(0);
        // The Password parameter of the register request carries MD5("pass1234"), not the text
        // that was typed.
        assertEquals(MD5Util.MD5("pass1234"), reg.params.get("Password"));
        assertEquals("the password goes over TLS", "https", reg.scheme);
        assertEquals(Build.MODEL, reg.params.get("DeviceModel"));
        assertFalse(reg.params.get("DeviceCode").isEmpty());

        register("new.user@qq.com", "Ab_9?~x.");
        // The second account must get an id above the seed user's UID and different from the first
        // account's.
        assertTrue(LoginManager.getInstance().getUid() > UID);
        assertNotEquals(firstUid, LoginManager.getInstance().getUid());
        // One LoginV1 per registration: each successful registration is followed by a login
        // request, and every one went over https.
        assertEquals(2, requests("/api/LoginV1").size());
        requests("/api/LoginV1").forEach(login -> assertEquals("https", login.scheme));
    }

    @Test
    public void eachFormCheckToastsItsOwnMessageAndATakenNameTheServersOne() {
        // The screen is built directly, without the login screen. good is the captcha this screen
        // shows, and every case reuses it.
        RegisterAcountActivity screen = Robolectric.buildActivity(RegisterAcountActivity.class).setup().get();
        String good = screen.getVerifyCodeTv().getAuthCode();
        // Each row holds a name, a password, a code and the expected toast. The cases are an empty
        // name, a name with a space, a five-character password, a password with a space, and two
        // codes that are not the shown captcha.
        String[][] cases = {
                {"", "pass1234", good, screen.getString(R.string.please_input_username)},
                {"bad name", "pass1234", good, screen.getString(R.string.username_format)},
                {"player02", "12345", good, screen.getString(R.string.new_wrong_input_text)},
                {"player02", "pass word", good, screen.getString(R.string.pwd_format)},
                {"player02", "pass1234", "12", screen.getString(R.string.phone_msg_error)},
                {"player02", "pass1234", "abcd", screen.getString(R.string.phone_msg_error)},
        };
        for (String[] c : cases) {
            // The toast record is cleared first, so the latest toast can only come from this case.
            // The assertion message names the case by its name and password.
            ShadowToast.reset();
            submit(screen, c[0], c[1], c[2], true);
            assertEquals(c[0] + "/" + c[1], c[3], ShadowToast.getTextOfLatestToast());
        }
        // All fields are valid but the agreement is unchecked. The agreement toast is expected at
        // once, and afterwards no request at all may have reached the backend, neither from this
        // case nor from any case above.
        submit(screen, "player02", "pass1234", screen.getVerifyCodeTv().getAuthCode(), false);
        assertEquals("您尚未同意《用户协议》，请在阅读并同意后进行注册", ShadowToast.getTextOfLatestToast());
        settle(500);
        assertTrue(BackendStandIn.get().requests().isEmpty());

        // The backend's taken-name message must appear as a toast. The screen stays open, nobody
        // is logged in and no LoginV1 request is made.
        submit(screen, "GUNDAM01", "whatever1", screen.getVerifyCodeTv().getAuthCode(), true);
        untilToast("该用户名已被注册");
        assertFalse(screen.isFinishing());
        assertFalse(LoginManager.getInstance().isLogin());
        assertTrue(requests("/api/LoginV1").isEmpty());

        // The server's name check: a taken name toasts the server's message, a free one nothing.
        RegisterAcountActivityPresenter presenter = new RegisterAcountActivityPresenter(screen, screen);
        ShadowToast.reset();
        presenter.registerDeal("gundam01", "whatever1", "1234");
        untilToast("该用户名已被注册");
        ShadowToast.reset();
        presenter.registerDeal("free.name", "whatever1", "1234");
        // Two CheckUserName requests mean the free name was also sent for checking. A toast count
        // of zero afterwards means the free name produced no message.
        until("name check", () -> requests("/api/CheckUserName").size() == 2);
        settle(500);
        assertEquals(0, ShadowToast.shownToastCount());

        // A login elsewhere closes the screen.
        EventBus.getDefault().post(new VipEvent.VipViewRefreshEvent());
        // Checked right after post with no wait, so the screen finishes while the event is being
        // posted.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void intentUtilOpensThePhoneLoginWhereAWrongPasswordOrACancelFailsAndTheUserOutlivesARestart() {
        // Both IntentUtil entries get the application as context. The loop takes their two
        // recorded intents off the application's queue in call order, and each must open the
        // phone-login screen.
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.toLoginPhoneActivity(app, 0);
        IntentUtil.hookToLoginChangeActivity(app);
        for (int i = 0; i < 2; i++) {
            assertEquals(LoginPhoneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        LoginPhoneActivity wrong = login("wrong-pwd");
        // The backend's wrong-credentials message arrives as a toast. The user stays logged out
        // and the screen stays open for another try.
        untilToast("用户名或密码错误");
        assertFalse(LoginManager.getInstance().isLogin());
        assertFalse(wrong.isFinishing());

        // Cancelling the wait popup drops the login (the answer is held back until it is cancelled).
        BackendStandIn.get().setDelay(500);
        LoginPhoneActivity cancelled = login(PWD);
        // The popup is cancelled at once, while the delay still holds the reply back.
        ShadowDialog.getLatestDialog().cancel();
        // The second LoginV1 (the first was the wrong password) shows that the request went out
        // despite the cancel. The checks after settle expect the held-back reply to change
        // nothing.
        until("the login reply", () -> requests("/api/LoginV1").size() == 2);
        settle(1000);
        // The delay goes back to zero so the next login is answered straight away.
        BackendStandIn.get().setDelay(0);
        assertFalse(LoginManager.getInstance().isLogin());
        assertFalse(cancelled.isFinishing());

        LoginPhoneActivity right = login(PWD);
        until("login", right::isFinishing);
        assertEquals(UID, LoginManager.getInstance().getUid());
        // isLoginV70 must also be true after a login through this screen; the new LoginManager
        // below has to report the same.
        assertTrue(LoginManager.getInstance().isLoginV70());

        // A new start has a new LoginManager, which reads the saved user.
        LoginManager restarted = new LoginManager();
        assertEquals(UID, restarted.getUid());
        assertEquals(USER, restarted.getUserName());
        assertTrue(restarted.isLoginV70());
    }
}
