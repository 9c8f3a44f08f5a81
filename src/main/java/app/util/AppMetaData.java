/*
 * Reads two values from the application's manifest meta-data: a channel string under UMENG_CHANNEL
 * and an integer under APK_ABI. Each call fetches ApplicationInfo with GET_META_DATA afresh. A
 * null context, a missing meta-data bundle, a missing key or any exception falls back to "acme" or
 * 64.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppMetaData {
    public static final String defaultValue = "acme";

    /**
     * 获得manifest中meta信息
     */
    public static String getChannel(Context context) {
        if (context == null) {
            return defaultValue;
        }
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData.getString("UMENG_CHANNEL", defaultValue);
            }
            return defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * 获得APK支持的abi类型,32 or 64
     */
    public static int getApkAbi(Context context) {
        if (context == null) {
            return 64;
        }
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // Bundle.getInt also returns 64 when the entry exists but holds a value that is
                // not an int.
                return metaData.getInt("APK_ABI", 64);
            }
            return 64;
        } catch (Exception e) {
            e.printStackTrace();
            return 64;
        }
    }
}
