/*
 * A plain TextView subclass with only the code constructor, so it can be created in code but has
 * no constructor for inflation from XML.
 */
package com.zalrezo.gundam.fengwo.ui.view.cloudhook;

import android.content.Context;
import android.widget.TextView;

/**
 * Text view for the remaining time of a cloud-phone order on the visualization screen.
 */
public class CloudVisualizationTimerView extends TextView {

    public CloudVisualizationTimerView(Context context) {
        super(context);
    }
}
