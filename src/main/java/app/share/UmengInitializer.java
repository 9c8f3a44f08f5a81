/*
 * Splits Umeng startup into two steps. preInit passes only the key and channel. initSdk passes the
 * key, channel, phone device type and message secret to the full init. initPush sets the
 * notification click handler before calling register with the caller's callback. The log switch is
 * applied in both steps, so each honours the debug flag passed to it.
 */
package app.share;

import android.app.Application;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

/**
 * Umeng setup: preInit at start, the full init and push registration once the user has agreed
 * (initSDK).
 */
public class UmengInitializer {
    /**
     * The same key goes to both preInit and init.
     */
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    public interface LinkCallback {
        void onLink(String link);
    }

    public static void preInit(Context context, String channel, boolean debug) {
        UMConfigure.setLogEnabled(debug);
        UMConfigure.preInit(context, APP_KEY, channel);
    }

    public static void initSdk(Application application, String channel, boolean debug) {
        UMConfigure.setLogEnabled(debug);
        UMConfigure.init(application, APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);
    }

    /**
     * A clicked message with a "link" extra hands the link to linkCallback.
     */
    public static void initPush(Application application, Context context, LinkCallback linkCallback, UPushRegisterCallback registerCallback) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage message) {
                // Only custom-action clicks that carry a "link" extra reach linkCallback; a
                // custom-action message without that extra is ignored.
                if (message.extra != null && message.extra.containsKey("link")) {
                    linkCallback.onLink(message.extra.get("link"));
                }
            }
        });
        pushAgent.register(registerCallback);
    }
}
