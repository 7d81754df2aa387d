/*
 * The parse step a request applies to its raw reply before the listener sees it.
 */
package com.kaopu.core.basecontent.http.inf;

/**
 * Turns a reply body into the object handed to {@link IUIDataListener#uiDataSuccess(Object)}.
 * It runs off the main thread.
 */
public interface IAnalysisJson {

    Object getData(String json);
}
