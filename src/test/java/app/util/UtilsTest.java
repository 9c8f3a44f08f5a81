/*
 * Exercises the app's utility classes under Robolectric with the AppHarness helpers call,
 * sentToDart, startMain, toasts and app. The areas covered are AES and MD5, manifest meta-data,
 * process names and WebView suffixes, link handling, toasts, Logger, the draft cache, search
 * history and Bugly crash-report setup. Several of these keep static state: the two debug flags,
 * the WebView suffix and Bugly's started flag. Tests therefore reset what they change, through
 * debugOff after each test or inline.
 */
package app.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.galbefen.android.AppApplication;
import com.galbefen.android.AppHarness;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest extends AppHarness {

    /**
     * Runs after every test, so a debug flag turned on by one test is off for the next.
     */
    @After
    public void debugOff() {
        Logger.debugEnabled = false;
        AppApplication.sDebugEnabled = false;
    }

    @Test
    public void aesGivesTheTextBackUnderItsKeyOnly() {
        // The key is an MD5 hex digest, and the text mixes non-ASCII and ASCII to show the round
        // trip keeps both.
        String key = Md5Utils.md5("device"), text = "{\"name\":\"中文 text\"}";
        String secret = AesUtils.encrypt(text, key);
        assertNotEquals(text, secret);
        assertEquals(text, AesUtils.decrypt(secret, key));
        // A null key gives null both ways.
        assertNull(AesUtils.encrypt(text, null));
        assertNull(AesUtils.decrypt(secret, null));
        // When decryption with the given key fails, decrypt returns its input unchanged, the same
        // as for text that was never encrypted.
        assertEquals(secret, AesUtils.decrypt(secret, Md5Utils.md5("other")));
        assertEquals("plain", AesUtils.decrypt("plain", key));
    }

    @Test
    public void md5IsLowercaseHexOfTextOrFile() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        // Null and empty text both give an empty string rather than a digest.
        assertEquals("", Md5Utils.md5(null));
        assertEquals("", Md5Utils.md5(""));
        File file = File.createTempFile("md5", null);
        file.deleteOnExit();
        Base64Util.writeFileBytes(file, "abc".getBytes());
        // md5File over a file holding abc matches md5 of the text, so both hash the same bytes.
        assertEquals(Md5Utils.md5("abc"), Md5Utils.md5File(file));
    }

    @Test
    public void metaDataGivesChannelAndAbiOrTheirDefaults() {
        assertEquals("official", AppMetaData.getChannel(app()));
        assertEquals(64, AppMetaData.getApkAbi(app()));
        Bundle metaData = new Bundle();
        metaData.putInt("APK_ABI", 32);
        // Replacing the meta-data with a Bundle holding only APK_ABI=32 changes both results: the
        // ABI reads that key, and the channel, with no key of its own, reads acme.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData = metaData;
        assertEquals("acme", AppMetaData.getChannel(app()));
        assertEquals(32, AppMetaData.getApkAbi(app()));
    }

    @Test
    public void onlyAProcessOtherThanTheMainOneGetsAWebViewSuffix() throws Exception {
        Class<?> webViews = Class.forName("android.webkit.WebViewFactory");
        // By default the process name is the package name, so this counts as the main process.
        assertEquals("com.galbefen.android", AppUtils.getProcessName(app()));
        AppUtils.setWebViewDataDirectorySuffix(app());
        // The main process gets no suffix.
        assertNull(ReflectionHelpers.callStaticMethod(webViews, "getDataDirectorySuffix"));
        ShadowApplication.setProcessName("com.galbefen.android:push");
        AppUtils.setWebViewDataDirectorySuffix(app());
        // A :push process gets its full process name as the suffix.
        assertEquals("com.galbefen.android:push", ReflectionHelpers.callStaticMethod(webViews, "getDataDirectorySuffix"));
        // sDataDirectorySuffix is static in WebViewFactory, so it is cleared for later tests.
        ReflectionHelpers.setStaticField(webViews, "sDataDirectorySuffix", null);
    }

    @Test
    public void handleUrlSendsLinksToDartAndIgnoresEmptyOnes() {
        call("initEnvironment", null);
        // This first sentToDart discards the calls made so far, so the list below holds only
        // handleUrl's.
        sentToDart();
        AppUtils.handleUrl(null, "cps://item?id=1");
        AppUtils.handleUrl(null, "https://m.example.com/a");
        AppUtils.handleUrl(null, "");
        AppUtils.handleUrl(null, null);
        List<MethodCall> sent = sentToDart();
        // Empty and null URLs send nothing, and each other URL goes out as an openUrl call with
        // the raw URL as its argument.
        assertEquals(2, sent.size());
        assertEquals("openUrl", sent.get(0).method);
        assertEquals("cps://item?id=1", sent.get(0).arguments);
        assertEquals("openUrl", sent.get(1).method);
        assertEquals("https://m.example.com/a", sent.get(1).arguments);
    }

    @Test
    public void messagesShowToastsOnlyWithAnActivity() {
        Activity activity = startMain(null).get();
        AppUtils.showMessage(activity, "message");
        AppUtils.showNotice(activity, "notice");
        AppUtils.showAlert(activity, "alert");
        AppUtils.showMessage(null, "x");
        AppUtils.showNotice(null, "x");
        AppUtils.showAlert(null, "x");
        // The three calls with a null activity show nothing, which leaves one toast each for
        // message, notice and alert.
        assertEquals(3, toasts().size());
        assertTrue(ShadowToast.showedToast("message"));
        assertTrue(ShadowToast.showedToast("notice"));
        assertTrue(ShadowToast.showedToast("alert"));
    }

    // Thread.getStackTrace has one frame fewer here than on ART (no VMStack frame), so the
    // frame that names the caller on a device names this caller's caller under Robolectric.
    void logEachLevel() {
        Logger.logVerbose("v");
        Logger.logDebug("d");
        Logger.logInfo("i");
        Logger.logWarn("w");
        Logger.logError("e");
    }

    @Test
    public void loggerWritesEachLevelWithItsCallerAndLongTextInPiecesOnlyInDebug() {
        // The log is cleared first so the counts below see only this test's entries.
        ShadowLog.clear();
        logEachLevel();
        // With debugEnabled off, nothing is written under the acme tag.
        assertTrue(ShadowLog.getLogsForTag("acme").isEmpty());
        Logger.debugEnabled = true;
        logEachLevel();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("acme");
        assertEquals(5, logs.size());
        int[] levels = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
        for (int i = 0; i < 5; i++) {
            assertEquals(levels[i], logs.get(i).type);
            // Each message reads [File:line] method: text, at levels VERBOSE to ERROR in call
            // order. Because of the frame offset noted above logEachLevel, it names this test
            // method, the caller of logEachLevel.
            assertTrue(logs.get(i).msg, logs.get(i).msg.matches(
                    "\\[UtilsTest.java:\\d+] loggerWritesEachLevelWithItsCallerAndLongTextInPiecesOnlyInDebug: " + "vdiwe".charAt(i)));
        }
        char[] text = new char[9000];
        Arrays.fill(text, 'x');
        // 9000 characters plus the caller prefix exceed two 4000-character pieces, so the message
        // splits into three: two of exactly 4000 and one with the rest.
        Logger.log(Log.DEBUG, "long", new String(text), null);
        List<ShadowLog.LogItem> pieces = ShadowLog.getLogsForTag("long");
        assertEquals(3, pieces.size());
        assertEquals(4000, pieces.get(0).msg.length());
        assertEquals(4000, pieces.get(1).msg.length());
        assertTrue((pieces.get(0).msg + pieces.get(1).msg + pieces.get(2).msg).matches("\\[[^]]+] \\w+: x{9000}"));
        // The stopwatch logs under the name it was given, with the elapsed time in ms.
        Logger.newStopwatch("timer").logElapsed();
        assertTrue(ShadowLog.getLogsForTag("timer").get(0).msg.matches(".*Time cost: \\d+ms"));
    }

    @Test
    public void draftCacheReadsTheUsersDraftsPublishTipAndLoginExpiry() {
        DraftCache cache = DraftCache.getInstance();
        assertEquals(0, cache.getDraftCount());
        Map<String, Object> user = new HashMap<>();
        user.put("id", 7);
        // Drafts are kept per user, so user id 7 is set first through call with a map argument.
        call("updateUserInfo", user);
        Map<String, Object> draft = new HashMap<>();
        draft.put("id", "d1");
        draft.put("value", "{\"text\":\"hi\"}");
        draft.put("type", 2);
        call("updateDraft", draft);
        assertEquals("{\"text\":\"hi\"}", cache.getDraft(7, "d1"));
        assertEquals(1, cache.countDrafts(7));
        assertEquals(1, cache.getDraftCount());
        // Once the draft is saved, the publish tip is its id d1; clearing it leaves an empty
        // string, not null.
        assertEquals("d1", cache.getPublishTip(7));
        cache.clearPublishTip(7);
        assertEquals("", cache.getPublishTip(7));
        assertEquals(0, cache.getLoginExpired());
        // Login expiry reads 0 before it is set, then returns the stored millisecond value.
        cache.setLoginExpired(1700000000000L);
        assertEquals(1700000000000L, cache.getLoginExpired());
    }

    @Test
    public void searchHistoryAddsNewestFirstOnceAndAtMostTen() {
        SearchHistory history = SearchHistory.getInstance();
        for (int i = 0; i < 12; i++) {
            history.add(app(), "t" + i);
        }
        // t0 to t11 go in and only the newest ten stay, so t0 and t1 drop out. Adding t5 again
        // moves it to the front instead of listing it twice.
        history.add(app(), "t5");
        assertArrayEquals(new String[]{"t5", "t11", "t10", "t9", "t8", "t7", "t6", "t4", "t3", "t2"},
                history.getHistoryArray(app()));
        history.clear(app());
        // After clear the array is null rather than empty.
        assertNull(history.getHistoryArray(app()));
    }

    @Test
    public void searchHistoryRemovesOnlyTheWholeTerm() {
        SearchHistory history = SearchHistory.getInstance();
        for (String term : new String[]{"x", "xy", "C++", "q", "ba", "a"}) {
            history.add(app(), term);
        }
        // Removing a drops only that exact term, not ba which ends in it; C++ and x are likewise
        // removed whole, and xy stays.
        history.remove(app(), "a");
        assertArrayEquals(new String[]{"ba", "q", "C++", "xy", "x"}, history.getHistoryArray(app()));
        history.remove(app(), "C++");
        assertArrayEquals(new String[]{"ba", "q", "xy", "x"}, history.getHistoryArray(app()));
        history.remove(app(), "x");
        assertArrayEquals(new String[]{"ba", "q", "xy"}, history.getHistoryArray(app()));
        history.clear(app());
        history.add(app(), "solo");
        // Removing the only term gives null, the same as clear.
        history.remove(app(), "solo");
        assertNull(history.getHistoryArray(app()));
    }

    @Test
    public void searchListKeepsTheJsonFormAtMostTenAndSaveWritesIt() {
        SearchHistory history = SearchHistory.getInstance();
        // save replaces the list with the given terms in the given order.
        history.save(app(), Arrays.asList("a", "b"));
        assertEquals(Arrays.asList("a", "b"), history.getHistoryList(app()));
        for (int i = 0; i < 11; i++) {
            // Eleven terms on top of a and b keep only the newest ten, t10 to t1. Then t3 moves to
            // the front, so a, b and t0 are gone.
            history.addToTop(app(), "t" + i);
        }
        history.addToTop(app(), "t3");
        assertEquals(Arrays.asList("t3", "t10", "t9", "t8", "t7", "t6", "t5", "t4", "t2", "t1"), history.getHistoryList(app()));
    }

    @Test
    public void crashReportStartsBuglyWithTheBuildsIdAndUploadsFromTheMainProcessOnly() throws Exception {
        // Bugly 4.1.9.3 starts once a process (flag p.e); its app info (aa) holds the upload flag.
        Class<?> bugly = Class.forName("com.tencent.bugly.proguard.p");
        // Clearing the started flag lets initCrashReport start Bugly again within this JVM.
        ReflectionHelpers.setStaticField(bugly, "e", false);
        CrashReportInitializer.initCrashReport(null);
        // A null Context starts nothing, so the flag stays false.
        assertFalse(ReflectionHelpers.getStaticField(bugly, "e"));
        AppApplication.sDebugEnabled = true;
        CrashReportInitializer.initCrashReport(app());
        assertEquals("YOUR_BUGLY_APP_ID_DEBUG", CrashReport.getAppID());
        // With the debug flag on, initCrashReport uses the debug app ID, and in the app's own
        // process uploads are on.
        assertTrue(uploads());
        ReflectionHelpers.setStaticField(bugly, "e", false);
        AppApplication.sDebugEnabled = false;
        ShadowProcess.setPid((int) ProcessHandle.current().pid()); // this JVM: not the app's process
        CrashReportInitializer.initCrashReport(app());
        assertEquals("YOUR_BUGLY_APP_ID_RELEASE", CrashReport.getAppID());
        // With the debug flag off it uses the release ID, and since this JVM's pid is not the
        // app's process, uploads are off.
        assertFalse(uploads());
    }

    /**
     * Reads the upload flag: the static a(Context) of aa returns the app info object, and its
     * field f holds the flag.
     */
    boolean uploads() throws Exception {
        Object info = ReflectionHelpers.callStaticMethod(Class.forName("com.tencent.bugly.proguard.aa"), "a",
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, app()));
        return ReflectionHelpers.getField(info, "f");
    }
}
