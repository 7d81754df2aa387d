package com.zalrezo.gundam.fengwo.ui.widget;

/**
 * The app's toast; {@code showToast(Context, String)} is ToastUtil's.
 */
public class MyToast extends com.zalrezo.util.ToastUtil {
}
