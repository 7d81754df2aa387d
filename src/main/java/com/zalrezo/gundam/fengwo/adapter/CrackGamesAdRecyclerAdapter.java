/*
 * Feeds a RecyclerView of ad entries. Each row is a CrackGamesADHolder built from the adapter's
 * context, and binding hands it one SearchTopInfo and its position. The list is held by reference,
 * may be null, and addData replaces it as a whole.
 */
package com.zalrezo.gundam.fengwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalrezo.gundam.fengwo.bean.SearchTopInfo;
import com.zalrezo.gundam.fengwo.viewholder.CrackGamesADHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 破解游戏和专题的广告上层adapter
 *
 */

public class CrackGamesAdRecyclerAdapter extends RecyclerView.Adapter<CrackGamesADHolder> {
    private List<SearchTopInfo> items = new ArrayList<>();
    private Context mContext;

    public CrackGamesAdRecyclerAdapter(Context mContext, List<SearchTopInfo> infos) {
        // Replaces the empty default list; a null argument is tolerated because getItemCount and
        // binding both check for null.
        items = infos;
        this.mContext = mContext;
    }


    @Override
    public CrackGamesADHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CrackGamesADHolder(LayoutInflater.from(mContext), parent);
    }

    @Override
    public void onBindViewHolder(CrackGamesADHolder holder, int position) {

        if (items != null) {
            holder.swapData(items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void addData(List<SearchTopInfo> topicInfos) {
        // Swaps the reference instead of appending, so the caller's list becomes the backing data.
        this.items = topicInfos;
        notifyDataSetChanged();
    }
}
