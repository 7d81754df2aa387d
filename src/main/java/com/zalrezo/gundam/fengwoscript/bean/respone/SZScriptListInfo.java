/*
 * Holds the scripts of the reply in the rdata list; there is no default value, so rdata may be
 * null.
 */
package com.zalrezo.gundam.fengwoscript.bean.respone;

import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;

import java.util.List;

/**
 * Reply of ScriptList: the scripts of a game.
 */
public class SZScriptListInfo {

    public List<SZScriptInfo> rdata;
}
