/*
 * Tells the user that a phone number is already registered and offers the phone-login screen,
 * keeping one instance in the static mDialog. The title is the fw_phone_register_already string
 * formatted with the number. The dialog ignores back presses and outside touches, so it closes
 * only through its two buttons. Both buttons go through dismissDialog, which clears mDialog.
 */
package com.zalrezo.gundam.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.ui.dialog.CommonDialog;
import com.zalrezo.gundam.utils.IntentUtil;

/**
 * 手机号已注册对话框
 *
 */
public class PhoneAlreadyRegisterDialog extends CommonDialog implements View.OnClickListener {
    private TextView mTitle;
    private TextView mClose;
    private TextView mOK;
    private String mPhoneNum;
    private static PhoneAlreadyRegisterDialog mDialog;
    Context mContext;

    public PhoneAlreadyRegisterDialog(Context context, String phoneNum) {
        super(context);
        mPhoneNum = phoneNum;
        mContext = context;
    }

    @Override
    public void initView() {
        setContentView(R.layout.fw_float_phone_already_register_dialog);
        mTitle = (TextView) findViewById(R.id.title);
        mClose = (TextView) findViewById(R.id.cancel);
        mOK = (TextView) findViewById(R.id.ok);
        String already = mContext.getString(R.string.fw_phone_register_already);
        // String.format fills the resource's placeholder with mPhoneNum; for example, a pattern
        // with one %s and "13812345678" puts that number into the title.
        mTitle.setText(String.format(already, mPhoneNum));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mClose.setOnClickListener(this);
        mOK.setOnClickListener(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 显示提示对话框
     *
     * @param context
     */
    public static void showDialog(Context context, String phoneNum) {
        // A second call while the dialog is up is ignored along with its phone number.
        if (mDialog == null) {
            mDialog = new PhoneAlreadyRegisterDialog(context, phoneNum);
            mDialog.show();
        }
    }

    /**
     * 销毁提示对话框
     */
    public static void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mClose.getId())
            dismissDialog();
        if (id == mOK.getId()) {
            // Opens the phone-login activity, passing 2, before closing this dialog.
            IntentUtil.toLoginPhoneActivity(mContext, 2);
            dismissDialog();
        }
    }
}
