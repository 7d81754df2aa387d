/*
 * One field, whose rows ScriptDAUAdapter can show as they are.
 */
package com.zalrezo.gundam.fengwo.bean;

import java.util.List;

/**
 * Reply of the DAU detail of one day.
 */
public class ScriptDAUDetailListInfo {

    public List<ScriptDAUDetailInfo> DAUDetail;
}
