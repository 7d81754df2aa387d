/*
 * Defines the two entry points a screen uses to ask its presenter for data.
 */
package com.zalrezo.gundam.wight.base.presenter.inf;

/**
 * A presenter that loads its screen's data: load() the next (or first) page, refreshLoad() from
 * the start.
 */
public interface IHttpPresenter {

    void load();

    void refreshLoad();
}
