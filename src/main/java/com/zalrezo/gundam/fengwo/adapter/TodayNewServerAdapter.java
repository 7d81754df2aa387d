/*
 * Keeps its own row list, which addData fills and clearData empties, each followed by a full
 * refresh. A bind loads the icon through GlideManager and sets the text fields. A tap on the order
 * button posts an event on the default EventBus carrying this adapter's context, and the presenter
 * compares that context with its view.
 */
package com.zalrezo.gundam.fengwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.appmarket.contract.TodayNewServerContract;
import com.zalrezo.gundam.fengwo.bean.TodayServerInfo;
import com.zalrezo.gundam.tools.glide.GlideManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of today's new servers: game icon and name, server name, open time and an order button,
 * which posts a TodayNewServerContract.OrderServerEvent for the screen's presenter.
 */
public class TodayNewServerAdapter extends RecyclerView.Adapter<TodayNewServerAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Owned by the adapter; rows are copied in by reference, so a later change to the caller's
     * list does not reach it.
     */
    private final List<TodayServerInfo> mData = new ArrayList<TodayServerInfo>();

    /** The retry listener and the source label (AdBaseInfo.From) are the screen's; rows use neither. */
    public TodayNewServerAdapter(Context context, View.OnClickListener retryListener, String from) {
        mContext = context;
    }

    /** Appends the rows. */
    public void addData(List<TodayServerInfo> rows) {
        // A null list adds nothing but still triggers a refresh.
        if (rows != null) {
            mData.addAll(rows);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_today_new_server, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row is captured as final, so a tap posts the server this row showed when it was
        // bound.
        final TodayServerInfo info = mData.get(position);
        GlideManager.glide(mContext, holder.icon, info.GameIco, R.drawable.home_img_default);
        holder.game.setText(info.GameName);
        holder.server.setText(info.ServerName);
        holder.time.setText(info.OpenTime);
        // The event's context is mContext. The adapter must therefore be built with the screen
        // that owns the presenter as its context, or the presenter ignores the tap.
        holder.order.setOnClickListener(v ->
                EventBus.getDefault().post(new TodayNewServerContract.OrderServerEvent(mContext, info)));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView game;
        final TextView server;
        final TextView time;
        /**
         * Held as a plain View, so any clickable view in the layout can serve as the order button.
         */
        final View order;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_server_icon);
            game = (TextView) itemView.findViewById(R.id.item_server_game);
            server = (TextView) itemView.findViewById(R.id.item_server_name);
            time = (TextView) itemView.findViewById(R.id.item_server_time);
            order = itemView.findViewById(R.id.item_server_order);
        }
    }
}
