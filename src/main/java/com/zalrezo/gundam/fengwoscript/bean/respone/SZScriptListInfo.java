package com.zalrezo.gundam.fengwoscript.bean.respone;

/**
 * Reply of ScriptList. No field is read yet.
 */
public class SZScriptListInfo {
}
