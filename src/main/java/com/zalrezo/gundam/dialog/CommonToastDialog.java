/*
 * Shows either a phone-entry panel or a success panel, chosen by isSuccess, in a dialog built in
 * onCreate. A submit click validates the number in checkPhoneNumber. submitPhoneNum then sends a
 * GET through the ActivityHttpHelper that initData created, and the helper's parser turns the
 * reply into a ResultWrapper. A reply with code 1 calls the listener and swaps the panels; any
 * other reply, or a network error, closes the dialog. initData always runs before any submit,
 * because the buttons only get their listeners inside onCreate.
 */
package com.zalrezo.gundam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.inf.OnRecyclerViewItemClickListener;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.model.request.OrderServerRequestInfo;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.util.RegexUtil;
import com.zalrezo.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

/**
 * Phone-number dialog. It submits the number with serverId as the open-service id and calls the
 * optional listener when the server accepts it.
 */
public class CommonToastDialog extends Dialog implements View.OnClickListener {

    private TextView orderMsg;
    private View successView;
    private View bindView;
    private EditText etPhoneNum;
    /**
     * Sent as the OSID field of the request; nothing in the dialog changes it after construction.
     */
    private long serverId;
    /**
     * Read once in initViews to pick the starting panel; later panel swaps do not update it.
     */
    private boolean isSuccess;
    /**
     * Null when the three-argument constructor is used; the success path checks for that before
     * calling it.
     */
    private OnRecyclerViewItemClickListener itemClickListener;

    public CommonToastDialog(Context context, long serverId, boolean isSuccess) {
        super(context, R.style.NoTitleDialog);
        this.serverId = serverId;
        this.isSuccess = isSuccess;
    }


    public CommonToastDialog(Context context, long serverId, boolean isSuccess, OnRecyclerViewItemClickListener itemClickListener) {
        this(context, serverId, isSuccess);
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content must be set before initViews, since its findViewById calls look up views in
        // this layout.
        setContentView(R.layout.common_toast_dialog);
        initViews();
        initData();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }


    private void initViews() {
        orderMsg = (TextView) findViewById(R.id.orderMsg);
        orderMsg.setText(getContext().getString(R.string.fw_tips_order_server));
        bindView = findViewById(R.id.fw_float_order_tip_parent);
        successView = findViewById(R.id.fw_float_order_success_parent);
        etPhoneNum = (EditText) findViewById(R.id.fw_float_order_phone);
        findViewById(R.id.fw_float_order_submit).setOnClickListener(this);
        findViewById(R.id.fw_float_order_success_btn).setOnClickListener(this);
        // Exactly one of the two panels is visible; true opens straight on the success panel with
        // its close button.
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
                // The cast matches the parser below, which builds a ResultWrapper through
                // HttpUtil.dataSwitch; a null result falls into the else branch and just closes
                // the dialog.
                ResultWrapper resultWrapper = (ResultWrapper) data;
                if (resultWrapper != null && resultWrapper.getCode() == 1) {
                    if (itemClickListener != null) {
                        // Both arguments are null, so the listener only learns that the submit
                        // succeeded, not which item it concerns.
                        itemClickListener.onItemClick(null, null);
                    }
                    bindView.setVisibility(View.GONE);
                    successView.setVisibility(View.VISIBLE);
                } else {
                    if (resultWrapper != null && !TextUtils.isEmpty(resultWrapper.getMsg())) {
                        ToastUtil.showToast(BaseApplication.getInstance(), resultWrapper.getMsg());
                    }
                    // A rejected request shows the server's message when there is one and then
                    // closes, so the user must reopen the dialog to try again.
                    dismiss();
                }
            }

            @Override
            public void uiDataError(VolleyError volleyError) {
                // Network failures are only logged; the user sees the dialog close with no
                // message.
                volleyError.printStackTrace();
                dismiss();
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String jsonStr) {
                // The anonymous TypeToken subclass keeps the generic type ResultWrapper<?>
                // available at runtime for Gson.
                return HttpUtil.dataSwitch(jsonStr, new TypeToken<ResultWrapper<?>>() {
                });
            }
        });
    }

    /**
     * Returns false after a toast for empty or malformed input. The pattern accepts three forms.
     * The first is a 0-led area code of 3-4 digits followed by '-' or whitespace, or a bracketed
     * 0-led code of 3-5 digits, then 6-8 digits, as in "010-12345678". The second is 6-8 digits
     * not starting with 0, as in "1234567". The third is 11 digits not starting with 0, as in
     * "13812345678". "0123456" fails: it starts with 0 but has no separator.
     */
    private boolean checkPhoneNumber() {
        String phoneNumber = etPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.please_write_phone));
            return false;
        } else if (!RegexUtil.match("^(?:0[0-9]{2,3}[-\\s]{1}|\\(0[0-9]{2,4}\\))[0-9]{6,8}$|^[1-9]{1}[0-9]{5,7}$|^[1-9]{1}[0-9]{10}$", phoneNumber)) {
            ToastUtil.showToast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.please_write_correct_phone));
            return false;
        }
        return true;
    }

    private void submitPhoneNum() {
        try {
            OrderServerRequestInfo orderServerRequestInfo = new OrderServerRequestInfo();
            // OSID carries serverId; toPrames() turns the filled info object into the query string
            // appended to the endpoint.
            orderServerRequestInfo.OSID = serverId;
            orderServerRequestInfo.UserPhone = etPhoneNum.getText().toString();
            // The timeout is the shared MyValues TIME_OUT value; the reply arrives later in the
            // listener from initData, not in this method.
            activityHttpHelper.sendGetRequest(BaseApplication.getInstance(), "http://app.service.example/api/FLOpenServiceOrder?" + orderServerRequestInfo.toPrames(), MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fw_float_order_submit:
                // An invalid number is rejected locally with a toast, and no request is made.
                if (checkPhoneNumber()) {
                    submitPhoneNum();
                }
                break;
            case R.id.fw_float_order_success_btn:
                // The success button only closes; the listener was already called when the reply
                // arrived.
                dismiss();
                break;
            default:
                break;
        }
    }
}
