package com.zalrezo.gundam.utils.http;

/**
 * URL prefixes of the app's API. A prefix ending in "?" takes a request bean's toPrames().
 */
public class HttpConstants {

    /** IP region lookup; the caller appends the IP, or "myip" for its own. */
    public static final String GET_TAOBAOIP_PROVINCE = "http://ip.gamehost.example/service/getIpInfo.php?ip=";

    /** Game detail of the app market. */
    public static final String FL_GAMES_INFO = "http://app.gamecenter.example/api/FLGamesInfo?";

    /** Game detail of a cloud-hook (YDL) game. */
    public static final String FL_GAMES_INFO_YDL = "http://cloud.gamehost.example/fwapp/GamesInfo?";

    /** Game welfare list. */
    public static final String GET_GAME_WELFARE = "http://app.gamecenter.example/api/GameWelfare?";
}
