/*
 * Sends GET and form-POST requests through one lazily created Volley queue that all helpers share,
 * with no cache and no retries. Each helper owns a listener and an optional IAnalysisJson, and its
 * inner HelperRequest uses both. On a network thread it parses the body with the parser, or keeps
 * the raw String when there is none, and then hands the result or any error to the listener.
 * getAllMsgSigner stands apart: it signs a URL's query and leaves the nonce it used in R.
 */
package com.zalrezo.gundam.utils.http;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.zalrezo.util.MD5Util;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sends the app's requests with Volley. The reply body is parsed by the IAnalysisJson on Volley's
 * network thread, and the listener is called on the main thread. A helper keeps the listener and
 * parser it was built with for every request it sends.
 */
public class ActivityHttpHelper {

    private static final String SIGN_KEY = "zalrezo.gundam";

    /**
     * Shared by every helper and built on first use in getQueue.
     */
    private static RequestQueue sQueue;

    /**
     * May be null; results and errors are then dropped without notice.
     */
    private final IUIDataListener mListener;
    private final IAnalysisJson mAnalysisJson;

    /** The nonce that goes with the last signature from {@link #getAllMsgSigner(String)}. */
    public String R = "";

    public ActivityHttpHelper(IUIDataListener listener) {
        this(listener, null);
    }

    public ActivityHttpHelper(IUIDataListener listener, IAnalysisJson analysisJson) {
        mListener = listener;
        mAnalysisJson = analysisJson;
    }

    /**
     * synchronized so that two threads asking at the same time still build and start only one
     * queue.
     */
    private static synchronized RequestQueue getQueue() {
        if (sQueue == null) {
            // NoCache, together with setShouldCache(false) in send, means every request goes to
            // the network.
            sQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            sQueue.start();
        }
        return sQueue;
    }

    public void sendGetRequest(Object tag, String url, int timeOut) throws Exception {
        send(Request.Method.GET, tag, url, null, timeOut);
    }

    public void sendPostRequest(Object tag, String url, Map<String, String> params, int timeOut) throws Exception {
        // Entries with a null key or a null value are left out, so only complete pairs are
        // form-encoded; null params send no fields at all.
        Map<String, String> body = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.put(entry.getKey(), entry.getValue());
                }
            }
        }
        send(Request.Method.POST, tag, url, body, timeOut);
    }

    private void send(int method, Object tag, String url, Map<String, String> params, int timeOut) {
        HelperRequest request = new HelperRequest(method, url, params);
        request.setTag(tag);
        request.setShouldCache(false);
        // Volley's policy takes the timeout in ms, the retry count and the backoff multiplier.
        // This gives one attempt of timeOut ms, for example 15000 from MyValues.TIME_OUT, and no
        // retry.
        request.setRetryPolicy(new DefaultRetryPolicy(timeOut, 0, 1f));
        getQueue().add(request);
    }

    /**
     * Signs the query of the URL: the MD5 of its parameters sorted by name, a fresh nonce, which
     * is kept in {@link #R}, and the app key.
     */
    public String getAllMsgSigner(String url) throws Exception {
        // Every call makes a new nonce, so R must be read right after this call, before the next
        // call on the same helper replaces it.
        R = String.valueOf(System.currentTimeMillis());
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        int start = url.indexOf('?');
        if (start >= 0) {
            // Each pair is split at its first '='. A pair with no '=' counts as a name with an
            // empty value, empty pairs from "&&" are skipped, and a repeated name keeps its last
            // value.
            for (String pair : url.substring(start + 1).split("&")) {
                if (TextUtils.isEmpty(pair)) {
                    continue;
                }
                int eq = pair.indexOf('=');
                sorted.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // For example, a URL ending in ?b=2&a=1, with R equal to 123, is signed as
        // "a=1&b=2&R=123&" followed by SIGN_KEY. Names sort in TreeMap's natural String order, and
        // values are used as they appear in the URL, without decoding.
        text.append("R=").append(R).append('&').append(SIGN_KEY);
        return MD5Util.MD5(text.toString());
    }

    /**
     * An inner, non-static class, so it can reach the enclosing helper's listener and parser.
     */
    private class HelperRequest extends Request<Object> {

        private final Map<String, String> mParams;

        HelperRequest(int method, String url, Map<String, String> params) {
            // Volley calls this error listener on the main thread for network errors, timeouts and
            // the ParseErrors raised by parseNetworkResponse.
            super(method, url, error -> {
                if (mListener != null) {
                    mListener.uiDataError(error);
                }
            });
            mParams = params;
        }

        @Override
        protected Map<String, String> getParams() {
            // Volley form-encodes these into the POST body; they are null for a GET.
            return mParams;
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header, and is UTF-8 when the header
                // names none.
                String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                Object data = mAnalysisJson == null ? body : mAnalysisJson.getData(body);
                return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // Any exception thrown by the parser becomes a ParseError, which reaches
                // uiDataError instead of uiDataSuccess.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(Object response) {
            // Runs on the main thread with the parsed object, which is null whenever the parser
            // returns null.
            if (mListener != null) {
                mListener.uiDataSuccess(response);
            }
        }
    }
}
