/*
 * A bottom dialog for setting up a game account. onCreate sizes the window, initialises the
 * presenter and asks it for the game's login methods with order 0, and the result comes back
 * through setGameInfoList as radio buttons. The tip close button and commit button send their
 * clicks to the presenter. Commit passes the chosen method label, the trimmed name and both raw
 * passwords. The presenter can then read the full request from getYGJUpdateLoginInfo, fill
 * getUserGameInfoBean and close the popup through dismissPop.
 */
package com.zalrezo.gundam.fengwo.ui.view.cloudhook;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.constants.SharepreferenConstants;
import com.zalrezo.gundam.fengwo.bean.CloudHookChooseGameInfo;
import com.zalrezo.gundam.fengwo.bean.request.YGJUpdateLoginInfo;
import com.zalrezo.gundam.fengwo.bean.respone.GameInfo;
import com.zalrezo.gundam.fengwo.bean.respone.UserGameInfoBean;
import com.zalrezo.gundam.fengwo.presenter.cloud.CloudHomeBottomPresenter;
import com.zalrezo.gundam.fengwo.ui.inf.ICloudHomeBottomView;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.utils.SharepreferenceUtils;

import java.util.ArrayList;

/**
 * The cloud-hook account-setup popup of a game of the home list. The home's games have no order
 * yet, so OrderID 0 is sent and the commit creates the order. The context must be an Activity.
 */
public class CloudHomeBottomView extends Dialog implements ICloudHomeBottomView, View.OnClickListener {

    /**
     * Used to format the title and to create the presenter.
     */
    private final Context mActivity;
    private final CloudHookChooseGameInfo mGame;
    private final CloudHomeBottomPresenter mPresenter;
    /**
     * A single instance for the dialog's whole life, so getUserGameInfoBean always returns the
     * same object and never null.
     */
    private final UserGameInfoBean mUserGameInfoBean = new UserGameInfoBean();

    private View mTipLayout;
    private View mTipClose;
    private RadioGroup mLoginMethods;
    private EditText mLoginName;
    private EditText mLoginPwd;
    private EditText mConfirmPwd;
    private CheckBox mSeePwd;
    private CheckBox mSeeConfirmPwd;
    private View mCommit;

    public CloudHomeBottomView(Context activity, CloudHookChooseGameInfo game) {
        super(activity, R.style.NoTitleDialog);
        mActivity = activity;
        mGame = game;
        mPresenter = new CloudHomeBottomPresenter(activity, this);
    }

    /** Opens the popup for a game of the home list. */
    public static void show(Context activity, CloudHookChooseGameInfo game) {
        new CloudHomeBottomView(activity, game).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the sheet to the bottom at full width, with height following the content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        mPresenter.init();
        // The 0 is the same order value that getYGJUpdateLoginInfo sends.
        mPresenter.toChooseLoginMethodActivity(mGame.GameID, 0);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_cloud_home_bottom);
        ((TextView) findViewById(R.id.cloud_setup_title)).setText(
                mActivity.getString(R.string.cloud_setup_title, mGame.GameName));
        mTipLayout = findViewById(R.id.cloud_tip_layout);
        mTipClose = findViewById(R.id.cloud_tip_close);
        mLoginMethods = (RadioGroup) findViewById(R.id.cloud_login_methods);
        mLoginName = (EditText) findViewById(R.id.cloud_login_name);
        mLoginPwd = (EditText) findViewById(R.id.cloud_login_pwd);
        mConfirmPwd = (EditText) findViewById(R.id.cloud_confirm_pwd);
        mSeePwd = (CheckBox) findViewById(R.id.cloud_see_pwd);
        mSeeConfirmPwd = (CheckBox) findViewById(R.id.cloud_see_confirm_pwd);
        mCommit = findViewById(R.id.cloud_commit);
        // The presenter stores the tip's state (hideNoticeLayout) but its checkIsShowNotice does
        // not hand it on, so the stored state is read here.
        mTipLayout.setVisibility(SharepreferenceUtils.getSharedPreferencesToInt(SharepreferenConstants.CLOUD_HOOK_TIP_HINT, View.VISIBLE));
    }

    @Override
    public void initListener() {
        mTipClose.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        // One listener serves both boxes, and the button that fired picks the field: mSeePwd
        // toggles the password, anything else toggles the confirmation.
        CompoundButton.OnCheckedChangeListener seePassword = (button, checked) ->
                mPresenter.seePassword(button == mSeePwd ? mLoginPwd : mConfirmPwd, checked);
        mSeePwd.setOnCheckedChangeListener(seePassword);
        mSeeConfirmPwd.setOnCheckedChangeListener(seePassword);
    }

    @Override
    public void onClick(View v) {
        if (v == mTipClose) {
            mPresenter.hideNoticeLayout();
            // Hidden at once in the popup as well, because the presenter only stores the choice.
            mTipLayout.setVisibility(View.GONE);
        } else if (v == mCommit) {
            // The name is trimmed but both passwords are passed exactly as typed, spaces included.
            mPresenter.commitUserInfo(getLoginMethod(), getLoginName(), mLoginPwd.getText().toString(),
                    mConfirmPwd.getText().toString());
        }
    }

    /** One choice per login method, none chosen. */
    @Override
    public void setGameInfoList(ArrayList<GameInfo> gameInfos) {
        // The check is cleared before the buttons are removed, so no stale checked id survives. A
        // null list leaves an empty group.
        mLoginMethods.clearCheck();
        mLoginMethods.removeAllViews();
        if (gameInfos == null) {
            return;
        }
        for (GameInfo info : gameInfos) {
            RadioButton button = new RadioButton(getContext());
            // RadioGroup tracks the checked button by id, so each generated button needs its own
            // unique id for exclusive choice and getCheckedRadioButtonId to work.
            button.setId(View.generateViewId());
            button.setText(info.LoginMethod);
            mLoginMethods.addView(button);
        }
    }

    /** The chosen login method's label, "" when none is chosen. */
    private String getLoginMethod() {
        // With nothing checked the id is View.NO_ID, and findViewById then returns null, so the
        // instanceof test yields "".
        View checked = mLoginMethods.findViewById(mLoginMethods.getCheckedRadioButtonId());
        return checked instanceof RadioButton ? ((RadioButton) checked).getText().toString() : "";
    }

    private String getLoginName() {
        // Trimmed, so a name made only of spaces becomes "".
        return mLoginName.getText().toString().trim();
    }

    /** The account of the form for the game; the login method goes as both channel and type. */
    @Override
    public YGJUpdateLoginInfo getYGJUpdateLoginInfo() {
        YGJUpdateLoginInfo info = new YGJUpdateLoginInfo();
        // The uid is read from LoginManager each time the request is built, not when the popup
        // opens.
        info.UserID = LoginManager.getInstance().getUid();
        info.LoginChannel = getLoginMethod();
        info.LoginType = getLoginMethod();
        info.LoginName = getLoginName();
        info.LoginPwd = mLoginPwd.getText().toString();
        info.GameID = mGame.GameID;
        info.OrderID = 0;
        info.ScriptSettingInfo = "";
        info.IsUpdateScript = 0;
        return info;
    }

    @Override
    public UserGameInfoBean getUserGameInfoBean() {
        return mUserGameInfoBean;
    }

    @Override
    public void dismissPop() {
        // Only closes the dialog; the presenter decides when to call it.
        dismiss();
    }
}
