/*
 * Checks the exact value of the float-permission tips preference key, which ends in 1.0.
 */
package com.zalrezo.gundam.constants;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharepreferenConstantsTest {

    @Test
    public void floatPermissionKeyEndsWithTheVersionName() {
        assertEquals("float_permission_tips_key1.0", SharepreferenConstants.FLOAT_PERMISSION_TIPS_KEY);
    }
}
