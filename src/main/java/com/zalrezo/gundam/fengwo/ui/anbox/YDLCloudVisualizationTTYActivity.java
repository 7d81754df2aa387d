/*
 * Full-screen activity that keeps the display on and hands itself to a presenter, which it
 * creates, registers for events and starts once its intent has been read. The instructions dialog
 * is shown at each start unless the presenter is already running. Pausing, stopping, destroying, a
 * close request or a confirmed back press all go through closeVideoHandle. Its first run posts a
 * screenshot event and destroys the presenter, and an isHandle flag makes later runs skip that
 * part. Orientation is changed through a main-thread handler so that it follows the shape of the
 * remote video.
 */
package com.zalrezo.gundam.fengwo.ui.anbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.event.CloudHookEvent;
import com.zalrezo.gundam.fengwo.ui.view.cloudhook.CloudVisualizationTimerView;
import com.zalrezo.gundam.fengwo.ui.view.dialog.visualization.YDLScriptRunLoadingDialog;
import com.zalrezo.gundam.fengwo.ui.view.dialog.visualization.YDLUseInstructionsDialog;
import com.zalrezo.gundam.loadstate.BaseLocalActionbarActivity;
import com.zalrezo.gundam.manager.ydl.YDLManager;
import com.zalrezo.gundam.utils.CLog;
import com.zalrezo.gundam.utils.LogRecordUtils;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class YDLCloudVisualizationTTYActivity extends BaseLocalActionbarActivity implements IYDLCloudVisualizationTTYActivity {

    /**
     * Becomes true on the first closeVideoHandle run and is never cleared, so the presenter is
     * destroyed once and showToast stays silent from then on.
     */
    private boolean isHandle = false;

    private YDLCloudVisualizationTTYActivityPresenter2 mPresenter;

    //实例化控制view
    private CloudVisualizationControlView controlView;

    //视频加载ICON
    private ImageView loadingView;

    //视频加载tip
    private TextView loadingTv;

    private RelativeLayout rootLayout;

    /**
     * Created with no looper argument, so it posts to the thread that built the activity;
     * autoRotateScreen uses it for orientation changes.
     */
    Handler handler = new Handler();

    private CloudVisualizationTimerView timerView;

    private long secondsMillons;

    @Override
    public void initActionBar() {

    }

    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_aycvtl_root_layout);

    }

    @Override
    public void initData() {
        // Defaults to 0 when the intent carries no such extra.
        secondsMillons = getIntent().getLongExtra("INTENT_KEY_SECONDS_MILLONS", 0);
        mPresenter = new YDLCloudVisualizationTTYActivityPresenter2(this);
        // Events are registered before start; closeVideoHandle undoes this with unRegisterEvent.
        mPresenter.registerEvent();
        mPresenter.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground and needs mPresenter, which initData creates.
        showUseInstructionsDialog();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 窗口设置须在 setContentView 之前；基类在 setContentView 之后执行 init 系列方法
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display from sleeping while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ydl_cloud_visualization_tty);
    }

    @Override
    public void initListener() {


    }

    @Override
    public SurfaceView getSurfaceView() {
        // Callers of the interface get no surface from this activity.
        return null;
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public Intent getCurrentIntent() {
        return getIntent();
    }

    @Override
    public void loadingSuccess() {
        // controlView may be null, and then the success report changes nothing.
        if (controlView != null) {
            controlView.setCompleteClickable(true);
        }
    }


    @Override
    public void showUseInstructionsDialog() {
        // Skipped while the activity is finishing or the presenter reports it is running, so a
        // resumed session does not get the dialog again.
        if (!isFinishing() && !mPresenter.isRunning()) {
            YDLUseInstructionsDialog.showDialog(YDLCloudVisualizationTTYActivity.this);
        }
    }

    @Override
    public void hideUseInstructionsDialog() {
        // Both dialogs are closed, so a teardown leaves neither open.
        YDLScriptRunLoadingDialog.dismissDialog();
        YDLUseInstructionsDialog.dismissDialog();
    }

    @Override
    public void setVisibleForLoading(int visible) {
        if (loadingView != null) {
            loadingView.setVisibility(visible);
        }
        if (loadingTv != null) {
            loadingTv.setVisibility(visible);
        }
    }

    @Override
    public Context getCurrentContext() {
        return this;
    }

    @Override
    public void loadingFaulure() {

    }

    @Override
    public void closeActivity(int type) {
        CLog.e("ANBOX_MSG", "closeActivity: " + type);
        // Writes the close type to the log file before any teardown happens.
        LogRecordUtils.writeXBYSendwebToFile(0, type, "Activity接收关闭的事件type[" + type + "]", "closeActivity()");
        closeVideoHandle();
        // finish() later triggers onPause, onStop and onDestroy, which call closeVideoHandle
        // again; the isHandle guard keeps those calls from destroying the presenter twice.
        finishActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        CLog.e("ANBOX_MSG", "onPause: ");
        closeVideoHandle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CLog.e("ANBOX_MSG", "onStop: ");
        closeVideoHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CLog.e("ANBOX_MSG", "onDestroy: ");
        closeVideoHandle();
    }

    /**
     * Runs up to five times per screen: from closeActivity or the back press, then from each
     * lifecycle callback. Unregistering, hiding the dialogs and removing the heartbeat repeat on
     * every run. For example, closeActivity destroys the presenter and sets isHandle, and the
     * following onPause only repeats those three steps.
     */
    public void closeVideoHandle() {
        mPresenter.unRegisterEvent();
        hideUseInstructionsDialog();
        mPresenter.removeAnboxHeart();
        //避免onpause和 onDestory的 2次调用
        CLog.i("ANBOX_MSG", "closeVideoHandle: isHandle= " + isHandle);
        if (!isHandle) {
            isHandle = true;
            // The screenshot event is posted before the presenter is destroyed.
            EventBus.getDefault().post(new CloudHookEvent.onAutoShotScreen());
            mPresenter.destory();
        }

    }

    /**
     * Zero means no back press is waiting for confirmation.
     */
    private long clickBackTime = 0;

    @Override
    public void showToast(String msg) {
        CLog.e("ANBOX_MSG", "showToast msg: " + msg + " " + isHandle);
        if (!isHandle) {
            // Concatenating with "" turns a null message into the text "null" rather than passing
            // null.
            ToastUtil.showToast(BaseApplication.getInstance(), "" + msg);
        }
    }

    @Override
    public void finishActivity() {
        CLog.e("ANBOX_MSG", "finishActivity()---------");
        finish();
    }

    /**
     * Requests a new orientation only when the screen and the video disagree in shape. With a
     * 1920x1080 screen and a 720x1280 video, portrait is posted. With a 1080x1920 screen and a
     * 1280x720 video, landscape is posted. A square video, or one whose shape matches the screen,
     * changes nothing. The change runs through handler, so it and setScreenXY execute on the
     * handler's thread instead of the caller's.
     */
    @Override
    public void autoRotateScreen(final int width,final int height) {
        //获取当前屏幕宽高
        final int screenWidth = com.qicloud.sdk.common.Common.getScreenWidth(this);
        final int screenHeight = com.qicloud.sdk.common.Common.getScreenHeight(this);

        //视频宽比高大，判断为第三方手机是横屏
        Log.i(YDLManager.class.getSimpleName(), "autoRotateScreen : " + screenWidth+"---"+screenHeight);
        // A screen that is wider than it is tall counts as landscape; equal sides fall to the else
        // branch.
        if (screenWidth > screenHeight) {
            //实际竖屏
            if (width < height) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.v("mira", "屏幕翻转-竖屏");
                        YDLCloudVisualizationTTYActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        if (controlView != null) {
                            controlView.setScreenXY();
                        }
                    }
                });
            }
        } else {
            //实际横屏
            if (width > height) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.v("mira", "屏幕翻转-横屏");
                        YDLCloudVisualizationTTYActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        if (controlView != null) {
                            controlView.setScreenXY();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity directly; eixt decides.
        eixt();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CLog.i(YDLCloudVisualizationTTYActivity.class.getSimpleName(), "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Needs two presses no more than 2000 ms apart. For example, a press at t=0 shows the toast
     * and a press at t=1500 closes the screen. A second press at t=2500 instead shows the toast
     * again and restarts the window from 2500.
     */
    private void eixt() {
        if (clickBackTime == 0) {
            clickBackTime = System.currentTimeMillis();
            ToastUtil.showToast(BaseApplication.getInstance(), "再次点击退出游戏画面");
        } else {
            long nowTime = System.currentTimeMillis();
            // A gap of exactly 2000 ms still counts as a confirmation and closes the screen.
            if (nowTime - clickBackTime > 2000) {
                clickBackTime = nowTime;
                ToastUtil.showToast(BaseApplication.getInstance(), "再次点击退出游戏画面");
            } else {
                closeVideoHandle();
                finishActivity();
            }
        }

    }
}
