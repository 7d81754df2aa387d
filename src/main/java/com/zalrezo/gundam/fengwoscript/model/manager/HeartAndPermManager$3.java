/*
 * Worker-thread task of setHeartbeatCallback. Gson parses the JSON captured at construction into
 * VipScriptHeartInfo. A thrown parse error goes to the fail callback, and a result goes to the
 * done callback.
 */
package com.zalrezo.gundam.fengwoscript.model.manager;

import com.google.gson.Gson;
import com.zalrezo.gundam.vip.bean.VipScriptHeartInfo;

import java.util.concurrent.Callable;

class HeartAndPermManager$3 implements Callable<VipScriptHeartInfo> {
    final HeartAndPermManager this$0;
    final String val$heartbeatJson;

    HeartAndPermManager$3(HeartAndPermManager this$0, String string) {
        this.this$0 = this$0;
        val$heartbeatJson = string;
    }

    @Override
    public VipScriptHeartInfo call() throws Exception {
        return new Gson().fromJson(val$heartbeatJson, VipScriptHeartInfo.class);
    }
}
