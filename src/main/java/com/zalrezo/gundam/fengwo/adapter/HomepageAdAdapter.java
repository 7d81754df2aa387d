/*
 * Backs a ViewPager of homepage banner images. Each page inflates an image layout and loads the
 * SearchTopInfo image URL through GlideManager, with a default drawable as placeholder. A click on
 * the image turns that entry into an AdBaseInfo, dispatches it through AdOnClick and then records
 * two analytics events. Pages are plain Views that serve as their own keys, which isViewFromObject
 * and destroyItem rely on.
 */
package com.zalrezo.gundam.fengwo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.enums.AdTypeEnum;
import com.zalrezo.gundam.fengwo.bean.SearchTopInfo;
import com.zalrezo.gundam.model.AdResultInfoItem;
import com.zalrezo.gundam.tools.ad.AdOnClick;
import com.zalrezo.gundam.tools.ad.bean.AdBaseInfo;
import com.zalrezo.gundam.tools.collectdata.CollectDataManager;
import com.zalrezo.gundam.tools.glide.GlideManager;
import com.zalrezo.gundam.tools.umeng.UMManager;

import java.util.List;

public class HomepageAdAdapter extends PagerAdapter {

    private List<SearchTopInfo> mAdInfoList;
    private Context mContext;

    public HomepageAdAdapter(List<SearchTopInfo> mAdInfoList, Context mContext) {
        this.mAdInfoList = mAdInfoList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // No null check here, so the list passed to the constructor must be non-null.
        return mAdInfoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the inflated page view
        // itself as the key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added to the container explicitly below, so
        // the same view can be returned as the page key.
        View imageLayout = LayoutInflater.from(mContext).inflate(R.layout.view_homepage_ad_layout, container, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.vhal_iv);
        // Captured as final so each page's click listener dispatches its own entry; for example,
        // page 2 always opens item 2.
        final SearchTopInfo info = mAdInfoList.get(position);
        GlideManager.glide(mContext, imageView, info.ImgUrl, R.drawable.game_image_default_9);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShowAd(info);
            }
        });
        container.addView(imageLayout);
        return imageLayout;
    }

    private void toShowAd(SearchTopInfo info) {
        // Copies only the command, title and arguments into a fresh AdBaseInfo, and tags it with a
        // fixed From label for the homepage carousel.
        AdBaseInfo item = new AdBaseInfo();
        item.Command = info.ExecCommand;
        item.Title = info.Title;
        item.CommandArgs = info.ExecArgs;
        item.From = "首页-轮播图";
        new AdOnClick().adonClick(mContext, item, 3);
        // Records the click after dispatching it, keyed by the ad name and by its Id converted to
        // a string.
        CollectDataManager.getInstance().onEvent(mContext, info.AdName, info.Id + "", "1023");
        //首页轮播广告统计
        UMManager.getInstance().onEvent(mContext, "SY001");
    }

    private void statisticsAdMethod(AdResultInfoItem mAdResultInfoItem) {
        if (AdTypeEnum.getIntValue(mContext.getString(R.string.foot_indext_tx)) == mAdResultInfoItem.getAdPage() &&
                AdTypeEnum.getIntValue(mContext.getString(R.string.popup)) == mAdResultInfoItem.getAdType()) {
            UMManager.getInstance().onEvent(mContext, "TanChuangGuangGaoTongJi");
        } else if (AdTypeEnum.getIntValue(mContext.getString(R.string.find_page)) == mAdResultInfoItem.getAdPage() &&
                AdTypeEnum.getIntValue(mContext.getString(R.string.popup)) == mAdResultInfoItem.getAdType()) {
            UMManager.getInstance().onEvent(mContext, "TanChuangGuangGaoSearchTongJi");
        } else if (AdTypeEnum.getIntValue(mContext.getString(R.string.topic_page)) == mAdResultInfoItem.getAdPage() &&
                AdTypeEnum.getIntValue(mContext.getString(R.string.popup)) == mAdResultInfoItem.getAdType()) {
            UMManager.getInstance().onEvent(mContext, "TanChuangGuangGaoTopicTongJi");
        }
    }
}
