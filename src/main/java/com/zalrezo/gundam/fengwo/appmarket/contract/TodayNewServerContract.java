package com.zalrezo.gundam.fengwo.appmarket.contract;

import android.content.Context;
import android.view.View;

import com.kaopu.core.basecontent.loadstate.inf.ILoadState;
import com.zalrezo.gundam.fengwo.bean.TodayServerInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Today's new servers: a paged list of newly opened servers under a date filter.
 */
public interface TodayNewServerContract {

    interface IView extends ILoadState {

        /**
         * Appends the rows to the list. A {@link FirstPage} instead replaces the rows shown
         * (page 1 after a filter change or a retry).
         */
        void setData(List<TodayServerInfo> serverInfoList);

        void setFilterBtnText(String filterText);

        /** The filter names, in the order of the filter values. */
        String[] getFilterStringArray();
    }

    interface IPresenter {

        /** Loads the next page (page 1 first); ignored while a page loads or after the last. */
        void loadData();

        /** Shows the filter choice under the anchor. */
        void handleChooseFilterBtn(View anchor);

        void register();

        void unregister();
    }

    /**
     * The rows of page 1: handed to {@link IView#setData(List)}, they replace the rows shown
     * instead of being appended.
     */
    class FirstPage extends ArrayList<TodayServerInfo> {

        public FirstPage(Collection<TodayServerInfo> rows) {
            super(rows);
        }
    }

    /** Posted by a row's order button: order the open-service reminder of this server. */
    class OrderServerEvent {

        public final Context context;
        public final TodayServerInfo info;

        public OrderServerEvent(Context context, TodayServerInfo info) {
            this.context = context;
            this.info = info;
        }
    }
}
