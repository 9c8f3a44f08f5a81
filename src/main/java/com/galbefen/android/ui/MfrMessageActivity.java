/*
 * Receives taps on notifications delivered through phone-maker push channels. Both onCreate and
 * onNewIntent forward the intent to the click listener, so a tap that reaches an already-open
 * instance is still handled. The listener calls onMessage with the parsed message. onMessage logs
 * the raw body and stops when it is empty.
 */
package com.galbefen.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

/**
 * 处理厂商通道推送点击的Activity
 */
public class MfrMessageActivity extends Activity {
    public static final String TAG = "MfrMessageActivity";

    /**
     * One listener instance serves both lifecycle entry points, so it is created with the
     * activity.
     */
    public final UmengNotifyClick clickListener = new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage uMessage) {
            String body = uMessage.getRaw().toString();
            Log.d(TAG, "body: " + body);
            // TextUtils.isEmpty treats both null and "" as empty.
            if (TextUtils.isEmpty(body)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clickListener.onCreate(this, getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        clickListener.onNewIntent(intent);
    }
}
