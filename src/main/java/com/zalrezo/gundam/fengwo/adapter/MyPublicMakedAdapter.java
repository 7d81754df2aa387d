/*
 * Lists the scripts the user has made, one TwitterInfo per row. Binding loads the icon, name and
 * creation time, hands the item to a run button and a delete view, and tags the release area with
 * the item. The delete view reports success through a shared callback, which edits the base
 * class's mData and refreshes the list. A single release listener reads each row's tag and either
 * shows a toast or opens the send screen.
 */
package com.zalrezo.gundam.fengwo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.core.widget.recyclerview.adapter.CYJHRecyclerAdapter;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.inf.DeleteMakedToolCallBack;
import com.zalrezo.gundam.model.TwitterInfo;
import com.zalrezo.gundam.tools.glide.GlideManager;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.gundam.view.collect.DeleteMakedToolView;
import com.zalrezo.gundam.view.download.MakedDownloadButton;
import com.zalrezo.gundam.view.imageview.CornerHeadImageView;
import com.zalrezo.util.ToastUtil;

import java.util.List;

public class MyPublicMakedAdapter extends CYJHRecyclerAdapter {

    private DeleteMakedToolCallBack deleteHelp;

    public MyPublicMakedAdapter(Context mContext) {
        super(mContext);
        // Both constructors build the delete callback so it exists before any row is bound.
        initInterFace();
    }


    public MyPublicMakedAdapter(Context mContext, List datats) {
        super(mContext, datats);
        initInterFace();
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_maked_layout, parent, false);
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, final int position, List datas) {
        TwitterInfo info = (TwitterInfo) datas.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        GlideManager.glide(mContext, viewHolder.mPicIv, info.getScriptIco(), R.drawable.tool_mr);
        viewHolder.mTitleTv.setText(info.getScriptName());
        viewHolder.mTimeTv.setText(info.getCreateTime());

        viewHolder.mRunTv.setInfo(info, 1003);
        // The position given here is the bind-time index. The callback removes by that index,
        // which stays correct because each deletion rebinds every row.
        viewHolder.deleteMakeTool.setInfo(info, position, deleteHelp);

        // The tag lets the one shared releaseListener find this row's item.
        viewHolder.releaseLy.setTag(info);
        viewHolder.releaseLy.setOnClickListener(releaseListener);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // Views are looked up once per holder and reused on every bind.
        ViewHolder holder = new ViewHolder(view);
        holder.mPicIv = (CornerHeadImageView) view.findViewById(R.id.item_body_pic_iv);
        holder.mTitleTv = (TextView) view.findViewById(R.id.item_body_title_tv);
        holder.mTimeTv = (TextView) view.findViewById(R.id.item_body_time_tv);
        holder.releaseLy = (LinearLayout) view.findViewById(R.id.release_ly);
        holder.runLy = (LinearLayout) view.findViewById(R.id.run_ly);
        holder.mRunTv = (MakedDownloadButton) view.findViewById(R.id.run_btn);

        holder.deleteMakeTool = (DeleteMakedToolView) view.findViewById(R.id.delete_tool_view);
        return holder;
    }

    private void initInterFace() {
        deleteHelp = new DeleteMakedToolCallBack() {
            @Override
            public void deleteSucceed(int Position) {
                // Removing the last remaining item clears the list and sends the empty-page
                // broadcast so a receiver can show its empty state; otherwise only that index is
                // removed.
                if (mData.size() == 1) {
                    mData.clear();
                    mContext.sendBroadcast(new Intent("action_load_maked_empty_page"));
                } else {
                    mData.remove(Position);
                }
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CornerHeadImageView mPicIv;
        TextView mTitleTv;
        TextView mTimeTv;
        MakedDownloadButton mRunTv;
        DeleteMakedToolView deleteMakeTool;
        LinearLayout releaseLy, runLy;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    View.OnClickListener releaseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TwitterInfo info = (TwitterInfo) v.getTag();
            // Status 0 shows the not-audited toast, and status 1 opens the send screen with the
            // script's ID, name and icon. Any other value does nothing.
            if (info.Status == 0) {
                ToastUtil.showToast(BaseApplication.getInstance(), mContext.getString(R.string.scrip_not_audit));
            } else if (info.Status == 1) {
                IntentUtil.toSendTwitterActivity(mContext, info.getScriptID(), info.getScriptName(), info.getScriptIco());
            }
        }
    };
}
