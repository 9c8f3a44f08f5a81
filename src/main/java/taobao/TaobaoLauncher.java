/*
 * Starts the Alibaba trade SDK asynchronously and opens pages through it, with optional extra
 * parameters. openItem puts the id into the item page URL as its id query parameter, and openShop
 * puts it into the shop's host name. Both pass null as the extra parameters.
 */
package taobao;

import android.app.Activity;
import android.app.Application;

import com.alibaba.baichuan.trade.biz.AlibcTrade;

import java.util.Map;

/**
 * 淘宝打开商品、店铺和链接
 */
public class TaobaoLauncher {

    public static void launch(Application application) {
        AlibcTrade.asyncInit(application);
    }

    public static void openUrl(Activity activity, String url, Map<String, String> extParams) {
        AlibcTrade.openByUrl(activity, url, extParams);
    }

    public static void openItem(Activity activity, String itemId) {
        openUrl(activity, "https://item.taobao.com/item.htm?id=" + itemId, null);
    }

    public static void openShop(Activity activity, String shopId) {
        openUrl(activity, "https://shop" + shopId + ".taobao.com", null);
    }
}
