/*
 * Holds the binder proxy for the bound engine service and passes it to the PXKJEnginInfoManager
 * singleton. getScriptGameInfo forwards to that proxy and returns null if the service has not
 * connected yet or the remote call fails.
 */
package com.zalrezo.gundam.fengwo.pxkj.tools.conection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.zalrezo.gundam.IEnginAidl;
import com.zalrezo.gundam.fengwo.pxkj.tools.manager.PXKJEnginInfoManager;
import com.zalrezo.gundam.fengwo.pxkj.ui.view.floatt.FloatScriptListView;
import com.zalrezo.gundam.fengwoscript.bean.ScriptGameInfo;
import com.zalrezo.gundam.utils.CLog;

public class EnginConnection implements ServiceConnection {

    /**
     * Stays null until onServiceConnected runs.
     */
    private IEnginAidl iEnginAidl;


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        iEnginAidl = IEnginAidl.Stub.asInterface(service);
        try {
            PXKJEnginInfoManager.getInstance().setiEnginAidl(iEnginAidl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only logs; the proxy is not cleared, so later remote calls can throw RemoteException and
        // getScriptGameInfo then returns null.
        CLog.i(FloatScriptListView.class.getSimpleName(),"EnginConnection - onServiceDisconnected");
    }

    public ScriptGameInfo getScriptGameInfo() {
        if (iEnginAidl != null) {
            try {
                return iEnginAidl.getScriptGameInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
