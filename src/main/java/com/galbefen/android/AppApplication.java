/*
 * Sets up the whole process for a Flutter app. On creation it stops on devices below API 23, then
 * stores itself in static fields and starts the Flutter engine only in the main process. Next it
 * opens the shared preferences that initSdks reads, then starts the push and analytics SDKs and
 * the trade and launcher modules. The static fields let any code in the process reach the
 * instance, the context, the debug flags and the preferences.
 */
package com.galbefen.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.baichuan.trade.biz.AlibcMiniTradeBiz;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.galbefen.android.ui.scheme.SchemeActivity;

import io.flutter.app.FlutterApplication;

import app.util.AppMetaData;
import app.util.AppUtils;
import app.jump.ChannelPlugin;
import app.share.UmengInitializer;

import app.push.PushInitializer;

import taobao.TaobaoLauncher;

public class AppApplication extends FlutterApplication {
    public static AppApplication instance;
    public static Context appContext;
    /**
     * Both debug flags are read once, when the class loads. sDebugEnabled starts as a copy of
     * sDebugDefault; since it is public and not final, it can later diverge from it.
     */
    public static boolean sDebugDefault = ChannelPlugin.debugMode;
    public static boolean sDebugEnabled = AppApplication.sDebugDefault;


    public static SharedPreferences preferences;


    // 判断当前进程是否为主进程
    public final boolean isMainProcess(Context context) {
        return context.getPackageName().equals(AppUtils.getProcessName(context));
    }

    /**
     * Every process of the app creates this Application. The engine is built only where the
     * process name equals the package name.
     */
    public void initFlutterEngineIfMainProcess() {
        if (isMainProcess(this)) {

            ChannelPlugin.getInstance().initFlutterEngine(this);

        }
    }

    public void initSdks() {
        PushInitializer.init(this,false, SchemeActivity.class.getName(),false);
        UmengInitializer.preInit(this, AppMetaData.getChannel(instance), false);
        // Needs preferences to be assigned first, which onCreate does just before calling this. A
        // missing key yields the default, which never equals "1", so initPush is skipped.
        if (preferences.getString("uminit","").equals("1")){
            ChannelPlugin.getInstance().initPush();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // Android 6.0 (API 23) 以下直接退出
        if (Build.VERSION.SDK_INT < 23) {
            System.exit(0);
            return;
        }
        instance = this;
        appContext = this;
        Log.d("hxfw", "AppApplication onCreate");

        initFlutterEngineIfMainProcess();

        AppUtils.setWebViewDataDirectorySuffix(instance);
        preferences = getSharedPreferences("UMengPush", Context.MODE_PRIVATE);
        initSdks();


        AlibcTradeCommon.turnOnDebug();//开启日志

        AlibcMiniTradeBiz.turnOnDebug(); // 开启调试模式


        TaobaoLauncher.launch(this);
    }
}
