/*
 * Static factory that inflates the empty-state layout with a click listener, for the caller to
 * insert.
 */
package com.zalrezo.gundam.loadstate.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.gundam.R;

/**
 * Makes the load-state views.
 */
public class LoadstatueViewFactory {

    /**
     * The "no data, tap to retry" view (root id loadstates_empty_view), laid out for the anchor's
     * parent and not yet added to it. A tap reaches the listener with the view itself.
     */
    public static View getNoDataView2(Context context, View anchor, View.OnClickListener listener) {
        // A null anchor, or one not attached under a ViewGroup, gives a null parent, and the
        // root's layout parameters are then not generated.
        ViewGroup parent = anchor != null && anchor.getParent() instanceof ViewGroup ? (ViewGroup) anchor.getParent() : null;
        // With attachToRoot false the parent only supplies layout parameters; the caller must add
        // the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.loadstates_empty, parent, false);
        view.setOnClickListener(listener);
        return view;
    }
}
