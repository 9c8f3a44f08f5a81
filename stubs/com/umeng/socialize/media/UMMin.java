/*
 * Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), which no registry serves; the
 * platforms (WeChat, QQ, Sina Weibo) are other apps, reached by intents.
 */
package com.umeng.socialize.media;

public class UMMin extends UMediaObject {
    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }
}
