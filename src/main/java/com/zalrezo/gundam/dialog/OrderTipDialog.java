/*
 * Lets a logged-in user reserve a game by entering a phone number, showing either the entry panel
 * or a success panel depending on isSuccess. onCreate sets the layout, wires both buttons in
 * initViews and builds the HTTP helper in initData. A submit click checks the number, then
 * submitPhoneNum sends the user id, game id and number as a GET query. The helper parses the reply
 * into a ResultWrapper. Code 1 posts a VipEvent.RefreshEvent on the default EventBus and swaps to
 * the success panel; any other reply, or a network error, closes the dialog.
 */
package com.zalrezo.gundam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.YDLChannelsInfo;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.gundam.vip.event.VipEvent;
import com.zalrezo.util.RegexUtil;
import com.zalrezo.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

import de.greenrobot.event.EventBus;

/**
 * 预约游戏对话框
 *
 */
public class OrderTipDialog extends Dialog implements View.OnClickListener {

    private View successView;
    private View bindView;
    private EditText etPhoneNum;
    /**
     * The game being reserved; fixed at construction and sent as GameId.
     */
    private long GameId;
    /**
     * Only chooses the starting panel in initViews.
     */
    private boolean isSuccess;

    public OrderTipDialog(Context context, long GameId, boolean isSuccess) {
        super(context, R.style.NoTitleDialog);
        this.GameId = GameId;
        this.isSuccess=isSuccess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be in place before initViews looks up its views.
        setContentView(R.layout.fw_float_order_dialog);
        initViews();
        initData();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }


    private void initViews() {
        bindView = findViewById(R.id.fw_float_order_tip_parent);
        successView = findViewById(R.id.fw_float_order_success_parent);
        etPhoneNum = (EditText) findViewById(R.id.fw_float_order_phone);
        findViewById(R.id.fw_float_order_submit).setOnClickListener(this);
        findViewById(R.id.fw_float_order_success_btn).setOnClickListener(this);
        // Exactly one panel is visible; the reply handler switches them the same way.
        if (isSuccess) {
            bindView.setVisibility(View.GONE);
            successView.setVisibility(View.VISIBLE);
        } else {
            bindView.setVisibility(View.VISIBLE);
            successView.setVisibility(View.GONE);
        }
    }

    private ActivityHttpHelper activityHttpHelper;

    private void initData() {
        activityHttpHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object data) {
                // A null result takes the else branch and closes the dialog without a toast.
                ResultWrapper resultWrapper = (ResultWrapper) data;
                if (resultWrapper != null && resultWrapper.getCode() == 1) {
                    // Posted on the default bus, so registered RefreshEvent subscribers hear of
                    // the reservation before the panels change.
                    EventBus.getDefault().post(new VipEvent.RefreshEvent());
                    bindView.setVisibility(View.GONE);
                    successView.setVisibility(View.VISIBLE);
                } else {
                    if (resultWrapper != null && !TextUtils.isEmpty(resultWrapper.getMsg())) {
                        ToastUtil.showToast(BaseApplication.getInstance(), resultWrapper.getMsg());
                    }
                    // Any code other than 1 ends the dialog; the server message appears only when
                    // it is non-empty.
                    dismiss();
                }
            }

            @Override
            public void uiDataError(VolleyError volleyError) {
                volleyError.printStackTrace();
                // Network errors are logged and close the dialog without any message.
                dismiss();
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String jsonStr) {
                // Gson needs the anonymous TypeToken subclass to keep ResultWrapper<?> as the
                // target type.
                return HttpUtil.dataSwitch(jsonStr,new TypeToken<ResultWrapper<?>>(){});
            }
        });
    }

    /**
     * The field text is read twice, once for the empty check and once for the pattern. Accepted
     * inputs include "0571-1234567" (a 0-led area code plus '-' or whitespace), "(0571)1234567",
     * 6-8 digits not starting with 0, and 11 digits not starting with 0 such as "13812345678".
     * "12345" fails because it is too short for every form.
     */
    private boolean checkPhoneNumber() {
        if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
            ToastUtil.showToast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.please_write_phone));
            return false;
        } else if (!RegexUtil.match("^(?:0[0-9]{2,3}[-\\s]{1}|\\(0[0-9]{2,4}\\))[0-9]{6,8}$|^[1-9]{1}[0-9]{5,7}$|^[1-9]{1}[0-9]{10}$", etPhoneNum.getText().toString())) {
            ToastUtil.showToast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.please_write_correct_phone));
            return false;
        }
        return true;
    }

    private void submitPhoneNum() {
        try {
            YDLChannelsInfo.OrderGameRequestInfo orderGameRequestInfo = new YDLChannelsInfo.OrderGameRequestInfo();
            // The uid is read from LoginManager at send time, so it belongs to whoever is logged
            // in when submit is clicked.
            orderGameRequestInfo.UserId = LoginManager.getInstance().getUid();
            orderGameRequestInfo.GameId = GameId;
            // The number is sent as typed, so landline forms with "-", a space or brackets pass too.
            orderGameRequestInfo.UserPhone = etPhoneNum.getText().toString();
            // If building the request throws, nothing is sent and the dialog stays open with no
            // message.
            activityHttpHelper.sendGetRequest(BaseApplication.getInstance(), "http://app.service.example/api/ReserveGame?" + orderGameRequestInfo.toPrames(), MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fw_float_order_submit:
                // Invalid input stops here with a toast, and no request is sent.
                if (checkPhoneNumber()) {
                    submitPhoneNum();
                }
                break;
            case R.id.fw_float_order_success_btn:
                // Closes only; the refresh event was already posted when the reply arrived.
                dismiss();
                break;
            default:
                break;
        }
    }
}
