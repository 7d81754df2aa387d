/*
 * rData holds one GameInfo for each login method the game offers.
 */
package com.zalrezo.gundam.fengwo.bean.respone;

import java.util.ArrayList;

/**
 * Reply of GetUserGameInfo: the game's login methods.
 */
public class AccountSetupResultInfo {

    public ArrayList<GameInfo> rData;
}
