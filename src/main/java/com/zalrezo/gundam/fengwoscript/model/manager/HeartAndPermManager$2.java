/*
 * Fail callback of the heartbeat parse in setHeartbeatCallback. A Gson error only has its stack
 * trace printed here.
 */
package com.zalrezo.gundam.fengwoscript.model.manager;

import org.jdeferred.FailCallback;

class HeartAndPermManager$2 implements FailCallback<Throwable> {
    final HeartAndPermManager this$0;

    HeartAndPermManager$2(HeartAndPermManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFail(final Throwable e) {
        // An unreadable heartbeat changes nothing.
        e.printStackTrace();
    }
}
