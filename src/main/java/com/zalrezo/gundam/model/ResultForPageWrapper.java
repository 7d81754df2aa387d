package com.zalrezo.gundam.model;

/**
 * A paged reply: {code, msg, data: {rdata, pages}}.
 */
public class ResultForPageWrapper<T> extends ResultWrapper<ResultForPageWrapperInfo<T>> {
}
