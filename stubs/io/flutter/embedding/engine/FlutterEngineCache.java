/*
 * Stand-in for the Flutter engine (io.flutter), a host that is not rebuilt here.
 */
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngineCache {
    public static FlutterEngineCache instance;
    public final Map<String, FlutterEngine> engines = new HashMap<>();

    public static synchronized FlutterEngineCache getInstance() {
        if (instance == null) {
            instance = new FlutterEngineCache();
        }
        return instance;
    }

    /**
     * Stores a null engine as is, while Flutter's removes the id.
     */
    public void put(String engineId, FlutterEngine engine) {
        engines.put(engineId, engine);
    }

    public FlutterEngine get(String engineId) {
        return engines.get(engineId);
    }
}
