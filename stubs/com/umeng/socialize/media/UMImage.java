/*
 * Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), which no registry serves; the
 * platforms (WeChat, QQ, Sina Weibo) are other apps, reached by intents.
 */
package com.umeng.socialize.media;

public class UMImage extends UMediaObject {
    public UMImage(String url) {
        super(url);
    }
}
