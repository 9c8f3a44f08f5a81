/*
 * Stand-in for the Flutter engine (io.flutter), a host that is not rebuilt here.
 * The activity takes its engine from FlutterEngineCache by getCachedEngineId(), failing when none
 * is cached; without an id it makes its own engine and runs Dart at getInitialRoute().
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterActivity extends Activity {
    public FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String engineId = getCachedEngineId();
        if (engineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(engineId);
            if (flutterEngine == null) {
                throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + engineId + "'");
            }
        } else {
            flutterEngine = new FlutterEngine(this);
            flutterEngine.getNavigationChannel().setInitialRoute(getInitialRoute());
            flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        }
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /**
     * Always null in this stub, while Flutter's reads the cached_engine_id intent extra.
     */
    public String getCachedEngineId() {
        return null;
    }

    /**
     * Fixed at "/" here, while Flutter's takes the route intent extra or manifest metadata first.
     */
    public String getInitialRoute() {
        return "/";
    }
}
