/*
 * Receives OkHttpWebSocketManager's events: connectSuccess on open, success with the text and the
 * reconnection flag, and failed on close or failure.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

public interface ResultCallBack
{
	public abstract void connectSuccess();

	public abstract void success(Object... objects);

	public abstract void failed(Object... objects);

	public abstract void receivePong(String msg);

	public abstract void receivePing(String msg);


}
