/*
 * Acts as the registration screen's view for RegisterAcountActivityPresenter. It finds the
 * widgets, exposes them through the contract getters, and forwards the register tap. No validation
 * or request happens here; the presenter does it all. initListener dereferences mPresenter, so it
 * must run after initData. The presenter's register and unRegister bracket the screen's life.
 */
package com.zalrezo.gundam.vip.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.loadstate.BaseLocalActionbarActivity;
import com.zalrezo.gundam.view.AuthCodeTextView;
import com.zalrezo.gundam.view.PwdEditText;
import com.zalrezo.gundam.vip.inf.RegisterAcountActivityContract;
import com.zalrezo.gundam.vip.presenter.RegisterAcountActivityPresenter;

/**
 * Account registration: user name, password, the local captcha and the agreement. A registered
 * user is logged in and the screen closes.
 */
public class RegisterAcountActivity extends BaseLocalActionbarActivity implements RegisterAcountActivityContract.IView {

    private EditText mUserNameEt;
    private PwdEditText mPwdEt;
    private EditText mVerifyCodeEt;
    private AuthCodeTextView mVerifyCodeTv;
    private CheckBox mRegisterAgreeCkb;
    private Button mRegisterBtn;

    private RegisterAcountActivityPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature only takes effect when requested before setContentView; Android rejects
        // it afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_acount);
    }

    @Override
    public void initView() {
        mUserNameEt = (EditText) findViewById(R.id.register_username_et);
        mPwdEt = (PwdEditText) findViewById(R.id.register_pwd_et);
        mVerifyCodeEt = (EditText) findViewById(R.id.register_verify_code_et);
        mVerifyCodeTv = (AuthCodeTextView) findViewById(R.id.register_verify_code_tv);
        mRegisterAgreeCkb = (CheckBox) findViewById(R.id.register_agree_ckb);
        mRegisterBtn = (Button) findViewById(R.id.register_btn);
    }

    @Override
    public void initData() {
        // This activity fills both constructor arguments: once as the screen and once as the
        // contract view.
        mPresenter = new RegisterAcountActivityPresenter(this, this);
        mPresenter.register();
    }

    @Override
    public void initListener() {
        // registerDeal1 reads the fields through the getters below, so initView must have filled
        // them before the first tap.
        mRegisterBtn.setOnClickListener(v -> mPresenter.registerDeal1());
    }

    @Override
    protected void onDestroy() {
        // mPresenter is still null when the screen closes before initData ran, and then there is
        // nothing to unregister.
        if (mPresenter != null) {
            mPresenter.unRegister();
        }
        super.onDestroy();
    }

    @Override
    public EditText getUserNameEt() {
        return mUserNameEt;
    }

    @Override
    public PwdEditText getPwdEt() {
        return mPwdEt;
    }

    @Override
    public EditText getVerifyCodeEt() {
        return mVerifyCodeEt;
    }

    @Override
    public AuthCodeTextView getVerifyCodeTv() {
        return mVerifyCodeTv;
    }

    @Override
    public CheckBox getRegisterAgreeCkb() {
        return mRegisterAgreeCkb;
    }

    @Override
    public Context getCurrentContext() {
        return this;
    }

    @Override
    public void cloaseActivity() {
        finish();
    }
}
