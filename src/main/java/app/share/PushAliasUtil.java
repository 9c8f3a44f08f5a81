/*
 * Thin calls on the push agent that report app start and add or remove the uid as an alias under
 * the fixed type "uid". Bind and unbind match only when given the same uid.
 */
package app.share;

import android.app.Activity;

import com.umeng.message.PushAgent;

public class PushAliasUtil {
    public static final String ALIAS_TYPE = "uid";

    public static void notifyAppStart(Activity activity) {
        PushAgent.getInstance(activity).onAppStart();
    }

    public static void bindAlias(Activity activity, String uid) {
        PushAgent.getInstance(activity).setAlias(uid, ALIAS_TYPE);
    }

    public static void unbindAlias(Activity activity, String uid) {
        PushAgent.getInstance(activity).deleteAlias(uid, ALIAS_TYPE);
    }
}
