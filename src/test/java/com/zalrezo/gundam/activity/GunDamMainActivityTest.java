/*
 * Starts the launcher screen through its whole lifecycle, then checks that the home list and
 * notice entry exist and that the app runs with BaseApplication as its Application.
 */
package com.zalrezo.gundam.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalrezo.gundam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GunDamMainActivityTest {

    @Test
    public void launcherStartsAndShowsHomeLayout() {
        // setup() runs create, start and resume, so the layout is inflated before the views are
        // looked up.
        Activity activity = Robolectric.buildActivity(GunDamMainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.home_list));
        assertNotNull(activity.findViewById(R.id.home_notice_entry));
        assertTrue(activity.getApplication() instanceof com.zalrezo.gundam.application.BaseApplication);
    }
}
