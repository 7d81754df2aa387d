/*
 * Paging fields, sent as CurrentPage and PageSize, that default to page 1 of 20 rows.
 */
package com.zalrezo.gundam.model.request;

/**
 * Base of the paged request beans.
 */
public class BasePageRequestInfo extends BaseRequestInfo {

    /**
     * Pages count from 1.
     */
    public int CurrentPage = 1;

    public int PageSize = 20;

    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
