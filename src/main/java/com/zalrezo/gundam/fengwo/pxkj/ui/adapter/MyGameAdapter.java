/*
 * Contains no adapter logic; it only names the click and long-click callbacks, both given the
 * cell's position and its AppData.
 */
package com.zalrezo.gundam.fengwo.pxkj.ui.adapter;

import com.zalrezo.gundam.fengwo.pxkj.core.models.AppData;

/**
 * Holds the listener types of the my-games grid (MainHeaderGridviewAdapter).
 */
public class MyGameAdapter {

    public interface OnAppClickListener {
        /**
         * model can be any AppData of the grid, including the add cell.
         */
        void onAppClick(int position, AppData model);
    }

    public interface OnApLongClickListener {
        void onAppLongClick(int position, AppData model);
    }
}
