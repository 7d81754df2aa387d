/*
 * Turns an ad's Command string into a screen or page: adonClick compares it, case-sensitively,
 * with the five constants and starts the matching target through IntentUtil. IntentUtil adds the
 * new-task flag when the context is not an Activity. Only JRXF hands the whole AdBaseInfo on, as
 * the Serializable extra "AdBaseInfo". WEB opens CommandArgs in a browser, VIP passes Title to the
 * pay screen, and YXQ and JBTJ start their screens with no extras.
 */
package com.zalrezo.gundam.tools.ad;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalrezo.gundam.fengwo.appmarket.activity.TodayNewServerActivity;
import com.zalrezo.gundam.fengwo.ui.MyGameVoucherActivity;
import com.zalrezo.gundam.fengwo.ui.activity.ScriptStatisticsAllDataActivity;
import com.zalrezo.gundam.tools.ad.bean.AdBaseInfo;
import com.zalrezo.gundam.utils.CLog;
import com.zalrezo.gundam.utils.IntentUtil;

/**
 * Runs an ad's command (AdBaseInfo.Command). For JRXF (today's new servers) CommandArgs is the
 * date filter: -1 all, else the day (0 today, 1 tomorrow, ...). YXQ opens my vouchers, JBTJ the
 * script statistics. Any other command does nothing.
 */
public class AdOnClick {

    public static final String COMMAND_TODAY_NEW_SERVER = "JRXF";
    public static final String COMMAND_WEB = "WEB";
    public static final String COMMAND_VIP = "VIP";
    public static final String COMMAND_MY_VOUCHERS = "YXQ";
    public static final String COMMAND_SCRIPT_STATISTICS = "JBTJ";

    /**
     * @param where the caller's place (3: the home's ads); no command depends on it
     */
    public void adonClick(Context context, AdBaseInfo info, int where) {
        // A missing context, info or command returns at once, so the equals checks below never see
        // null and the Intents never get a null context.
        if (context == null || info == null || info.Command == null) {
            return;
        }
        try {
            if (COMMAND_TODAY_NEW_SERVER.equals(info.Command)) {
                Intent intent = new Intent(context, TodayNewServerActivity.class);
                intent.putExtra("AdBaseInfo", info);
                IntentUtil.start(context, intent);
            } else if (COMMAND_WEB.equals(info.Command)) {
                // A null or empty CommandArgs opens nothing, since there is no URL to parse.
                if (!TextUtils.isEmpty(info.CommandArgs)) {
                    IntentUtil.toOutOfBrowser1(context, info.CommandArgs);
                }
            } else if (COMMAND_VIP.equals(info.Command)) {
                IntentUtil.toVipHomeResultPayActivity(context, info.Title);
            } else if (COMMAND_MY_VOUCHERS.equals(info.Command)) {
                IntentUtil.start(context, new Intent(context, MyGameVoucherActivity.class));
            } else if (COMMAND_SCRIPT_STATISTICS.equals(info.Command)) {
                IntentUtil.start(context, new Intent(context, ScriptStatisticsAllDataActivity.class));
            } else {
                // An unrecognised command is only logged, for example "unknown ad command ABC",
                // and nothing is started.
                CLog.i(AdOnClick.class.getSimpleName(), "unknown ad command " + info.Command);
            }
        } catch (Exception e) {
            // e.g. no browser installed
            e.printStackTrace();
        }
    }
}
