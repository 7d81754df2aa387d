/*
 * Generic payload: rdata is of type T and pages carries the paging state, both read through
 * getters.
 */
package com.zalrezo.gundam.model;

/**
 * The data of a paged reply: the rows and the paging state.
 */
public class ResultForPageWrapperInfo<T> {

    private T rdata;

    private PageInfo pages;

    public T getRdata() {
        return rdata;
    }

    public PageInfo getPages() {
        return pages;
    }
}
