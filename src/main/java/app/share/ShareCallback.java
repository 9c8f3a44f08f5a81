/*
 * Receives one message describing a share's outcome, for success and failure alike.
 */
package app.share;

public interface ShareCallback {
    void onComplete(String message);
}
