/*
 * Stand-in for the LinkedME deep-link SDK, which no registry serves: setImmediate tells the SDK
 * that the app is ready, so a deep link goes to the app's link activity at once.
 */
package com.microquation.linkedme.android;

public class LinkedME {
    public static LinkedME instance;
    public boolean immediate;

    public static synchronized LinkedME getInstance() {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    public LinkedME setImmediate(boolean immediate) {
        this.immediate = immediate;
        return this;
    }
}
