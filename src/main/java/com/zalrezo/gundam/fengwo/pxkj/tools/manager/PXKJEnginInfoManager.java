/*
 * A process-wide singleton that binds to the script engine's service and keeps the connection and
 * the proxy. bindEngine replaces any earlier binding. EnginConnection, once connected, passes the
 * proxy back through setiEnginAidl, and callers then read it with getiEnginAidl. Binding and the
 * connection are guarded by the instance lock, while the proxy sits in a volatile field that is
 * read without the lock.
 */
package com.zalrezo.gundam.fengwo.pxkj.tools.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zalrezo.gundam.IEnginAidl;
import com.zalrezo.gundam.fengwo.pxkj.tools.conection.EnginConnection;

/**
 * Holds the script engine's binder proxy once EnginConnection is connected.
 */
public class PXKJEnginInfoManager {

    /** The script engine's service, bound when the VA float type starts. */
    public static final ComponentName ENGINE_SERVICE =
            new ComponentName("com.zalrezo.engine", "com.zalrezo.engine.EnginService");

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PXKJEnginInfoManager INSTANCE = new PXKJEnginInfoManager();

    /**
     * Set from the connection callback and read without the lock; volatile makes the latest value
     * visible to every thread.
     */
    private volatile IEnginAidl iEnginAidl;

    private EnginConnection mConnection;

    /**
     * The context used for the last bind; the unbind must go through this same context.
     */
    private Context mBoundContext;

    public static PXKJEnginInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Not synchronized, and bindEngine does not clear it, so after a rebind the earlier proxy
     * stays until the new connection sets one.
     */
    public void setiEnginAidl(IEnginAidl iEnginAidl) {
        this.iEnginAidl = iEnginAidl;
    }

    /** Null until the engine service is connected. */
    public IEnginAidl getiEnginAidl() {
        return iEnginAidl;
    }

    /**
     * Binds a new EnginConnection to the engine service, dropping the previous one; on connect it
     * hands its proxy to {@link #setiEnginAidl}. An engine that cannot be bound is only logged.
     */
    public synchronized void bindEngine(Context context) {
        // mBoundContext is always set just before mConnection, so it is non-null here.
        if (mConnection != null) {
            try {
                // An unbind that throws, for example because the service was never bound, is
                // printed, and the rebind goes on.
                mBoundContext.unbindService(mConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The application context outlives any activity, so the binding is not tied to the
        // caller's lifecycle.
        mBoundContext = context.getApplicationContext();
        mConnection = new EnginConnection();
        try {
            // BIND_AUTO_CREATE starts the service if it is not running. mConnection stays set even
            // if bindService throws, so the next bindEngine will try to unbind it.
            mBoundContext.bindService(new Intent().setComponent(ENGINE_SERVICE), mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The connection of the last {@link #bindEngine}; null before the first. */
    public synchronized EnginConnection getEnginConnection() {
        return mConnection;
    }
}
