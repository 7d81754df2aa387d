/*
 * Fail callback of the run-permission parse in setRunPermCallback. It posts a null
 * RunPermModelCallBackEvent, so checkRunPerm stops the script and reports the failure.
 */
package com.zalrezo.gundam.fengwoscript.model.manager;

import com.zalrezo.gundam.fengwoscript.event.Event;

import de.greenrobot.event.EventBus;

import org.jdeferred.FailCallback;

class HeartAndPermManager$5 implements FailCallback<Throwable> {
    final HeartAndPermManager this$0;

    HeartAndPermManager$5(HeartAndPermManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFail(final Throwable e) {
        // An unreadable answer is no permission.
        e.printStackTrace();
        EventBus.getDefault().post(new Event.RunPermModelCallBackEvent(null));
    }
}
