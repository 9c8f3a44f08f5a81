/*
 * Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), which no registry serves; the
 * platforms (WeChat, QQ, Sina Weibo) are other apps, reached by intents.
 * A shared thing: its text, title, description, thumbnail and, for a mini program, its page path,
 * handed to the platform as intent extras.
 */
package com.umeng.socialize.media;

import android.content.Intent;

public class UMediaObject {
    public final String url;
    public String title;
    public String description;
    public String path;
    public UMImage thumb;

    public UMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void putInto(Intent intent) {
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra("description", description);
        intent.putExtra("path", path);
        intent.putExtra("thumb", thumb != null ? thumb.url : null);
    }
}
