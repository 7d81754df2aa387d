/*
 * HttpHelper implements these with its load helper's views; LoadViewResultHelper picks which one
 * ends a load.
 */
package com.kaopu.core.basecontent.loadstate.inf;

/**
 * Switches a screen between its loading, content, empty and failed states.
 */
public interface ILoadState {

    void onLoadStart();

    void onLoadSuccess();

    void onLoadFailed();

    void onLoadEmpty();
}
