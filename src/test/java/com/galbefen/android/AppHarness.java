/*
 * Calls go into the app through the engine's binary messenger on hxfw/channel/main, and a
 * MethodChannel.Result writes the outcome into a one-slot array. Idling the main looper runs the
 * work the app posted, so immediate replies are in place when call returns. Calls the app makes to
 * Dart are read from the messenger's sentToDart list, with sentSeen marking how far the test has
 * read. parse and value turn JSON into plain maps, lists and boxed numbers for assertEquals.
 */
package com.galbefen.android;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.jump.ChannelPlugin;
import com.android.providers.calendar.CalendarProvider;
import app.service.ServiceLocator;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Dart side of the started app through the engine stand-in, and resets the app's
 * process-wide state after each test, as a new process would have it.
 */
public class AppHarness {
    /**
     * These are sentinel replies placed in the reply slot; compare them with assertSame.
     */
    public static final Object NOT_IMPLEMENTED = "notImplemented";
    public static final Object NO_REPLY = "no reply";

    /**
     * Index into the messenger's sentToDart list up to which calls were already handed out. It is
     * per test instance and starts at 0.
     */
    public int sentSeen;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static BinaryMessenger messenger() {
        // Needs ChannelPlugin's instance to hold an engine; every call and send goes through this
        // messenger.
        return ChannelPlugin.getInstance().engine.getDartExecutor().getBinaryMessenger();
    }

    public static ActivityController<MainActivity> startMain(Intent intent) {
        // Registers the calendar provider under the com.android.calendar authority before the
        // activity is built; setup() then drives it through create, start and resume.
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Sends a call from Dart and answers its reply: a value, "error: …", NOT_IMPLEMENTED or NO_REPLY. */
    public static Object call(String method, Object arguments) {
        return send(method, arguments)[0];
    }

    /** Sends a call from Dart; the reply, also one that comes later, lands in the array. */
    public static Object[] send(String method, Object arguments) {
        // An array so the anonymous Result can write into it; NO_REPLY stays if the app never
        // answers.
        Object[] reply = {NO_REPLY};
        messenger().send("hxfw/channel/main", new MethodCall(method, arguments), new MethodChannel.Result() {
            public void success(Object result) {
                reply[0] = result;
            }

            public void error(String code, String message, Object details) {
                reply[0] = "error: " + code + " " + message;
            }

            public void notImplemented() {
                reply[0] = NOT_IMPLEMENTED;
            }
        });
        // Runs tasks already due without moving the clock, so only immediate replies land here; a
        // delayed reply arrives once a test idles further.
        idle(0);
        return reply;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The calls the app sent to Dart since the last look. */
    public List<MethodCall> sentToDart() {
        List<MethodCall> sent = messenger().sentToDart;
        // Copied because subList is a view of the live list, which later sends would change.
        List<MethodCall> fresh = new ArrayList<>(sent.subList(sentSeen, sent.size()));
        sentSeen = sent.size();
        return fresh;
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    public static List<Toast> toasts() {
        return shadowOf(app()).getShownToasts();
    }

    public static String text(Toast toast) {
        // The toast's text is read from its shadow's field named text.
        return ReflectionHelpers.getField(shadowOf(toast), "text");
    }

    /** JSON text to the values the standard codec hands over: maps, lists, Integer or Long, … */
    public static Object parse(String json) throws Exception {
        // Blank input gives null instead of a JSONException.
        return json.trim().isEmpty() ? null : value(new JSONTokener(json).nextValue());
    }

    public static Object value(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(value(((JSONArray) json).get(i)));
            }
            return list;
        }
        // A Long within int range is narrowed: 7L becomes 7, while 3000000000L stays a Long.
        if (json instanceof Long && (Long) json == ((Long) json).intValue()) {
            return ((Long) json).intValue();
        }
        // JSONObject.NULL becomes Java null; strings, booleans and doubles pass through unchanged.
        return json == JSONObject.NULL ? null : json;
    }

    @After
    public void resetProcess() {
        // Static singletons and flags outlive the test, so they are cleared here; otherwise the
        // next test would see this one's engine, services and activity.
        ChannelPlugin.instance = null;
        ChannelPlugin.currentActivity = null;
        ChannelPlugin.debugMode = false;
        FlutterEngineCache.instance = null;
        ServiceLocator.services.clear();
        MainActivity.isCreated = false;
        PushAgent.instance = null;
        UMShareAPI.instance = null;
    }
}
