/*
 * showDialog closes every tracked function dialog and builds a new one. It uses the activity when
 * one is usable, and otherwise the application context as an overlay window, and it registers the
 * dialog with ScriptFuncPresenter only after show succeeds. The CommonDialog hooks bind the views,
 * read the script and topic from CurrOpenAppManager, and route the two buttons through the
 * presenter after dismissing.
 */
package com.zalrezo.gundam.fengwoscript.ui;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.ui.dialog.CommonDialog;
import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;
import com.zalrezo.gundam.fengwoscript.model.manager.CurrOpenAppManager;
import com.zalrezo.gundam.fengwoscript.presenter.ScriptFuncPresenter;

/**
 * The script function dialog: the current script and game, a button back to the app and one that
 * ends the script session.
 */
public class ScriptFuncDialog extends CommonDialog {

    private final ScriptFuncPresenter mPresenter = new ScriptFuncPresenter();

    private TextView mScriptNameTv;
    private TextView mGameNameTv;
    private Button mBackBtn;
    private Button mExitBtn;

    /**
     * Private, so dialogs come only from showDialog, which keeps the presenter's stack in step.
     */
    private ScriptFuncDialog(Context context) {
        super(context);
    }

    /**
     * Shows the dialog in place of an earlier one. Without a live screen (for example when opened
     * from the float view over a game) it is shown as an overlay window; a refused window is only
     * logged.
     */
    public static void showDialog(Context context) {
        if (context == null) {
            return;
        }
        ScriptFuncPresenter.clearStack();
        // A finishing activity can no longer host a window, so it is treated as if there were no
        // activity.
        boolean overlay = !(context instanceof Activity) || ((Activity) context).isFinishing();
        // The application context has no window token; the overlay window type set below is what
        // lets the dialog show anyway.
        final ScriptFuncDialog dialog = new ScriptFuncDialog(overlay ? context.getApplicationContext() : context);
        if (overlay && dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        // Runs on every dismiss, so a dialog closed by its buttons or the back key leaves the
        // stack.
        dialog.setOnDismissListener(d -> ScriptFuncPresenter.remove(dialog));
        try {
            dialog.show();
            // Pushed only after show, so a refused window never enters the stack.
            ScriptFuncPresenter.push(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_script_func);
        mScriptNameTv = (TextView) findViewById(R.id.script_func_name_tv);
        mGameNameTv = (TextView) findViewById(R.id.script_func_game_tv);
        mBackBtn = (Button) findViewById(R.id.script_func_back_btn);
        mExitBtn = (Button) findViewById(R.id.script_func_exit_btn);
    }

    @Override
    public void initData() {
        SZScriptInfo info = CurrOpenAppManager.getInstance().getScriptInfo();
        // Shows an empty name when no script is open.
        mScriptNameTv.setText(info == null ? "" : info.ScriptName);
        mGameNameTv.setText(CurrOpenAppManager.getInstance().getTopicName());
    }

    @Override
    public void initListener() {
        mBackBtn.setOnClickListener(v -> {
            // Dismissing first means the dialog is already gone before the presenter navigates
            // away or ends the session.
            dismiss();
            mPresenter.backHome();
        });
        mExitBtn.setOnClickListener(v -> {
            dismiss();
            mPresenter.exitScript();
        });
    }
}
