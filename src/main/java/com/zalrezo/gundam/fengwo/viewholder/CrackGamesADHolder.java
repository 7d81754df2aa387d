/*
 * Binds a SearchTopInfo ad into an inflated row and turns a tap on it into an AdBaseInfo for
 * AdOnClick. swapData stores the bean that onClick reads, so taps are ignored until the first
 * bind.
 */
package com.zalrezo.gundam.fengwo.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.bean.SearchTopInfo;
import com.zalrezo.gundam.tools.ad.AdOnClick;
import com.zalrezo.gundam.tools.ad.bean.AdBaseInfo;
import com.zalrezo.gundam.tools.glide.GlideManager;

/**
 * One ad of the crack-games and topics ad row: its image and title. A tap runs the ad's command.
 */
public class CrackGamesADHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final ImageView mImageIv;

    private final TextView mTitleTv;

    /**
     * Set by swapData; it is null until the first bind.
     */
    private SearchTopInfo mInfo;

    public CrackGamesADHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_crack_games_ad_layout, parent, false));
        mImageIv = (ImageView) itemView.findViewById(R.id.icga_iv);
        mTitleTv = (TextView) itemView.findViewById(R.id.icga_title_tv);
        itemView.setOnClickListener(this);
    }

    public void swapData(SearchTopInfo info, int position) {
        mInfo = info;
        Context context = itemView.getContext();
        GlideManager.glide(context, mImageIv, info.ImgUrl, R.drawable.game_image_default_9);
        // Ads without a title show their name.
        mTitleTv.setText(TextUtils.isEmpty(info.Title) ? info.AdName : info.Title);
    }

    @Override
    public void onClick(View v) {
        if (mInfo == null) {
            return;
        }
        // Copies the command, its arguments and the title into a fresh AdBaseInfo, and From
        // records a fixed label for where the click came from.
        AdBaseInfo item = new AdBaseInfo();
        item.Command = mInfo.ExecCommand;
        // This is the raw Title even when it is empty, although the row itself may be showing
        // AdName instead.
        item.Title = mInfo.Title;
        item.CommandArgs = mInfo.ExecArgs;
        item.From = "破解游戏-广告";
        new AdOnClick().adonClick(v.getContext(), item, 3);
    }
}
