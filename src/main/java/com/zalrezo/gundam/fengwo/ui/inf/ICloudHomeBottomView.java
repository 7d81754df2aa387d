/*
 * The contract between the account-setup popup and its presenter. The view lists the offered login
 * methods, builds the commit request from its form and keeps a bean that is always present for the
 * presenter to fill. It closes itself only when the presenter calls dismissPop.
 */
package com.zalrezo.gundam.fengwo.ui.inf;

import com.zalrezo.gundam.fengwo.bean.request.YGJUpdateLoginInfo;
import com.zalrezo.gundam.fengwo.bean.respone.GameInfo;
import com.zalrezo.gundam.fengwo.bean.respone.UserGameInfoBean;

import java.util.ArrayList;

/**
 * The cloud-hook account-setup popup of a home game: login method, account and password for an
 * order. Driven by CloudHomeBottomPresenter.
 */
public interface ICloudHomeBottomView {

    void initView();

    void initListener();

    /** The login methods/channels the game offers (GetUserGameInfo). */
    void setGameInfoList(ArrayList<GameInfo> gameInfos);

    /** The commit request built from the form, every field CloudHookAccountSetupModel sends. */
    YGJUpdateLoginInfo getYGJUpdateLoginInfo();

    /** Never null: the presenter writes the account into it and posts it after a commit. */
    UserGameInfoBean getUserGameInfoBean();

    /** Closes the popup after a successful commit. */
    void dismissPop();
}
