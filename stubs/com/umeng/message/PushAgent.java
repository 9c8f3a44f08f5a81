/*
 * Stand-in for the Umeng push SDK's agent (com.umeng.message), which no registry serves; the push
 * service is not rebuilt. Registration makes a device token once, aliases are kept here, and the
 * click handler is kept for the service to call.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    public static PushAgent instance;
    public String deviceToken;
    public boolean enabled = true;
    public int appStarts;
    public final Set<String> aliases = new HashSet<>();
    public UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceToken);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void onAppStart() {
        appStarts++;
    }

    public void setAlias(String alias, String type) {
        aliases.add(type + ":" + alias);
    }

    public void deleteAlias(String alias, String type) {
        aliases.remove(type + ":" + alias);
    }

    public void setPushEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
