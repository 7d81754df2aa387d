/*
 * Holds one topic row of a search result. swapData loads the topic image through GlideManager,
 * sets the topic name, and stores the GameZTSearchInfo as the item view's tag, so code that has
 * only the view can read the bean back.
 */
package com.zalrezo.gundam.fengwo.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.model.GameZTSearchInfo;
import com.zalrezo.gundam.tools.glide.GlideManager;

/**
 * One game topic of a search result: its picture and name. The bean is kept as the row's tag.
 */
public class ItemSearchGameTopicViewHolder extends RecyclerView.ViewHolder {

    private final ImageView mIconIv;

    private final TextView mNameTv;

    public ItemSearchGameTopicViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_search_game_topic_layout, parent, false));
        mIconIv = (ImageView) itemView.findViewById(R.id.isgt_icon_iv);
        mNameTv = (TextView) itemView.findViewById(R.id.isgt_name_tv);
    }

    public void swapData(Context context, GameZTSearchInfo info) {
        GlideManager.glide(context, mIconIv, info.ImgPath, R.drawable.game_image_default_9);
        mNameTv.setText(info.TopicName);
        // The tag is replaced on every bind, so a recycled row always carries the bean it
        // currently shows.
        itemView.setTag(info);
    }
}
