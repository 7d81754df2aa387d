/*
 * Holds int codes that tag the kinds of receipt and status messages, two string quality levels,
 * and string keys for handler messages and intents. The int codes 1 to 6, 32, 33 and 272 to 277
 * are all distinct, so one switch on a single int can tell them apart, and any new code must avoid
 * these values.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

/**
 * 各种信息回执的类型
 */
public class ResultTypeConstant
{

	//云手机开始前的状态
	public static final int SDK_START_SUCCESS = 1 ;//sdk开启成功
	public static final int SDK_START_FAIL =  2;//sdk开启失败

	public static final int GAME_COM_LOGIN =  3;//游戏链接成功
	public static final int CANCLE_ORDER =  4;//取消下单
	public static final int ORDER_TIMEOUT =  5;//下单超时


	public static final int WEBS_HEART_FAIL =  6;//链接心跳失败
	public static final int MWYSDK_LOADING =  272;//云手机loading
	public static final int MWYSDK_START_SUCCESS =  273;//云手机启动成功
	public static final int MWYSDK_OPERA_RESULT = 274;//云手机操作返回
	public static final int TCP_RESULT_FAILURE = 275;//云手机拉流tcp连接失败
	public static final int TCP_RESULT_SUCCESS = 276;//云手机拉流tcp连接成功

	//--------------------云手机回执--------------
	public static final String QUALIDY_STANDARD = "0";//标清
	/**
	 * The quality levels are strings, so compare them with equals rather than ==.
	 */
	public static final String QUALIDY_HEIGHT = "1";//高清

	public static final int WS_CONTROL_MSG =  277;//云手机onmessage控制信息

	//--------------------安卓游戏----------------
	public static final int ANBOX_RETURN_MSG = 32;//安卓游戏返回信息
	public static final int ANBOX_HEART = 33;//心跳信息


	//------------------------常量---------------
	//跳转云手机的handler消息key
	public final static String  HANDLER_KEY_MSG= "HANDLER_KEY_MSG";
	public final static String  HANDLER_KEY_TYPE= "HANDLER_KEY_TYPE";
	public final static String  HANDLER_KEY_TYPEMSG= "HANDLER_KEY_TYPEMSG";

	public final static String  INTENT_KEY_PACKAGENAME= "INTENT_KEY_PACKAGENAME";
	public final static String  INTENT_KEY_PACKAGENAME_DOWANLOAD= "INTENT_KEY_PACKAGENAME_DOWANLOAD";




}
