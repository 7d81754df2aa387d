/*
 * Each entry is one way a user may log in to the game; this is a different class from the pxkj
 * GameInfo of the same name.
 */
package com.zalrezo.gundam.fengwo.bean.respone;

/**
 * A login method of a game, as GetUserGameInfo lists them.
 */
public class GameInfo {

    public String LoginMethod;
}
