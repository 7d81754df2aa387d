/*
 * Static wrappers around Glide's with-load-into chain, so each load follows the lifecycle of the
 * context it is given.
 */
package com.zalrezo.gundam.tools.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views with Glide.
 */
public class GlideManager {

    public static void glide(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    public static void glide(Context context, ImageView view, String url, int placeholder) {
        // The same placeholder is shown while the image loads and again if the load fails.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
