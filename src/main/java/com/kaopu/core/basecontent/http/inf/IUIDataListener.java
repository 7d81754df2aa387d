/*
 * The two outcomes a request reports back; SendTwitterActivity implements it to toast the result.
 */
package com.kaopu.core.basecontent.http.inf;

import com.android.volley.VolleyError;

/**
 * Receives a request's parsed reply, or its error, on the main thread.
 */
public interface IUIDataListener {

    void uiDataSuccess(Object data);

    void uiDataError(VolleyError error);
}
