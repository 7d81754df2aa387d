/*
 * Serves one page of a paged grid of installed apps. Every instance shares the full AppData list
 * and maps its page-relative positions onto it through mIndex * mPargerSize. getView binds the
 * icon, name, delete badge, reinstall button and a numeric subscript, and forwards clicks to
 * listeners set from outside. The editing methods change the shared list directly. Only add,
 * remove and showORHideDelIcon refresh the grid, so moveItem and replace need a later notify.
 * delIconVisible acts as the delete-mode flag and is applied to every deletable cell on the next
 * bind.
 */
package com.zalrezo.gundam.fengwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.pxkj.core.models.AddAppButton;
import com.zalrezo.gundam.fengwo.pxkj.core.models.AppData;
import com.zalrezo.gundam.fengwo.pxkj.core.models.MultiplePackageAppData;
import com.zalrezo.gundam.fengwo.pxkj.ui.adapter.MyGameAdapter;
import com.lody.virtual.TencentSupport;

import java.util.List;

public class MainHeaderGridviewAdapter extends BaseAdapter {
    private List<AppData> lists;
    private Context context;

    private MyGameAdapter.OnAppClickListener mAppClickListener;
    private MyGameAdapter.OnApLongClickListener mAppLongClickListener;
    private MyGameAdapter.OnAppClickListener mAppDelClickListener;
    private MyGameAdapter.OnAppClickListener mReInstallClickListener;
    private int delIconVisible = View.GONE;
    /**
     * mIndex is this adapter's page number and mPargerSize is the number of cells per page.
     */
    private int mIndex, mPargerSize;


    public MainHeaderGridviewAdapter(Context context, List<AppData> lists, int index, int pagerSize) {
        this.context = context;
        this.lists = lists;
        mIndex = index;
        mPargerSize = pagerSize;
    }

    @Override
    public int getCount() {

        // Returns a full page unless the list ends on this page. For example, with 10 apps and a
        // page size of 4, page 0 gives 4 and page 2 gives 10 - 8 = 2.
        return  lists.size()> (mIndex + 1) * mPargerSize ? mPargerSize : lists.size() - mIndex * mPargerSize;
    }

    @Override
    public Object getItem(int position) {
        // Converts the page-relative position to an absolute index; for example, page 1 with size
        // 4 and position 3 reads list index 7, and getItemId returns that same absolute index.
        return lists.get(mIndex * mPargerSize + position);
    }

    @Override
    public long getItemId(int position) {
        return mIndex * mPargerSize + position;
    }

    public void setAppClickListener(MyGameAdapter.OnAppClickListener listener) {
        mAppClickListener = listener;
    }

    public void setmAppLongClickListener(MyGameAdapter.OnApLongClickListener mAppLongClickListener) {
        this.mAppLongClickListener = mAppLongClickListener;
    }

    public void setmAppDelClickListener(MyGameAdapter.OnAppClickListener mAppDelClickListener) {
        this.mAppDelClickListener = mAppDelClickListener;
    }

    public void setmReInstallClickListener(MyGameAdapter.OnAppClickListener mReInstallClickListener) {
        this.mReInstallClickListener = mReInstallClickListener;
    }

    public void moveItem(int fromPos, int dropPos) {
        // These indices are absolute in the shared list, not page-relative, and the move triggers
        // no refresh.
        AppData model = lists.remove(fromPos);
        lists.add(dropPos, model);
    }

    public void refresh(AppData model) {
        lists.indexOf(model);
    }

    public void showORHideDelIcon(int visiblity) {
        this.delIconVisible = visiblity;
        notifyDataSetChanged();

    }

    public void replace(int index, AppData model) {
        lists.set(index, model);
    }

    public void add(AppData model) {
        // Inserts before the current last element so that element stays last. The list must be
        // non-empty, since a size of 0 gives index -1 and throws.
        lists.add(lists.size() - 1, model);
        Log.i("LBS--", "MyGameAdapter:" + lists.size());
        notifyDataSetChanged();
    }

    public void remove(AppData model) {
        boolean isSuccess = lists.remove(model);
        if (isSuccess) {
            notifyLocalDataSetChanged();
        }
    }

    public void notifyLocalDataSetChanged() {
        // With three or fewer apps left, delete mode is switched off, and that call also refreshes
        // the grid; otherwise only the grid is redrawn.
        if (lists.size() <= 3) {
            showORHideDelIcon(View.GONE);
        } else {
            notifyDataSetChanged();
        }
    }

    public int getDelIconVisible() {
        return delIconVisible;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent. The child views are looked up once and cached in the
            // holder, which is stored as the view's tag.
            itemView = View.inflate(context, R.layout.pxkj_item_my_game_layout, null);
            holder = new ViewHolder(itemView);
            holder.iconView = (ImageView) itemView.findViewById(R.id.item_app_icon);
            holder.nameView = (TextView) itemView.findViewById(R.id.item_app_name);
            holder.delIcon = (ImageView) itemView.findViewById(R.id.id_del_icon);
            holder.tvSubscript = (TextView) itemView.findViewById(R.id.id_subscript);
            holder.reInstall = (ImageView) itemView.findViewById(R.id.id_re_install);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        // position is relative to this page of the full list
        final AppData data = lists.get(mIndex * mPargerSize + position);
        holder.iconView.setImageDrawable(data.getIcon());
        holder.nameView.setText(data.getName());
        holder.itemView.setOnClickListener(v -> {
            if (mAppClickListener != null) {
                // Listeners receive the page-relative position, not the index in the full list,
                // together with the AppData itself.
                mAppClickListener.onAppClick(position, data);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mAppLongClickListener != null) {
                mAppLongClickListener.onAppLongClick(position, data);
            }
            // Returning false leaves the long press unconsumed.
            return false;
        });
        // The add button and packages in the listed support set never show a delete badge. The
        // subscript hidden here is overridden by the MultiplePackageAppData check below.
        if (data instanceof AddAppButton||TencentSupport.TENCENT_APP.contains(data.getPackageName())) {
            holder.delIcon.setVisibility(View.GONE);
            holder.tvSubscript.setVisibility(View.GONE);
        } else {
            // Only deletable cells follow the delete-mode flag.
            holder.delIcon.setVisibility(delIconVisible);
        }
        // INVISIBLE rather than GONE keeps the add button's cell laid out like the others.
        holder.nameView.setVisibility(data instanceof AddAppButton ? View.INVISIBLE : View.VISIBLE);

        holder.delIcon.setOnClickListener(v -> {
            if (mAppDelClickListener != null) {
                mAppDelClickListener.onAppClick(position, data);
            }
        });

        holder.reInstall.setOnClickListener(v -> {
            if (mReInstallClickListener != null) {
                mReInstallClickListener.onAppClick(position, data);
            }
        });

        if (data.isErrorMsg()) {
            holder.reInstall.setVisibility(View.VISIBLE);
        } else {
            holder.reInstall.setVisibility(View.GONE);
        }
        if (data instanceof MultiplePackageAppData) {
            MultiplePackageAppData multiplePackageAppData = (MultiplePackageAppData) data;
            holder.tvSubscript.setVisibility(View.VISIBLE);
            // Evaluated left to right as int addition first and string concatenation second, so a
            // userId of 0 shows "1".
            holder.tvSubscript.setText(multiplePackageAppData.userId + 1 + "");
        } else {
            holder.tvSubscript.setVisibility(View.GONE);
        }
        return itemView;
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold itemView, which getView uses as the click and
     * long-click target.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView, delIcon, reInstall;
        TextView nameView, tvSubscript;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
