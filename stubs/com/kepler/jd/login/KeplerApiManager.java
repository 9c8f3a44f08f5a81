/*
 * Stand-in for JD's Kepler SDK (the JD app is the host, not rebuilt): init records the app key,
 * and a page opens in the JD app by a VIEW intent.
 */
package com.kepler.jd.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

public class KeplerApiManager {
    public static final String JD_PACKAGE = "com.jingdong.app.mall";
    public static String appKey;

    public static void asyncInitSdk(Application application, String key, String secret) {
        appKey = key;
    }

    public static void openJDUrlPage(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(JD_PACKAGE));
    }
}
