package com.zalrezo.gundam.vip.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.manager.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Steps shared by the account and voucher tests: waiting on the main looper, registering, logging in. */
public final class AccountSteps {

    public static final String LOGIN_URL = "http://api-two.example/api/LoginV1?";

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, so that replies in flight arrive. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        until("settle", () -> System.currentTimeMillis() > end);
    }

    public static void untilToast(String text) {
        until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fills the register form as a user would and taps register. */
    public static void submit(RegisterAcountActivity a, String name, String pwd, String code, boolean agree) {
        a.getUserNameEt().setText(name);
        a.getPwdEt().setText(pwd);
        a.getVerifyCodeEt().setText(code);
        a.getRegisterAgreeCkb().setChecked(agree);
        a.findViewById(R.id.register_btn).performClick();
    }

    /** Registers a new account on the register screen, with the captcha it shows, and waits until it is logged in. */
    public static RegisterAcountActivity register(String name, String pwd) {
        RegisterAcountActivity a = Robolectric.buildActivity(RegisterAcountActivity.class).setup().get();
        submit(a, name, pwd, a.getVerifyCodeTv().getAuthCode(), true);
        until(name + " logged in", () -> name.equals(LoginManager.getInstance().getUserName()));
        return a;
    }

    /** Logs in from the phone-login screen. */
    public static LoginPhoneActivity login(String name, String pwd) {
        LoginPhoneActivity a = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_phone_et)).setText(name);
        ((EditText) a.findViewById(R.id.login_pwd_et)).setText(pwd);
        a.findViewById(R.id.login_btn).performClick();
        return a;
    }
}
