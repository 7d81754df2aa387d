/*
 * Draws nothing of its own. Only the one-argument constructor exists, so it can be created in code
 * but not inflated from XML.
 */
package com.zalrezo.gundam.fengwo.pxkj.ui.view.floatt;

import android.content.Context;
import android.view.View;

/**
 * The floating script list. Its name is the log tag of the engine connection.
 */
public class FloatScriptListView extends View {

    public FloatScriptListView(Context context) {
        super(context);
    }
}
