/*
 * Public-field holder for stream push and pull addresses, socket endpoint, WebSocket URL, apk and
 * type.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

public class MWYSdkBean {
	/**
	 * 推流地址
	 */
	public String pushurl;
	/**
	 * 拉流地址
	 */
	public String pullurl;
	public int SocketPort;
	public String SocketHost;
	public String websocketUrl;
	public String apk;
	public int type;
}
