/*
 * A single-method contract through which a screen hands its presenter the request describing what
 * detail to load.
 */
package com.zalrezo.gundam.fengwo.ui.inf;

import com.zalrezo.gundam.fengwo.bean.request.ScriptDAUDetailListRequestInfo;

/**
 * The script statistics detail screen: the date and channel whose detail it shows.
 */
public interface IScriptStatisticsDetailView {

    ScriptDAUDetailListRequestInfo getRequestInfo();
}
