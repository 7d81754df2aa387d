/*
 * Worker-thread task of setRunPermCallback. Gson parses the captured JSON directly into
 * VipAdResultInfo, with no ResultWrapper around it. The result goes to the done callback, and a
 * parse error goes to the fail callback.
 */
package com.zalrezo.gundam.fengwoscript.model.manager;

import com.google.gson.Gson;
import com.zalrezo.gundam.vip.bean.VipAdResultInfo;

import java.util.concurrent.Callable;

class HeartAndPermManager$6 implements Callable<VipAdResultInfo> {
    final HeartAndPermManager this$0;
    final String val$runPermJson;

    HeartAndPermManager$6(HeartAndPermManager this$0, String string) {
        this.this$0 = this$0;
        val$runPermJson = string;
    }

    @Override
    public VipAdResultInfo call() throws Exception {
        return new Gson().fromJson(val$runPermJson, VipAdResultInfo.class);
    }
}
