/*
 * A horizontal bar, built in code, of two text buttons on a translucent black background. The
 * toggle's label is recomputed from ScriptManager.isRunning on creation, on attach and on every
 * ScriptStatueCallBack. The view receives that event only while attached to a window. Tapping the
 * toggle stops a running script, or starts one when CurrOpenAppManager has a script, and the other
 * button opens ScriptFuncDialog with this view's context.
 */
package com.zalrezo.gundam.fengwoscript.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.gundam.fengwoscript.event.Event;
import com.zalrezo.gundam.fengwoscript.model.manager.CurrOpenAppManager;
import com.zalrezo.gundam.fengwoscript.script.model.manager.ScriptManager;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * The script's float control view: a start/stop toggle and a button that opens the function
 * dialog. The toggle follows {@link Event.ScriptStatueCallBack}, also when the script is stopped
 * elsewhere (lost permission, heartbeat).
 */
public class ScriptRunView extends LinearLayout {

    private final TextView mToggleTv;

    public ScriptRunView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // An alpha of 0xCC, which is 204 of 255, makes the background about 80 percent opaque.
        setBackgroundColor(0xCC000000);
        mToggleTv = newButton(context);
        mToggleTv.setOnClickListener(v -> onToggle());
        addView(mToggleTv);
        TextView funcTv = newButton(context);
        funcTv.setText("功能");
        funcTv.setOnClickListener(v -> ScriptFuncDialog.showDialog(getContext()));
        addView(funcTv);
        updateToggle();
    }

    private TextView newButton(Context context) {
        TextView textView = new TextView(context);
        // 10 dp converted to pixels, so at a density of 2.0 the padding is 20 px on each side.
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
        // The label is not changed here; it is updated from the event that ScriptManager posts.
        if (scriptManager.isRunning()) {
            scriptManager.stopScript();
        } else if (CurrOpenAppManager.getInstance().getScriptInfo() == null) {
            ToastUtil.showToast(getContext(), "没有可运行的脚本");
        } else {
            scriptManager.startScript();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check is needed because this EventBus throws when the same subscriber registers
        // twice, and a view can be attached more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Catches any state change that happened while the view was detached and missed its
        // events.
        updateToggle();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * EventBus finds this method by its name and delivers the event on the main thread, which is
     * where the view is updated.
     */
    public void onEventMainThread(Event.ScriptStatueCallBack event) {
        updateToggle();
    }
}
