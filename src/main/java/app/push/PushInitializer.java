/*
 * Stores the application context and the click activity name in static fields, then sets the Umeng
 * log switch and the push switch. setPushEnabled reads the stored context, so init has to run
 * before it.
 */
package app.push;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

/**
 * Push settings of the app: the log switch, the activity that vendor-channel clicks open, and
 * whether push is on.
 */
public class PushInitializer {
    public static Context context;
    public static String clickActivity;

    public static void init(Context appContext, boolean debug, String clickActivityName, boolean enabled) {
        context = appContext;
        clickActivity = clickActivityName;
        UMConfigure.setLogEnabled(debug);
        setPushEnabled(enabled);
    }

    public static void setPushEnabled(boolean enabled) {
        PushAgent.getInstance(context).setPushEnabled(enabled);
    }
}
