/*
 * Stores the logged-in account as JSON in shared preferences and runs the login request. Every
 * getter reads and parses that JSON again, so getUid, getUserName, isLogin and isLoginV70 reflect
 * the last stored login. loginPhoneStart raises a sequence number, swaps in a new wait popup and
 * sends a GET whose listener acts only while its number is still current. cacelLoginDialog also
 * raises the number, so a reply that arrives after a cancel or a newer login is dropped. A
 * successful reply is stored without its pwd and announced with VipEvent.VipViewRefreshEvent.
 */
package com.zalrezo.gundam.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.model.UserInfo;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.Util;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.gundam.view.dialog.WaitPopView;
import com.zalrezo.gundam.vip.event.VipEvent;
import com.zalrezo.util.MD5Util;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.util.ToastUtil;

import java.net.URLEncoder;

import de.greenrobot.event.EventBus;

/**
 * The logged-in account, kept across starts, and the login request.
 */
public class LoginManager {

    /**
     * Preferences file and key of the stored user JSON.
     */
    private static final String FILE = "login_user_file";
    private static final String NODE = "login_user_node";

    private static final LoginManager INSTANCE = new LoginManager();

    /** The popup of the running login; cancelling it drops the login. */
    private WaitPopView mLoginDialog;

    /** Counts logins, so that the reply of a cancelled or replaced one is ignored. */
    private int mLoginSeq;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The saved user, read from the preferences on every call: they are the only copy, so a new
     * start (or a new application) sees exactly the last login.
     */
    private UserInfo getUser() {
        String json = SharepreferenceUtil.getSharePreString(BaseApplication.getInstance(), FILE, NODE, "");
        // An empty string means logged out and gives null.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }

    /** The user's id; 0 when logged out. */
    public long getUid() {
        UserInfo user = getUser();
        // A stored user with UserID 0 reads as logged out here and in isLogin.
        return user == null ? 0 : user.UserID;
    }

    /** The user's name; "" when logged out. */
    public String getUserName() {
        UserInfo user = getUser();
        return user == null || user.UserName == null ? "" : user.UserName;
    }

    public boolean isLogin() {
        // Only a positive id counts as logged in; 0 and negative ids do not.
        return getUid() > 0;
    }

    /** Logged in with an account name. */
    public boolean isLoginV70() {
        return isLogin() && !TextUtils.isEmpty(getUserName());
    }

    /**
     * Logs in with the name and the plain password against the login URL, showing a wait popup
     * whose cancel calls the callback. A login posts {@link VipEvent.VipViewRefreshEvent}.
     */
    public void loginPhoneStart(Context context, final String userName, String pwd,
                                WaitPopView.IWaitPopCallBack callBack, String loginUrl) {
        // Captured by the listener below; any later login or cancel raises mLoginSeq and makes
        // this reply stale.
        final int seq = ++mLoginSeq;
        // Closes the popup of any earlier login before the new one is shown.
        dismissLoginDialog();
        try {
            mLoginDialog = new WaitPopView(context, "登录中…", callBack);
            mLoginDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            // If the popup cannot be shown, the login still goes ahead without it.
            mLoginDialog = null;
        }
        IUIDataListener listener = new IUIDataListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void uiDataSuccess(Object data) {
                if (seq != mLoginSeq) {
                    return;
                }
                // The popup closes for every current reply, whether it succeeded or not.
                dismissLoginDialog();
                ResultWrapper<UserInfo> result = (ResultWrapper<UserInfo>) data;
                if (result != null && result.getCode() == 1 && result.getData() != null) {
                    UserInfo user = result.getData();
                    // A reply without a name keeps the name that was typed in.
                    if (TextUtils.isEmpty(user.UserName)) {
                        user.UserName = userName;
                    }
                    // pwd is cleared before saving, so the stored JSON carries no password field.
                    user.pwd = null;
                    SharepreferenceUtil.putSharePreStr(BaseApplication.getInstance(), FILE, NODE, new Gson().toJson(user));
                    EventBus.getDefault().post(new VipEvent.VipViewRefreshEvent());
                } else {
                    // A failed reply shows the server's msg; a null result shows a fixed failure
                    // text.
                    ToastUtil.showToast(BaseApplication.getInstance(), result == null ? "登录失败" : result.getMsg());
                }
            }

            @Override
            public void uiDataError(VolleyError error) {
                if (seq != mLoginSeq) {
                    return;
                }
                dismissLoginDialog();
                ToastUtil.showToast(BaseApplication.getInstance(), "网络错误");
            }
        };
        IAnalysisJson json = text -> HttpUtil.dataSwitch(text, new TypeToken<ResultWrapper<UserInfo>>() {
        });
        try {
            // Name and device model are URL-encoded and the password goes through MD5Util.MD5. The
            // parameters are appended directly, so loginUrl must already end with "?" or "&"; for
            // example "…/Login?" gives "…/Login?UserName=a&Password=…&DeviceModel=…".
            String url = loginUrl + "UserName=" + URLEncoder.encode(userName, "UTF-8")
                    + "&Password=" + MD5Util.MD5(pwd)
                    + "&DeviceModel=" + URLEncoder.encode(Util.getDeviceModel(), "UTF-8");
            // A new helper for each login, so each request carries its own listener and sequence
            // number.
            new ActivityHttpHelper(listener, json).sendGetRequest(BaseApplication.getInstance(), url, MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
            // On a send error the popup closes, but no toast is shown and the sequence number is
            // unchanged.
            dismissLoginDialog();
        }
    }

    /** Cancels the running login and closes its popup. */
    public void cacelLoginDialog() {
        // Raising the number makes the listener in flight return early, so the reply neither
        // stores a user nor shows a toast.
        mLoginSeq++;
        dismissLoginDialog();
    }

    private void dismissLoginDialog() {
        if (mLoginDialog != null) {
            try {
                mLoginDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when dismiss threw, so the next call does not try that popup again.
            mLoginDialog = null;
        }
    }
}
