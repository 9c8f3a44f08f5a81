/*
 * Stand-in for the Flutter engine (io.flutter), a host that is not rebuilt here.
 */
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @Override
    public String toString() {
        return method + " " + arguments;
    }
}
