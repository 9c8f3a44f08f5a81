/*
 * Receives callbacks from the WeChat open SDK. For a "show message from WeChat" request, onReq
 * looks for a "link" key in the message's extension JSON. If MainActivity.isCreated is set, it
 * opens the link directly. Otherwise it saves the link in PendingLinkStore and starts the app
 * through its launcher intent. Responses are logged and then passed to the superclass.
 */
package com.galbefen.android.wxapi;

import android.util.Log;

import com.galbefen.android.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import app.service.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

import app.link.PendingLinkStore;

import app.util.AppUtils;
import app.util.StringUtils;

/**
 * 微信回调
 *
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {
        // Checking both the command type and the concrete class keeps the cast below from failing.
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
            WXMediaMessage wxMsg = showReq.message;
            if (wxMsg != null) {
                // The link stays null when messageExt is empty, is not valid JSON, or lacks
                // "link". That null is still passed on to openLink or the store.
                String link = null;
                if (StringUtils.isNotEmpty(wxMsg.messageExt)) {
                    try {
                        JSONObject obj = new JSONObject(wxMsg.messageExt);
                        if (obj.has("link")) {
                            link = obj.getString("link");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (MainActivity.isCreated) {
                    AppUtils.openLink(link);
                } else {
                    // The link is stored before the app is launched, so it is already in the store
                    // when the launch begins.
                    ServiceLocator.get(PendingLinkStore.class).set(link);
                    startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
                }
            }
        }
        // Finishes for every request type, including ones ignored above.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Logs the error code before handing the response to the superclass.
        Log.i("wechatPay", "onPayFinish 1, errCode = " + baseResp.errCode + "");
        super.onResp(baseResp);
    }
}
