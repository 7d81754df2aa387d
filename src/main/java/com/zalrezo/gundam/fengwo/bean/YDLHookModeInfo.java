package com.zalrezo.gundam.fengwo.bean;

/**
 * A hook mode of a game. No field is read yet.
 */
public class YDLHookModeInfo {
}
