/*
 * Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), which no registry serves; the
 * platforms (WeChat, QQ, Sina Weibo) are other apps, reached by intents.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);
}
