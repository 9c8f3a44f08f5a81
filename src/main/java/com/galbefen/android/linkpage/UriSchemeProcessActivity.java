/*
 * Acts as a pass-through for links opened by URI scheme: onCreate relaunches the app's own
 * launcher activity with the incoming intent's flags. For an hxfw link on a debuggable build, it
 * first hands the full URL to ChannelPlugin as a setupProxy call. onNewIntent swaps in the newer
 * intent, so onResume checks that intent's flags. onResume then always finishes, so this screen
 * never stays on the stack.
 */
package com.galbefen.android.linkpage;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.microquation.linkedme.android.LinkedME;

import app.jump.ChannelPlugin;

public class UriSchemeProcessActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkgName = getPackageName();
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(pkgName);
        // Copying the caller's flags makes the relaunch use the same task flags the link arrived
        // with.
        launchIntent.setFlags(getIntent().getFlags());
        String scheme = getIntent().getScheme();
        if (scheme != null && scheme.equals("hxfw")) {
            Uri uri = getIntent().getData();
            String url = uri.toString();
            // A proxy link is a debugging aid: a release build takes no proxy from a link.
            if (url.startsWith("hxfw://proxy?") && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                ChannelPlugin.getInstance().invokeMethod("setupProxy", url, null);
            }
        }
        // This runs for every scheme and after the proxy call, so the proxy request is issued
        // before the main screen starts.
        startActivity(launchIntent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Without this, getIntent in onResume would still return the first intent and test stale
        // flags.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // This is only set when the flags show an existing task was brought to the front
            // rather than started fresh.
            LinkedME.getInstance().setImmediate(true);
        }
        finish();
    }
}
