/*
 * Shows a fixed-size, centred dialog offering VIP, with at most one instance held in the static
 * mDialog. showDialog builds it only when mDialog is null, and the dismiss override clears mDialog
 * so the next call starts fresh. The open button calls openVipFun, which starts the script service
 * and the VIP payment screen, then closes the dialog. The close icon, back presses and outside
 * touches just close it.
 */
package com.zalrezo.gundam.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.ui.dialog.CommonDialog;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.util.ScreenUtil;

public class VIPdownDialog extends CommonDialog implements View.OnClickListener {
    private ImageView mClsoe;
    private TextView mBtn;
    /**
     * Non-null from showDialog until dismiss runs; dismissDialog relies on that override to clear
     * it.
     */
    private static VIPdownDialog mDialog;
    private Context mContext;

    public VIPdownDialog(Context context) {
        super(context);
        mContext = context;
    }

    public VIPdownDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * 显示提示对话框
     *
     * @param context
     */
    public static void showDialog(Context context) {
        if (mDialog == null) {
            mDialog = new VIPdownDialog(context);
            // Without a screen of this app (over a running game) it is an overlay window.
            if (!(context instanceof Activity)) {
                // The type is set before show() because a window's type cannot change once the
                // window is added; TYPE_APPLICATION_OVERLAY also needs the draw-over-other-apps
                // permission.
                mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            mDialog.show();
        }
    }

    /**
     * 销毁提示对话框
     */
    public static void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after the window closes so that showDialog can build a new dialog.
        mDialog = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_vip_bt:
                // openVipFun catches its own exceptions, so the dialog closes even if a launch
                // fails.
                openVipFun();
                dismiss();
                break;
            case R.id.vip_close:
                dismiss();
                break;
            default:
                break;

        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_down_vip);
        mClsoe = (ImageView) findViewById(R.id.vip_close);
        mBtn = (TextView) findViewById(R.id.open_vip_bt);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mClsoe.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initDataBeforView() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getDecorView().setBackgroundColor(getContext().getResources()
                .getColor(R.color.transparency));
        // The window is 287 x 360 dp, converted to pixels by ScreenUtil.dip2px and written back
        // with setAttributes below.
        attributes.width = ScreenUtil.dip2px(getContext(), 287);
        attributes.height = ScreenUtil.dip2px(getContext(), 360);
        getWindow().setAttributes(attributes);
    }

    private void openVipFun() {
        try {
            // The script service is started with 2 before the pay screen opens; if this call
            // throws, the pay screen is skipped because both calls share one try.
            IntentUtil.toScriptService(mContext, 2);
            IntentUtil.toVipHomeResultPayActivity(
                    getContext(), BaseApplication.getInstance().getString(R.string.vip_pay_open_title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
