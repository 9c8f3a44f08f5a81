/*
 * Sends a trade-transit request to Taobao, JD or a web page, based on the bean's platform and
 * preferred fields. routeByPlatform checks the bean and shows a toast for a known platform. About
 * one second later, on a Handler, it runs the matching platform router. Each router can fall back
 * to openFallback, which opens cpslink, else the original link, else shows a toast. route is the
 * entry that TransitLauncher calls.
 */
package app.transit;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galbefen.android.bean.TradeTransitBean;

import taobao.TaobaoLauncher;

import jd.JdLauncher;

import app.jump.ChannelPlugin;

import app.util.StringUtils;
import app.util.AppInstallChecker;

import app.toast.ToastHelper;

public class TransitRouter {

    /**
     * 淘宝跳转路由器
     */
    private boolean routeToTaobao(Activity activity,TradeTransitBean tradeTransitBean,Message msg) {
        // If Taobao is not installed, the web fallback is used. If it is installed but preferred
        // is empty, no branch runs and nothing opens.
        if (AppInstallChecker.isTaobaoInstalled(activity)) {
            if (StringUtils.isNotEmpty(tradeTransitBean.getPreferred())) {
                if ("hyperlink".equals(tradeTransitBean.getPreferred())) {
                    TaobaoLauncher.openUrl(activity, tradeTransitBean.getOriginal(),null);
                } else if ("item".equals(tradeTransitBean.getPreferred())) {
                    TaobaoLauncher.openItem(activity, tradeTransitBean.getItemId());
                } else if ("shop".equals(tradeTransitBean.getPreferred())) {
                    TaobaoLauncher.openShop(activity,tradeTransitBean.getItemId());
                } else {
                    //兜底转链接
                    openFallback(activity,tradeTransitBean);
                }
            }
        } else {
            //打开H5
            openFallback(activity,tradeTransitBean);
        }
        // Returning false tells the Handler the message was not handled by the callback, so the
        // Handler's own handleMessage also runs.
        return false;
    }

    /**
     * 京东跳转路由器
     */
    private boolean routeToJd(TradeTransitBean tradeTransitBean,Activity activity,Message msg) {
        // Unlike the Taobao router, this makes no install check, and hyperlink opens cpslink
        // rather than the original link.
        if("hyperlink".equals(tradeTransitBean.getPreferred())){//普通跳转
            JdLauncher.openUrl(activity,tradeTransitBean.getCpslink());
        } else if ("item".equals(tradeTransitBean.getPreferred())) {
            JdLauncher.openItem(activity,tradeTransitBean.getItemId());
        } else {
            openFallback(activity,tradeTransitBean);
        }
        return false;
    }

    /**
     * 都没有使用，统一兜底fallback方案
     */
    public final void openFallback(Activity activity,TradeTransitBean tradeTransitBean) {
        // cpslink takes priority over original, and the toast appears only when both are empty.
        if(StringUtils.isNotEmpty(tradeTransitBean.getCpslink())){
            ChannelPlugin.getInstance().openWebPage(tradeTransitBean.getCpslink());
        }else if(StringUtils.isNotEmpty(tradeTransitBean.getOriginal())){
            //没有cpslink时，跳转原始链接
            ChannelPlugin.getInstance().openWebPage(tradeTransitBean.getOriginal());
        }else {
            ToastHelper.show(activity,"暂不支持该操作，请检查是否安装的是最版本客户端");
        }
    }

    /**
     * 按照不同的平台类型，走不同的跳转路由器
     */
    public final void routeByPlatform(Activity activity,TradeTransitBean tradeTransitBean){
        // Returns without any action for a null bean or an empty platform.
        if(tradeTransitBean==null||!StringUtils.isNotEmpty(tradeTransitBean.getPlatform())) return;

        String platform=tradeTransitBean.getPlatform();

        // Platform strings must match exactly, including case. Any other value goes straight to
        // the fallback, with no delay and no toast.
        switch (platform) {
            case "taobao":
                Toast.makeText(activity, "正在为您跳转到淘宝...", Toast.LENGTH_SHORT).show();
                // The Handler binds to the calling thread's Looper, so this must run on a thread
                // that has one. The router runs about 1000 ms later, after the toast has appeared.
                new Handler((Message msg) ->{
                        return routeToTaobao(activity,tradeTransitBean,msg);
                }).sendEmptyMessageDelayed(0,1000);
                break;
            case "jd":
                Toast.makeText(activity, "正在为您跳转到京东...", Toast.LENGTH_SHORT).show();
                new Handler((Message msg) ->{
                        return routeToJd(tradeTransitBean,activity,msg);
                }).sendEmptyMessageDelayed(0,1000);
                break;
            default:
                openFallback(activity,tradeTransitBean);
                break;
        }
    }

    public void route(Activity activity,TradeTransitBean tradeTransitBean){
        routeByPlatform(activity,tradeTransitBean);
    }
}
