/*
 * A lazily created singleton that keeps a single running flag. startScript and stopScript flip the
 * flag and post the matching event only on an actual change, so repeated calls post nothing.
 * onDestory is simply a stop.
 */
package com.zalrezo.gundam.fengwoscript.script.model.manager;

import com.zalrezo.gundam.fengwoscript.event.Event;

import de.greenrobot.event.EventBus;

/**
 * The app's side of the script, which runs in the engine's process: whether it runs, posted as
 * {@link Event.ScriptStatueCallBack} when that changes. Used on the main thread.
 */
public class ScriptManager {

    private static ScriptManager manager;

    /**
     * False when the manager is created, so the first startScript always posts START.
     */
    private boolean isRunning;

    public static synchronized ScriptManager getInstance() {
        if (manager == null) {
            manager = new ScriptManager();
        }
        return manager;
    }

    private ScriptManager() {
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Marks the script started. HeartAndPermManager checks the run permission on the event and
     * stops the script again when it is refused.
     */
    public void startScript() {
        if (isRunning) {
            return;
        }
        // The flag is set before posting, so subscribers delivered during the post already see the
        // new state when they read isRunning.
        isRunning = true;
        EventBus.getDefault().post(new Event.ScriptStatueCallBack(Event.ScriptStatueCallBack.STATUE_START));
    }

    public void stopScript() {
        if (!isRunning) {
            return;
        }
        isRunning = false;
        // As in startScript, the flag is cleared before the STOP event goes out.
        EventBus.getDefault().post(new Event.ScriptStatueCallBack(Event.ScriptStatueCallBack.STATUE_STOP));
    }

    /**
     * The script session closes: a running script is stopped.
     */
    public void onDestory() {
        stopScript();
    }
}
