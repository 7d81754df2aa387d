package com.zalrezo.gundam.manager;

import com.android.volley.VolleyError;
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

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The ads of the cloud-hook home, loaded at start: the corner dialog ads (position YDLDialog) and
 * the new-user welfare image (position YDLNewWelfare). A successful load posts Event.AdUpdate.
 */
public class ADManager {

    /** The ads of one GetAds reply, by position. */
    public static class AdsInfo {
        public List<SearchTopInfo> YDLDialogAD;
        public List<SearchTopInfo> YDLNewWelfareAD;
    }

    private static final String URL = "http://app.gamehost.example/api/GetAds?Positions=YDLDialog,YDLNewWelfare";

    private static final ADManager INSTANCE = new ADManager();

    private List<SearchTopInfo> mDialogAds;
    private List<SearchTopInfo> mNewWelfareAds;
    private ActivityHttpHelper mHttpHelper;

    public static ADManager getInstance() {
        return INSTANCE;
    }

    /** The corner dialog ads; null before the first load. */
    public List<SearchTopInfo> getYDLDialogAD() {
        return mDialogAds;
    }

    /** The new-user welfare ad (the first of its position), or null. */
    public SearchTopInfo getYDLNewWelfareAD() {
        return mNewWelfareAds == null || mNewWelfareAds.isEmpty() ? null : mNewWelfareAds.get(0);
    }

    /** Loads the ads; the lists are replaced when the reply succeeds, kept otherwise. */
    public void loadAds() {
        if (mHttpHelper == null) {
            mHttpHelper = new ActivityHttpHelper(mListener, mAnalysisJson);
        }
        try {
            mHttpHelper.sendGetRequest(BaseApplication.getInstance(), URL, MyValues.getInstance().TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final IAnalysisJson mAnalysisJson = new IAnalysisJson() {
        @Override
        public Object getData(String json) {
            return HttpUtil.dataSwitch(json, new TypeToken<ResultWrapper<AdsInfo>>() {
            });
        }
    };

    private final IUIDataListener mListener = new IUIDataListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void uiDataSuccess(Object data) {
            ResultWrapper<AdsInfo> result = (ResultWrapper<AdsInfo>) data;
            if (result == null || result.getCode() != 1 || result.getData() == null) {
                return;
            }
            mDialogAds = result.getData().YDLDialogAD;
            mNewWelfareAds = result.getData().YDLNewWelfareAD;
            EventBus.getDefault().post(new Event.AdUpdate());
        }

        @Override
        public void uiDataError(VolleyError error) {
            error.printStackTrace();
        }
    };
}
