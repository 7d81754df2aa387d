/*
 * Reads the phone or account name and the password, checks that each is non-blank, and hands them
 * to the shared LoginManager with the login address. It does not handle the reply itself. Instead
 * it listens on EventBus for VipViewRefreshEvent, posted once a login succeeds, and closes then.
 * Registering on create pairs with unregistering on destroy, and destroy also dismisses any login
 * dialog still open.
 */
package com.zalrezo.gundam.vip.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.gundam.vip.event.VipEvent;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Login with a phone number (or account name) and password, or an entry to register. The screen
 * closes once a login succeeds.
 */
public class LoginPhoneActivity extends Activity {

    private static final String LOGIN_URL = "https://api-two.example/api/LoginV1?";

    private EditText mPhoneEt;
    private EditText mPwdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        mPhoneEt = (EditText) findViewById(R.id.login_phone_et);
        mPwdEt = (EditText) findViewById(R.id.login_pwd_et);
        findViewById(R.id.login_btn).setOnClickListener(v -> login());
        findViewById(R.id.login_register_tv).setOnClickListener(v -> IntentUtil.toRegisterAcountActivity(this));
        EventBus.getDefault().register(this);
    }

    private void login() {
        // Both values are trimmed, so input of only spaces counts as empty and gets the matching
        // toast.
        String phone = mPhoneEt.getText().toString().trim();
        String pwd = mPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, getString(R.string.please_write_phone));
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(this, getString(R.string.login_pwd_empty));
        } else {
            // The callback closes LoginManager's login dialog; when it fires is up to
            // loginPhoneStart.
            LoginManager.getInstance().loginPhoneStart(this, phone, pwd,
                    () -> LoginManager.getInstance().cacelLoginDialog(), LOGIN_URL);
        }
    }

    /**
     * EventBus finds this handler by its name and runs it on the main thread.
     */
    public void onEventMainThread(VipEvent.VipViewRefreshEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance().cacelLoginDialog();
        super.onDestroy();
    }
}
