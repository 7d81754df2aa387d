/*
 * Shows a Bulletin's title and content in a centred dialog of fixed width. A single static
 * instance is tracked, so callers go through showDialog, dismissDialog and isShow rather than the
 * constructor. The overridden CommonDialog hooks size and centre the window, set the layout, fill
 * the two texts from the bulletin and wire the close button.
 */
package com.zalrezo.gundam.fengwo.ui.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.bean.Bulletin;
import com.zalrezo.gundam.fengwo.ui.dialog.CommonDialog;
import com.zalrezo.util.ScreenUtil;

/**
 * The global bulletin of the cloud-hook home: its title and content, closed with one button.
 * At most one is shown at a time.
 */
public class YDLGlobalNoticeDialog extends CommonDialog implements View.OnClickListener {

    /**
     * The tracked instance, cleared only by dismissDialog; after the close button dismisses the
     * dialog directly, the field still holds it, and isShow returns false because isShowing is
     * false.
     */
    private static YDLGlobalNoticeDialog dialog;

    private final Bulletin mBulletin;

    public YDLGlobalNoticeDialog(Context context, Bulletin bulletin) {
        super(context);
        mBulletin = bulletin;
    }

    public static boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    /** Shows the bulletin, in place of one already shown. */
    public static void showDialog(Context context, Bulletin bulletin) {
        // The previous dialog is dismissed first, so a second call replaces the bulletin on screen
        // rather than stacking two dialogs.
        dismissDialog();
        dialog = new YDLGlobalNoticeDialog(context, bulletin);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void initDataBeforView() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        // 290 dp converted to pixels for the device's density, so the dialog keeps the same
        // physical width on every screen.
        attributes.width = ScreenUtil.dip2px(getContext(), 290);
        getWindow().setAttributes(attributes);
        // Taps outside the window do not close it; the close button does.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_ydl_global_notice);
    }

    @Override
    public void initData() {
        // A null bulletin leaves whatever texts the layout itself defines.
        if (mBulletin != null) {
            ((TextView) findViewById(R.id.notice_title)).setText(mBulletin.Title);
            ((TextView) findViewById(R.id.notice_content)).setText(mBulletin.Content);
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.notice_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses only this instance; the static field keeps its reference until the next
        // showDialog or dismissDialog.
        dismiss();
    }
}
