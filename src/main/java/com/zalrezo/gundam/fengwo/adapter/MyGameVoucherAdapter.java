/*
 * Binds a list of MyGameVoucherInfo to item_my_game_voucher rows. The base class supplies mContext
 * and hands each bind the list and the position.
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
import com.zalrezo.gundam.fengwo.bean.MyGameVoucherInfo;

import java.util.List;

/**
 * Rows of 我的游戏券: the voucher's name, its end time and its status (R.array.voucher_status).
 */
public class MyGameVoucherAdapter extends CYJHRecyclerAdapter {

    public MyGameVoucherAdapter(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        return LayoutInflater.from(mContext).inflate(R.layout.item_my_game_voucher, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position, List datas) {
        // The base list must hold only MyGameVoucherInfo, or this cast throws.
        MyGameVoucherInfo info = (MyGameVoucherInfo) datas.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        String[] states = mContext.getResources().getStringArray(R.array.voucher_status);
        viewHolder.name.setText(info.VoucherName);
        // EndTime is passed as the format argument of R.string.voucher_end_time.
        viewHolder.time.setText(mContext.getString(R.string.voucher_end_time, info.EndTime));
        // VoucherStatus indexes the status names, and a value outside them shows nothing instead
        // of throwing. Example: with three names, status 2 shows the third name, while status 3 or
        // -1 shows empty text.
        viewHolder.status.setText(info.VoucherStatus >= 0 && info.VoucherStatus < states.length
                ? states[info.VoucherStatus] : "");
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView status;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_voucher_name);
            time = (TextView) view.findViewById(R.id.item_voucher_time);
            status = (TextView) view.findViewById(R.id.item_voucher_status);
        }
    }
}
