package com.zalrezo.gundam.fengwo.ui.view.dialog.visualization;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.ui.dialog.CommonDialog;
import com.zalrezo.util.ScreenUtil;

/**
 * 云手机画面的使用说明
 */
public class YDLUseInstructionsDialog extends CommonDialog implements View.OnClickListener {

    /**
     * Single shared instance: while it is non-null, showDialog does nothing.
     */
    private static YDLUseInstructionsDialog mDialog;

    private TextView mKnowBtn;

    public YDLUseInstructionsDialog(Context context) {
        super(context);
    }

    public static void showDialog(Context context) {
        if (mDialog == null) {
            mDialog = new YDLUseInstructionsDialog(context);
            mDialog.show();
        }
    }

    public static void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Every dismissal path clears the static reference. A dialog whose window is already gone
     * (its activity was destroyed) is only dropped.
     */
    @Override
    public void dismiss() {
        if (mDialog == this) {
            mDialog = null;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initDataBeforView() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        attributes.width = ScreenUtil.dip2px(getContext(), 287);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_ydl_use_instructions);
        mKnowBtn = (TextView) findViewById(R.id.tv_dyui_know);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mKnowBtn.setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dyui_know) {
            dismiss();
        }
    }
}
