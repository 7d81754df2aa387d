/*
 * Drives the cloud hook account setup form: it loads the game list for a game and order, validates
 * the login details the user typed, and submits them. loadData and commitUserInfo each send a
 * request through CloudHookAccountSetupModel, paired with an IAnalysisJson that parses the reply
 * into a ResultWrapper and an IUIDataListener that consumes it. commitUserInfo stores the view's
 * UserGameInfoBean in a field that the commit listener later posts on EventBus with the order
 * data. The remaining methods handle the view's setup, the password visibility toggle and the
 * notice preference.
 */
package com.zalrezo.gundam.fengwo.presenter.cloud;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.constants.SharepreferenConstants;
import com.zalrezo.gundam.fengwo.bean.AccountSetupExtraInfo;
import com.zalrezo.gundam.fengwo.bean.request.YGJUpdateLoginInfo;
import com.zalrezo.gundam.fengwo.bean.respone.AccountSetupResultInfo;
import com.zalrezo.gundam.fengwo.bean.respone.GameInfo;
import com.zalrezo.gundam.fengwo.bean.respone.UserGameInfoBean;
import com.zalrezo.gundam.fengwo.bean.respone.YGJOrderInfo;
import com.zalrezo.gundam.fengwo.event.CloudHookEvent;
import com.zalrezo.gundam.fengwo.model.CloudHookAccountSetupModel;
import com.zalrezo.gundam.fengwo.ui.inf.ICloudHomeBottomView;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.manager.PopupWindowManager;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.gundam.utils.SharepreferenceUtils;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.util.NetworkUtils;
import com.zalrezo.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudHomeBottomPresenter {
    private Context activity;
    private ICloudHomeBottomView view;
    /**
     * Latest game list from a successful load; it is also pushed to the view.
     */
    private ArrayList<GameInfo> gameInfoList;
    private CloudHookAccountSetupModel model;

    public CloudHomeBottomPresenter(Context activity, ICloudHomeBottomView view) {
        this.activity = activity;
        this.view = view;
        model = new CloudHookAccountSetupModel();
    }

    public void loadData(AccountSetupExtraInfo extraInfo) {
        // The parser and the listener must agree on the type: mGameInfoListJSON builds
        // ResultWrapper<AccountSetupResultInfo>, which the listener casts to.
        model.loadData(mGameInfoListListener, mGameInfoListJSON, extraInfo);
    }

    private IUIDataListener mGameInfoListListener = new IUIDataListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void uiDataSuccess(Object object) {
            ResultWrapper<AccountSetupResultInfo> resultWrapper = (ResultWrapper<AccountSetupResultInfo>) object;
            // Only code 1 with non-null data updates the list; any other reply leaves the previous
            // list and the view untouched.
            if (null != resultWrapper && resultWrapper.getCode() == 1) {
                AccountSetupResultInfo info = resultWrapper.getData();
                if (info != null) {
                    gameInfoList = info.rData;
                    view.setGameInfoList(gameInfoList);
                }
            }
        }

        @Override
        public void uiDataError(VolleyError error) {
            error.printStackTrace();
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            }
        }
    };
    private IAnalysisJson mGameInfoListJSON = new IAnalysisJson() {
        @Override
        public Object getData(String data) {
            // The anonymous TypeToken subclass keeps the generic type so the parser can build
            // ResultWrapper<AccountSetupResultInfo>.
            return HttpUtil.dataSwitch(data, new TypeToken<ResultWrapper<AccountSetupResultInfo>>() {
            });
        }
    };

    public void hideNoticeLayout() {
        // Other screens learn of the closing through CloudHookEvent.CloseRemind, and View.GONE is
        // persisted as the notice's visibility.
        EventBus.getDefault().post(new CloudHookEvent.CloseRemind());
        SharepreferenceUtils.setSharePreferencesToInt(SharepreferenConstants.CLOUD_HOOK_TIP_HINT, View.GONE);
    }

    public void checkIsShowNotice() {
        // Reads the stored visibility, defaulting to View.VISIBLE until hideNoticeLayout has
        // stored GONE.
        int tipHintVisibility = SharepreferenceUtils.getSharedPreferencesToInt(SharepreferenConstants.CLOUD_HOOK_TIP_HINT, View.VISIBLE);
    }

    /**
     * Builds the request extra from the two ids and reloads the game list through loadData; no
     * screen is opened here.
     */
    public void toChooseLoginMethodActivity(long gameId, long orderId) {
        AccountSetupExtraInfo extraInfo = new AccountSetupExtraInfo();
        extraInfo.GameID = gameId;
        extraInfo.OrderID = orderId;
        loadData(extraInfo);
    }

    private boolean isEmail(String strEmail) {
        // Requires at least two characters on each side of the @: a word character, then any of
        // '-', '.', '_' or word characters, ending in a word character, followed by a dot and two
        // or more word characters; a one-character local part therefore fails.
        String strPattern = "(?:\\w[-._\\w]*\\w@\\w[-._\\w]*\\w\\.\\w{2,}$)";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    private void requiredToast(String msg) {
        ToastUtil.showToast(BaseApplication.getInstance(), msg);
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast; a user who
     * is not logged in is sent to the login screen before any field is checked.
     */
    public void commitUserInfo(String loginMethod, String loginName, String loginPsw, String confirmPsw) {
        if (!LoginManager.getInstance().isLogin()) {
            IntentUtil.hookToLoginChangeActivity(activity);
        } else if (TextUtils.isEmpty(loginMethod)) { //登录方式为空
            requiredToast(BaseApplication.getInstance().getString(R.string.cloud_default_login_method));
        } else if (TextUtils.isEmpty(loginName)) { //登录名为空
            requiredToast(BaseApplication.getInstance().getString(R.string.hint_input_user_name));
        } else if (loginMethod.contains(BaseApplication.getInstance().getString(R.string.email)) && !isEmail(loginName)) { //邮箱格式错误
            requiredToast(BaseApplication.getInstance().getString(R.string.input_correct_user_name));
        } else if (TextUtils.isEmpty(loginPsw)) { //密码为空
            requiredToast(BaseApplication.getInstance().getString(R.string.login_pwd_empty));
        } else if (TextUtils.isEmpty(confirmPsw)) { //再次密码为空
            requiredToast(BaseApplication.getInstance().getString(R.string.login_comfirm_pwd_empty));
        } else if (!TextUtils.equals(loginPsw, confirmPsw)) { //两次密码不一致
            requiredToast(BaseApplication.getInstance().getString(R.string.two_pwd_no_equal_error));
        } else {
            // The waiting popup opened here is dismissed by both commit callbacks.
            PopupWindowManager.getInstance().getWaitPopForCenter(activity, null, null);
            YGJUpdateLoginInfo ygjUpdateLoginInfo = view.getYGJUpdateLoginInfo();
            // Kept in a field because mCommitListener needs it when the reply arrives.
            userGameInfoBean = view.getUserGameInfoBean();
            try {
                // The login name is URL-encoded as UTF-8; if encoding throws, LoginName keeps
                // whatever the view's bean held.
                userGameInfoBean.LoginName = URLEncoder.encode(ygjUpdateLoginInfo.LoginName, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            userGameInfoBean.LoginPassword = ygjUpdateLoginInfo.LoginPwd;
            model.commitUserInfo(mCommitListener, mCommitAnalysisJson, ygjUpdateLoginInfo);
        }
    }

    /**
     * Shared between commitUserInfo and mCommitListener, so it must be set before the commit
     * request is sent.
     */
    UserGameInfoBean userGameInfoBean = null;
    private IUIDataListener mCommitListener = new IUIDataListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void uiDataSuccess(Object object) {
            PopupWindowManager.getInstance().dismiss();
            ResultWrapper<YGJOrderInfo> result = (ResultWrapper<YGJOrderInfo>) object;
            if (null != result) {
                // The server message is toasted whether or not the code is 1.
                ToastUtil.showToast(BaseApplication.getInstance(), result.getMsg());
                if (result.getCode() == 1) {
                    // On success a persisted flag is set, account and order info go out on
                    // EventBus, and the view's popup is closed.
                    SharepreferenceUtils.setSharePreferencesToBoolean("cloudHookAlreadyHas", true);
                    YGJOrderInfo data = result.getData();
                    EventBus.getDefault().post(new CloudHookEvent.ShowAccountInfo(userGameInfoBean, data));
                    view.dismissPop();
                }
            }
        }

        @Override
        public void uiDataError(VolleyError error) {
            PopupWindowManager.getInstance().dismiss();
            // Without a network one message is shown, otherwise a general network failure message.
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                ToastUtil.showToast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.sweep_code_error3));
            } else {
                ToastUtil.showToast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.network_fail));
            }
        }
    };

    private IAnalysisJson mCommitAnalysisJson = new IAnalysisJson() {
        @Override
        public Object getData(String data) {
            // Parses the commit reply into ResultWrapper<YGJOrderInfo> to match the cast in
            // mCommitListener.
            return HttpUtil.dataSwitch(data, new TypeToken<ResultWrapper<YGJOrderInfo>>() {
            });
        }
    };

    /**
     * 查看密码
     *
     * @param passwordEdt 密码输入框
     * @param checked     是否显示明文
     */
    public void seePassword(EditText passwordEdt, boolean checked) {
        // Only the text variation changes, so the field stays plain text while toggling between
        // masked and visible.
        if (checked) {
            //显示为文字
            passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            //显示为密码
            passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public void init() {
        // initView runs before initListener so the listeners attach to views that already exist.
        view.initView();
        view.initListener();
    }
}
