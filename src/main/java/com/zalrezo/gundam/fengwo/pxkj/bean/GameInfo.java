/*
 * The ID, name and icon of a game; GameIco holds the icon as a String, not as a drawable.
 */
package com.zalrezo.gundam.fengwo.pxkj.bean;

/**
 * A game of the VA space, as the script engine opens it.
 */
public class GameInfo {

    public long GameId;

    public String GameName;

    public String GameIco;
}
