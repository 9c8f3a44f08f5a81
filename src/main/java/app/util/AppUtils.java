/*
 * Gathers app-level helpers. getDeviceInfoMap builds the request information map from version,
 * device and manifest values plus the stored token. getProcessName finds the current process name
 * through one platform call or a chain of fallbacks, and setWebViewDataDirectorySuffix uses it to
 * give each non-main process its own WebView data directory. The share methods map a numeric mode
 * to one ShareUtil call and report the result through a toast. handleUrl and openLink pass URLs to
 * ChannelPlugin, and no state is kept between calls.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import app.account.TokenStore;
import app.service.ServiceLocator;
import app.jump.ChannelPlugin;
import app.share.ShareCallback;
import app.share.ShareUtil;
import app.toast.ToastHelper;

import com.galbefen.android.AppApplication;
import com.galbefen.android.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关于app的一些操作
 *
 */
public class AppUtils {

    /**
     * Returns a new mutable empty list on each call, so callers may add to it.
     */
    public static List<Class<?>> getEmptyClasses() {
        return new ArrayList<>();
    }
    /**
     * Each call builds a fresh list whose only entry is MainActivity.
     */
    public static List<Class<?>> getActivityClasses() {
        List<Class<?>> list = new ArrayList<>();
        list.add(MainActivity.class);
        return list;
    }


    /**
     * 获取意图信息（请求必要信息）
     */
    public static Map<String, Object> getDeviceInfoMap() {
        // Device fields are added only when the application context is set; without it the map
        // holds just systemVersion and hxfw-token.
        Map<String, Object> map = new HashMap<String, Object>();
        Context context = AppApplication.appContext;
        if (context != null) {
            map.put("version", AppInstallChecker.getVersionName(context));
            map.put("versionCode",AppInstallChecker.getVersionCode(AppApplication.appContext));
            map.put("deviceID", AppInstallChecker.getDeviceId(AppApplication.appContext));
            map.put("channel", AppMetaData.getChannel(AppApplication.appContext));
            map.put("abi", AppMetaData.getApkAbi(AppApplication.appContext));
        }
        //公共信息
        map.put("systemVersion", "Android " + AppInstallChecker.getSystemVersion());
        //获取token
        TokenStore tokenStore= ServiceLocator.get(TokenStore.class);
        // Starts as an empty string so the hxfw-token key is put even when no TokenStore is
        // registered.
        String hxfw_token = "";
        if (tokenStore != null) {
            hxfw_token = tokenStore.getToken();
        }
        map.put("hxfw-token", hxfw_token);
        return map;
    }

    public  static String readProcessCmdline(int pid) {
        BufferedReader mBufferedReader = null;
        try {
            // cmdline holds the process name followed by NUL separators; readLine reads up to the
            // first line break, and trim removes the NULs because they fall below U+0020.
            mBufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = mBufferedReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // A file with no content returns null here, because readLine gives null and the trim
            // is skipped.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (mBufferedReader != null) {
                    mBufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when opening or reading throws; the reader is closed in finally either way.
        return null;
    }


    public static String getProcessNameFromManager(Context context) {
        // Matches this process by pid among the running app processes; returns null when the
        // service, the list or a matching named entry is missing.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.pid == android.os.Process.myPid()) {
                if (processInfo.processName != null) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    public  static String getCurrentProcessName() throws Exception {
        // Calls the hidden static ActivityThread.currentProcessName by reflection, so invoke gets
        // a null receiver; any lookup or access failure is thrown to the caller.
        Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
        Method currentProcessName = activityThread.getDeclaredMethod("currentProcessName");
        currentProcessName.setAccessible(true);
        Object invoke = currentProcessName.invoke(null);
        return invoke instanceof String ? (String) invoke : null;
    }

    public  static String getProcessName(Context context){
        String returnVlue;
        // API 28 and up use the public Application.getProcessName. Below that, each fallback runs
        // only when the previous one throws: reflection first, then /proc/<pid>/cmdline, then
        // ActivityManager. A null returned without an exception is passed back as it is.
        if (Build.VERSION.SDK_INT >= 28) {
            returnVlue = Application.getProcessName();
        }
        else {
            try {
                 returnVlue = getCurrentProcessName();
            }catch (Exception e){
                try {
                    returnVlue = readSelfCmdline();
                }catch (Exception f){
                    returnVlue = getProcessNameFromManager(context);
                }
            }
        }
        return  returnVlue;
    }
    /**
     * 读取进程命名`文件
     *
     * @return
     */
    public static String readSelfCmdline() throws Exception {
        int pid = android.os.Process.myPid();
        File cmdFile = new File("/proc/" + pid + "/cmdline");
        BufferedReader reader = new BufferedReader(new FileReader(cmdFile));
        try {
            // An empty file makes readLine return null, so this line throws NullPointerException;
            // getProcessName catches it and falls back to ActivityManager.
            return reader.readLine().trim();
        } finally {
            reader.close();
        }
    }

    /**
     * showMessage, showNotice and showAlert all show the same toast and ignore a null activity;
     * each share variant below reports through a different one of them.
     */
    public static void showMessage(Activity activity, String message) {
        if (activity != null) {
            ToastHelper.show(activity, message);
        }
    }

    public static void showNotice(Activity activity, String message) {
        if (activity != null) {
            ToastHelper.show(activity, message);
        }
    }

    public static void showAlert(Activity activity, String message) {
        if (activity != null) {
            ToastHelper.show(activity, message);
        }
    }

    /**
     * 打开链接
     *
     * @param url
     */
    public static void openLink(String url) {
        ChannelPlugin.getInstance().openUrl(url);
    }

    public static void shareContent(final Activity activity, int mode, String text) {
        final ShareCallback callback = new ShareCallback() {
            @Override
            public void onComplete(String message) {
                showMessage(activity, message);
            }
        };
        // Modes 0, 1, 2 and 4 each pick one ShareUtil target; 3 or any other value shares nothing,
        // and the callback never runs.
        if (mode == 0) {
            ShareUtil.shareFileToSina(activity, text, callback);
        } else if (mode == 1) {
            ShareUtil.shareFileToWeixin(activity, text, callback);
        } else if (mode == 2) {
            ShareUtil.shareFileToWeixinCircle(activity, text, callback);
        } else if (mode == 4) {
            ShareUtil.shareFileToQQ(activity, text, callback);
        }
    }

    public static void shareImage(final Activity activity, int mode, String extraData) {
        final ShareCallback callback = new ShareCallback() {
            @Override
            public void onComplete(String message) {
                showNotice(activity, message);
            }
        };
        // Uses the same mode numbering as shareContent, with extraData passed as the image
        // argument.
        if (mode == 0) {
            ShareUtil.shareImageUrlToSina(activity, extraData, callback);
        } else if (mode == 1) {
            ShareUtil.shareImageUrlToWeixin(activity, extraData, callback);
        } else if (mode == 2) {
            ShareUtil.shareImageUrlToWeixinCircle(activity, extraData, callback);
        } else if (mode == 4) {
            ShareUtil.shareImageUrlToQQ(activity, extraData, callback);
        }
    }

    public static void shareWebPage(final Activity activity, int mode, String title, String description, String url, String iconURL) {
        final ShareCallback callback = new ShareCallback() {
            @Override
            public void onComplete(String message) {
                showAlert(activity, message);
            }
        };
        // Uses the same mode numbering as shareContent; all four web fields go to ShareUtil
        // unchanged.
        if (mode == 0) {
            ShareUtil.shareWebToSina(activity, title, description, url, iconURL, callback);
        } else if (mode == 1) {
            ShareUtil.shareWebToWeixin(activity, title, description, url, iconURL, callback);
        } else if (mode == 2) {
            ShareUtil.shareWebToWeixinCircle(activity, title, description, url, iconURL, callback);
        } else if (mode == 4) {
            ShareUtil.shareWebToQQ(activity, title, description, url, iconURL, callback);
        }
    }

    /**
     * 打开外部url
     * @param activity
     * @param url
     */
    public static void handleUrl(Activity activity, String url) {
        // Returns without action whenever StringUtils.isNotEmpty rejects the url.
        if (!StringUtils.isNotEmpty(url)){
            return;
        }
        if (url.startsWith("cps://")) {
            //是自身scheme
            ChannelPlugin.getInstance().openUrl(url);
        } else {
            AppUtils.openLink(url);
        }
    }


    /**
     * Android9.0(Pie)不允许多进程使用同一个webviewd的data目录
     * @param context
     */
    public static void setWebViewDataDirectorySuffix(Context context) {
        // 9.0+ 支持
        if (Build.VERSION.SDK_INT >= 28) {
           String processName  = AppUtils.getProcessName(context);
          String  packageName=  context.getPackageName();
            // The main process is named after the package and keeps the default directory. Any
            // other process, such as one named pkg:remote, gets its name as the suffix. WebView
            // accepts the suffix only before its first use in the process, so this must run early.
            if (packageName!=null&&!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
                return;
            }
        }
    }
}
