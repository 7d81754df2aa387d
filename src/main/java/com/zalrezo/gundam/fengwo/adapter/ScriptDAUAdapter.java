/*
 * One layout, item_script_dau, serves both row types: each bind checks the row's class and fills
 * the same name and number views. The views are looked up again on every bind, because the holder
 * is a bare anonymous ViewHolder that caches nothing.
 */
package com.zalrezo.gundam.fengwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.core.widget.recyclerview.adapter.CYJHRecyclerAdapter;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.bean.ScriptDAUDetailInfo;
import com.zalrezo.gundam.fengwo.bean.ScriptDAUItemInfo;

import java.util.List;

/**
 * Rows of the script statistics: a day (ScriptDAUItemInfo) or a script (ScriptDAUDetailInfo) with
 * its daily active users. A row tap reaches the listener with the row's position.
 */
@SuppressWarnings("rawtypes")
public class ScriptDAUAdapter extends CYJHRecyclerAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * May be null, and then no row gets a click listener.
     */
    private final OnItemClickListener mListener;

    public ScriptDAUAdapter(Context context, OnItemClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_script_dau, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onMyBindViewHolder(final RecyclerView.ViewHolder holder, int position, List datas) {
        Object row = datas.get(position);
        TextView nameTv = (TextView) holder.itemView.findViewById(R.id.item_dau_name_tv);
        TextView numTv = (TextView) holder.itemView.findViewById(R.id.item_dau_num_tv);
        // Any row that is not a ScriptDAUItemInfo is cast to ScriptDAUDetailInfo, so the list must
        // hold only these two types.
        if (row instanceof ScriptDAUItemInfo) {
            nameTv.setText(((ScriptDAUItemInfo) row).DateInfo);
            numTv.setText(String.valueOf(((ScriptDAUItemInfo) row).DAUNum));
        } else {
            nameTv.setText(((ScriptDAUDetailInfo) row).ScriptName);
            numTv.setText(String.valueOf(((ScriptDAUDetailInfo) row).DAUNum));
        }
        if (mListener != null) {
            // The position is read at tap time, not captured at bind, so a row shifted by later
            // inserts reports where it is now. A row being removed can report
            // RecyclerView.NO_POSITION. Each bind replaces the previous listener of a reused row.
            holder.itemView.setOnClickListener(v -> mListener.onItemClick(holder.getAdapterPosition()));
        }
    }
}
