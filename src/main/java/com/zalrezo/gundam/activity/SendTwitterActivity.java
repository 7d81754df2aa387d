/*
 * Sends one publish request per tap and reacts to its parsed reply. The script's id, name and icon
 * come from the opening Intent, and the typed text plus the logged-in user's id go into a GET
 * query; mSending blocks a second send until the reply or a failure resets it.
 */
package com.zalrezo.gundam.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.tools.glide.GlideManager;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.util.ToastUtil;

import java.net.URLEncoder;

/**
 * Publishes one of the user's scripts as a post: shows the script it was opened with, and sends
 * the typed text with it to the backend. The screen closes once the post is accepted.
 */
public class SendTwitterActivity extends Activity {

    /**
     * Intent keys a caller fills when opening this screen; a missing id reads as 0.
     */
    public static final String EXTRA_SCRIPT_ID = "script_id";
    public static final String EXTRA_SCRIPT_NAME = "script_name";
    public static final String EXTRA_SCRIPT_ICO = "script_ico";

    /**
     * Parameters are appended right after the trailing question mark.
     */
    private static final String SEND_URL = "http://app.gamehost.example/api/SendScriptPost?";

    private long mScriptId;

    private EditText mContentEt;

    /** True while a post is under way, so a second tap sends nothing. */
    private boolean mSending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_twitter);
        mScriptId = getIntent().getLongExtra(EXTRA_SCRIPT_ID, 0);
        ((TextView) findViewById(R.id.send_twitter_name_tv)).setText(getIntent().getStringExtra(EXTRA_SCRIPT_NAME));
        GlideManager.glide(this, (ImageView) findViewById(R.id.send_twitter_ico_iv),
                getIntent().getStringExtra(EXTRA_SCRIPT_ICO), R.drawable.tool_mr);
        mContentEt = (EditText) findViewById(R.id.send_twitter_content_et);
        findViewById(R.id.send_twitter_btn).setOnClickListener(v -> send());
    }

    private void send() {
        // Trimmed first, so text of only spaces counts as empty.
        String content = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, getString(R.string.send_twitter_empty));
            return;
        }
        // Checked after the empty test, so empty text still gets its toast while a post is under
        // way.
        if (mSending) {
            return;
        }
        mSending = true;
        // The TypeToken subclass keeps the generic type ResultWrapper<Object> for
        // HttpUtil.dataSwitch; per IAnalysisJson that parse runs off the main thread.
        ActivityHttpHelper helper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object data) {
                mSending = false;
                ResultWrapper<?> result = (ResultWrapper<?>) data;
                String msg = result == null ? null : result.getMsg();
                // Only code 1 is success; a null reply or any other code shows the server's
                // message, or the default failure text when it has none.
                if (result != null && result.getCode() == 1) {
                    // The application context is used because the activity finishes right after
                    // showing the toast.
                    ToastUtil.showToast(getApplicationContext(), TextUtils.isEmpty(msg) ? getString(R.string.send_twitter_ok) : msg);
                    finish();
                } else {
                    ToastUtil.showToast(SendTwitterActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.send_twitter_fail) : msg);
                }
            }

            @Override
            public void uiDataError(VolleyError error) {
                mSending = false;
                ToastUtil.showToast(SendTwitterActivity.this, getString(R.string.send_twitter_fail));
            }
        }, json -> HttpUtil.dataSwitch(json, new TypeToken<ResultWrapper<Object>>() {
        }));
        try {
            // Only the content is URL-encoded, as UTF-8 with spaces as plus: "good script" goes
            // out as good+script.
            String url = SEND_URL + "ScriptID=" + mScriptId + "&UserID=" + LoginManager.getInstance().getUid()
                    + "&Content=" + URLEncoder.encode(content, "UTF-8");
            helper.sendGetRequest(this, url, MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            // Resets the flag, so after a failure to even build the request the next tap can send
            // again.
            mSending = false;
            e.printStackTrace();
        }
    }
}
