/*
 * Follows links from push clicks, new intents, deep links, WeChat messages, the hxfw scheme and
 * push aliases until they reach Dart as openUrl calls. A link opens at once only when the app is
 * ready; otherwise it is kept in the PendingLinkStore from ServiceLocator. assertOpened consumes
 * the calls sent so far, so each check sees only calls made since the previous one.
 */
package com.galbefen.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;

import com.galbefen.android.linkpage.UriSchemeProcessActivity;
import com.galbefen.android.ui.MfrMessageActivity;
import com.galbefen.android.ui.scheme.SchemeActivity;
import com.galbefen.android.wxapi.WXEntryActivity;
import com.microquation.linkedme.android.util.LinkProperties;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.jump.ChannelPlugin;
import app.link.PendingLinkStore;
import app.service.ServiceLocator;
import deeplink.LinkProvider;
import io.flutter.plugin.common.MethodCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinksTest extends AppHarness {
    static final String LINK = "https://m.example.com/p?id=1&x=2";

    void ready() {
        // commit() writes synchronously, so the uminit flag is seen by the very next step.
        AppApplication.preferences.edit().putString("uminit", "1").commit();
    }

    String pending() {
        return ServiceLocator.get(PendingLinkStore.class).get();
    }

    void assertOpened(String... links) {
        List<MethodCall> sent = sentToDart();
        assertEquals(links.length, sent.size());
        for (int i = 0; i < links.length; i++) {
            assertEquals("openUrl", sent.get(i).method);
            assertEquals(links[i], sent.get(i).arguments);
        }
    }

    static Intent pushClick(String extra) {
        // The push payload is a JSON string whose extra object carries a link, or not.
        return new Intent().putExtra("body", "{\"body\":{\"title\":\"t\"},\"extra\":" + extra + "}");
    }

    @Test
    public void pushClickOpensWhenReadyElseKeepsAndIgnoresNoLink() {
        call("initEnvironment", null);
        startMain(pushClick("{\"link\":\"" + LINK + "\"}"));
        assertOpened();
        // The app is not ready yet, so nothing is sent and the link is kept as pending.
        assertEquals(LINK, pending());

        // Empties the store, so the next check proves that nothing new was written.
        ServiceLocator.get(PendingLinkStore.class).set(null);
        ready();
        ActivityController<MainActivity> main = startMain(pushClick("{\"other\":\"1\"}"));
        assertOpened();
        // A payload without a link neither opens nor stores anything.
        assertNull(pending());
        main.newIntent(pushClick("{\"link\":\"" + LINK + "\"}"));
        // Lets the work posted by newIntent run before checking.
        idle(0);
        assertOpened(LINK);
    }

    @Test
    public void newIntentLinkOpensAndEmptyIsSkipped() {
        call("initEnvironment", null);
        ActivityController<MainActivity> main = startMain(null);
        // An empty link extra is skipped rather than sent.
        main.newIntent(new Intent().putExtra("link", ""));
        assertOpened();
        main.newIntent(new Intent().putExtra("link", LINK));
        assertOpened(LINK);
    }

    static Intent deepLink() {
        LinkProperties properties = new LinkProperties();
        // The link goes in URL-encoded, and openUrl later carries it decoded.
        properties.getControlParams().put("link", Uri.encode(LINK));
        return new Intent().putExtra("lmLinkProperties", properties);
    }

    @Test
    public void deepLinkIsKeptBeforeInitSdkAndOpensOnceAfterPendingOrder() {
        call("initEnvironment", null);
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, deepLink()).create().get();
        // SchemeActivity finishes at once; before initSDK the link is only held, not opened.
        assertTrue(scheme.isFinishing());
        assertOpened();
        ServiceLocator.get(PendingLinkStore.class).set("https://pending");

        startMain(null);
        call("initSDK", null);
        // initSDK opens the held deep link first, then the pending one. A second initSDK sends
        // nothing, so each is used once.
        assertOpened(LINK, "https://pending");
        call("initSDK", null);
        assertOpened();

        scheme = Robolectric.buildActivity(SchemeActivity.class, deepLink()).create().get();
        assertTrue(scheme.isFinishing());
        // Once the SDK is up, a new deep link opens directly, and the provider holds no link for
        // that activity afterwards.
        assertOpened(LINK);
        assertNull(ServiceLocator.get(LinkProvider.class).getLink(scheme));
    }

    static Intent fromWeChat(String ext) {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = ext;
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        // toBundle writes the request's fields into the bundle, so WXEntryActivity finds them in
        // its intent extras.
        return new Intent().putExtras(bundle);
    }

    @Test
    public void weChatMessageOpensInMainActivityElseKeepsAndLaunches() {
        Activity wx = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat("{\"link\":\"" + LINK + "\"}")).create().get();
        assertTrue(wx.isFinishing());
        // With no main activity running, the link is stored and MainActivity is launched.
        assertEquals(LINK, pending());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        call("initEnvironment", null);
        startMain(null);
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat("{\"link\":\"https://second\"}")).create();
        // With MainActivity up, the message's link opens directly.
        assertOpened("https://second");

        SendAuth.Resp resp = new SendAuth.Resp();
        // An auth response with errCode -2 is logged under tag wechatPay, and the activity still
        // finishes.
        resp.errCode = -2;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        wx = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(bundle)).create().get();
        assertTrue(ShadowLog.getLogsForTag("wechatPay").get(0).msg.contains("errCode = -2"));
        assertTrue(wx.isFinishing());
    }

    @Test
    public void hxfwSchemeStartsTheAppAndSendsProxyInADebugBuildOnly() {
        call("initEnvironment", null);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hxfw://proxy?host=127.0.0.1&port=8888"))
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Robolectric.buildActivity(UriSchemeProcessActivity.class, intent).create();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // In a build that is not debuggable, MainActivity still starts but no setupProxy goes to
        // Dart.
        assertTrue(sentToDart().isEmpty());
        // This changes the shared ApplicationInfo, so later activity creations in this test see a
        // debuggable app.
        app().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ActivityController<UriSchemeProcessActivity> scheme = Robolectric.buildActivity(UriSchemeProcessActivity.class, intent).create();
        Intent started = nextStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The started intent carries exactly FLAG_ACTIVITY_CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        List<MethodCall> sent = sentToDart();
        assertEquals("setupProxy", sent.get(0).method);
        assertEquals("hxfw://proxy?host=127.0.0.1&port=8888", sent.get(0).arguments);
        scheme.start().resume();
        assertTrue(scheme.get().isFinishing());
    }

    @Test
    public void pushLinkOpensWhenReadyElseIsKept() {
        call("initEnvironment", null);
        // handlePushAlias answers false when it only stores the link and true when it opens it.
        assertFalse(ChannelPlugin.handlePushAlias(LINK));
        assertEquals(LINK, pending());
        ready();
        assertTrue(ChannelPlugin.handlePushAlias("https://now"));
        assertOpened("https://now");
    }

    @Test
    public void vendorPushClickLogsTheBody() {
        Robolectric.buildActivity(MfrMessageActivity.class, pushClick("{\"link\":\"x\"}")).create();
        assertTrue(ShadowLog.getLogsForTag(MfrMessageActivity.TAG).get(0).msg.contains("\"link\":\"x\""));
    }

    @Test
    public void callsToDartWaitForInitEnvironmentAndOpenPageCarriesRoute() {
        ChannelPlugin plugin = ChannelPlugin.getInstance();
        plugin.openWebPageWithTitle("T", LINK);
        // Calls made before initEnvironment are held: even after 1500 ms nothing has gone to Dart.
        idle(1500);
        assertTrue(sentToDart().isEmpty());
        call("initEnvironment", null);
        plugin.openPage("detail", null);
        idle(500);
        List<MethodCall> sent = sentToDart();
        // Within 500 ms of initEnvironment both calls go out, with openPage's call ahead of the
        // held web page call.
        assertEquals(2, sent.size());
        Map<String, Object> detail = new HashMap<>();
        detail.put("routeName", "detail");
        detail.put("arguments", null);
        assertEquals(detail, sent.get(0).arguments);
        Map<String, Object> web = new HashMap<>();
        web.put("url", LINK);
        web.put("title", "T");
        // A web page goes as route "web", with the url and title as its arguments.
        assertEquals(web, ((Map<?, ?>) sent.get(1).arguments).get("arguments"));
        assertEquals("web", ((Map<?, ?>) sent.get(1).arguments).get("routeName"));
    }
}
