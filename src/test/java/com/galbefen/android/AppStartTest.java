/*
 * Checks startup. The application has already cached an engine under hx_engine_id that runs Dart
 * from route "/", and MainActivity attaches to that engine and becomes the plugin's current
 * activity. Unknown methods answer notImplemented, and creating MainActivity with an empty cache
 * throws IllegalStateException.
 */
package com.galbefen.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.jump.ChannelPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppHarness {

    @Test
    public void appStartsAndMainActivityOpensOnTheCachedEngine() {
        FlutterEngine engine = FlutterEngineCache.getInstance().get("hx_engine_id");
        assertTrue(engine.getDartExecutor().isExecutingDart());
        assertEquals("/", engine.getNavigationChannel().initialRoute);
        MainActivity activity = startMain(null).get();
        assertSame(engine, activity.getFlutterEngine());
        assertSame(activity, ChannelPlugin.getInstance().getCurrentActivity());
        assertEquals("official", call("initEnvironment", null));
        assertSame(NOT_IMPLEMENTED, call("noSuchMethod", null));
    }

    @Test
    public void mainActivityFailsWithoutACachedEngine() {
        // Replacing the cache singleton drops the engine cached at application start.
        FlutterEngineCache.instance = null;
        try {
            Robolectric.buildActivity(MainActivity.class).create();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
