/*
 * Drives the app's main method channel through AppHarness.call, as Dart would, and checks both the
 * replies and the device-side state they leave behind. That state includes the environment and
 * base URL, the stored user and token, per-user drafts, the device id, push aliases and AES
 * parameter encryption. Each test starts clean because AppHarness.resetProcess clears the
 * singletons afterwards.
 */
package com.galbefen.android;

import android.provider.Settings;

import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.account.TokenStore;
import app.jump.ChannelPlugin;
import app.util.AesUtils;
import app.util.Md5Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountChannelTest extends AppHarness {

    /**
     * Builds a HashMap from alternating key and value arguments. Keys must be Strings and the
     * count even, or a cast or index exception is thrown. ServicesChannelTest reuses it.
     */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void initEnvironmentSetsDebugModeAndRepliesTheChannel() {
        assertEquals("official", call("initEnvironment", map("debug", true)));
        assertEquals(ChannelPlugin.DEBUG_BASE_URL, ChannelPlugin.getInstance().getBaseUrl());
        assertTrue(ChannelPlugin.getInstance().initialized);
        // A second call with debug false switches the base URL back, so initEnvironment can be
        // repeated.
        call("initEnvironment", map("debug", false));
        assertEquals(ChannelPlugin.BASE_URL, ChannelPlugin.getInstance().getBaseUrl());
    }

    @Test
    public void userIsKeptOnTheDeviceUntilCleared() {
        // Before any user is stored, the uid reads as 0 (a Long) and the user info as null.
        assertEquals(0L, call("getUid", null));
        assertNull(call("getUserInfo", null));
        call("updateUserInfo", map("id", 7, "nickname", "Ann", "avatar", "https://a/1.png", "gender", "F",
                "cityCode", 310000, "cellphone", "138", "level", 3));
        assertEquals(7L, call("getUid", null));
        // Only six profile fields are kept: level is dropped, and id comes back as a Long (7L)
        // while cityCode stays an Integer.
        assertEquals(map("id", 7L, "nickname", "Ann", "avatar", "https://a/1.png", "gender", "F",
                "cityCode", 310000, "cellphone", "138"), call("getUserInfo", null));
        assertEquals(7L, new TokenStore().getUid());

        // Marks a share platform as authorized, so that clearing the user can be shown to revoke
        // it too.
        UMShareAPI.get(app()).authorized.add(SHARE_MEDIA.WEIXIN);
        call("clearLocalUserInfo", null);
        assertEquals(0L, call("getUid", null));
        assertFalse(UMShareAPI.get(app()).authorized.contains(SHARE_MEDIA.WEIXIN));
    }

    @Test
    public void tokenIsKeptAndSentInTheRequestHeader() {
        // With no token stored, the reply is the empty string rather than null.
        assertEquals("", call("getUserToken", null));
        call("updateToken", "tok-1");
        assertEquals("tok-1", call("getUserToken", null));
        assertEquals("tok-1", ((Map<?, ?>) call("getRequestHeader", null)).get("hxfw-token"));
    }

    @Test
    public void draftsAreKeptPerUserAtMostTwenty() {
        call("updateUserInfo", map("id", 9));
        assertNull(call("loadDraft", null));
        // A whitespace-only value is not saved and answers 0. The same id with a real value
        // answers 1 and becomes user 9's publish tip.
        assertEquals(0, call("updateDraft", map("id", "d0", "value", " ", "type", 1)));
        assertEquals(1, call("updateDraft", map("id", "d0", "value", "{}", "type", 2)));
        assertEquals("d0", app.util.DraftCache.getInstance().getPublishTip(9));
        // Twenty more drafts make 21. The cache keeps 20, and the one dropped is the oldest, d0.
        for (int i = 1; i <= 20; i++) {
            call("updateDraft", map("id", "d" + i, "value", "v" + i, "type", 1));
        }
        Map<?, ?> drafts = (Map<?, ?>) call("loadDraft", null);
        assertEquals(20, drafts.size());
        assertFalse(drafts.containsKey("d0"));
        assertEquals(1, call("deleteDraft", map("id", "d20", "type", 1)));
        assertFalse(((Map<?, ?>) call("loadDraft", null)).containsKey("d20"));
        // Drafts are keyed by uid, so after switching to user 10 none are found.
        call("updateUserInfo", map("id", 10));
        assertNull(call("loadDraft", null));
    }

    @Test
    public void deviceDataAndRequestHeader() {
        // Without an ANDROID_ID the app makes its own id and returns the same one again. Once
        // ANDROID_ID is set, that value is returned instead.
        String made = (String) call("getDeviceId", null);
        assertEquals(made, call("getDeviceId", null));
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", call("getDeviceId", null));

        assertEquals("", call("getDeviceToken", null));
        call("initSDK", null);
        // The push token stays empty until initSDK has registered with the push agent.
        assertEquals(PushAgent.getInstance(app()).deviceToken, call("getDeviceToken", null));

        Map<?, ?> header = (Map<?, ?>) call("getRequestHeader", null);
        assertEquals("1.0", header.get("version"));
        assertEquals(1, header.get("versionCode"));
        assertEquals("a1b2", header.get("deviceID"));
        assertEquals("official", header.get("channel"));
        assertEquals(64, header.get("abi"));
        assertTrue(((String) header.get("systemVersion")).startsWith("Android "));
    }

    @Test
    public void setAliasBindsAndUnbinds() {
        Object reply = call("setAlias", map("uid", "42", "isAdd", true));
        // The alias is the uid prefixed with uid:, and removing it leaves no aliases.
        assertTrue(PushAgent.getInstance(app()).aliases.contains("uid:42"));
        // Adding an alias answers with the same map that getRequestHeader gives.
        assertEquals(call("getRequestHeader", null), reply);
        call("setAlias", map("uid", "42", "isAdd", false));
        assertTrue(PushAgent.getInstance(app()).aliases.isEmpty());
    }

    @Test
    public void aesParamsAreEncryptedUnderTheDeviceKey() {
        String encrypted = (String) call("aesApiParamsEncrypt", map("param", "{\"page\":1}"));
        assertNotEquals("{\"page\":1}", encrypted);
        // The key is the MD5 of the device id, so the ciphertext differs from one device to
        // another.
        String key = Md5Utils.md5((String) call("getDeviceId", null));
        assertEquals("{\"page\":1}", AesUtils.decrypt(encrypted, key));
    }
}
