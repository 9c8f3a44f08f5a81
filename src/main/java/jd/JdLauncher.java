/*
 * Starts the Kepler SDK asynchronously with its app key and secret, and opens pages through it.
 * openItem builds the item page URL from the id and passes it to openUrl.
 */
package jd;

import android.app.Activity;
import android.app.Application;

import com.kepler.jd.login.KeplerApiManager;

/**
 * 京东打开商品和链接
 */
public class JdLauncher {
    public static final String APP_KEY = "YOUR_KEPLER_APP_KEY";
    public static final String APP_SECRET = "YOUR_KEPLER_APP_SECRET";

    public static void launch(Application application) {
        KeplerApiManager.asyncInitSdk(application, APP_KEY, APP_SECRET);
    }

    public static void openUrl(Activity activity, String url) {
        KeplerApiManager.openJDUrlPage(activity, url);
    }

    public static void openItem(Activity activity, String itemId) {
        openUrl(activity, "https://item.jd.com/" + itemId + ".html");
    }
}
