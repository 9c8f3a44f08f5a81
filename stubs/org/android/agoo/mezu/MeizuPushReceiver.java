/*
 * Stand-in for the Meizu push channel's receiver (org.android.agoo.mezu), which no registry serves:
 * a receiver that the Meizu push service would deliver to; the service is not rebuilt.
 */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("MeizuPushReceiver", "receive " + intent.getAction());
    }
}
