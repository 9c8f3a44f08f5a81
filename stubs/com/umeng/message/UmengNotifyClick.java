/*
 * Stand-in for the Umeng push SDK's notification-click helper (com.umeng.message), which no registry serves:
 * a clicked notification opens the activity with the message's JSON in the intent extra "body";
 * the helper reads it and hands it to onMessage.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UmengNotifyClick {
    public static final String EXTRA_BODY = "body";

    public abstract void onMessage(UMessage message);

    public void onCreate(Activity activity, Intent intent) {
        onNewIntent(intent);
    }

    public void onNewIntent(Intent intent) {
        String body = intent != null ? intent.getStringExtra(EXTRA_BODY) : null;
        if (body == null) {
            return;
        }
        try {
            onMessage(new UMessage(new JSONObject(body)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
