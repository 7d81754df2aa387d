package com.zalrezo.gundam.fengwo.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.model.GameZTSearchInfo;

/**
 * One game topic of a search result. GameZTSearchInfo carries no field yet, so the row shows the
 * placeholder picture and keeps the bean as its tag.
 */
public class ItemSearchGameTopicViewHolder extends RecyclerView.ViewHolder {

    private final ImageView mIconIv;

    public ItemSearchGameTopicViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_search_game_topic_layout, parent, false));
        mIconIv = (ImageView) itemView.findViewById(R.id.isgt_icon_iv);
    }

    public void swapData(Context context, GameZTSearchInfo info) {
        mIconIv.setImageResource(R.drawable.game_image_default_9);
        itemView.setTag(info);
    }
}
