/*
 * Read-only paging bean: with no setters, its private fields are filled only by deserialization.
 */
package com.zalrezo.gundam.model;

/**
 * Paging state of a reply; IsLastPage 1 marks the last page.
 */
public class PageInfo {

    private int CurrentPage;

    private int IsLastPage;

    public int getCurrentPage() {
        return CurrentPage;
    }

    public int getIsLastPage() {
        return IsLastPage;
    }
}
