/*
 * Checks that UUIDUtils.getUUID returns the same encoded id on repeated calls and a new one once
 * the package's firstInstallTime changes. DesUtils.getSignDecode turns the id back into a
 * lowercase UUID followed by the install time's digits.
 */
package com.zalrezo.gundam.fengwo.pxkj.tools.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.utils.DesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UUIDUtilsTest {

    @Test
    public void idIsKeptAcrossCallsAndRenewedForANewInstall() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        // Robolectric's mutable PackageInfo lets the test change firstInstallTime, which getUUID
        // reads.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = 1700000000000L;
        String id = UUIDUtils.getUUID();
        assertEquals(id, UUIDUtils.getUUID());
        String plain = DesUtils.getSignDecode(id);
        // 36 characters of UUID must be followed directly by the install time set above.
        assertTrue(plain, plain.matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}1700000000000"));

        info.firstInstallTime = 1710000000000L;
        String renewed = UUIDUtils.getUUID();
        assertTrue(DesUtils.getSignDecode(renewed).endsWith("1710000000000"));
        // The first 36 characters differ, so a new install gets a new UUID, not just a new suffix.
        assertNotEquals(plain.substring(0, 36), DesUtils.getSignDecode(renewed).substring(0, 36));
        assertEquals(renewed, UUIDUtils.getUUID());
    }
}
