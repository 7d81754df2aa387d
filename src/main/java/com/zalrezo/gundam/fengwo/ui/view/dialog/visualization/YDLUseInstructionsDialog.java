/*
 * An instructions dialog 287 dp wide. YDLCenterDialog's per-class map makes repeated showDialog
 * calls open a single copy.
 */
package com.zalrezo.gundam.fengwo.ui.view.dialog.visualization;

import android.content.Context;

import com.zalrezo.gundam.R;
import com.zalrezo.util.ScreenUtil;

/**
 * 云手机画面的使用说明
 */
public class YDLUseInstructionsDialog extends YDLCenterDialog {

    public YDLUseInstructionsDialog(Context context) {
        super(context, ScreenUtil.dip2px(context, 287));
    }

    public static void showDialog(Context context) {
        if (!isShown(YDLUseInstructionsDialog.class)) {
            new YDLUseInstructionsDialog(context).show();
        }
    }

    public static void dismissDialog() {
        dismiss(YDLUseInstructionsDialog.class);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_ydl_use_instructions);
    }

    @Override
    public void initListener() {
        // The confirm button, the back key and outside taps all close the dialog, and each path
        // goes through the overridden dismiss, which frees the slot.
        findViewById(R.id.tv_dyui_know).setOnClickListener(v -> dismiss());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
