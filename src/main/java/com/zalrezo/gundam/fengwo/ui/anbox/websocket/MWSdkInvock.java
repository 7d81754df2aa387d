/*
 * Callbacks an SDK caller implements to receive operation results, start results as MWYResultType,
 * a loading layout and quality-selection results.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

import android.widget.RelativeLayout;

public interface MWSdkInvock {
    public void operaAppResult(int requestCode, String statusName, String message);

    public void startAppResult(MWYResultType resultType);

    public void loading(RelativeLayout view);

    public void requestQualitySelectResult(int resultCode);
}
