/*
 * setInfo must give the row's script, position and callback before a tap does anything. A tap
 * sends a GET to DELETE_URL with the script and user ids, through a new ActivityHttpHelper whose
 * parser turns the reply into a ResultWrapper. A result with code 1 reports the tapped position to
 * the callback, and anything else shows a toast. mDeleting blocks further taps until the reply, an
 * error or a failed send clears it.
 */
package com.zalrezo.gundam.view.collect;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.zalrezo.gundam.inf.DeleteMakedToolCallBack;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.model.TwitterInfo;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.util.ToastUtil;

/**
 * The delete button of a made script's row. A tap deletes the script on the server; on success
 * the callback is told the row's position.
 */
public class DeleteMakedToolView extends TextView implements View.OnClickListener {

    private static final String DELETE_URL = "http://app.gamehost.example/api/DeleteScript?";

    private TwitterInfo mInfo;

    private int mPosition;

    private DeleteMakedToolCallBack mCallBack;

    /** True while a delete is under way, so a second tap sends nothing. */
    private boolean mDeleting;

    /**
     * Replaced on every tap; the field keeps the current helper referenced while its request is
     * running.
     */
    private ActivityHttpHelper mHttpHelper;

    public DeleteMakedToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setInfo(TwitterInfo info, int position, DeleteMakedToolCallBack callBack) {
        mInfo = info;
        mPosition = position;
        mCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // Without info there is no script id to send, so the tap is ignored.
        if (mInfo == null || mDeleting) {
            return;
        }
        mDeleting = true;
        // The row may be rebound to another script before the reply comes, so the reply reports
        // the position of the script that was tapped.
        final int position = mPosition;
        final DeleteMakedToolCallBack callBack = mCallBack;
        // Both callbacks run on the main thread, the same thread as onClick, so mDeleting needs no
        // locking.
        mHttpHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object data) {
                mDeleting = false;
                ResultWrapper<?> result = (ResultWrapper<?>) data;
                // A null result, which comes from a reply HttpUtil could not parse, counts as a
                // failure, and so does any code other than 1.
                if (result != null && result.getCode() == 1) {
                    if (callBack != null) {
                        callBack.deleteSucceed(position);
                    }
                } else {
                    String msg = result == null ? null : result.getMsg();
                    // The server's message is shown when it has one; otherwise the fixed failure
                    // text is shown.
                    ToastUtil.showToast(getContext(), TextUtils.isEmpty(msg) ? "删除失败" : msg);
                }
            }

            @Override
            public void uiDataError(VolleyError error) {
                mDeleting = false;
                ToastUtil.showToast(getContext(), "网络异常，删除失败");
            }
        }, json -> HttpUtil.dataSwitch(json, new TypeToken<ResultWrapper<Object>>() {
        }));
        // For example, ScriptID 42 and uid 7 give DELETE_URL + "ScriptID=42&UserID=7".
        String url = DELETE_URL + "ScriptID=" + mInfo.getScriptID() + "&UserID=" + LoginManager.getInstance().getUid();
        try {
            mHttpHelper.sendGetRequest(this, url, MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            // Clearing the flag here lets the user tap again when the request could not be queued.
            mDeleting = false;
            e.printStackTrace();
        }
    }
}
