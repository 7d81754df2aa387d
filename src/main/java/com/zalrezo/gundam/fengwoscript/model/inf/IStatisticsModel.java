/*
 * onStopScript takes no script, so an implementation must keep the one it was given in
 * onStartScript.
 */
package com.zalrezo.gundam.fengwoscript.model.inf;

import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;

/**
 * Reports a script's start and stop to the statistics server.
 */
public interface IStatisticsModel {

    void onStartScript(SZScriptInfo scriptInfo);

    void onStopScript();
}
