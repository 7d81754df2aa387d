package com.zalrezo.gundam.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalrezo.gundam.fengwo.bean.request.ScriptDAUDetailListRequestInfo;
import com.zalrezo.gundam.fengwo.bean.respone.ABXDeviceInfo;
import com.zalrezo.gundam.fengwo.bean.respone.YGJOrderInfo;
import com.zalrezo.gundam.fengwo.ui.anbox.YDLCloudVisualizationTTYActivity;
import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;
import com.zalrezo.gundam.vip.view.activity.LoginPhoneActivity;

/**
 * Starts the app's screens, services and outside apps.
 */
public class IntentUtil {

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the URL in the system browser. */
    public static void toOutOfBrowser1(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Returns to the given screen, the home by default, above the game that was opened. */
    public static void toHomeResutActivity(Context context, Class<?> homeClass) {
        Intent intent = new Intent(context, homeClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    /**
     * Opens the cloud-phone screen of an ABX order with its device, order and script. The order's
     * remaining time goes under INTENT_KEY_SECONDS_MILLONS as a long.
     */
    public static void toABXVisualizationActivity(Context context, ABXDeviceInfo deviceInfo, YGJOrderInfo orderInfo,
                                                  SZScriptInfo scriptInfo) {
        Intent intent = new Intent(context, YDLCloudVisualizationTTYActivity.class);
        intent.putExtra("ABXDeviceInfo", deviceInfo);
        intent.putExtra("YGJOrderInfo", orderInfo);
        intent.putExtra("SZScriptInfo", scriptInfo);
        intent.putExtra("INTENT_KEY_SECONDS_MILLONS", 0L);
        start(context, intent);
    }

    public static void toVipHomeResultPayActivity(Context context, String title) {
    }

    public static void toScriptService(Context context, int type) {
    }

    /** Opens the phone-login screen. */
    public static void toLoginPhoneActivity(Context context, int mode) {
        start(context, new Intent(context, LoginPhoneActivity.class));
    }

    /** A logged-out cloud-hook user is sent to the phone-login screen. */
    public static void hookToLoginChangeActivity(Context context) {
        start(context, new Intent(context, LoginPhoneActivity.class));
    }

    public static void toMatchingLocalGameActivity(Context context, long topicId, String gameName, int where) {
    }

    public static void toScriptStatisticsDetailActivity(Activity activity, ScriptDAUDetailListRequestInfo info) {
        Intent intent = new Intent(activity, com.zalrezo.gundam.fengwo.ui.activity.ScriptStatisticsDetailActivity.class);
        intent.putExtra(com.zalrezo.gundam.fengwo.ui.activity.ScriptStatisticsDetailActivity.EXTRA_REQUEST, info);
        start(activity, intent);
    }

    public static void toSendTwitterActivity(Context context, long scriptId, String scriptName, String scriptIco) {
    }
}
