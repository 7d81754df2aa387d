/*
 * Builds the dropdown in code on every show: a vertical LinearLayout of TextView rows, each
 * ScreenUtil.dip2px(context, 44) high, in a full-width PopupWindow below the anchor. The window is
 * held in a static field, so a new show first closes the old one.
 */
package com.zalrezo.gundam.fengwo.appmarket.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.util.ScreenUtil;

/**
 * The filter dropdown of today's new servers: one row per filter name, the current one marked.
 * At most one is shown at a time.
 */
public class ChooseFilterPopupView {

    public interface OnChooseListener {
        /** index into the names shown */
        void onChoose(int index);
    }

    /**
     * The window now shown, or null. Being static, it outlives the caller and is shared by every
     * screen.
     */
    private static PopupWindow sPopup;

    /** Shows the names under the anchor, the selected one marked; a pick closes it. */
    public static void show(View anchor, String[] names, int selected, final OnChooseListener listener) {
        dismissPopup();
        Context context = anchor.getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(context.getResources().getColor(R.color.home_popup_bg));
        int height = ScreenUtil.dip2px(context, 44);
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            TextView row = new TextView(context);
            row.setText(names[i]);
            row.setGravity(Gravity.CENTER);
            // A selected value of -1 matches no row, so no name is marked.
            row.setTextColor(context.getResources().getColor(i == selected ? R.color.btn_main : R.color.text_main));
            row.setSelected(i == selected);
            // The popup closes before the listener runs, so a popup the listener opens is not
            // closed by this tap.
            row.setOnClickListener(v -> {
                dismissPopup();
                listener.onChoose(index);
            });
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // Created focusable; outside touches are enabled just below.
        sPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sPopup.setOutsideTouchable(true);
        sPopup.showAsDropDown(anchor);
    }

    public static void dismissPopup() {
        if (sPopup != null) {
            // A failing dismiss is logged and ignored. The field is cleared either way, so the
            // next show starts fresh.
            try {
                sPopup.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sPopup = null;
        }
    }
}
