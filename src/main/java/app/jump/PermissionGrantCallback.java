/*
 * A single no-argument callback, onGranted, with no further contract here.
 */
package app.jump;

public interface PermissionGrantCallback {
    void onGranted();
}
