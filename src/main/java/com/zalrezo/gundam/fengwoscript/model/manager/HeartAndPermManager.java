package com.zalrezo.gundam.fengwoscript.model.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.gundam.dialog.VIPdownDialog;
import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;
import com.zalrezo.gundam.fengwoscript.event.Event;
import com.zalrezo.gundam.fengwoscript.model.ScriptRunPermModel;
import com.zalrezo.gundam.fengwoscript.model.StatisticsModel;
import com.zalrezo.gundam.fengwoscript.model.inf.IRunPermModel;
import com.zalrezo.gundam.fengwoscript.model.inf.IStatisticsModel;
import com.zalrezo.gundam.fengwoscript.script.model.manager.ScriptManager;
import com.zalrezo.gundam.vip.bean.VipAdResultInfo;
import com.zalrezo.gundam.vip.bean.VipScriptHeartInfo;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import org.jdeferred.impl.DefaultDeferredManager;

/**
 * 心跳和运行权限管理
 */
public class HeartAndPermManager {

    /**
     * Process-wide manager for heartbeat and run permission. CurrOpenAppManager registers it in
     * onCreate, then unregisters and clears it in onDestory.
     */
    private static volatile HeartAndPermManager manager;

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
        if (sManager == null) {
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
        // A start is reported to the statistics and checks the run permission again (the user
        // may have paid or lost VIP since); a stop is reported with the start's SID.
        if (pageStateBack == null || mStatisticsModel == null) {
            return;
        }
        if (pageStateBack.statue == Event.ScriptStatueCallBack.STATUE_START) {
            SZScriptInfo info = CurrOpenAppManager.getInstance().getScriptInfo();
            if (info == null) {
                info = mInfo;
            }
            if (info != null) {
                mStatisticsModel.onStartScript(info);
                addOrUpdateScriptInfo(info);
                mRunPermModel.load();
            }
        } else {
            mStatisticsModel.onStopScript();
        }
    }

    //关闭时解除注册
    public void unregister() {
        // Stops delivery of every event type to this instance. CurrOpenAppManager.onDestory calls
        // this before anything else.
        EventBus.getDefault().unregister(this);
    }

    public void register(Context context) {
        // Called on every script launch: registers once only (EventBus throws on a second
        // register of the same object).
        mContext = context;
        if (mStatisticsModel == null) {
            mStatisticsModel = new StatisticsModel();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void clear() {
        // Drops the script, its permission and the statistics of the closed session.
        mRunPermModel = null;
        mInfo = null;
        mStatisticsModel = null;
    }

    public void addOrUpdateScriptInfo(SZScriptInfo info) {
        // A new script gets a new permission model. The permission is (re)fetched unless a
        // request is running or the answer in hand already allows the run.
        if (info == null) {
            return;
        }
        if (mRunPermModel == null || mInfo == null || mInfo.ScriptID != info.ScriptID) {
            mRunPermModel = new ScriptRunPermModel(info);
        }
        mInfo = info;
        if (!mRunPermModel.isLoading() && !isRun()) {
            mRunPermModel.load();
        }
    }

    public boolean isRun() {
        // Only an answer that allows the run does; none, or a failed request, does not.
        VipAdResultInfo info = getVipAdResultInfo();
        return info != null && info.IsRun;
    }

    public void onEventMainThread(Event.RunPermModelCallBackEvent event) {
        checkRunPerm(event == null ? null : event.info);
    }

    public void onEventMainThread(Event.HeartModelCallBackEvent event) {
        // A heartbeat with a state other than 1 (VIP expired, logged in elsewhere, ...) stops the
        // script and tells the user why. An unreadable heartbeat changes nothing.
        VipScriptHeartInfo info = event == null ? null : event.info;
        if (info == null || info.State == 1) {
            return;
        }
        ScriptManager.getInstance().stopScript();
        ToastUtil.showToast(mContext, TextUtils.isEmpty(info.Msg) ? "脚本已停止运行" : info.Msg);
    }

    public boolean isShowTipInfo() {
        VipAdResultInfo info = getVipAdResultInfo();
        return info != null && info.IsShowTipInfo;
    }

    public void onEventMainThread(Event.CheckRunPerm events) {
        // Fetches the permission again; its answer comes back as RunPermModelCallBackEvent.
        if (mRunPermModel != null && !mRunPermModel.isLoading()) {
            mRunPermModel.load();
        }
    }

    public void checkRunPerm(final VipAdResultInfo info) {
        // Keeps the answer and shows the server's message when it asks for that. Without a
        // permission to run, a running script stops; a refusal shows the VIP prompt, a failed
        // request only says so.
        if (mRunPermModel != null) {
            mRunPermModel.setInfo(info);
        }
        if (info != null && info.IsShowMsg && !TextUtils.isEmpty(info.Msg)) {
            ToastUtil.showToast(mContext, info.Msg);
        }
        if (info != null && info.IsRun) {
            return;
        }
        ScriptManager.getInstance().stopScript();
        if (info == null) {
            ToastUtil.showToast(mContext, "获取脚本运行权限失败");
        } else {
            VIPdownDialog.showDialog(mContext);
        }
    }

    public boolean isShowMsg() {
        VipAdResultInfo info = getVipAdResultInfo();
        return info != null && info.IsShowMsg;
    }

    public boolean isLoaded(SZScriptInfo info) {
        // The permission of this script has been answered and no request is running.
        return info != null && mInfo != null && mInfo.ScriptID == info.ScriptID && mRunPermModel != null
                && !mRunPermModel.isLoading() && mRunPermModel.getVipAdResultInfo() != null;
    }

    public void setHeartbeatCallback(String json) {
        // The JSON is parsed on a worker thread; the result reaches onEventMainThread. The
        // pool ends once this one task is done.
        DefaultDeferredManager deferredManager = new DefaultDeferredManager();
        deferredManager.when(new HeartAndPermManager$3(this, json))
                .done(new HeartAndPermManager$1(this)).fail(new HeartAndPermManager$2(this));
        deferredManager.shutdown();
    }

    public VipAdResultInfo getVipAdResultInfo() {
        return mRunPermModel == null ? null : mRunPermModel.getVipAdResultInfo();
    }

    public void setRunPermCallback(final String json) {
        // The JSON is parsed on a worker thread; the result reaches onEventMainThread. The
        // pool ends once this one task is done.
        DefaultDeferredManager deferredManager = new DefaultDeferredManager();
        deferredManager.when(new HeartAndPermManager$6(this, json))
                .done(new HeartAndPermManager$4(this)).fail(new HeartAndPermManager$5(this));
        deferredManager.shutdown();
    }
}
