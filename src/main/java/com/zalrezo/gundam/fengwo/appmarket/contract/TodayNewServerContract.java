/*
 * Splits the screen into a view that shows rows and load states and a presenter that pages and
 * filters. The view's load states come from ILoadState. Order taps travel as events, not through
 * IPresenter.
 */
package com.zalrezo.gundam.fengwo.appmarket.contract;

import android.content.Context;
import android.view.View;

import com.kaopu.core.basecontent.loadstate.inf.ILoadState;
import com.zalrezo.gundam.fengwo.bean.TodayServerInfo;

import java.util.List;

/**
 * Today's new servers: a paged list of newly opened servers under a date filter.
 */
public interface TodayNewServerContract {

    interface IView extends ILoadState {

        /** Appends the rows to the list. */
        void setData(List<TodayServerInfo> serverInfoList);

        /** Removes the rows shown (a new filter loads from page 1). */
        void clearData();

        void setFilterBtnText(String filterText);

        /** The filter names, in the order of the filter values. */
        String[] getFilterStringArray();
    }

    interface IPresenter {

        /** Loads the next page (page 1 first); ignored while a page loads or after the last. */
        void loadData();

        /** Shows the filter choice under the anchor. */
        void handleChooseFilterBtn(View anchor);

        /**
         * Must be called before order events can reach the presenter; unregister stops them.
         */
        void register();

        void unregister();
    }

    /** Posted by a row's order button: order the open-service reminder of this server. */
    class OrderServerEvent {

        /**
         * The context of the posting row, which the presenter compares with its view to find the
         * screen that owns the row.
         */
        public final Context context;
        public final TodayServerInfo info;

        public OrderServerEvent(Context context, TodayServerInfo info) {
            this.context = context;
            this.info = info;
        }
    }
}
