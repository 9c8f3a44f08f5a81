/*
 * Stand-in for the Flutter engine (io.flutter), a host that is not rebuilt here.
 */
package io.flutter.app;

import android.app.Application;

/**
 * Empty here, while Flutter's starts its engine loader on creation.
 */
public class FlutterApplication extends Application {
}
