/*
 * Drives the account registration screen. registerDeal1 reads the username, password, verification
 * code and agreement checkbox from the view and checks them in that order. When all pass,
 * requestUserNameReg builds a request holding the MD5 of the password, the device model and the
 * URL-encoded device id, and hands it to the model. The reply arrives in userNameReqListener: code
 * 1 starts a phone login with the saved name and password and closes the screen, and anything else
 * shows the server message and refreshes the code. Either way the wait popup is dismissed.
 * register and unRegister bind the presenter to EventBus, so a VipViewRefreshEvent finishes the
 * activity.
 */
package com.zalrezo.gundam.vip.presenter;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.request.UserNameRegRequestInfo;
import com.zalrezo.gundam.fengwo.bean.respone.UserNameRegResultInfo;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.manager.PopupWindowManager;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.Util;
import com.zalrezo.gundam.view.dialog.WaitPopView;
import com.zalrezo.gundam.vip.event.VipEvent;
import com.zalrezo.gundam.vip.inf.RegisterAcountActivityContract;
import com.zalrezo.gundam.vip.model.RegisterAcountActivityModel;
import com.zalrezo.gundam.vip.view.activity.RegisterAcountActivity;
import com.zalrezo.gundam.wight.base.ui.MyToast;
import com.zalrezo.util.MD5Util;
import com.zalrezo.util.RegexUtil;
import com.zalrezo.util.StringUtil;
import com.zalrezo.util.ToastUtil;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * 注册页面P
 */
public class RegisterAcountActivityPresenter {

    private RegisterAcountActivityContract.IView iView;
    private RegisterAcountActivityModel mModel;
    /**
     * Plain username and password of the latest request, kept so the success callback can log in
     * with them after the asynchronous reply.
     */
    private String                      mUserName;
    private String                      mPwd;
    private RegisterAcountActivity mActivity;
    /**
     * Selects which login endpoint the success callback passes to loginPhoneStart; false picks the
     * second one.
     */
    private boolean isFengwoLogin = false;

    /**
     * 回调取消登陆
     */
    private WaitPopView.IWaitPopCallBack mCancelLoginCallBack = new WaitPopView.IWaitPopCallBack() {
        @Override
        public void waitPopCallBack() {
            // Passed to loginPhoneStart as the wait popup's cancel hook, so cancelling the popup
            // cancels the pending login dialog.
            LoginManager.getInstance().cacelLoginDialog();
        }
    };

    public RegisterAcountActivityPresenter(RegisterAcountActivityContract.IView iView, RegisterAcountActivity activity) {
        this.iView = iView;
        mActivity = activity;
        mModel = new RegisterAcountActivityModel(mActivity);
    }

    /**
     * 疯我账号注册
     */
    public void requestUserNameReg(String username, String pwd) {
        mUserName = username;
        mPwd = pwd;
        // Only the MD5 hash goes into the request, while the plain password stays in mPwd for the
        // follow-up login.
        UserNameRegRequestInfo info = new UserNameRegRequestInfo();
        info.Username = username;
        info.Password = MD5Util.MD5(pwd);
        info.DeviceModel = Util.getDeviceModel();
        try {
            // The device id is percent-encoded so it can travel in a URL; if encoding throws, the
            // exception is only printed, DeviceCode stays unset and the request is still sent.
            info.DeviceCode = URLEncoder.encode(Util.getUUID(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Asynchronous: the outcome is handled in userNameReqListener, not here.
        mModel.userNameRegRequest(userNameReqListener, info);

    }

    /**
     * 回调 疯我账号注册
     */
    private IUIDataListener userNameReqListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object data) {
            try {
                // The unchecked cast expects the model to deliver a ResultWrapper; any other type
                // throws ClassCastException, which lands in the catch and shows the network-error
                // toast.
                ResultWrapper<UserNameRegResultInfo> resultWrapper = (ResultWrapper<UserNameRegResultInfo>) data;
                // Code 1 means the account was created; any other code shows the server's message
                // instead.
                if (resultWrapper.getCode() == 1) {
                    UserNameRegResultInfo regResult = resultWrapper.getData();
                    // Copies the trimmed text of the password field onto the returned user info.
                    regResult.UserInfo.pwd = iView.getPwdEt().getText().toString().trim();

                    //判断是否是疯我登入（此时等于注册时是使用疯我注册环境）
                    if (isFengwoLogin)
                        LoginManager.getInstance().loginPhoneStart(iView.getCurrentContext(), mUserName, mPwd, mCancelLoginCallBack, "https://api-one.example/api/LoginV1?");
                    else
                        LoginManager.getInstance().loginPhoneStart(iView.getCurrentContext(), mUserName, mPwd, mCancelLoginCallBack, "https://api-two.example/api/LoginV1?");
                    // The screen closes right after the login starts, without waiting for the
                    // login result.
                    iView.cloaseActivity();
                } else {
                    ToastUtil.showToast(BaseApplication.getInstance(), resultWrapper.getMsg());
                    // Every failure path here and in registerDeal1's code checks calls updateText
                    // on the code view before the user can retry.
                    iView.getVerifyCodeTv().updateText();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(BaseApplication.getInstance(), "网络错误");
                iView.getVerifyCodeTv().updateText();
            } finally {
                // Runs on success, server rejection and exception alike, so the wait popup never
                // stays open after a reply.
                PopupWindowManager.getInstance().dismiss();
            }
        }

        @Override
        public void uiDataError(VolleyError error) {
            ToastUtil.showToast(BaseApplication.getInstance(), "网络错误");
            iView.getVerifyCodeTv().updateText();
            PopupWindowManager.getInstance().dismiss();
        }
    };

    /**
     * Must be paired with unRegister so that onEventMainThread is delivered only while the screen
     * is alive; registering the same object twice throws in EventBus.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unRegister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 处理验证逻辑
     */
    public void registerDeal1() {
        // The checks run in a fixed order: username, password, code, agreement. The first failure
        // shows a toast and returns, so later fields are not checked.
        final String username = iView.getUserNameEt().getText().toString().trim();
        //用户名验证
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast(mActivity, mActivity.getString(R.string.please_input_username));
            iView.getVerifyCodeTv().updateText();
            return;
        } else {
            // Only letters, digits, @ and dot are allowed, so "a.b@c" passes and "a b" fails.
            // Unlike the empty case, this branch leaves the code view unchanged.
            if (!RegexUtil.match("^[a-zA-Z0-9\\@\\.]+$", username)) {
                ToastUtil.showToast(mActivity, mActivity.getString(R.string.username_format));
                return;
            }
        }
        //密码验证 规则
        String pwd = iView.getPwdEt().getPwd().trim();
        // The length is measured after trimming and must be 6 to 16 characters: "abc12" (5) is
        // rejected and "abc123" (6) passes.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 16) {
            ToastUtil.showToast(BaseApplication.getInstance(), mActivity.getString(R.string.new_wrong_input_text));
            iView.getVerifyCodeTv().updateText();
            return;
        } else {
            // Allows letters, digits and only the listed symbols, including the full-width ￥; any
            // other character, such as a space inside the password, is rejected.
            if (!RegexUtil.match("^[a-zA-Z0-9\\!\\@\\#\\￥\\%\\^\\&\\*\\(\\)\\_\\=\\+\\-\\?\\~\\.]+$", pwd)) {
                ToastUtil.showToast(BaseApplication.getInstance(), mActivity.getString(R.string.pwd_format));
                iView.getVerifyCodeTv().updateText();
                return;
            }

        }

        String verifyCode = iView.getVerifyCodeEt().getText().toString().trim();
        // The code needs at least 4 characters and must equal getAuthCode of the code view
        // exactly, case included, so "AB12" does not match "ab12".
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 4 || !verifyCode.equals(iView.getVerifyCodeTv().getAuthCode())) {
            ToastUtil.showToast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.phone_msg_error));
            iView.getVerifyCodeTv().updateText();
            return;
        }
        // The agreement is checked last, so field errors are reported before a missing consent.
        if (!iView.getRegisterAgreeCkb().isChecked()) {
            ToastUtil.showToast(mActivity, "您尚未同意《用户协议》，请在阅读并同意后进行注册");
            return;
        }
        // Passes the trimmed values, which are the ones that passed the checks above.
        requestUserNameReg(username, pwd);


    }

    /**
     * Asks the model to check the username. On a success code it re-reads the password and checks
     * the code length, showing a toast when the code is too short. The wait popup is dismissed on
     * every path.
     */
    public void registerDeal(String username, String pwd, final String verifyCode) {
        mModel.checkUserName(username, new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object data) {
                try {
                    ResultWrapper<String> wrapper = (ResultWrapper<String>) data;
                    if (wrapper.getCode() != 1) {
                        ToastUtil.showToast(BaseApplication.getInstance(), wrapper.getMsg());
                        return;
                    }
                    // Reads the password again from the view rather than using the pwd parameter.
                    String pwd = iView.getPwdEt().getPwd();
                    if (pwd == null || pwd.equals("")) {
                        return;
                    }
                    if (StringUtil.isEmpty(verifyCode) || verifyCode.length() < 4) {
                        MyToast.showToast(BaseApplication.getInstance(),
                                BaseApplication.getInstance().getString(R.string.phone_msg_error));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    PopupWindowManager.getInstance().dismiss();
                }
            }

            @Override
            public void uiDataError(VolleyError error) {
                error.printStackTrace();
                PopupWindowManager.getInstance().dismiss();
            }
        });
    }

    /**
     * Delivered on the main thread while registered; any VipViewRefreshEvent closes the
     * registration screen.
     */
    public void onEventMainThread(VipEvent.VipViewRefreshEvent event) {
        mActivity.finish();
    }

}
