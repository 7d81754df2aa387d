/*
 * Launches a made script inside its game when the button is tapped. setInfo must come first; until
 * it runs, taps do nothing. A tap copies the script id and name, and the game id, name and icon,
 * into fresh SZScriptInfo and GameInfo beans. It hands them to the shared CurrOpenAppManager in
 * the order game, script, launch, and turns any exception into a failure toast.
 */
package com.zalrezo.gundam.view.download;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.activity.GunDamMainActivity;
import com.zalrezo.gundam.fengwo.pxkj.bean.GameInfo;
import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;
import com.zalrezo.gundam.fengwoscript.model.manager.CurrOpenAppManager;
import com.zalrezo.gundam.model.TwitterInfo;
import com.zalrezo.util.ToastUtil;

/**
 * The run button of a made script's row. A tap opens the script's game with the script in the
 * VA float window (CurrOpenAppManager.initFromPXKJ, setScriptInfo, executeForPXKJ).
 */
public class MakedDownloadButton extends TextView implements View.OnClickListener {

    private TwitterInfo mInfo;

    /**
     * The launch source, passed to executeForPXKJ exactly as setInfo received it.
     */
    private int mWhere;

    public MakedDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * @param where passed on to CurrOpenAppManager (1003: a made script, with the function dialog)
     */
    public void setInfo(TwitterInfo info, int where) {
        mInfo = info;
        mWhere = where;
        setText(R.string.maked_run);
    }

    @Override
    public void onClick(View v) {
        // With no row bound yet, the tap is ignored rather than launching an empty script.
        if (mInfo == null) {
            return;
        }
        SZScriptInfo scriptInfo = new SZScriptInfo();
        scriptInfo.ScriptID = mInfo.getScriptID();
        scriptInfo.ScriptName = mInfo.getScriptName();
        GameInfo game = new GameInfo();
        game.GameId = mInfo.GameID;
        game.GameName = mInfo.GameName;
        game.GameIco = mInfo.GameIco;
        Context context = getContext();
        // Back from the script, the user returns to the screen the list is on.
        Class<?> homeClass = context instanceof Activity ? context.getClass() : GunDamMainActivity.class;
        try {
            // The singleton keeps the game and the script between these calls, so executeForPXKJ
            // comes last and sees both.
            CurrOpenAppManager manager = CurrOpenAppManager.getInstance();
            manager.initFromPXKJ(game);
            manager.setScriptInfo(scriptInfo);
            manager.executeForPXKJ(context, homeClass, mWhere);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, context.getString(R.string.maked_run_fail));
        }
    }
}
