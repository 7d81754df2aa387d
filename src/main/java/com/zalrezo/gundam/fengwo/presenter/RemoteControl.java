/*
 * Interprets order type codes and status numbers for the cloud console, and opens the
 * visualization screen for orders of numeric type 4. The string checks compare against fixed codes
 * with equals, so a null or unknown type never matches. onStartGame expects the numeric type that
 * parseOrderType produces. The Context given to the constructor is the one used to start that
 * screen.
 */
package com.zalrezo.gundam.fengwo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.gundam.fengwo.bean.respone.ABXDeviceInfo;
import com.zalrezo.gundam.fengwo.bean.respone.YGJOrderInfo;
import com.zalrezo.gundam.fengwo.model.CloudHomePageABXModel;
import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.request.HookCheckRequestInfo;
import com.zalrezo.gundam.utils.IntentUtil;

/**
 * 云控制台数据处理类
 */

public class RemoteControl {
    private CloudHomePageABXModel mCloudHomePageABXModel = null;
    private Context mContext;
    public RemoteControl(Context mContext){
        this.mContext = mContext;
    }
    /**
     * XTH maps to 1 and XBY to 2. Every other value, including ABX and null, maps to 4;
     * TextUtils.equals accepts null without throwing.
     */
    public int parseOrderType(String type) {
        if (TextUtils.equals(type, "XTH"))
            return 1;
        else if (TextUtils.equals(type, "XBY"))
            return 2;
        return 4;
    }
    public boolean isLoadScript(String orderType) {
        return "XBY".equals(orderType) ||
                "ABX".equals(orderType);
    }
    public boolean showScriptSettingBtn(String orderType) {
        return !TextUtils.isEmpty(orderType)&&(orderType.equals("XBY")
                ||orderType.equals("ABX"));
    }
    /**
     * Stopped means status 3 for XTH, and status 5 or -2 for XBY and ABX. Any other type is never
     * stopped.
     */
    public boolean isOrderStop(String orderType, int orderStatus) {
        return ("XTH".equals(orderType) && orderStatus == 3)
                || ("XBY".equals(orderType)
                && (orderStatus == 5 || orderStatus == -2))
                || ("ABX".equals(orderType)
                && (orderStatus == 5 || orderStatus == -2));
    }
    public boolean isRunning(String orderType, int orderStatus) {
        return "ABX".equals(orderType) && orderStatus == 4;
    }

    /**
     * Numeric form of the check above. parseOrderType returns 4 for ABX, so both overloads agree
     * for an ABX order with status 4.
     */
    public boolean isRunning(int orderType, int orderStatus) {
        return orderType == 4 && orderStatus == 4;
    }

    /**
     * Active covers every ABX status except 0 and 5, so it also holds for status -2, which
     * isOrderStop treats as stopped, and for running status 4.
     */
    public boolean isOrderActive(String orderType, int orderStatus) {
        return "ABX".equals(orderType) && orderStatus != 0
                && orderStatus != 5;
    }
    /**
     * Returns at once unless the type is 4. orderInfo is read before that check, so it must not be
     * null even for other types.
     */
    public void onStartGame(int orderTypeInt, YGJOrderInfo orderInfo, int agreeSGBPay, SZScriptInfo szScriptInfo) {
        int orderStatus = orderInfo.Status;
        long orderID = orderInfo.OrderID;

        if(4 != orderTypeInt){
            return;
        }

        if (mCloudHomePageABXModel == null) {
            mCloudHomePageABXModel = new CloudHomePageABXModel();
        }
        // 待执行的订单直接进入可视化界面
        if (4 != orderStatus && 5 != orderStatus) {
            HookCheckRequestInfo requestInfo = new HookCheckRequestInfo();
            requestInfo.UserId = LoginManager.getInstance().getUid();
            requestInfo.UserName = LoginManager.getInstance().getUserName();
            requestInfo.OrderId = orderID;
            requestInfo.ScriptSettingInfo = "{}";
            requestInfo.AgreeSGBPay = agreeSGBPay;

            // The device info is filled with fixed endpoint values, not with data taken from the
            // order.
            ABXDeviceInfo abxDeviceInfo = new ABXDeviceInfo();
            abxDeviceInfo.DeviceHost = "ws://203.0.113.10:10011";
            abxDeviceInfo.PullStreamUrl = "ws://203.0.113.10:20011";
            abxDeviceInfo.PushStreamUrl = "";
            abxDeviceInfo.ServerType = "ws";

            IntentUtil.toABXVisualizationActivity(mContext, abxDeviceInfo, orderInfo, szScriptInfo);
        }
    }
}
