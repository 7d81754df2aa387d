package com.zalrezo.gundam.wight.base.ui;

/**
 * The app's toast; {@code showToast(Context, String)} is ToastUtil's.
 */
public class MyToast extends com.zalrezo.util.ToastUtil {
}
