package com.zalrezo.gundam;

import com.zalrezo.gundam.fengwoscript.bean.ScriptGameInfo;

interface IEnginAidl {
    ScriptGameInfo getScriptGameInfo();
}
