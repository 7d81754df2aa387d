/*
 * Callback with one method, given the list position of the deleted script.
 */
package com.zalrezo.gundam.inf;

/**
 * Told when a made script has been deleted on the server.
 */
public interface DeleteMakedToolCallBack {

    void deleteSucceed(int position);
}
