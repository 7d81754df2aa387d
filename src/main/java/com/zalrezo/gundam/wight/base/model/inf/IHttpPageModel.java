/*
 * Defines a paged-request model; page picks which page to fetch, and the optional param is defined
 * by each model.
 */
package com.zalrezo.gundam.wight.base.model.inf;

import com.kaopu.core.basecontent.http.inf.IUIDataListener;

/**
 * A model that requests one page of a list.
 */
public interface IHttpPageModel {

    void loadData(int page, IUIDataListener listener);

    void loadData(int page, IUIDataListener listener, Object param);
}
