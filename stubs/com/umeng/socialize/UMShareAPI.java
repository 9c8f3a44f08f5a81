/*
 * Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), which no registry serves; the
 * platforms (WeChat, QQ, Sina Weibo) are other apps, reached by intents.
 * Authorization asks the platform's app for a result; the app's onActivityResult hands it back
 * here, and its extras are the user's data.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    public static final int AUTH_REQUEST_CODE = 10103;
    public static final String ACTION_AUTH = "com.umeng.socialize.AUTH";
    public static UMShareAPI instance;
    public final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);
    public SHARE_MEDIA authPlatform;
    public UMAuthListener authListener;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (!isInstall(activity, platform)) {
            listener.onError(platform, 0, new IllegalStateException(platform + " is not installed"));
            return;
        }
        authPlatform = platform;
        authListener = listener;
        activity.startActivityForResult(new Intent(ACTION_AUTH).setPackage(platform.packageName), AUTH_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != AUTH_REQUEST_CODE || authListener == null) {
            return;
        }
        UMAuthListener listener = authListener;
        authListener = null;
        Bundle extras = data != null ? data.getExtras() : null;
        if (resultCode != Activity.RESULT_OK || extras == null) {
            listener.onError(authPlatform, 0, new IllegalStateException("no authorization data"));
            return;
        }
        Map<String, String> info = new HashMap<>();
        for (String key : extras.keySet()) {
            info.put(key, String.valueOf(extras.get(key)));
        }
        authorized.add(authPlatform);
        listener.onComplete(authPlatform, 2, info);
    }

    /**
     * This stub only forgets the platform locally and never calls the listener, unlike the Umeng
     * SDK, which reports the removal of authorization back through the listener.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.remove(platform);
    }

    public void release() {
        authListener = null;
    }
}
