/*
 * Receives an authorization result: either the platform with its user data map, or the platform
 * with a failure message.
 */
package app.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface AuthCallback {
    void onSuccess(SHARE_MEDIA platform, Map<String, String> info);

    void onFailure(SHARE_MEDIA platform, String message);
}
