/*
 * Process-wide holder of the opened session: game info, script info, float type, the where code
 * and the class to return to. Three entry points each set their float type and add a ScriptRunView
 * float view: executeForFW, executeForPXKJ and executeForSkip. The FW and PXKJ paths also register
 * HeartAndPermManager through onCreate. Other models read this state during a session, for example
 * getTopId and getCurrFloatType for their requests. onDestory tears down the managers in a fixed
 * order.
 */
package com.zalrezo.gundam.fengwoscript.model.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.gundam.activity.GunDamMainActivity;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.pxkj.bean.GameInfo;
import com.zalrezo.gundam.fengwo.pxkj.tools.manager.PXKJEnginInfoManager;
import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;
import com.zalrezo.gundam.fengwoscript.bean.ScriptGameInfo;
import com.zalrezo.gundam.fengwoscript.presenter.ScriptFuncPresenter;
import com.zalrezo.gundam.fengwoscript.script.model.manager.ScriptManager;
import com.zalrezo.gundam.fengwoscript.script.model.manager.ShootGameManager;
import com.zalrezo.gundam.fengwoscript.ui.ScriptFuncDialog;
import com.zalrezo.gundam.fengwoscript.ui.ScriptRunView;
import com.zalrezo.gundam.model.TopicInfo;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.gundam.utils.SharepreferenceForObjectUtil;
import com.zalrezo.util.PackageUtil;

public class CurrOpenAppManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CurrOpenAppManager manager;

    /**
     * Set to GunDamMainActivity by the constructor until an execute call replaces it. homeResut
     * opens this class.
     */
    private Class mHomeResutClass;

    private ScriptGameInfo mScriptGameInfo;

    private SZScriptInfo mScriptInfo;

    private int mWhere;

    private String vaPKG;
    /**
     * 当前id
     */
    private int AppUserID;

    /**
     * Returns -1 when no game is set. Both request models send this value as-is.
     */
    public long getTopId() {
        if (mScriptGameInfo == null)
            return -1;

        return mScriptGameInfo.GameID;
    }

    public long getScriptId() {
        if (mScriptInfo == null)
            return -1;

        return mScriptInfo.ScriptID;
    }

    public boolean getSportYGJ() {
        if (mScriptInfo == null)
            return false;

        return mScriptInfo.SportYGJ;
    }

    public boolean getSportXBY() {
        if (mScriptInfo == null)
            return false;

        return mScriptInfo.SportXBY;
    }

    /**
     * Creates an empty game info when none is set, so the caller never gets null. Afterwards
     * mScriptGameInfo is non-null, which also satisfies the check in executeForFW.
     */
    public ScriptGameInfo getTopicInfo() {
        if (mScriptGameInfo == null)
            mScriptGameInfo = new ScriptGameInfo();
        return mScriptGameInfo;
    }

    private CurrOpenAppManager() {
        mHomeResutClass = GunDamMainActivity.class;
    }

    /**
     * Values of currFloatType. StatisticsModel compares the value against FLOAT_TYPE_VA, and
     * ScriptRunPermModel sends the raw number.
     */
    public static final int FLOAT_TYPE_FW = 0;
    public static final int FLOAT_TYPE_VA = 1;
    public static final int FLOAT_TYPE_SKIP = 2;

    private int currFloatType = FLOAT_TYPE_FW;

    public void executeForFW(Context context, TopicInfo topicInfo,
                             SZScriptInfo info, Class<?> homeResutClass, int where) {
        // Set first, so the float type changes even if nothing else below runs.
        currFloatType = FLOAT_TYPE_FW;
        // A null topicInfo keeps whatever game info was set before.
        if (topicInfo != null) {
            convertToScriptGameInfo(topicInfo.getTopicID(), topicInfo.SportXBY, topicInfo.SportYGJ,
                    topicInfo.getImgPath(), topicInfo.getTopicName());
        }
        onCreate();
        mHomeResutClass = homeResutClass;
        mScriptInfo = info;
        mWhere = where;
        // Continues only when game info is known or where is 1003; otherwise the listener is
        // registered but no view is shown.
        if (mScriptGameInfo != null || mWhere == 1003) {
            // With where 1001, the app launches Package2 when it is non-empty, adds the view and
            // returns without the dialog. If either step throws, control falls through to add the
            // view and show the dialog.
            if (where == 1001) {
                try {
                    if (topicInfo != null && !TextUtils.isEmpty(topicInfo.Package2)) {
                        PackageUtil.lanuchApk(BaseApplication.getInstance(), topicInfo.Package2);
                    }
                    SZFloatViewManager.getInstance().addFloatView(new ScriptRunView(context));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            SZFloatViewManager.getInstance().addFloatView(new ScriptRunView(context));
            ScriptFuncDialog.showDialog(context);
        }
    }

    public void executeForPXKJ(Context context, Class<?> homeResutClass, int where) {
        try {
            // Set before the try body can fail, so it stays VA even if binding throws and the
            // later steps are skipped.
            currFloatType = FLOAT_TYPE_VA;
            // The VA float type works with the script engine, whose proxy the binding hands on.
            PXKJEnginInfoManager.getInstance().bindEngine(context);
            onCreate();
            mHomeResutClass = homeResutClass;
            mWhere = where;
            SZFloatViewManager.getInstance().addFloatView(new ScriptRunView(context));
            // Only where 1003 opens the function dialog on this path. This path also leaves
            // mScriptInfo untouched.
            if (where == 1003) {
                ScriptFuncDialog.showDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void executeForSkip(Context context, Class<?> homeResutClass, int where, String pkg) {
        try {
            // This path does not call onCreate, so it does not register HeartAndPermManager
            // itself.
            currFloatType = FLOAT_TYPE_SKIP;
            PackageUtil.lanuchApk(BaseApplication.getInstance(), pkg);
            mHomeResutClass = homeResutClass;
            mWhere = where;
            SZFloatViewManager.getInstance().addFloatView(new ScriptRunView(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initFromPXKJ(GameInfo gameInfo) {
        if (gameInfo != null) {
            // Game info built from an engine GameInfo always has both support flags false.
            convertToScriptGameInfo(gameInfo.GameId, false, false, gameInfo.GameIco, gameInfo.GameName);
        }
    }

    /**
     * 转换为ScriptGameInfo
     */
    private void convertToScriptGameInfo(long GameID, boolean SportXBY,
                                         boolean SportYGJ, String ImgPath, String TopicName) {
        // A new object replaces the old one, so no field of a previous game carries over.
        mScriptGameInfo = new ScriptGameInfo();
        mScriptGameInfo.GameID = GameID;
        mScriptGameInfo.SportXBY = SportXBY;
        mScriptGameInfo.SportYGJ = SportYGJ;
        mScriptGameInfo.ImgPath = ImgPath;
        mScriptGameInfo.TopicName = TopicName;
    }

    public int where() {
        return mWhere;
    }

    public SZScriptInfo getScriptInfo() {
        return mScriptInfo;
    }

    public void setScriptInfo(SZScriptInfo info) {
        this.mScriptInfo = info;
        // Also persists the script info to shared preferences. getScriptInfo reads only the
        // in-memory field.
        SharepreferenceForObjectUtil.saveClass(BaseApplication.getInstance(), "cloudHookScriptInfoFile",
                "cloudHookScriptInfoNode", this.mScriptInfo);
    }

    public void homeResut() {
        IntentUtil.toHomeResutActivity(BaseApplication.getInstance(), mHomeResutClass);
    }

    /**
     * 当APP打开的时候调用
     */
    public void onCreate() {
        // Runs on every FW or PXKJ launch; register itself skips a repeat registration.
        HeartAndPermManager.getInstance().register(BaseApplication.getInstance());
    }

    public void onDestory() {
        // Unregisters first so no event reaches the manager while the rest is torn down. clear()
        // comes last and drops its models. Game and script info held here are kept.
        HeartAndPermManager.getInstance().unregister();
        ScriptManager.getInstance().onDestory();
        ShootGameManager.getInstance().stopRunScript();
        ScriptFuncPresenter.clearStack();
        SZFloatViewManager.getInstance().clearFloatView();
        HeartAndPermManager.getInstance().clear();
    }

    public Context getContext() {
        return BaseApplication.getInstance();
    }

    public String getTopicName() {
        // Returns an empty string rather than null when no game is set.
        return mScriptGameInfo == null ? "" : mScriptGameInfo.TopicName;
    }

    public int getCurrFloatType() {
        return currFloatType;
    }

    public ScriptGameInfo getmScriptGameInfo() {
        return mScriptGameInfo;
    }

    public String getVaPKG() {
        return vaPKG;
    }

    public void setVaPKG(String vaPKG) {
        this.vaPKG = vaPKG;
    }

    public int getAppUserID() {
        return AppUserID;
    }

    public void setAppUserID(int AppUserID) {
        this.AppUserID = AppUserID;
    }

    /**
     * Reads the volatile field once into a local. The second check inside the lock ensures that
     * two racing first calls still create only one instance.
     */
    public static CurrOpenAppManager getInstance() {
        CurrOpenAppManager sManager = manager;
        if (sManager == null) {
            synchronized (CurrOpenAppManager.class) {
                sManager = manager;
                if (sManager == null) {
                    sManager = new CurrOpenAppManager();
                    manager = sManager;
                }
            }
        }
        return sManager;
    }

}
