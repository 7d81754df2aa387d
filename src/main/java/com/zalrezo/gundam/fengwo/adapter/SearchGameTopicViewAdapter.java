/*
 * Shows game topic search results in a RecyclerView. Each row is an ItemSearchGameTopicViewHolder
 * inflated from the stored context, and binding passes that context and one GameZTSearchInfo to
 * the holder. The list starts empty and is swapped by addData.
 */
package com.zalrezo.gundam.fengwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalrezo.gundam.fengwo.viewholder.ItemSearchGameTopicViewHolder;
import com.zalrezo.gundam.model.GameZTSearchInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchGameTopicViewAdapter extends RecyclerView.Adapter {

    private Context context ;

    List<GameZTSearchInfo> mGameZTSearchInfos ;

    public SearchGameTopicViewAdapter (Context context) {
        this.context = context ;
        mGameZTSearchInfos = new ArrayList<>() ;
    }
    /**
     * Replaces the list by reference rather than merging. A null list counts as empty.
     */
    public void addData (List<GameZTSearchInfo> gameZTSearchInfos) {

        mGameZTSearchInfos = gameZTSearchInfos ;

        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemSearchGameTopicViewHolder(LayoutInflater.from(this.context),parent);
    }

    /**
     * The cast holds because onCreateViewHolder creates only this holder type. A null list gives a
     * count of zero, so binding never reads it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemSearchGameTopicViewHolder)holder).swapData(this.context, mGameZTSearchInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return mGameZTSearchInfos == null ? 0 : mGameZTSearchInfos.size() ;
    }
}
