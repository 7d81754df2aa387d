/*
 * Generic one-method listener, given the clicked view and its item as T.
 */
package com.zalrezo.gundam.inf;

import android.view.View;

/**
 * Item click of a list, handed the clicked view and its data.
 */
public interface OnRecyclerViewItemClickListener<T> {

    void onItemClick(View view, T data);
}
