/*
 * Switches the status bar icons between dark and light by setting or clearing only the
 * LIGHT_STATUS_BAR bit. The window's other system UI visibility flags are kept as they are.
 */
package app.util;

import android.app.Activity;
import android.view.View;

public class StatusBarUtils {

    /**
     * Light mode (dark icons) when lightMode is true, else the default dark mode.
     */
    public static void setStatusBarMode(Activity activity, boolean lightMode) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
