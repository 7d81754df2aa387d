/*
 * Builds each Intent with its target class and extras, then hands it to start, the single place
 * that adds FLAG_ACTIVITY_NEW_TASK for contexts that are not Activities. toScriptService is the
 * exception and calls startService itself. The extra keys written here are what the receiving
 * screens read back, so a key renamed here must be renamed where it is read.
 */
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
import com.zalrezo.gundam.vip.view.activity.RegisterAcountActivity;

/**
 * Starts the app's screens, services and outside apps.
 */
public class IntentUtil {

    /** Starts the screen, in a new task when the context is not an Activity. */
    public static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity, without
        // FLAG_ACTIVITY_NEW_TASK, makes Android throw. The flag is added to the caller's own
        // Intent.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // ActivityNotFoundException is not caught here. It is thrown, for example, for a URL that
        // no app can open, and it reaches the caller.
        context.startActivity(intent);
    }

    /** Opens the URL in the system browser. */
    public static void toOutOfBrowser1(Context context, String url) {
        // Uri.parse does not validate, so a malformed url fails only when no activity matches it.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Returns to the given screen, the home by default, above the game that was opened. */
    public static void toHomeResutActivity(Context context, Class<?> homeClass) {
        Intent intent = new Intent(context, homeClass);
        // CLEAR_TOP finishes the screens above an existing instance of homeClass, and SINGLE_TOP
        // lets that instance receive the intent in onNewIntent instead of being recreated. With no
        // instance in the stack, a new one starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    /**
     * Opens the cloud-phone screen of an ABX order with its device, order and script.
     * INTENT_KEY_SECONDS_MILLONS must be a long (read with getLongExtra); the order bean carries no
     * time, so it is 0.
     */
    public static void toABXVisualizationActivity(Context context, ABXDeviceInfo deviceInfo, YGJOrderInfo orderInfo,
                                                  SZScriptInfo scriptInfo) {
        Intent intent = new Intent(context, YDLCloudVisualizationTTYActivity.class);
        // The device, order and script beans travel as extras keyed by their class names.
        intent.putExtra("ABXDeviceInfo", deviceInfo);
        intent.putExtra("YGJOrderInfo", orderInfo);
        intent.putExtra("SZScriptInfo", scriptInfo);
        intent.putExtra("INTENT_KEY_SECONDS_MILLONS", 0L);
        start(context, intent);
    }

    public static void toVipHomeResultPayActivity(Context context, String title) {
        // The VIP pay screen, the title under "payTitle".
        Intent intent = new Intent(context, com.zalrezo.gundam.wxapi.WXPayEntryActivity.class);
        intent.putExtra("payTitle", title);
        start(context, intent);
    }

    public static void toScriptService(Context context, int type) {
        // A command to the script service; 2 stops the running script.
        Intent intent = new Intent(context, com.zalrezo.gundam.fengwoscript.service.ScriptService.class);
        intent.putExtra(com.zalrezo.gundam.fengwoscript.service.ScriptService.KEY_TYPE, type);
        // startService is called directly, not through start, because starting a service needs no
        // task flag.
        context.startService(intent);
    }

    /** Opens the phone-login screen. */
    public static void toLoginPhoneActivity(Context context, int mode) {
        start(context, new Intent(context, LoginPhoneActivity.class));
    }

    /** Opens the account registration screen. */
    public static void toRegisterAcountActivity(Context context) {
        start(context, new Intent(context, RegisterAcountActivity.class));
    }

    /** A logged-out cloud-hook user is sent to the phone-login screen. */
    public static void hookToLoginChangeActivity(Context context) {
        toLoginPhoneActivity(context, 0);
    }

    public static void toMatchingLocalGameActivity(Context context, long topicId, String gameName, int where) {
        // The screen that finds the topic's local game, opens it and closes.
        Intent intent = new Intent(context, com.zalrezo.gundam.fengwoscript.ui.local.MatchingLocalGameActivity.class);
        // The values go under the plain keys topicId, gameName and where, as a long, a String and
        // an int, and must be read back with those names and types.
        intent.putExtra("topicId", topicId);
        intent.putExtra("gameName", gameName);
        intent.putExtra("where", where);
        start(context, intent);
    }

    public static void toScriptStatisticsDetailActivity(Activity activity, ScriptDAUDetailListRequestInfo info) {
        Intent intent = new Intent(activity, com.zalrezo.gundam.fengwo.ui.activity.ScriptStatisticsDetailActivity.class);
        intent.putExtra(com.zalrezo.gundam.fengwo.ui.activity.ScriptStatisticsDetailActivity.EXTRA_REQUEST, info);
        // Because the context is an Activity, start never adds the new-task flag here; the request
        // bean goes under the screen's own EXTRA_REQUEST key.
        start(activity, intent);
    }

    public static void toSendTwitterActivity(Context context, long scriptId, String scriptName, String scriptIco) {
        Intent intent = new Intent(context, com.zalrezo.gundam.activity.SendTwitterActivity.class);
        // The keys are SendTwitterActivity's own constants, so the writer and the reader share the
        // same names.
        intent.putExtra(com.zalrezo.gundam.activity.SendTwitterActivity.EXTRA_SCRIPT_ID, scriptId);
        intent.putExtra(com.zalrezo.gundam.activity.SendTwitterActivity.EXTRA_SCRIPT_NAME, scriptName);
        intent.putExtra(com.zalrezo.gundam.activity.SendTwitterActivity.EXTRA_SCRIPT_ICO, scriptIco);
        start(context, intent);
    }
}
