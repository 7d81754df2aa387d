/*
 * Loads the cloud hook home screen data, hands it to the IYDLhookview, and decides which bulletin,
 * welfare image or corner ad appears. load() asks YDLhookviewModel for the game list, and the
 * answer arrives in listener. listener caches the lists in fields, shares rData with YDLManager
 * and, on code 1, runs local game matching through YDLGameManager; that observer pushes the
 * matched games, together with the cached strategy and nav lists, into the adapter.
 * SharedPreferences flags limit each bulletin and welfare image to one showing. A thrown exception
 * or a network error ends in onLoadFailed.
 */
package com.zalrezo.gundam.fengwo.presenter;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.dialog.YdlRightAdView;
import com.zalrezo.gundam.fengwo.bean.Bulletin;
import com.zalrezo.gundam.fengwo.bean.CloudHookChooseGameInfo;
import com.zalrezo.gundam.fengwo.bean.NavInfo;
import com.zalrezo.gundam.fengwo.bean.Notices;
import com.zalrezo.gundam.fengwo.bean.SearchTopInfo;
import com.zalrezo.gundam.fengwo.bean.respone.CloudHookGameListResultInfo;
import com.zalrezo.gundam.fengwo.model.YDLhookviewModel;
import com.zalrezo.gundam.fengwo.pxkj.bean.StrategyInfo;
import com.zalrezo.gundam.fengwo.ui.inf.IYDLhookview;
import com.zalrezo.gundam.fengwo.ui.view.dialog.YDLGlobalNoticeDialog;
import com.zalrezo.gundam.fengwo.ui.widget.MyToast;
import com.zalrezo.gundam.manager.ADManager;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.manager.ydl.YDLGameManager;
import com.zalrezo.gundam.manager.ydl.YDLManager;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.tools.umeng.UMManager;
import com.zalrezo.gundam.utils.CLog;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.SharepreferenceUtils;
import com.zalrezo.gundam.utils.Util;
import com.zalrezo.gundam.wight.base.presenter.inf.IHttpPresenter;
import com.zalrezo.util.SharepreferenceUtil;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Description：YDL首页Presenter
 */

public class YDLhookviewPresenter implements IHttpPresenter {
    /**
     * Games from the last response; the success path checks it for null or empty to choose between
     * matching and onLoadEmpty.
     */
    private List<CloudHookChooseGameInfo> list = null;
    private IYDLhookview mIydLhookview;
    /**
     * TopNav, BottomNav and mGameStrategy are overwritten by every response, even one whose code
     * is not 1; the matching observer reads them when it fires, not when it was created.
     */
    public List<NavInfo> TopNav = null;
    public List<NavInfo> BottomNav = null;
    public List<StrategyInfo> mGameStrategy = null;
    private List<SearchTopInfo> mAdInfo = null;
    private YDLhookviewModel myYdLhookviewModel;

    /**
     * Each presenter builds its own model; the view must be ready to take callbacks before load()
     * is called.
     */
    public YDLhookviewPresenter(IYDLhookview iydLhookview) {
        mIydLhookview = iydLhookview;
        myYdLhookviewModel = new YDLhookviewModel();
    }

    public void initHeaderView() {
        mIydLhookview.addHeaderView();
    }

    @Override
    public void load() {
        // The model reports back through listener only; nothing is returned here.
        myYdLhookviewModel.requestYDLGame(listener);
    }

    @Override
    public void refreshLoad() {

    }

    /**
     * Handles both outcomes of the game request; every branch ends in exactly one of
     * onLoadSuccess, onLoadEmpty or onLoadFailed, apart from the matching path, which can report
     * more than once.
     */
    private IUIDataListener listener = new IUIDataListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void uiDataSuccess(Object object) {
            try {
                // The unchecked cast relies on the model parsing into
                // ResultWrapper<CloudHookGameListResultInfo>; any other type throws
                // ClassCastException, which the catch turns into onLoadFailed.
                ResultWrapper<CloudHookGameListResultInfo> resultWrapper = (ResultWrapper<CloudHookGameListResultInfo>) object;
                // The data view is swapped in before the code is checked, so it shows even for
                // error codes and empty data.
                mIydLhookview.showDataView();
                if (resultWrapper != null && resultWrapper.getData() != null) {
                    CloudHookGameListResultInfo info = resultWrapper.getData();
                    // The caches and YDLManager are updated before the code check, so a failed
                    // response still replaces them.
                    YDLManager.getInstance().mCloudHookChooseGameInfos = info.rData;
                    list = info.rData;
                    TopNav = info.TopNav;
                    BottomNav = info.BottomNav;
                    mGameStrategy = info.GameStrategy;

                    //记录帮助中心的URL
                    SharepreferenceUtils.setSharedPreferencesToString(MyValues.getInstance().HELE_URL, info.problemUrl);
                    // Only code 1 counts as success; otherwise the server message is toasted and
                    // matching, pop-ups and the time display are all skipped.
                    if (resultWrapper.getCode() != 1) {
                        MyToast.showToast(BaseApplication.getInstance(), resultWrapper.getMsg());
                        mIydLhookview.onLoadFailed();
                    } else {
                        Notices notices = resultWrapper.getData().notices;
                        if (notices != null) {
                            // Any unread bulletin lights the red point (value 1): 3 unread gives
                            // 1, 0 unread or missing notices gives 0.
                            if (notices.NoReadBulletinNum > 0) {
                                mIydLhookview.showOrHideNoticeRedPoint(1);
                            } else {
                                mIydLhookview.showOrHideNoticeRedPoint(0);
                            }
                        } else {
                            mIydLhookview.showOrHideNoticeRedPoint(0);
                        }

                        // A null or empty list gives onLoadEmpty, but the pop-up and time logic
                        // below still runs in both cases.
                        if (list != null && !list.isEmpty()) {
                            mIydLhookview.onLoadSuccess();
                            CLog.i(YDLhookviewPresenter.class.getSimpleName(), "开始匹配 - 1");
                            //匹配游戏
                            YDLGameManager.YDLMatchLocalRecentGameMethod(new Observer<List<CloudHookChooseGameInfo>>() {
                                private Disposable d;

                                @Override
                                public void onSubscribe(Disposable d) {
                                    // The disposable is kept so every later callback can end the
                                    // subscription.
                                    this.d = d;
                                }

                                @Override
                                public void onNext(List<CloudHookChooseGameInfo> resultGameInfos) {
                                    // Disposing on the first onNext means only the first emitted
                                    // list is used.
                                    if (d != null) {
                                        d.dispose();
                                    }
                                    CLog.i(YDLhookviewPresenter.class.getSimpleName(), "开始匹配 - 2");
                                    // The matched games replace rData in the adapter; strategy and
                                    // nav lists come from the fields as they are now.
                                    mIydLhookview.addDataToAdapter(mGameStrategy, resultGameInfos, TopNav, BottomNav);
                                    CLog.i(YDLhookviewPresenter.class.getSimpleName(), "开始匹配 - 3");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // An error reports failure even though onLoadSuccess was
                                    // already called at the start of matching.
                                    if (d != null) {
                                        d.dispose();
                                    }
                                    mIydLhookview.onLoadFailed();
                                }

                                @Override
                                public void onComplete() {
                                    if (d != null) {
                                        d.dispose();
                                    }
                                    mIydLhookview.onLoadSuccess();
                                    CLog.i(YDLhookviewPresenter.class.getSimpleName(), "开始匹配 - 4");
                                    // On completion only the nav lists are passed; strategy and
                                    // games are null.
                                    mIydLhookview.addDataToAdapter(null, null, TopNav, BottomNav);
                                    CLog.i(YDLhookviewPresenter.class.getSimpleName(), "开始匹配 - 5");
                                }
                            }, info.rData, info.OrderGames);
                        } else {
                            mIydLhookview.onLoadEmpty();
                        }
                        //弹出公告
                        Bulletin bulletin = info.globalBulletin;

                        //如果领了就不再弹
                        boolean isRecv = info.isReceive;

                        // isReceive true means the welfare was already claimed: the header image
                        // is hidden and only the bulletin or the corner ad is considered.
                        if (isRecv) {
                            mIydLhookview.getYDLHookHeadNewWelfareView().setImgHide();
                            //如果公告id存在也不再弹,则弹出右下角广告
                            if (bulletin != null) {
                                // The stored id defaults to "-1". When it differs from
                                // bulletin.Id, the dialog shows once and the id is saved; the next
                                // load with the same id goes to the ad branch.
                                String id = SharepreferenceUtils.getSharedPreferencesToString("ydl_bullentin_id_key", "-1");
                                if (!id.equals(bulletin.Id)) {
                                    UMManager.getInstance().onEvent(mIydLhookview.getCurrentContext(), "YGJ001");
                                    // The id is saved before the dialog opens, so a crash while
                                    // showing still counts as shown.
                                    SharepreferenceUtils.setSharedPreferencesToString("ydl_bullentin_id_key", bulletin.Id);
                                    YDLGlobalNoticeDialog.showDialog(mIydLhookview.getCurrentContext(), bulletin);
                                } else {
                                    //总开关，如果开则显示广告
                                    boolean isShow = SharepreferenceUtil.getSharePreBoolean(mIydLhookview.getCurrentContext(), "ydl_hook_ad_show", "ydl_dialo_isshow", true);
                                    // The corner ad needs both the stored switch (default true)
                                    // and the view's own showAD check.
                                    if (isShow && mIydLhookview.showAD()) {
                                        //公告弹窗和右下角广告都未显示
                                        if (!YDLGlobalNoticeDialog.isShow() && !YdlRightAdView.isShow()) {
                                            //弹出右下角广告
                                            mAdInfo = ADManager.getInstance().getYDLDialogAD();
                                            // mAdInfo is cached, and the ad opens only when
                                            // ADManager returns a non-empty list.
                                            if (!Util.isCollectionEmpty(mAdInfo)) {
                                                YdlRightAdView.showDialog(mIydLhookview.getCurrentContext());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        //没登陆
                        else if (!LoginManager.getInstance().isLogin()) {
                            // A logged-out user sees the welfare image only while the
                            // "durition_nolog" flag is still true; the flag is then set false, so
                            // the image appears at most once.
                            boolean isShow = SharepreferenceUtil.getSharePreBoolean(mIydLhookview.getCurrentContext(), "ydl_hook_ad_show", "durition_nolog", true);
                            if (isShow) {
                                // The header view may be absent, yet the flag is still cleared
                                // afterwards.
                                if (mIydLhookview.getYDLHookHeadNewWelfareView() != null) {
                                    mIydLhookview.getYDLHookHeadNewWelfareView().setImgShow();
                                    // With no welfare ad configured, an empty URL is passed
                                    // instead of null.
                                    String imgUrl = "";
                                    if (ADManager.getInstance().getYDLNewWelfareAD() != null) {
                                        imgUrl = ADManager.getInstance().getYDLNewWelfareAD().ImgUrl;
                                    }
                                    mIydLhookview.getYDLHookHeadNewWelfareView().setImgUrl(imgUrl);
                                }
                                //标记不再弹出
                                SharepreferenceUtil.putSharePreBoolean(mIydLhookview.getCurrentContext(), "ydl_hook_ad_show", "durition_nolog", false);
                            }

                        }
                        // 登陆了且没领
                        else {
                            // Logged in but not claimed uses a separate key, "durition_dialog", so
                            // this state gets its own single showing independent of the logged-out
                            // one.
                            boolean isShow = SharepreferenceUtil.getSharePreBoolean(mIydLhookview.getCurrentContext(), "ydl_hook_ad_show", "durition_dialog", true);
                            if (isShow) {
                                if (mIydLhookview.getYDLHookHeadNewWelfareView() != null) {
                                    mIydLhookview.getYDLHookHeadNewWelfareView().setImgShow();
                                    String imgUrl = "";
                                    if (ADManager.getInstance().getYDLNewWelfareAD() != null) {
                                        imgUrl = ADManager.getInstance().getYDLNewWelfareAD().ImgUrl;
                                    }
                                    mIydLhookview.getYDLHookHeadNewWelfareView().setImgUrl(imgUrl);
                                }
                                //标记不再弹出
                                SharepreferenceUtil.putSharePreBoolean(mIydLhookview.getCurrentContext(), "ydl_hook_ad_show", "durition_dialog", false);
                            }

                        }
                        //时长
                        if (TextUtils.isEmpty(info.DurationCardTimes)) {
                            // A null or empty DurationCardTimes is shown as "0".
                            mIydLhookview.showTime("0");
                        } else {
                            mIydLhookview.showTime(info.DurationCardTimes);
                        }
                    }
                } else {
                    // A null wrapper or null data counts as empty, without looking at the code.
                    mIydLhookview.onLoadEmpty();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in the success path, including from view calls, becomes a failed
                // load.
                mIydLhookview.onLoadFailed();
            }
        }

        @Override
        public void uiDataError(VolleyError error) {
            // On a request error the data view is shown first, then failure is reported.
            mIydLhookview.showDataView();
            mIydLhookview.onLoadFailed();
        }
    };
}
