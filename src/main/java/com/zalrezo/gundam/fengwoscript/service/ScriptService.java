/*
 * A started-only service: each command is handled in onStartCommand, after which the service stops
 * itself for that start id and asks not to be restarted.
 */
package com.zalrezo.gundam.fengwoscript.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalrezo.gundam.fengwoscript.model.manager.CurrOpenAppManager;

/**
 * The script's service, sent commands by IntentUtil.toScriptService. Command 2 stops the running
 * script (and closes its session) before the VIP pay screen opens.
 */
public class ScriptService extends Service {

    /** The command, an int extra. */
    public static final String KEY_TYPE = "type";

    /** Stops the running script. */
    public static final int TYPE_STOP_SCRIPT = 2;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or any other type including the default 0, does nothing except stop the
        // service.
        if (intent != null && intent.getIntExtra(KEY_TYPE, 0) == TYPE_STOP_SCRIPT) {
            CurrOpenAppManager.getInstance().onDestory();
        }
        // Stopping with the start id takes effect only if no newer start request is pending.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
