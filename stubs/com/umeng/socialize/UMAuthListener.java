/*
 * Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), which no registry serves; the
 * platforms (WeChat, QQ, Sina Weibo) are other apps, reached by intents.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);
}
