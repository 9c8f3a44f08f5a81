/*
 * Stand-in for the Umeng push SDK's click handler (com.umeng.message), which no registry serves.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
