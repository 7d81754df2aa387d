/*
 * A one-field reply bean; SID stays null if the reply does not carry it.
 */
package com.zalrezo.gundam.fengwoscript.bean.respone;

/**
 * Reply of a script run report: the id of the run session.
 */
public class ScriptRunResultInfo {

    public String SID;
}
