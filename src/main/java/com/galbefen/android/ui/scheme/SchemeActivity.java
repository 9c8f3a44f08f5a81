/*
 * Handles a deep link that arrives as a LinkProperties extra. handleIntent takes the "link"
 * control parameter and URL-decodes it. If the app is ready, it opens the link through
 * ChannelPlugin; otherwise it stores the link in LinkProvider for later. It always finishes
 * afterwards.
 */
package com.galbefen.android.ui.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.microquation.linkedme.android.util.LinkProperties;

import app.service.ServiceLocator;

import deeplink.LinkProvider;

import app.jump.ChannelPlugin;

import app.util.StringUtils;
import app.util.AppInstallChecker;

/**
 * 处理scheme接入
 *
 */
public class SchemeActivity extends Activity {

    /**
     * Once non-empty, this value is never cleared here. From then on, onCreate and onNewIntent
     * reopen it instead of reading their intent.
     */
    public String pendingLink;

    public final void handleIntent() {
        if (getIntent() == null) {
            return;
        }

        LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
        if (linkProperties != null) {
            String link = linkProperties.getControlParams().get("link");
            if (StringUtils.isNotEmpty(link)) {
                // Decoding turns an encoded value such as "a%2Fb" into "a/b" before it is opened
                // or stored.
                link = Uri.decode(link);
                if (AppInstallChecker.isReady(this)) {
                    pendingLink = link;
                    openPendingLink();
                } else {
                    ServiceLocator.get(LinkProvider.class).setPendingLink(link);
                }
            }
        }

        // Runs even when the extra or link is missing, so the activity never lingers.
        finish();
    }

    public final void openPendingLink() {
        ChannelPlugin.getInstance().openUrl(pendingLink);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StringUtils.isNotEmpty(pendingLink)) {
            openPendingLink();
        } else {
            handleIntent();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent reads getIntent, so the new intent must be installed first.
        setIntent(intent);
        if (StringUtils.isNotEmpty(pendingLink)) {
            openPendingLink();
        } else {
            handleIntent();
        }
    }
}
