/*
 * Base class for the centred dialogs of the cloud-phone screen. Each subclass supplies its layout,
 * its listeners and a window width, and this class centres the window at that width with content
 * height. A static map keyed by the runtime class records the live instance of each subclass. show
 * fills the map entry and dismiss clears it, and the subclasses' static showDialog and
 * dismissDialog query it through isShown and dismiss.
 */
package com.zalrezo.gundam.fengwo.ui.view.dialog.visualization;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.zalrezo.gundam.fengwo.ui.dialog.CommonDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * A centred dialog of the cloud-phone screen, shown at most once per subclass at a time.
 */
abstract class YDLCenterDialog extends CommonDialog {

    /** The shown dialog of each subclass: while one is there, its showDialog does nothing. */
    private static final Map<Class<?>, YDLCenterDialog> sShown = new HashMap<Class<?>, YDLCenterDialog>();

    /**
     * The window width in pixels, or a LayoutParams constant such as WRAP_CONTENT.
     */
    private final int mWidth;

    YDLCenterDialog(Context context, int width) {
        super(context);
        mWidth = width;
    }

    static boolean isShown(Class<?> type) {
        return sShown.containsKey(type);
    }

    /**
     * Does nothing when no dialog of that type is shown.
     */
    static void dismiss(Class<?> type) {
        YDLCenterDialog dialog = sShown.get(type);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void show() {
        // The key is getClass(), so each concrete subclass gets its own slot in the map.
        sShown.put(getClass(), this);
        super.show();
    }

    /** A dialog whose window is already gone (its activity was destroyed) is only dropped. */
    @Override
    public void dismiss() {
        // The entry is removed only when it points to this instance, so dismissing a stale dialog
        // cannot clear the slot of a newer one.
        if (sShown.get(getClass()) == this) {
            sShown.remove(getClass());
        }
        try {
            // The map entry is already gone by this point, so the type can be shown again even if
            // this call throws.
            super.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initDataBeforView() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        attributes.width = mWidth;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    /**
     * There is no data to bind; subclasses only need a layout and listeners.
     */
    @Override
    public void initData() {
    }
}
