/*
 * An ImageView whose visibility is switched by setImgShow and setImgHide and read back by
 * isImgShown. setImgUrl stores a URL that is never null, then either shows the local default
 * drawable or hands the URL to GlideManager along with that same drawable.
 */
package com.zalrezo.gundam.fengwo.ui.view.cloudhook;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.tools.glide.GlideManager;

/**
 * The new-user welfare image in the cloud-hook home's header. Hidden until shown.
 */
public class YDLHookHeadNewWelfareView extends ImageView {

    /**
     * Never null, because setImgUrl maps null to "", so callers of getImgUrl need no null check.
     */
    private String mImgUrl = "";

    public YDLHookHeadNewWelfareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgHide() {
        setVisibility(GONE);
    }

    public void setImgShow() {
        setVisibility(VISIBLE);
    }

    public boolean isImgShown() {
        // Only VISIBLE counts, so both INVISIBLE and GONE report false.
        return getVisibility() == VISIBLE;
    }

    /** The welfare ad's image; "" (no ad) shows the placeholder. */
    public void setImgUrl(String url) {
        mImgUrl = url == null ? "" : url;
        if (TextUtils.isEmpty(mImgUrl)) {
            setImageResource(R.drawable.home_img_default);
        } else {
            GlideManager.glide(getContext(), this, mImgUrl, R.drawable.home_img_default);
        }
    }

    public String getImgUrl() {
        return mImgUrl;
    }
}
