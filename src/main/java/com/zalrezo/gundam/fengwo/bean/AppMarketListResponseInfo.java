/*
 * Plain fields only: rdata holds this page's games as the nested Game type, and pages holds the
 * PageInfo of the list.
 */
package com.zalrezo.gundam.fengwo.bean;

import com.zalrezo.gundam.model.PageInfo;

import java.util.List;

/**
 * Reply of the topic and category game lists: one page of games.
 */
public class AppMarketListResponseInfo {

    public List<Game> rdata;

    public PageInfo pages;

    /** A game of the list. */
    public static class Game {

        public long GameID;

        public String GameName;

        public String GameIco;
    }
}
