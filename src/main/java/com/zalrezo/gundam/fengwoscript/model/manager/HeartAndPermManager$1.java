/*
 * Done callback of the heartbeat parse started by HeartAndPermManager.setHeartbeatCallback. It
 * posts the parsed VipScriptHeartInfo as a HeartModelCallBackEvent, which HeartAndPermManager acts
 * on.
 */
package com.zalrezo.gundam.fengwoscript.model.manager;

import com.zalrezo.gundam.fengwoscript.event.Event;
import com.zalrezo.gundam.vip.bean.VipScriptHeartInfo;

import de.greenrobot.event.EventBus;

import org.jdeferred.DoneCallback;

class HeartAndPermManager$1 implements DoneCallback<VipScriptHeartInfo> {
    final HeartAndPermManager this$0;

    HeartAndPermManager$1(HeartAndPermManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDone(final VipScriptHeartInfo info) {
        // Runs on the worker thread: the main thread takes it from here.
        EventBus.getDefault().post(new Event.HeartModelCallBackEvent(info));
    }
}
