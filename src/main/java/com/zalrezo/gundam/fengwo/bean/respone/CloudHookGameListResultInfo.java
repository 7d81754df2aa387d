/*
 * Gathers everything the cloud-hook home page shows from one reply: the games on offer, the top
 * and bottom navigation, the strategies, the notices and the global bulletin. It also holds the
 * user's own state: ordered games, a receive flag and the remaining duration-card time. Each field
 * is filled from the JSON key of the same name.
 */
package com.zalrezo.gundam.fengwo.bean.respone;

import com.zalrezo.gundam.fengwo.bean.Bulletin;
import com.zalrezo.gundam.fengwo.bean.CloudHookChooseGameInfo;
import com.zalrezo.gundam.fengwo.bean.NavInfo;
import com.zalrezo.gundam.fengwo.bean.Notices;
import com.zalrezo.gundam.fengwo.pxkj.bean.StrategyInfo;

import java.util.List;

/**
 * Reply of DefaultPage, the cloud-hook home: games, navigation, strategies, notices, the
 * bulletin and the user's ordered games and duration-card time.
 */
public class CloudHookGameListResultInfo {

    public List<CloudHookChooseGameInfo> rData;

    public List<NavInfo> TopNav;

    public List<NavInfo> BottomNav;

    /**
     * The strategy entries shown on the home page, each an ID and a title.
     */
    public List<StrategyInfo> GameStrategy;

    public String problemUrl;

    public Notices notices;

    /**
     * The games the user has ordered, matched with rData and the local games.
     */
    public List<CloudHookChooseGameInfo> OrderGames;

    public Bulletin globalBulletin;

    /**
     * The reply's receive flag, false when the key is absent.
     */
    public boolean isReceive;

    /**
     * Kept as the string the reply sent; it is not parsed into a number here.
     */
    public String DurationCardTimes;
}
