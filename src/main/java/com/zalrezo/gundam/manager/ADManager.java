/*
 * Keeps the two ad lists of the cloud-hook home in memory, backed by a JSON copy in shared
 * preferences. The getters first call restore, which fills both lists from the stored JSON only
 * while both are still null. loadAds sends one GET through a helper made on first use; the parser
 * reads the reply as ResultWrapper<AdsInfo>. On code 1 with data, the listener replaces the lists,
 * rewrites the stored copy and posts Event.AdUpdate. A failure leaves the lists and the stored
 * copy as they were.
 */
package com.zalrezo.gundam.manager;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.SearchTopInfo;
import com.zalrezo.gundam.fengwoscript.event.Event;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.util.SharepreferenceUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The ads of the cloud-hook home, loaded at start: the corner dialog ads (position YDLDialog) and
 * the new-user welfare image (position YDLNewWelfare). A successful load posts Event.AdUpdate and
 * is kept, so that a later start has the last ads before its own load answers.
 */
public class ADManager {

    /** The ads of one GetAds reply, by position. */
    public static class AdsInfo {
        /**
         * Gson maps the JSON keys to these field names, so renaming a field stops it being filled.
         */
        public List<SearchTopInfo> YDLDialogAD;
        public List<SearchTopInfo> YDLNewWelfareAD;
    }

    /**
     * Preferences file and key that hold the last successful AdsInfo as JSON.
     */
    private static final String CACHE_FILE = "ydl_ads_cache";
    private static final String CACHE_KEY = "ads";

    private static final String URL = "http://app.gamehost.example/api/GetAds?Positions=YDLDialog,YDLNewWelfare";

    /**
     * Created eagerly and shared by the whole process.
     */
    private static final ADManager INSTANCE = new ADManager();

    private List<SearchTopInfo> mDialogAds;
    private List<SearchTopInfo> mNewWelfareAds;
    private ActivityHttpHelper mHttpHelper;

    public static ADManager getInstance() {
        return INSTANCE;
    }

    /** The corner dialog ads; null before any load. */
    public List<SearchTopInfo> getYDLDialogAD() {
        restore();
        return mDialogAds;
    }

    /** The new-user welfare ad (the first of its position), or null. */
    public SearchTopInfo getYDLNewWelfareAD() {
        restore();
        return mNewWelfareAds == null || mNewWelfareAds.isEmpty() ? null : mNewWelfareAds.get(0);
    }

    /** Takes the ads kept by an earlier run until this run's load has answered. */
    private void restore() {
        // Once either list is set, the stored copy is no longer read. If the stored copy has both
        // lists null, every call reads and parses it again.
        if (mDialogAds != null || mNewWelfareAds != null) {
            return;
        }
        String json = SharepreferenceUtil.getSharePreString(BaseApplication.getInstance(), CACHE_FILE, CACHE_KEY, "");
        // An empty stored string means there has been no earlier success, so the lists stay null.
        if (!TextUtils.isEmpty(json)) {
            set(new Gson().fromJson(json, AdsInfo.class));
        }
    }

    private void set(AdsInfo ads) {
        // Both fields are replaced together, so a reply missing one position clears that list.
        mDialogAds = ads.YDLDialogAD;
        mNewWelfareAds = ads.YDLNewWelfareAD;
    }

    /** Loads the ads; the lists are replaced when the reply succeeds, kept otherwise. */
    public void loadAds() {
        // The helper is made once and reused for every load.
        if (mHttpHelper == null) {
            mHttpHelper = new ActivityHttpHelper(mListener, mAnalysisJson);
        }
        try {
            // A send error is only logged; nothing is retried and the lists keep their values.
            mHttpHelper.sendGetRequest(BaseApplication.getInstance(), URL, MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the reply text through HttpUtil.dataSwitch; the anonymous TypeToken subclass keeps
     * the generic type ResultWrapper<AdsInfo> at run time.
     */
    private final IAnalysisJson mAnalysisJson = json -> HttpUtil.dataSwitch(json, new TypeToken<ResultWrapper<AdsInfo>>() {
    });

    private final IUIDataListener mListener = new IUIDataListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void uiDataSuccess(Object data) {
            ResultWrapper<AdsInfo> result = (ResultWrapper<AdsInfo>) data;
            // A code other than 1, or missing data, changes nothing and posts no event.
            if (result == null || result.getCode() != 1 || result.getData() == null) {
                return;
            }
            set(result.getData());
            // Only the data part is stored, the same shape that restore reads back as AdsInfo.
            SharepreferenceUtil.putSharePreStr(BaseApplication.getInstance(), CACHE_FILE, CACHE_KEY,
                    new Gson().toJson(result.getData()));
            // Posted after set, so subscribers that call the getters see the new lists.
            EventBus.getDefault().post(new Event.AdUpdate());
        }

        @Override
        public void uiDataError(VolleyError error) {
            // Only logged; no event is posted and the lists stay as they were.
            error.printStackTrace();
        }
    };
}
