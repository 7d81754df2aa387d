/*
 * A one-method signal from a scrolling list; it passes no page number.
 */
package com.zalrezo.core.widget.recyclerview.inf;

/**
 * Asked for the next page when a paged list is scrolled near its end.
 */
public interface INextLoadCallBack {

    void loadNextPage();
}
