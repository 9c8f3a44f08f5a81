/*
 * Hosts the Flutter UI on the engine cached under ChannelPlugin.ENGINE_ID, with initial route "/",
 * and is the native entry point for links and permissions. Links arrive four ways: the link extra
 * of a new intent, a push notification click, the launch link from LinkProvider, and a link parked
 * in PendingLinkStore. Each of them ends in AppUtils.handleUrl or AppUtils.openLink. While alive
 * the activity publishes itself as ChannelPlugin.currentActivity and holds one permission callback
 * at a time. Activity results go to ShareUtil, which is released on destroy.
 */
package com.galbefen.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microquation.linkedme.android.LinkedME;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.List;

import app.share.PushAliasUtil;
import app.share.ShareUtil;

import app.service.ServiceLocator;

import app.link.PendingLinkStore;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import app.jump.PermissionGrantCallback;
import app.jump.ChannelPlugin;

import app.util.AppUtils;
import app.util.StringUtils;
import app.util.AppInstallChecker;

import deeplink.LinkProvider;

public class MainActivity extends FlutterActivity implements EasyPermissions.PermissionCallbacks {
    public static final int PERMISSION_REQUEST_CODE = 123;
    /**
     * Static, so it tracks the latest onCreate or onDestroy of any MainActivity instance, not of
     * this one alone.
     */
    public static boolean isCreated;

    /**
     * Messages that are null, or have no "link" extra, are ignored. The link is opened on the UI
     * thread if AppInstallChecker reports the app ready; otherwise it is stored for handlePendingLink.
     */
    public final UmengNotifyClick notifyClickListener = new UmengNotifyClick() {
        @Override
        public void onMessage(final UMessage msg) {
            if (msg != null) {
                if (msg.extra != null && msg.extra.containsKey("link")) {
                    final String link = msg.extra.get("link");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (AppInstallChecker.isReady(AppApplication.instance)) {
                                AppUtils.openLink(link);
                            } else {
                                ServiceLocator.get(PendingLinkStore.class).set(link);
                            }
                        }
                    });
                }
            }
        }
    };

    public PermissionGrantCallback permissionCallback;
    public boolean hasPendingLink = false;
    public boolean isPaused = false;
    public long lastActionTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("hxfw", "MainActivity onCreate");

        // Published here and cleared in onDestroy, but only if it still points at this instance.
        ChannelPlugin.currentActivity = this;
        isCreated = true;
        // A failure in push alias reporting or in click parsing is printed and swallowed, so the
        // activity still finishes creating.
        try {
            PushAliasUtil.notifyAppStart(this);
            notifyClickListener.onCreate(this, getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        Log.d("hxfw", "MainActivity onCreate savedInstanceState persistentState");
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShareUtil.release(this);
        this.isPaused = false;
        isCreated = false;
        // The identity check stops this activity from clearing a newer one that has already
        // replaced it.
        if (ChannelPlugin.currentActivity == this) {
            ChannelPlugin.currentActivity = null;
        }
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        // 读取 link 参数
        String link = intent.hasExtra("link") ? intent.getStringExtra("link") : null;
        if (StringUtils.hasText(link)) {
            AppUtils.handleUrl(this, link);
        }
        try {
            notifyClickListener.onNewIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the results and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Runs for any request code, using whichever callback requestPermissions stored last.
        if (null != this.permissionCallback) {
            this.permissionCallback.onGranted();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied

        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();

        }
    }

    /**
     * Replaces any earlier callback, even when nothing needs asking. rationale is a string
     * resource id resolved with getString. If every perm is already held, the callback runs at
     * once. Otherwise the system prompt is shown with request code 123, and the outcome returns
     * through onRequestPermissionsResult. A denial never calls the callback; it only shows the
     * settings dialog when a permission is permanently denied.
     */
    public void requestPermissions(PermissionGrantCallback callback, int rationale, String... perms) {
        this.permissionCallback = callback;
        if (EasyPermissions.hasPermissions(this, perms)) {

            if (null != this.permissionCallback) {
                this.permissionCallback.onGranted();
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(rationale), PERMISSION_REQUEST_CODE, perms);
        }
    }

    @Override
    public FlutterEngine getFlutterEngine() {

        return super.getFlutterEngine();
    }

    public void handleLaunchLink() {
        // Handles the launch link first, then turns on LinkedME immediate mode and registers this
        // activity with ServiceLocator. Last, it drains any link parked in PendingLinkStore, such
        // as one stored by a notification click before AppInstallChecker reported ready.
        String launchLink = ServiceLocator.get(LinkProvider.class).getLink(this);

        if (StringUtils.hasText(launchLink)) {
            AppUtils.handleUrl(this, launchLink);
        }

        LinkedME.getInstance().setImmediate(true);
        ServiceLocator.register(this);
        handlePendingLink();
    }

    public void handlePendingLink() {
        String pendingLink = ServiceLocator.get(PendingLinkStore.class).get();
        if (StringUtils.hasText(pendingLink)) {
            AppUtils.handleUrl(this, pendingLink);
            // Once handled, the stored link is overwritten with an empty string.
            ServiceLocator.get(PendingLinkStore.class).set("");
        }
    }

    @Override
    public String getCachedEngineId() {
        return ChannelPlugin.ENGINE_ID;
    }

    @Override
    public String getInitialRoute() {
        return "/";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.handleActivityResult(this, requestCode, resultCode, data);
    }
}
