/*
 * Stand-in for the Flutter engine (io.flutter), a host that is not rebuilt here.
 * The messenger is where the Dart side is played: send() hands a call from Dart to the handler set
 * for the channel and passes the reply back; the calls the app sends to Dart are kept in sentToDart.
 */
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final List<MethodCall> sentToDart = new ArrayList<>();

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    /**
     * Only records the call and never answers result, while in Flutter it reaches Dart and result
     * gets the reply.
     */
    public void sendToDart(String channel, MethodCall call, MethodChannel.Result result) {
        sentToDart.add(call);
    }
}
