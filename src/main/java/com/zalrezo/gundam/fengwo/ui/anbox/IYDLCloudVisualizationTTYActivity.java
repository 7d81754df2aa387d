/*
 * Declares the operations a screen exposes to the code that drives it: access to its surface view,
 * activity, intent and context, loading results, loading views, instruction dialogs, toasts,
 * closing, and matching orientation to a video size.
 */
package com.zalrezo.gundam.fengwo.ui.anbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;

public interface IYDLCloudVisualizationTTYActivity {

    SurfaceView getSurfaceView();

    Activity getCurrentActivity();

    Intent getCurrentIntent();

    void loadingSuccess();

    void loadingFaulure();

    void showUseInstructionsDialog();

    void hideUseInstructionsDialog();

    void setVisibleForLoading(int visible);

    Context getCurrentContext();

    void closeActivity(int type);

    void showToast(String msg);

    void finishActivity();

    void autoRotateScreen(int w, int h);
}
