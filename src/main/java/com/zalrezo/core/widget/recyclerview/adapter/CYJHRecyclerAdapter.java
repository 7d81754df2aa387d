/*
 * Implements IAdapterHelp on top of RecyclerView: the base class owns the row list and the count,
 * while a subclass supplies three hooks, the row view, a holder wrapping it, and the binding of a
 * position against the whole list.
 */
package com.zalrezo.core.widget.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.kaopu.core.basecontent.adapter.IAdapterHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a plain list: the subclass makes the row view, its holder, and
 * binds a row.
 */
@SuppressWarnings("rawtypes")
public abstract class CYJHRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements IAdapterHelp {

    protected Context mContext;

    /**
     * May be null when the two-argument constructor gets null; getItemCount then reports 0.
     */
    protected List mData;

    public CYJHRecyclerAdapter(Context context) {
        this(context, new ArrayList());
    }

    public CYJHRecyclerAdapter(Context context, List data) {
        mContext = context;
        mData = data;
    }

    public abstract View onCreateView(ViewGroup parent, int viewType);

    public abstract void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position, List datas);

    public abstract RecyclerView.ViewHolder createViewHolder(View view, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is built first and handed with the same viewType to the holder factory, so the
        // subclass may pick the holder class per type.
        return createViewHolder(onCreateView(parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The whole list is passed, so the subclass indexes it by position itself.
        onMyBindViewHolder(holder, position, mData);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Shows the given list: it becomes the adapter's data (kept by reference, so a caller that
     * passes the list it already gave stays in step), and every row is redrawn. Null shows an
     * empty list.
     */
    @Override
    public void notifyDataSetChanged(List list) {
        mData = list == null ? new ArrayList() : list;
        // Without an argument this resolves to RecyclerView.Adapter's own method, not back to this
        // overload, so there is no recursion.
        notifyDataSetChanged();
    }
}
