package com.zalrezo.gundam.fengwoscript.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;
import com.zalrezo.gundam.fengwoscript.event.Event;
import com.zalrezo.gundam.fengwoscript.model.manager.CurrOpenAppManager;
import com.zalrezo.gundam.fengwoscript.model.manager.HeartAndPermManager;
import com.zalrezo.gundam.fengwoscript.script.model.manager.ScriptManager;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * The script's float control view: a start/stop toggle and a button that opens the function
 * dialog. A start needs the run permission of the current script; until its answer allows the
 * run, a tap only (re)asks for it. Starting and stopping go through ScriptManager, which posts
 * {@link Event.ScriptStatueCallBack}; the toggle follows that event, also when the script is
 * stopped elsewhere (lost permission, heartbeat).
 */
public class ScriptRunView extends LinearLayout {

    private final TextView mToggleTv;

    public ScriptRunView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xCC000000);
        mToggleTv = newButton(context);
        mToggleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggle();
            }
        });
        addView(mToggleTv);
        TextView funcTv = newButton(context);
        funcTv.setText("功能");
        funcTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ScriptFuncDialog.showDialog(getContext());
            }
        });
        addView(funcTv);
        updateToggle();
    }

    private TextView newButton(Context context) {
        TextView textView = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    private void updateToggle() {
        mToggleTv.setText(ScriptManager.getInstance().isRunning() ? "停止脚本" : "启动脚本");
    }

    private void onToggle() {
        ScriptManager scriptManager = ScriptManager.getInstance();
        if (scriptManager.isRunning()) {
            scriptManager.stopScript();
            return;
        }
        SZScriptInfo info = CurrOpenAppManager.getInstance().getScriptInfo();
        if (info == null) {
            ToastUtil.showToast(getContext(), "没有可运行的脚本");
            return;
        }
        HeartAndPermManager permManager = HeartAndPermManager.getInstance();
        if (permManager.isLoaded(info) && permManager.isRun()) {
            scriptManager.startScript();
            return;
        }
        // No answer yet, or one that does not allow the run: ask again (the user may have paid
        // meanwhile). HeartAndPermManager shows the answer when it comes.
        permManager.addOrUpdateScriptInfo(info);
        ToastUtil.showToast(getContext(), "正在获取脚本运行权限，请稍候");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Fetches the permission ahead, so that a first tap can start the script.
        HeartAndPermManager.getInstance().addOrUpdateScriptInfo(CurrOpenAppManager.getInstance().getScriptInfo());
        updateToggle();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(Event.ScriptStatueCallBack event) {
        updateToggle();
    }
}
