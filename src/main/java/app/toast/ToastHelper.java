/*
 * Shows a short toast, using the application context when the caller passes none.
 */
package app.toast;

import android.content.Context;
import android.widget.Toast;

import com.galbefen.android.AppApplication;

public class ToastHelper {

    /**
     * A null context falls back to the application's.
     */
    public static void show(Context context, String message) {
        Toast.makeText(context != null ? context : AppApplication.appContext, message, Toast.LENGTH_SHORT).show();
    }
}
