/*
 * A loading dialog sized to its own content. The static showDialog creates one only when no dialog
 * of this class is tracked as shown, and dismissDialog closes the tracked one.
 */
package com.zalrezo.gundam.fengwo.ui.view.dialog.visualization;

import android.content.Context;
import android.view.WindowManager;

import com.zalrezo.gundam.R;

/**
 * Shown while the cloud phone connects; dismissed once the stream is up or the screen closes.
 */
public class YDLScriptRunLoadingDialog extends YDLCenterDialog {

    public YDLScriptRunLoadingDialog(Context context) {
        super(context, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public static void showDialog(Context context) {
        if (!isShown(YDLScriptRunLoadingDialog.class)) {
            new YDLScriptRunLoadingDialog(context).show();
        }
    }

    public static void dismissDialog() {
        dismiss(YDLScriptRunLoadingDialog.class);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_ydl_script_run_loading);
    }

    @Override
    public void initListener() {
        // The back key closes it, but taps outside the window do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
