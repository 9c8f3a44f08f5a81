/*
 * An entry point that ignores a null Activity and otherwise hands the bean to a new TransitRouter.
 */
package app.transit;

import android.app.Activity;

import com.galbefen.android.bean.TradeTransitBean;

public class TransitLauncher {

    public static void launch(Activity activity, TradeTransitBean bean){
        if(activity ==null ) return;
        TransitRouter router = new TransitRouter();
        router.route(activity, bean);
    }
}
