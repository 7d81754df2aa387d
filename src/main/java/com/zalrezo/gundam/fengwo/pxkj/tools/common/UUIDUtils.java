/*
 * Keeps one identifier per app install in shared preferences: a random UUID with the package's
 * first-install time appended, then encoded with DesUtils. getUUID reads the stored value, decodes
 * it and checks that its embedded time still equals the current first-install time. If it does
 * not, or the value is empty or anything fails, getUUID calls createUUid, which builds a new
 * value, stores it over the old one and returns it.
 */
package com.zalrezo.gundam.fengwo.pxkj.tools.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.utils.DesUtils;
import com.zalrezo.util.PackageUtil;
import com.zalrezo.util.SharepreferenceUtil;

import java.io.IOException;
import java.util.UUID;

public class UUIDUtils {

    public static String getUUID() throws IOException {
        String uuid = null;
        try {
            Context context = BaseApplication.getInstance();
            PackageInfo packageInfo = PackageUtil.getPackageInfo(context, context.getPackageName());
            long firstInstallTime = packageInfo.firstInstallTime;
            uuid = SharepreferenceUtil.getSharePreString(context,
                    "common_shared_file", "share_uuid_node", "");
            String signDecode = DesUtils.getSignDecode(uuid);
            if (!TextUtils.isEmpty(signDecode)) {
                // the last 13 characters hold the install time the UUID was created for
                long time = Long.valueOf(signDecode.substring(signDecode
                        .length() - 13, signDecode.length()));

                // A different install time means the value was made for another install, so it is
                // replaced.
                if (firstInstallTime != time) {
                    uuid = createUUid();
                }
            }else{
                // Covers the empty default when nothing was stored yet, and a stored value that
                // does not decode.
                uuid = createUUid();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Also catches a decoded value shorter than 13 characters or a non-numeric tail, so
            // bad stored data is regenerated.
            uuid = createUUid();
        }
        return uuid;
    }

    public static String createUUid() throws IOException{
        String uuid;
        PackageInfo packageInfo;
        try {
            Context application = BaseApplication.getInstance();
            packageInfo = PackageUtil.getPackageInfo(application, application.getPackageName());
            long firstInstallTime = packageInfo.firstInstallTime;
            String randomUuid = UUID.randomUUID().toString();
            // The time's digits come right after the 36-character UUID text, and getUUID reads
            // them back from the end of the decoded value.
            String uuidTime = randomUuid + firstInstallTime;
            uuid = DesUtils.getSignEncode(uuidTime);
            SharepreferenceUtil.putSharePreStr(application, "common_shared_file", "share_uuid_node",
                    uuid);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get an empty string instead of an exception.
            uuid = "";
        }
        return uuid;
    }

}
