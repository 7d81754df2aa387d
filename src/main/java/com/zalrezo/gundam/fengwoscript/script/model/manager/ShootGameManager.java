/*
 * A lazily created singleton with no fields. Callers may invoke stopRunScript unconditionally,
 * since it changes nothing in the app.
 */
package com.zalrezo.gundam.fengwoscript.script.model.manager;

/**
 * The app's side of the shooting-game scripts. Those run wholly in the engine's process, which
 * ends them with its session; the app keeps no run state of its own for them.
 */
public class ShootGameManager {

    private static ShootGameManager manager;

    /**
     * synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ShootGameManager getInstance() {
        if (manager == null) {
            manager = new ShootGameManager();
        }
        return manager;
    }

    private ShootGameManager() {
    }

    /**
     * Called when the script session closes or loses its permission. There is no app-side state
     * to clear: the engine stops the shooting-game script itself.
     */
    public void stopRunScript() {
    }
}
