/*
 * A stand-in for VirtualApp's TencentSupport, written from this app's callers: only the set of
 * Tencent package names, whose apps never show a delete icon in the my-games grid.
 */
package com.lody.virtual;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public class TencentSupport {

    /** Tencent package names. A HashSet, so contains(null) is simply false. */
    public static final Collection<String> TENCENT_APP = new HashSet<String>(Arrays.asList(
            "com.tencent.mm",
            "com.tencent.mobileqq",
            "com.tencent.tim",
            "com.qzone",
            "com.tencent.qqlite",
            "com.tencent.minihd.qq",
            "com.tencent.mobileqqi"
    ));
}
