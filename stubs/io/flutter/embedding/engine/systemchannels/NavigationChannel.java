/*
 * Stand-in for the Flutter engine (io.flutter), a host that is not rebuilt here.
 */
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {
    public String initialRoute;

    /**
     * Only stores it, while Flutter's also sends it to Dart.
     */
    public void setInitialRoute(String route) {
        initialRoute = route;
    }
}
