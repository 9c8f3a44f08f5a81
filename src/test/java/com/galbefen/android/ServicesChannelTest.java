/*
 * Checks channel methods that reach other apps or system services: login, sharing, calendar
 * reminders behind a runtime permission, shopping links from openCPS, APK install, status bar and
 * external links. Target apps are made present by installing a bare PackageInfo. Outcomes are read
 * back from started intents, shown toasts, calls sent to Dart and the calendar provider that
 * startMain registers.
 */
package com.galbefen.android;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import app.util.CalendarReminder;
import io.flutter.plugin.common.MethodCall;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

import static com.galbefen.android.AccountChannelTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesChannelTest extends AppHarness {

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A PackageInfo holding only the package name is enough for the package manager to report
        // the app installed.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    static String lastToast() {
        List<?> toasts = toasts();
        // Reads the newest toast; throws IndexOutOfBoundsException if none has been shown.
        return String.valueOf(text((android.widget.Toast) toasts.get(toasts.size() - 1)));
    }

    @Test
    public void wechatLoginAnswersWithTheAuthorizationOrAFailure() throws Exception {
        MainActivity main = startMain(null).get();
        // Without com.tencent.mm installed, login answers at once with code 0.
        assertEquals(0, new JSONObject((String) call("wechatLogin", null)).getInt("code"));

        install("com.tencent.mm");
        // send rather than call, because the reply only comes after the activity result and then
        // lands in reply[0].
        Object[] reply = send("wechatLogin", null);
        ShadowActivity.IntentForResult auth = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.tencent.mm", auth.intent.getPackage());
        // The result extras map into the reply JSON: unionid to weChatId, iconurl to avaUrl and
        // name to nickName, while openid keeps its name.
        shadowOf(main).receiveResult(auth.intent, Activity.RESULT_OK, new Intent().putExtra("unionid", "u1")
                .putExtra("iconurl", "https://i/1.png").putExtra("name", "Ann").putExtra("openid", "o1"));
        JSONObject json = new JSONObject((String) reply[0]);
        assertEquals(1, json.getInt("code"));
        assertEquals("u1", json.getString("weChatId"));
        assertEquals("https://i/1.png", json.getString("avaUrl"));
        assertEquals("Ann", json.getString("nickName"));
        assertEquals("o1", json.getString("openid"));

        reply = send("wechatLogin", null);
        // A RESULT_OK with no data intent still answers, with code 0.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(0, new JSONObject((String) reply[0]).getInt("code"));
    }

    @Test
    public void shareSendsTheMediaToThePlatformAndToastsTheOutcome() {
        startMain(null);
        install("com.tencent.mm");
        install("com.sina.weibo");
        // platformType 1 with shareType 1 goes to com.tencent.mm, with the url passed as the extra
        // path.
        assertEquals(1, call("share", map("platformType", 1, "title", "T", "content", "C", "url", "/pages/a",
                "shareType", 1, "image", "https://i/1.png")));
        Intent sent = nextStarted();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("/pages/a", sent.getStringExtra("path"));
        assertEquals("分享成功", lastToast());

        // platformType 0 with shareType 3 goes to com.sina.weibo, with the url as EXTRA_TEXT and
        // the image as thumb.
        assertEquals(1, call("share", map("platformType", 0, "title", "T", "content", "C", "url", "https://w/1",
                "shareType", 3, "image", "https://i/2.png")));
        sent = nextStarted();
        assertEquals("com.sina.weibo", sent.getPackage());
        assertEquals("https://w/1", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://i/2.png", sent.getStringExtra("thumb"));

        call("share", map("platformType", 4, "title", "T", "content", "C", "url", "https://w/1",
                "shareType", 3, "image", "https://i/2.png"));
        // platformType 4 starts no app here, and the toast shown begins with the prefix asserted
        // below.
        assertNull(nextStarted());
        assertTrue(lastToast().startsWith("分享失败"));
    }

    @Test
    public void shareImageSharesAFileOrAnImage() {
        startMain(null);
        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        // platform 4 with fileType 1 sends the path as text to com.tencent.mobileqq; platform 2
        // with fileType 2 goes out with platform WEIXIN_CIRCLE.
        call("shareImage", map("platform", 4, "fileType", 1, "image", "/sdcard/a.pdf"));
        Intent sent = nextStarted();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("/sdcard/a.pdf", sent.getStringExtra(Intent.EXTRA_TEXT));
        call("shareImage", map("platform", 2, "fileType", 2, "image", "https://i/3.png"));
        sent = nextStarted();
        assertEquals("WEIXIN_CIRCLE", sent.getStringExtra("platform"));
        assertEquals("分享成功", lastToast());
    }

    static Map<String, Object> alarm() {
        // notes ends in a space because the description is notes and url joined with nothing
        // between them; without notes, the description is the url alone.
        return map("title", "Sale", "notes", "Meet ", "url", "https://s/1", "startDate", 1767225600000L,
                "endDate", 1767229200000L);
    }

    @Test
    public void addAlarmAddsTheEventWithItsReminderToTheAppsCalendarOnceGranted() {
        MainActivity main = startMain(null).get();
        // the user's own calendar, synced from an account, with an event of the same title
        ContentValues users = new ContentValues();
        // Inserted as a sync adapter with an account name, this calendar gets id 1, so the app's
        // own calendar later gets id 2.
        users.put(CalendarContract.Calendars.ACCOUNT_NAME, "ann@mail");
        app().getContentResolver().insert(Uri.parse(CalendarReminder.calendarsUri).buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true").build(), users);
        users = new ContentValues();
        users.put(CalendarContract.Events.TITLE, "Sale");
        users.put(CalendarContract.Events.CALENDAR_ID, 1);
        // An event in the user's calendar with the alarm's title, kept to show that
        // deleteEventsByTitle leaves events outside calendar 2.
        app().getContentResolver().insert(Uri.parse(CalendarReminder.eventsUri), users);
        call("addAlarm", alarm());
        // addAlarm first asks for both calendar permissions, with WRITE_CALENDAR second, and
        // writes nothing before the result arrives.
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(main).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Delivering the granted result completes the waiting addAlarm, which adds the event and
        // shows a toast.
        main.onRequestPermissionsResult(MainActivity.PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, new int[]{0, 0});
        assertEquals("日历提醒添加成功", lastToast());
        Map<String, Object> noNotes = alarm();
        noNotes.remove("notes");
        // The permission is now held, so this second alarm is added straight away.
        call("addAlarm", noNotes);
        try (Cursor events = app().getContentResolver().query(Uri.parse(CalendarReminder.eventsUri), null, null, null, null);
             Cursor reminders = app().getContentResolver().query(Uri.parse(CalendarReminder.remindersUri), null, null, null, null)) {
            // Position 0 is the user's event, so the first alarm sits at 1 and the second at 2.
            events.moveToPosition(1);
            assertEquals("Meet https://s/1", events.getString(events.getColumnIndex(CalendarContract.Events.DESCRIPTION)));
            assertEquals(1767225600000L, events.getLong(events.getColumnIndex(CalendarContract.Events.DTSTART)));
            assertEquals(2, events.getInt(events.getColumnIndex(CalendarContract.Events.CALENDAR_ID)));
            reminders.moveToFirst();
            // Column 0 of the events cursor is read as the event id; the reminder points at it
            // with a 10 minute lead.
            assertEquals(events.getLong(0), reminders.getLong(reminders.getColumnIndex(CalendarContract.Reminders.EVENT_ID)));
            assertEquals(10, reminders.getInt(reminders.getColumnIndex(CalendarContract.Reminders.MINUTES)));
            events.moveToNext();
            assertEquals("https://s/1", events.getString(events.getColumnIndex(CalendarContract.Events.DESCRIPTION)));
        }
        assertEquals(2, CalendarReminder.queryCalendarId(app()));
        // Removes only the app calendar's event with that title, so the user's event in calendar 1
        // remains.
        CalendarReminder.deleteEventsByTitle(app(), "Sale");
        try (Cursor events = app().getContentResolver().query(Uri.parse(CalendarReminder.eventsUri), null, null, null, null)) {
            assertEquals(1, events.getCount());
            events.moveToFirst();
            assertEquals(1, events.getInt(events.getColumnIndex(CalendarContract.Events.CALENDAR_ID)));
        }
    }

    @Test
    public void deniedForGoodOpensTheAppSettingsDialog() {
        MainActivity main = startMain(null).get();
        call("addAlarm", alarm());
        main.onRequestPermissionsResult(MainActivity.PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // With both permissions denied, the app starts the easypermissions settings dialog holder.
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    void openCps(String platform, String preferred, String cpslink, String original) {
        // itemId is fixed at 77, from which item and shop links are built.
        call("openCPS", map("cpslink", cpslink, "itemId", "77", "original", original, "platform", platform, "preferred", preferred));
    }

    void assertOpensInApp(String packageName, String url) {
        // Idles a second so that delayed work has run before the started intent is read.
        idle(1000);
        Intent intent = nextStarted();
        assertEquals(packageName, intent.getPackage());
        assertEquals(url, intent.getDataString());
    }

    void assertFallback(String url) {
        idle(1000);
        List<MethodCall> sent = sentToDart();
        assertEquals(1, sent.size());
        assertEquals("web", ((Map<?, ?>) sent.get(0).arguments).get("routeName"));
        assertEquals(map("url", url), ((Map<?, ?>) sent.get(0).arguments).get("arguments"));
    }

    @Test
    public void openCpsRoutesToTaobaoJdOrTheFallback() {
        call("initEnvironment", null);
        startMain(null);
        call("initSDK", null);
        openCps("taobao", "hyperlink", "https://cps/1", "https://orig/1");
        assertEquals("正在为您跳转到淘宝...", lastToast());
        // Without the taobao app installed, a toast is shown and the cpslink opens as a web page
        // in Dart.
        assertFallback("https://cps/1");
        install("com.taobao.taobao");
        openCps("taobao", "hyperlink", "https://cps/1", "https://orig/1");
        // Once installed, hyperlink opens the original link in that app, item and shop build links
        // from itemId 77, and coupon falls back to a web page of the original.
        assertOpensInApp("com.taobao.taobao", "https://orig/1");
        openCps("taobao", "item", null, null);
        assertOpensInApp("com.taobao.taobao", "https://item.taobao.com/item.htm?id=77");
        openCps("taobao", "shop", null, null);
        assertOpensInApp("com.taobao.taobao", "https://shop77.taobao.com");
        openCps("taobao", "coupon", null, "https://orig/2");
        assertFallback("https://orig/2");

        openCps("jd", "hyperlink", "https://cps/jd", null);
        assertEquals("正在为您跳转到京东...", lastToast());
        // jd opens in com.jingdong.app.mall here without that package being installed, item builds
        // its link from itemId, and coupon falls back to a web page of the cpslink.
        assertOpensInApp("com.jingdong.app.mall", "https://cps/jd");
        openCps("jd", "item", null, null);
        assertOpensInApp("com.jingdong.app.mall", "https://item.jd.com/77.html");
        openCps("jd", "coupon", "https://cps/jd", null);
        assertFallback("https://cps/jd");

        openCps("pdd", null, null, null);
        // An unsupported platform only shows a toast.
        assertEquals("暂不支持该操作，请检查是否安装的是最版本客户端", lastToast());
    }

    @Test
    public void installStatusBarAndExternalLinks() {
        MainActivity main = startMain(null).get();
        call("installAPK", "/path/x.apk");
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data ends with the given path.
        assertTrue(install.getDataString().endsWith("/path/x.apk"));

        View decor = main.getWindow().getDecorView();
        call("setupStatusBar", false);
        // false clears the light status bar flag on the decor view, and true sets it.
        assertFalse((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        call("setupStatusBar", true);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        call("openUrl", "https://example.com/a");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // openUrl hands the link to another app with ACTION_VIEW instead of sending it to Dart.
        assertEquals("https://example.com/a", view.getDataString());
    }
}
