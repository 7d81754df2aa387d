/*
 * Defines the registration screen as its presenter sees it. The presenter gets the input widgets
 * it reads, a context, and a way to close the screen once registration is done.
 */
package com.zalrezo.gundam.vip.inf;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalrezo.gundam.view.AuthCodeTextView;
import com.zalrezo.gundam.view.PwdEditText;

/**
 * The account registration screen.
 */
public interface RegisterAcountActivityContract {

    interface IView {

        EditText getUserNameEt();

        PwdEditText getPwdEt();

        EditText getVerifyCodeEt();

        /** The local captcha the typed code is checked against. */
        AuthCodeTextView getVerifyCodeTv();

        CheckBox getRegisterAgreeCkb();

        Context getCurrentContext();

        void cloaseActivity();
    }
}
