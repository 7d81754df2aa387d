package com.zalrezo.gundam.fengwoscript.model.manager;

import android.content.Context;

import com.bangcle.andjni.JniLib;
import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;
import com.zalrezo.gundam.fengwoscript.event.Event;
import com.zalrezo.gundam.fengwoscript.model.inf.IRunPermModel;
import com.zalrezo.gundam.fengwoscript.model.inf.IStatisticsModel;
import com.zalrezo.gundam.vip.bean.VipAdResultInfo;

import de.greenrobot.event.EventBus;

/**
 * 心跳和运行权限管理
 */
public class HeartAndPermManager {

    /**
     * Process-wide manager for heartbeat and run permission. CurrOpenAppManager registers it in
     * onCreate, then unregisters and clears it in onDestory.
     */
    private static HeartAndPermManager manager;

    protected IRunPermModel mRunPermModel;
    private Context mContext;

    protected SZScriptInfo mInfo;

    private IStatisticsModel mStatisticsModel;

    /**
     * Created lazily under the class lock, and checked again inside it so that only one instance
     * is ever stored.
     */
    public static HeartAndPermManager getInstance() {
        HeartAndPermManager sManager = manager;
        if (manager == null) {
            synchronized (HeartAndPermManager.class) {
                sManager = manager;
                if (sManager == null) {
                    sManager = new HeartAndPermManager();
                    manager = sManager;
                }
            }
        }
        return sManager;
    }

    private HeartAndPermManager() {
    }

    /**
     * The onEventMainThread overloads are EventBus handlers. They are delivered on the main
     * thread, only while registered, and the event's type selects the overload.
     */
    public void onEventMainThread(Event.ScriptStatueCallBack pageStateBack) {
        JniLib.cV(this, pageStateBack, 547);
    }

    //关闭时解除注册
    public void unregister() {
        // Stops delivery of every event type to this instance. CurrOpenAppManager.onDestory calls
        // this before anything else.
        EventBus.getDefault().unregister(this);
    }

    public void register(Context context) {
        JniLib.cV(this, context, 548);
    }

    public void clear() {
        JniLib.cV(this, 538);
    }

    public void addOrUpdateScriptInfo(SZScriptInfo info) {
        JniLib.cV(this, info, 536);
    }

    public boolean isRun() {
        return JniLib.cZ(this, 541);
    }

    public void onEventMainThread(Event.RunPermModelCallBackEvent event) {
        JniLib.cV(this, event, 546);
    }

    public void onEventMainThread(Event.HeartModelCallBackEvent event) {
        JniLib.cV(this, event, 545);
    }

    public boolean isShowTipInfo() {
        return JniLib.cZ(this, 543);
    }

    public void onEventMainThread(Event.CheckRunPerm events) {
        JniLib.cV(this, events, 544);
    }

    public void checkRunPerm(final VipAdResultInfo info) {
        JniLib.cV(this, info, 537);
    }

    public boolean isShowMsg() {
        return JniLib.cZ(this, 542);
    }

    public boolean isLoaded(SZScriptInfo info) {
        return JniLib.cZ(this, info, 540);
    }

    public void setHeartbeatCallback(String json) {
        JniLib.cV(this, json, 549);
    }

    public VipAdResultInfo getVipAdResultInfo() {
        return (VipAdResultInfo) JniLib.cL(this, 539);
    }

    public void setRunPermCallback(final String json) {
        JniLib.cV(this, json, 550);
    }
}
