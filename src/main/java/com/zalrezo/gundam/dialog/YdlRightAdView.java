/*
 * Shows an ad image in a fixed-size, centred dialog, with one instance held in the static dialog
 * field. showDialog always replaces that instance: any current dialog is dismissed and cleared,
 * then a new one is built and shown. The view registers on the default EventBus in initView and
 * unregisters when detached, so Event.AdUpdate reloads the image while the view is attached. Both
 * initData and that handler take the last entry of ADManager's dialog ad list. Clicking the image
 * runs that entry's command through AdOnClick, and the close icon stores a shared-preference flag.
 */
package com.zalrezo.gundam.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.SearchTopInfo;
import com.zalrezo.gundam.fengwo.ui.dialog.CommonDialog;
import com.zalrezo.gundam.fengwoscript.event.Event;
import com.zalrezo.gundam.manager.ADManager;
import com.zalrezo.gundam.tools.ad.AdOnClick;
import com.zalrezo.gundam.tools.ad.bean.AdBaseInfo;
import com.zalrezo.gundam.tools.glide.GlideManager;
import com.zalrezo.gundam.utils.Util;
import com.zalrezo.util.ScreenUtil;
import com.zalrezo.util.SharepreferenceUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class YdlRightAdView extends CommonDialog implements View.OnClickListener {
    private ImageView mBack, mBg;
    /**
     * Null until initData runs; the click and event handlers use only its last element.
     */
    private List<SearchTopInfo> mAdInfo = null;

    public YdlRightAdView(Context context) {
        super(context);
        this.mContext = context;
    }

    private Context mContext;
    private static YdlRightAdView dialog;

    public static boolean isShow() {
        // False when no dialog exists, and also when one exists but was closed by a click, since
        // clicks do not clear the static field.
        return dialog != null && dialog.isShowing();
    }
    public static void showDialog(Context context) {
        if (dialog == null) {
            dialog = new YdlRightAdView(context);
        } else {
            // dismissDialog nulls the field, so the next line builds a new instance even if one
            // was showing.
            dismissDialog();
            dialog = new YdlRightAdView(context);
        }
        // A freshly built instance is not yet showing, so this check passes each time it is
        // reached.
        if(!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void dismiss() {
        // The base dismiss runs only when a context was stored at construction.
        if(mContext!=null)
          super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in initView, so the event handler stops once the window is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        // Registering, with a public onEventMainThread method present, makes greenrobot EventBus
        // deliver AdUpdate events on the main thread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.carckgame_adview);
        mBack = (ImageView) findViewById(R.id.fw_vs_guide_close);
        mBg = (ImageView) findViewById(R.id.image_adbg);
        mBg.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mAdInfo = ADManager.getInstance().getYDLDialogAD();
        if (!Util.isCollectionEmpty(mAdInfo)) {
            // Loads the last ad's ImgUrl into mBg; with no ads, the background stays as the layout
            // set it.
            GlideManager.glide(BaseApplication.getInstance(), mBg, mAdInfo.get(mAdInfo.size() - 1).ImgUrl);
        }
    }

    @Override
    public void initListener() {
    }

    /**
     * Refreshes mAdInfo and the image by the same last-entry rule as initData, so later clicks use
     * the updated list.
     */
    public void onEventMainThread(Event.AdUpdate event) {
        mAdInfo = ADManager.getInstance().getYDLDialogAD();
        if (!Util.isCollectionEmpty(mAdInfo)) {
            GlideManager.glide(BaseApplication.getInstance(), mBg, mAdInfo.get(mAdInfo.size() - 1).ImgUrl);
        }
    }

    @Override
    public void initDataBeforView() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getDecorView().setBackgroundColor(getContext().getResources()
                .getColor(R.color.transparency));
        attributes.width = ScreenUtil.dip2px(getContext(), 290);
        attributes.height = ScreenUtil.dip2px(getContext(), 440);
        getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(false);
        // Back presses and outside touches do nothing; only the close icon or the ad image closes
        // the dialog.
        setCancelable(false);
        this.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mBack.getId()) {
            // Stores false under the ydl_hook_ad_show and ydl_dialo_isshow names before closing.
            SharepreferenceUtil.putSharePreBoolean(mContext, "ydl_hook_ad_show", "ydl_dialo_isshow", false);
            dismiss();
        }
        if (id == mBg.getId()) {
            if (Util.isCollectionEmpty(mAdInfo)) {
                // With no ads, the click is ignored and the dialog stays open.
                return;
            }
            AdBaseInfo infos = new AdBaseInfo();
            infos.Command = mAdInfo.get(mAdInfo.size() - 1).ExecCommand;
            infos.Title = mAdInfo.get(mAdInfo.size() - 1).AdName;
            infos.CommandArgs = mAdInfo.get(mAdInfo.size() - 1).ExecArgs;
            infos.From = "云挂机首页——右侧悬浮窗";
            // The last ad's command, title and args, plus a fixed From label, are passed on with
            // 3; the dialog closes after the handler returns.
            new AdOnClick().adonClick(v.getContext(), infos, 3);
            dismiss();
        }
    }
}
