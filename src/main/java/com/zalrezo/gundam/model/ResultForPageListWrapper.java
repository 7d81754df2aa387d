/*
 * Envelope for paged lists. Unlike ResultWrapper, data is a public field that carries the rows and
 * the paging state together.
 */
package com.zalrezo.gundam.model;

import java.util.List;

/**
 * A paged list reply: {code, msg, data: {rdata: [...], Pages}}.
 */
public class ResultForPageListWrapper<T> {

    private int code;

    private String msg;

    public PageListData<T> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Gson fills rdata and Pages by these exact names.
     */
    public static class PageListData<T> {

        public List<T> rdata;

        public PageInfo Pages;
    }
}
