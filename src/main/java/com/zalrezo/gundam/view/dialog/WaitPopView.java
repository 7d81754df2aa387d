/*
 * Builds its content in code: a horizontal row with a spinner and a text, padded by 16dp. Only a
 * cancel runs the callback, such as the back key or a call to cancel(). dismiss() does not run it,
 * and touches outside the popup are ignored.
 */
package com.zalrezo.gundam.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A "please wait" popup. Backing out of it cancels the wait and calls its callback.
 */
public class WaitPopView extends Dialog {

    public interface IWaitPopCallBack {
        void waitPopCallBack();
    }

    public WaitPopView(Context context, String text, final IWaitPopCallBack callBack) {
        super(context);
        // A window feature has to be requested before setContentView, so this line must stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        // 16dp converted to pixels; for example, 32 px at a density of 2.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        // A null or empty text falls back to the default waiting message.
        textView.setText(TextUtils.isEmpty(text) ? "请稍候…" : text);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> {
            if (callBack != null) {
                callBack.waitPopCallBack();
            }
        });
    }
}
