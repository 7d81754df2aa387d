package com.zalrezo.gundam.fengwo.ui.view.dialog.visualization;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.ui.dialog.CommonDialog;

/**
 * Shown while the cloud phone connects; dismissed once the stream is up or the screen closes.
 */
public class YDLScriptRunLoadingDialog extends CommonDialog {

    /**
     * Single shared instance: while it is non-null, showDialog does nothing.
     */
    private static YDLScriptRunLoadingDialog mDialog;

    public YDLScriptRunLoadingDialog(Context context) {
        super(context);
    }

    public static void showDialog(Context context) {
        if (mDialog == null) {
            mDialog = new YDLScriptRunLoadingDialog(context);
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
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_ydl_script_run_loading);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
