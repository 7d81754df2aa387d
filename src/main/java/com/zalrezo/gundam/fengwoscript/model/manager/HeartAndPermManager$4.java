package com.zalrezo.gundam.fengwoscript.model.manager;

import com.zalrezo.gundam.fengwoscript.event.Event;
import com.zalrezo.gundam.vip.bean.VipAdResultInfo;

import de.greenrobot.event.EventBus;

import org.jdeferred.DoneCallback;

/**
 * Done callback for a run-permission result. It reaches the manager through this$0.
 */
class HeartAndPermManager$4 implements DoneCallback<VipAdResultInfo> {
    final HeartAndPermManager this$0;

    HeartAndPermManager$4(HeartAndPermManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDone(final VipAdResultInfo info) {
        // Runs on the worker thread: the main thread takes it from here (checkRunPerm).
        EventBus.getDefault().post(new Event.RunPermModelCallBackEvent(info));
    }
}
