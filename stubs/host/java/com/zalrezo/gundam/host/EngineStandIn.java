/*
 * A binder whose getScriptGameInfo returns only what setGame last stored; register sends
 * Robolectric's bindService for the component to a fresh one.
 */
package com.zalrezo.gundam.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.zalrezo.gundam.IEnginAidl;
import com.zalrezo.gundam.fengwoscript.bean.ScriptGameInfo;

import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the script engine's service behind IEnginAidl: a binder that returns the
 * ScriptGameInfo the engine has open (null while none is).
 */
public class EngineStandIn extends IEnginAidl.Stub {

    /** The engine's service, the name the app binds (PXKJEnginInfoManager.ENGINE_SERVICE). */
    public static final ComponentName COMPONENT =
            new ComponentName("com.zalrezo.engine", "com.zalrezo.engine.EnginService");

    private volatile ScriptGameInfo game;

    public void setGame(ScriptGameInfo game) {
        this.game = game;
    }

    @Override
    public ScriptGameInfo getScriptGameInfo() {
        return game;
    }

    /** Makes the app's bindService for the component reach a new stand-in, which it returns. */
    public static EngineStandIn register(ComponentName component) {
        EngineStandIn engine = new EngineStandIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(component, engine);
        return engine;
    }
}
