package com.zalrezo.gundam.fengwo.bean;

/**
 * Reply of the topic and category game lists. No field is read yet.
 */
public class AppMarketListResponseInfo {
}
