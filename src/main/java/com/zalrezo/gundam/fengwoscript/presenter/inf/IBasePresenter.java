/*
 * Implementations subscribe in register and must undo that subscription in unregister.
 */
package com.zalrezo.gundam.fengwoscript.presenter.inf;

/**
 * A presenter that receives events while its screen lives.
 */
public interface IBasePresenter {

    void register();

    void unregister();
}
