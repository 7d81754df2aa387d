/*
 * Decides, after a page of a list has been fetched, which ILoadState call fits and whether the
 * screen should stop asking for more pages. Whether rows are already on screen is read from the
 * adapter when it is a RecyclerView adapter, so a failed or empty later page does not wipe out a
 * list that is already showing.
 */
package com.kaopu.core.basecontent.loadstate.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.kaopu.core.basecontent.adapter.IAdapterHelp;
import com.kaopu.core.basecontent.loadstate.inf.ILoadState;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.wight.base.ui.inf.IRecyclerLoadView;
import com.zalrezo.util.ToastUtil;

import java.util.List;

/**
 * Ends a load of a paged list: picks the load state from the reply and the rows already shown.
 */
@SuppressWarnings("rawtypes")
public class LoadViewResultHelper {

    /**
     * @param list     the reply's rows; null when the load failed
     * @param lastPage 1 when the reply was the last page
     * @param adapter  the list's adapter, may be null (the reply could not be read)
     * @param state    the list's load states, may be null
     * @param view     the screen, told whether more pages exist; may be null
     */
    public static void loadFinsh(Context context, List list, int lastPage, IAdapterHelp adapter,
                                 ILoadState state, IRecyclerLoadView view) {
        // With a RecyclerView adapter this is its current item count, so the result depends on
        // whether the caller pushed the reply into the adapter first.
        boolean hasRows = hasRows(adapter, list);
        if (state != null) {
            if (list == null) {
                // A failed later page keeps the rows shown and only says so.
                if (hasRows) {
                    state.onLoadSuccess();
                    if (context != null) {
                        ToastUtil.showToast(context, context.getString(R.string.load_more_failed));
                    }
                } else {
                    state.onLoadFailed();
                }
            } else if (!hasRows && list.isEmpty()) {
                state.onLoadEmpty();
            } else {
                state.onLoadSuccess();
            }
        }
        if (view != null) {
            // Only the value 1 ends paging; 0 or any other number leaves more pages open.
            view.setNoMoreData(lastPage == 1);
        }
    }

    /**
     * The rows the adapter shows when it is a RecyclerView adapter, otherwise the reply's rows.
     */
    private static boolean hasRows(IAdapterHelp adapter, List list) {
        if (adapter instanceof RecyclerView.Adapter) {
            return ((RecyclerView.Adapter) adapter).getItemCount() > 0;
        }
        return list != null && !list.isEmpty();
    }
}
