/*
 * The private constructor keeps the class from being instantiated, and it has no other members.
 */
package com.zalrezo.gundam.utils.pay;

/**
 * Alipay payment. The pay page pays through Alipay's web flow, so the app keeps only this name,
 * the log tag of the pay page's WebView.
 */
public class ZfbPay {

    private ZfbPay() {
    }
}
