/*
 * Wraps the Umeng share SDK for WeChat authorization and for sharing files, images, web pages and
 * mini programs to SHARE_MEDIA platforms. Each public share method builds a media object, media
 * fills in its title, description and thumbnail, and share posts it and reports back. Results
 * reach callers only as text: authorizeWeixin calls AuthCallback with the user info or a failure
 * message, and share calls ShareCallback.onComplete for success and error alike.
 * handleActivityResult passes the hosting activity's results on to UMShareAPI, and release frees
 * UMShareAPI's state for that activity.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMediaObject;

import java.util.Map;

/**
 * 分享与微信授权。每次分享的结果以一句话交给 ShareCallback。
 */
public class ShareUtil {

    public static void release(Activity activity) {
        UMShareAPI.get(activity).release();
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With removeFirst, an earlier WeChat authorization is removed so that the user authorizes again.
     */
    public static void authorizeWeixin(Activity activity, boolean removeFirst, AuthCallback callback) {
        UMShareAPI api = UMShareAPI.get(activity);
        if (!api.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            // If WeChat is not installed, the failure is reported at once with a message asking
            // the user to install it, and no request is made.
            callback.onFailure(SHARE_MEDIA.WEIXIN, "请先安装微信客户端");
            return;
        }
        if (removeFirst) {
            // The deletion is started with no listener and is not waited for before the new
            // request is sent.
            removeAuthorization(activity);
        }
        api.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                callback.onSuccess(platform, data);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                callback.onFailure(platform, "授权失败：" + t.getMessage());
            }
        });
    }

    public static void removeAuthorization(Activity activity) {
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, null);
    }

    public static void shareMiniProgram(Activity activity, String title, String content, String path, String image, ShareCallback callback) {
        UMMin min = new UMMin(path);
        // The same path goes both to the constructor and to setPath.
        min.setPath(path);
        share(activity, SHARE_MEDIA.WEIXIN, media(min, title, content, image), callback);
    }

    public static void shareFileToSina(Activity activity, String path, ShareCallback callback) {
        share(activity, SHARE_MEDIA.SINA, new UMediaObject(path), callback);
    }

    public static void shareFileToWeixin(Activity activity, String path, ShareCallback callback) {
        share(activity, SHARE_MEDIA.WEIXIN, new UMediaObject(path), callback);
    }

    public static void shareFileToWeixinCircle(Activity activity, String path, ShareCallback callback) {
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, new UMediaObject(path), callback);
    }

    public static void shareFileToQQ(Activity activity, String path, ShareCallback callback) {
        share(activity, SHARE_MEDIA.QQ, new UMediaObject(path), callback);
    }

    public static void shareImageUrlToSina(Activity activity, String image, ShareCallback callback) {
        share(activity, SHARE_MEDIA.SINA, new UMImage(image), callback);
    }

    public static void shareImageUrlToWeixin(Activity activity, String image, ShareCallback callback) {
        share(activity, SHARE_MEDIA.WEIXIN, new UMImage(image), callback);
    }

    public static void shareImageUrlToWeixinCircle(Activity activity, String image, ShareCallback callback) {
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, new UMImage(image), callback);
    }

    public static void shareImageUrlToQQ(Activity activity, String image, ShareCallback callback) {
        share(activity, SHARE_MEDIA.QQ, new UMImage(image), callback);
    }

    public static void shareWebToSina(Activity activity, String title, String description, String url, String iconURL, ShareCallback callback) {
        share(activity, SHARE_MEDIA.SINA, media(new UMWeb(url), title, description, iconURL), callback);
    }

    public static void shareWebToWeixin(Activity activity, String title, String description, String url, String iconURL, ShareCallback callback) {
        share(activity, SHARE_MEDIA.WEIXIN, media(new UMWeb(url), title, description, iconURL), callback);
    }

    public static void shareWebToWeixinCircle(Activity activity, String title, String description, String url, String iconURL, ShareCallback callback) {
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, media(new UMWeb(url), title, description, iconURL), callback);
    }

    public static void shareWebToQQ(Activity activity, String title, String description, String url, String iconURL, ShareCallback callback) {
        share(activity, SHARE_MEDIA.QQ, media(new UMWeb(url), title, description, iconURL), callback);
    }

    public static UMediaObject media(UMediaObject media, String title, String description, String thumb) {
        media.setTitle(title);
        media.setDescription(description);
        // A null thumb leaves the thumbnail unset. The object passed in is changed in place and
        // returned, so callers can chain it into share.
        if (thumb != null) {
            media.setThumb(new UMImage(thumb));
        }
        return media;
    }

    public static void share(Activity activity, SHARE_MEDIA platform, UMediaObject media, ShareCallback callback) {
        new ShareAction(activity).setPlatform(platform).withMedia(media).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Success and failure both go to onComplete and differ only in the text; a failure
                // appends the throwable's message.
                callback.onComplete("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                callback.onComplete("分享失败：" + t.getMessage());
            }
        }).share();
    }
}
