package com.zalrezo.gundam.fengwoscript.bean;

parcelable ScriptGameInfo;
