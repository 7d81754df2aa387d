/*
 * Shows a fixed-size, centred dialog with a launch button and a close icon, keeping at most one
 * instance in the static mDialog. showDialog creates and shows it only while mDialog is null. The
 * dismiss override clears mDialog, so the next showDialog builds a new one. The launch button
 * records a collect-data event, opens the matching local-game screen with the topic id, game name
 * and where value, then closes.
 */
package com.zalrezo.gundam.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.ui.dialog.CommonDialog;
import com.zalrezo.gundam.tools.collectdata.CollectDataManager;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.util.ScreenUtil;

/**
 * 站内启动
 */
public class OpenGameDialog extends CommonDialog implements View.OnClickListener {
    private ImageView mClsoe;
    private TextView mBtn;
    private long topicID;
    private String Gamename;
    private int Where;
    /**
     * Shared by all callers; it is non-null from showDialog until dismiss runs.
     */
    private static OpenGameDialog mDialog;
    private Context mContext;

    public OpenGameDialog(Context context, long topicid, String gamename, int where) {
        super(context);
        this.topicID = topicid;
        this.Gamename = gamename;
        this.Where = where;
        mContext = context;
    }

    /**
     * This constructor leaves topicID, Gamename, Where and mContext at their default values.
     */
    public OpenGameDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * 显示提示对话框
     *
     * @param context
     */
    public static void showDialog(Context context, long topicid, String gamename, int where) {
        // A call while a dialog is already up is ignored along with its arguments; for example, a
        // second call with another topicid keeps the first topic.
        if (mDialog == null) {
            mDialog = new OpenGameDialog(context, topicid, gamename, where);
            mDialog.show();
        }
    }

    /**
     * 销毁提示对话框
     */
    public static void dismissDialog() {
        if (mDialog != null) {
            // No null assignment is needed here, because the dismiss override does it.
            mDialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss() so that showDialog can create a fresh dialog next time.
        mDialog = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_now:
                CollectDataManager.getInstance().onEvent(BaseApplication.getInstance(), "手动启动按钮", "手动启动按钮", "1149");
                // openGameList catches its own exceptions, so a failed launch still reaches
                // dismiss below.
                openGameList();
                dismiss();
                break;
            case R.id.close_dialog:
                dismiss();
                break;
            default:
                break;

        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_open_game);
        mClsoe = (ImageView) findViewById(R.id.close_dialog);
        mBtn = (TextView) findViewById(R.id.open_now);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mClsoe.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        // Back presses and outside touches close the dialog as well as the close icon.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initDataBeforView() {
        // The params are read, changed and then written back with setAttributes so the new width
        // and height take effect.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getDecorView().setBackgroundColor(getContext().getResources()
                .getColor(R.color.transparency));
        // The window is 287 x 360 dp, converted to pixels for the current screen by
        // ScreenUtil.dip2px.
        attributes.width = ScreenUtil.dip2px(getContext(), 287);
        attributes.height = ScreenUtil.dip2px(getContext(), 360);
        getWindow().setAttributes(attributes);
    }

    private void openGameList() {
        try {
            IntentUtil.toMatchingLocalGameActivity(mContext, topicID, Gamename, Where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
