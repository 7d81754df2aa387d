/*
 * Declares the callbacks the notice presenter drives: one of three load outcomes, the growing
 * list, the empty view, and a footer that either offers the next page or says the list has ended.
 */
package com.zalrezo.gundam.cloudhook.inf;

import com.zalrezo.gundam.fengwo.bean.YGJ3NoticeInfo;

import java.util.List;

/**
 * The cloud-hook notice list screen, fed page by page by YGJ3NoticeMsgPresenter.
 */
public interface IYGJ3NoticeMsgView {

    void onLoadSuccess();

    void onLoadEmpty();

    void onLoadFailed();

    /** Shows all notices loaded so far (the presenter passes the same growing list each time). */
    void setNoticeAdapter(List<YGJ3NoticeInfo> notices);

    /** View.VISIBLE or View.GONE for the "no notices" view. */
    void setNoDataView(int visibility);

    /** More pages exist: the list footer offers the next page. */
    void loadNextPageDataView();

    /** The last page has arrived: the list footer says there is no more. */
    void setLoadViewText();
}
