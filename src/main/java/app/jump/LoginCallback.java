/*
 * Turns the outcome of a WeChat authorization into one JSON string sent back on the Flutter
 * MethodChannel result it was created with. Every path calls result.success and none calls
 * result.error, so Dart tells success from failure by the code field: 1 with profile fields, or 0
 * with a msg.
 */
package app.jump;

import app.share.AuthCallback;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;

public class LoginCallback implements AuthCallback {
    public final ChannelPlugin plugin;
    /**
     * Answered once per callback; a Flutter Result must not be replied to twice.
     */
    public final MethodChannel.Result result;

    public LoginCallback(ChannelPlugin plugin, MethodChannel.Result result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void onSuccess(SHARE_MEDIA platform, Map<String, String> info) {
        // A null or empty info map counts as failure and answers code 0.
        if (info != null && !info.isEmpty()) {
            //构建授权信息到 json 字符串
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("code", 1);
                jsonObject.put("msg", "成功");
                // Maps the SDK keys unionid, iconurl, name and openid to the names Dart expects; a
                // missing key is left out, since JSONObject.put with a null value removes the
                // entry.
                jsonObject.put("weChatId", info.get("unionid"));
                jsonObject.put("avaUrl", info.get("iconurl"));
                jsonObject.put("nickName", info.get("name"));
                jsonObject.put("openid", info.get("openid"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            result.success(jsonObject != null ? jsonObject.toString() : null);
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                jsonObject.put("msg", "授权信息异常");
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.success(jsonObject != null ? jsonObject.toString() : null);
        }
    }

    @Override
    public void onFailure(SHARE_MEDIA platform, String message) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("code", 0);
            // The SDK's failure message is passed to Dart as msg.
            jsonObject.put("msg", message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject != null) {
            result.success(jsonObject.toString());
        } else result.success(null);
    }
}
