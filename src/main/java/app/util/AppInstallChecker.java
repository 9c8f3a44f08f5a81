/*
 * Static helpers that read package and device data. isReady checks a flag in the "UMengPush"
 * preferences. getPackageInfo wraps the package manager lookup and turns a missing package into
 * null. isTaobaoInstalled, getVersionName and getVersionCode then turn that null into false, an
 * empty string and 0 respectively. getDeviceId prefers ANDROID_ID and otherwise falls back to an
 * id kept in the "device" preferences.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Install state of this app and of the apps it hands over to, and the device's data.
 */
public class AppInstallChecker {
    public static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    /**
     * The app is ready once initSDK has run its first-run setup and stored "uminit" = "1".
     */
    public static boolean isReady(Context context) {
        // Any other stored value, or no value at all, counts as not ready.
        return "1".equals(context.getSharedPreferences("UMengPush", Context.MODE_PRIVATE).getString("uminit", ""));
    }

    public static boolean isTaobaoInstalled(Context context) {
        return getPackageInfo(context, TAOBAO_PACKAGE) != null;
    }

    /**
     * ANDROID_ID, or, where the device has none, an id made once and kept.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.hasText(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", "");
        if (StringUtils.isEmpty(id)) {
            // A random UUID with its dashes removed, giving 32 hex characters. It is made by the
            // first call that finds no ANDROID_ID and reused by later calls.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info != null ? info.versionCode : 0;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
