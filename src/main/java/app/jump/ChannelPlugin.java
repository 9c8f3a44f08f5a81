/*
 * Bridges the Flutter UI and native Android code over one MethodChannel held by a lazily created
 * singleton. initFlutterEngine starts and caches a single engine and registers handleMethodCall,
 * which dispatches each Dart call by method name to native helpers (SDK and push setup, user and
 * token storage, drafts, sharing, calendar reminders, installs) and answers through the call's
 * Result. Calls from native to Dart go through invokeMethod, which holds them back and retries
 * every 500 ms until Dart has sent initEnvironment and set initialized. Static state shared across
 * the app includes debugMode, which getBaseUrl reads, and currentActivity, which many handlers use
 * as their Android context.
 */
package app.jump;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.galbefen.android.AppApplication;
import com.galbefen.android.MainActivity;
import com.galbefen.android.R;
import com.galbefen.android.bean.TradeTransitBean;
import com.galbefen.android.bean.UserInfo;
import com.microquation.linkedme.android.LinkedME;
import com.umeng.message.api.UPushRegisterCallback;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;
import java.util.Map;

import app.account.TokenStore;
import app.link.PendingLinkStore;
import app.push.PushInitializer;
import app.service.ServiceInitializer;
import app.service.ServiceLocator;
import app.share.PushAliasUtil;
import app.share.ShareUtil;
import app.share.UmengInitializer;
import jd.JdLauncher;
import app.transit.TransitLauncher;
import app.toast.ToastHelper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.util.AesUtils;
import app.util.ApkInstaller;
import app.util.AppInstallChecker;
import app.util.AppMetaData;
import app.util.AppUtils;
import app.util.CalendarReminder;
import app.util.CrashReportInitializer;
import app.util.DraftCache;
import app.util.JsonUtils;
import app.util.Md5Utils;
import app.util.StatusBarUtils;
import app.util.StringUtils;

/**
 * 这是flutter app与传统android 通信管道
 */
public class ChannelPlugin {

    /**
     * getBaseUrl returns this one when debugMode is true and BASE_URL otherwise.
     */
    public static final String DEBUG_BASE_URL = "http://203.0.113.10:8080/app/";
    public static final String BASE_URL = "https://api.app.example/app/";
    /**
     * Static, so the value set by initEnvironment applies to every later getBaseUrl caller in the
     * process; false until then.
     */
    public static boolean debugMode;

    /**
     * Key under which initFlutterEngine stores its engine in FlutterEngineCache, so other code can
     * fetch the same running engine by this id.
     */
    public static final String ENGINE_ID = "hx_engine_id";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile ChannelPlugin instance;
    /**
     * Static and read without synchronization; handlers that use it act on whatever activity it
     * holds when the call arrives.
     */
    public static Activity currentActivity;

    /**
     * Must match the channel name the Dart side opens, or no calls pass in either direction.
     */
    public final String channelName = "hxfw/channel/main";
    public FlutterEngine engine;
    public MethodChannel channel;

    /**
     * Gate for invokeMethod: native-to-Dart calls are deferred until initEnvironment sets this to
     * true.
     */
    public boolean initialized = false;
    /**
     * Empty until the push SDK reports a successful registration, so getDeviceToken answers an
     * empty string before that.
     */
    public String deviceToken = "";



    /**
     * Checks once without the lock, then again inside it, so two threads racing here still create
     * only one instance.
     */
    public static ChannelPlugin getInstance() {
        if (instance == null) {
            synchronized (ChannelPlugin.class) {
                if (instance == null) {
                    instance = new ChannelPlugin();
                }
            }
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    //切换域名测试接口
    public String getBaseUrl() {
        // Example: after initEnvironment with debug true, every call returns DEBUG_BASE_URL.
        if (debugMode)
            return DEBUG_BASE_URL;
        else
            return BASE_URL;
    }


    /******************************* 初始化 ***********************************/

    public void initFlutterEngine(@NonNull Context context) {

        // Only the first call builds an engine; later calls, even with a different context, keep
        // the existing engine and channel.
        if (engine == null) {
            engine = new FlutterEngine(context);
            // The initial route is set before the Dart entrypoint runs, since Dart reads it at
            // startup.
            engine.getNavigationChannel().setInitialRoute("/");
            engine.getDartExecutor().executeDartEntrypoint(
                    DartExecutor.DartEntrypoint.createDefault()
            );
            // Caching under ENGINE_ID keeps this engine alive and lets a Flutter activity attach
            // to it instead of starting its own.
            FlutterEngineCache.getInstance().put(ENGINE_ID, engine);

            // Registers the method channel right after the entrypoint starts, so handleMethodCall
            // is in place for Dart's first calls.
            attachEngine(engine);
        }
    }

    /**
     * 装配引擎
     */
    public final void attachEngine(@NonNull FlutterEngine engine) {
        createChannel(engine);
    }

    /**
     * 创建channel
     */
    public final void createChannel(FlutterEngine engine) {
        // Replaces any earlier channel, so invokeMethod always sends on the one bound to the
        // engine passed last.
        channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), channelName);
        // Incoming Dart calls are routed to handleMethodCall together with their Result.
        channel.setMethodCallHandler((methodCall, result) -> {
            handleMethodCall(methodCall, result);
        });
    }

    public void initSdk() {
        // Marks in preferences that SDK initialization has run; apply writes the flag
        // asynchronously.
        SharedPreferences.Editor editor = AppApplication.preferences.edit();
        editor.putString("uminit", "1");
        editor.apply();
        AppMetaData.getChannel(AppApplication.instance);
        // Services, crash reporting, push and the launcher all run before the launch-link step
        // below.
        ServiceInitializer.init();
        CrashReportInitializer.initCrashReport(AppApplication.instance);
        //初始化友盟推送
        initPush();
        JdLauncher.launch(AppApplication.instance);
        PushInitializer.setPushEnabled(true);
        //初始化完成之后需要处理页面跳转
        if (getCurrentActivity() instanceof MainActivity) {
            //处理APP链接
            ((MainActivity)getCurrentActivity()).handleLaunchLink();
        } else {
            // Taken when the current activity is not MainActivity, including when it is null, so
            // the launch link is not handled here.
            LinkedME.getInstance().setImmediate(true);
        }
    }

    public void initPush() {
        AppApplication application = AppApplication.instance;
        // Initializes the base SDK with this build's channel and debug flag before push
        // registration below.
        UmengInitializer.initSdk(application, AppMetaData.getChannel(application), AppApplication.sDebugEnabled);

        // Alias links from push go to handlePushAlias, whose boolean result this lambda discards;
        // the registration outcome goes to the callback that follows.
        UmengInitializer.initPush(AppApplication.instance, AppApplication.instance, pushAlias -> {
            handlePushAlias(pushAlias);

        }, new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回 device token
                ChannelPlugin.this.deviceToken = deviceToken;
                // The stored token is what getDeviceToken later returns to Dart.
                Log.d("UmengPush", "注册成功：deviceToken：-------->  " + ChannelPlugin.this.deviceToken);
            }

            // On failure deviceToken keeps its previous value, which is empty if registration
            // never succeeded.
            @Override
            public void onFailure(String s, String s1) {
                // 注册失败
                Log.d("UmengPush", "注册失败：-------->  " + "s:" + s + "," + "s1:" + s1);
            }
        });


    }

    /**
     * Opens the link at once and returns true when AppInstallChecker reports the app ready;
     * otherwise stores it in PendingLinkStore and returns false.
     */
    public static boolean handlePushAlias(String pushAlias) {
        if (AppInstallChecker.isReady(AppApplication.instance)) {
            //执行跳转
            AppUtils.openLink(pushAlias);
            return true;
        } else {
            //保存这个链接
            ServiceLocator.get(PendingLinkStore.class).set(pushAlias);
        }
        return false;
    }


    //方法调用
    private void handleMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Arguments are logged only when sDebugEnabled is set, so call payloads such as tokens and
        // user data stay out of other builds' logs.
        if (AppApplication.sDebugEnabled) {
            Log.i("flutter channel", "接收到 method: " + methodCall.method + " , 接收到 arguments: " + (methodCall.arguments != null ? methodCall.arguments.toString() : "null"));
        }
        // A case answers Dart only where it calls result; an unknown method name falls to default
        // and gets notImplemented.
        switch (methodCall.method) {
            case "initSDK": {
                initSdk();
                break;
            }
            case "initEnvironment": {
                Map<String, Object> map = (Map<String, Object>) methodCall.arguments;
                if (null != map) {
                    // Sets the static flag that getBaseUrl reads, switching the base URL for the
                    // rest of the process.
                    debugMode = (boolean) map.get("debug");
                }
                //结束延时调用时机
                initialized = true;
                // Answers with the distribution channel name from AppMetaData.
                result.success(AppMetaData.getChannel(AppApplication.instance));
                break;
            }
            case "setAlias": {//绑定别名
                Map<String, Object> map = (Map<String, Object>) methodCall.arguments;
                if (null != map) {
                    String uid = (String) map.get("uid");
                    // isAdd true binds uid as this device's push alias, false unbinds it.
                    boolean isAdd = (boolean) map.get("isAdd");
                    if (isAdd) {
                        PushAliasUtil.bindAlias(getCurrentActivity(), uid);
                    } else {
                        PushAliasUtil.unbindAlias(getCurrentActivity(), uid);
                    }
                }
                // Device info is returned whether or not arguments were sent.
                result.success(AppUtils.getDeviceInfoMap());
                break;
            }

            case "openNFT": {
                break;
            }
            case "openUrl": {//打开外部链接
                String linkUrl = (String) methodCall.arguments;
                // Hands the URL to any app that handles ACTION_VIEW, starting from the static
                // currentActivity.
                currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
                break;
            }

            case "setupStatusBar": {//更新导航条状态

                Object paramFlag =  methodCall.arguments;
                if (paramFlag != null) {
                    boolean flg = (boolean)paramFlag;
                    // Only true with a live activity changes the status bar mode; false or a null
                    // activity leaves it as is.
                    if (flg && getCurrentActivity() != null) {
                        StatusBarUtils.setStatusBarMode(getCurrentActivity(), flg);
                    }
                }

                break;
            }
            case "updateBlacklist": {

                break;
            }
            case "checkHasNews": {

                break;
            }

            case "logout": {
                break;
            }

            case "openProduct": {

                break;
            }

            case "closePage": {
                break;
            }

            case "basicConfiguration": {
                break;
            }
            case "backTo": {
                break;
            }

            case "backHome": {
                break;
            }
            case "updateToken": {
                // The raw string argument replaces the stored token.
                ServiceLocator.get(TokenStore.class).setToken((String) methodCall.arguments);
                break;
            }
            case "updateUserInfo": {//更新用户信息
                Map<String, Object> map = (Map<String, Object>) methodCall.arguments;
                if (null != map) {
                    //更新用户信息到本地
                    UserInfo model = JsonUtils.fromJsonSerializable(JsonUtils.toJson(map), UserInfo.class);
                    ServiceLocator.get(TokenStore.class).saveUserInfo(model);
                }
                break;
            }
            case "getUid": {
                TokenStore store = ServiceLocator.get(TokenStore.class);
                // Answers 0 when no TokenStore is registered.
                result.success(store !=null ? store.getUid() : 0);
                break;
            }
            case "getUserInfo": {
                try {
                    TokenStore store = ServiceLocator.get(TokenStore.class);
                    // Answers a map of six profile fields, or null when no user info is stored.
                    UserInfo info = store.getUserInfo(getCurrentActivity());
                    if (info != null) {
                        Map<String, Object> stringObjectMap = new HashMap<>();
                        stringObjectMap.put("nickname", info.getNickname());
                        stringObjectMap.put("id", info.getId());
                        stringObjectMap.put("avatar", info.getAvatar());
                        stringObjectMap.put("gender", info.getGender());
                        stringObjectMap.put("cityCode", info.getCityCode());
                        stringObjectMap.put("cellphone", info.getCellphone());
                        result.success(stringObjectMap);
                    } else {
                        result.success(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "clearLocalUserInfo": {
                //清除本地用户信息
                clearLocalUser();
                break;
            }
            case "loadDraft": {
                //获取本地草稿
                TokenStore store = ServiceLocator.get(TokenStore.class);
                // Drafts are stored per user id, so only the current user's drafts are returned.
                Map<String, String> drafts = DraftCache.getInstance().getDrafts(store.getUid());
                result.success(drafts);
                break;
            }
            case "updateDraft":{
                Map<String, Object> map = (Map<String, Object>) methodCall.arguments;
                boolean successful = false;
                if (null != map) {
                    String key = (String) map.get("id");
                    String value = (String) map.get("value");
                    int type = (Integer) map.get("type");
                    // Both id and value need text; for example id "n1" with an empty value saves
                    // nothing and answers 0.
                    if (StringUtils.hasText(key) && StringUtils.hasText(value)) {
                        //更新本地草稿
                        TokenStore store = ServiceLocator.get(TokenStore.class);
                        successful = DraftCache.getInstance().saveDraft(store.getUid(), key, value, type);
                    }
                }
                // Answers an int, 1 for saved and 0 otherwise, rather than a boolean.
                result.success(successful ? 1 : 0);
                break;
            }
            case "deleteDraft": {
                Map<String, Object> map = (Map<String, Object>) methodCall.arguments;
                boolean successful = false;
                if (null != map) {
                    String key = (String) map.get("id");
                    int type = (Integer) map.get("type");
                    // Only the id needs text here; type is passed along with it to removeDraft.
                    if (StringUtils.hasText(key)) {
                        //删除本地草稿
                        successful = DraftCache.getInstance().removeDraft(ServiceLocator.get(TokenStore.class).getUid(), key, type);
                    }
                }
                result.success(successful ? 1 : 0);
                break;
            }
            case "getUserToken": {
                TokenStore tokenStore = ServiceLocator.get(TokenStore.class);
                // Empty string when no TokenStore is registered.
                result.success(tokenStore != null ? tokenStore.getToken() : "");
                break;
            }
            case "getDeviceId": {
                String deviceId = AppInstallChecker.getDeviceId(AppApplication.instance);
                result.success(deviceId);
                break;
            }
            case "wechatLogin": {//微信登录
                Activity activity = this.getCurrentActivity();
                // No reply is sent here; LoginCallback answers result once authorization finishes.
                ShareUtil.authorizeWeixin(activity, true, new LoginCallback(this, result));
                break;
            }
            case "cleanPublishFile": {

                break;
            }
            case "getDeviceToken": {//获取推送的设备Token

                // Empty until push registration succeeds.
                result.success(this.deviceToken);
                break;
            }
            case "onNoteVideoUpload": {

                break;
            }
            case "onNoteImagesUpload": {

                break;
            }
            case "aesApiParamsEncrypt": {//接口入参加密

                Map<String, Object> map = (Map<String, Object>) methodCall.arguments;
                String paramData = (String) map.get("param");
                // The key is derived on the device as the MD5 of its device id, so Dart sends only
                // the plain param.
                String encrypted = AesUtils.encrypt(paramData, Md5Utils.md5(AppInstallChecker.getDeviceId(AppApplication.instance)));
                result.success(encrypted);
                break;
            }
            case "getAppFilePath": {

                break;
            }
            case "share": {//分享
                Map<String, Object> map = (Map<String, Object>) methodCall.arguments;
                // Only a non-empty map is handled; shareType 1 shares a mini program, 3 a web
                // page, and any other type shares nothing yet still answers 1.
                if (null != map && map.size() > 0) {
                    int platformType = (int) map.get("platformType");
                    String title = (String) map.get("title");
                    String content = (String) map.get("content");
                    String path = (String) map.get("url");
                    int shareType = (int) map.get("shareType");
                    String image = (String) map.get("image");

                    if (shareType == 1) {
                        // Messages from the share are shown as a toast through reportEvent.
                        ShareUtil.shareMiniProgram(getCurrentActivity(), title, content, path, image, message -> reportEvent(message));
                    } else if (shareType == 3) {
                        AppUtils.shareWebPage(getCurrentActivity(), platformType, title, content, path, image);
                    }
                    result.success(1);
                }
                break;
            }
            case "shareImage": {//分享图片

                Map<String, Object> map = (Map<String, Object>) methodCall.arguments;
                if (null != map) {
                    int platformType = (Integer) map.get("platform");
                    int fileType = (Integer) map.get("fileType");
                    String path = (String) map.get("image");
                    // fileType 1 goes to shareContent, 2 to shareImage; other values do nothing.
                    if (fileType == 1) {
                        AppUtils.shareContent(getCurrentActivity(), platformType, path);

                    } else if (fileType == 2) {
                        AppUtils.shareImage(getCurrentActivity(), platformType, path);
                    }
                }
                break;
            }
            case "getRequestHeader": {//获取请求头部

                Map<String, Object> headers = AppUtils.getDeviceInfoMap();
                result.success(headers);
                break;
            }
            case "addAlarm": {//添加日历提醒
                Object argument = methodCall.arguments;
                if (argument != null) {
                    Map<String, Object> addMap = (Map<String, Object>) argument;
                    String title = (String) addMap.get("title");
                    String notes = (String) addMap.get("notes");
                    String url = (String) addMap.get("url");
                    long startDate = (long) addMap.get("startDate");
                    long endDate = (long) addMap.get("endDate");
                    Activity currentActivity = getCurrentActivity();
                    // Only MainActivity can ask for the calendar permissions; the event is added
                    // from the callback passed to requestPermissions, with ask_again as the prompt
                    // text resource.
                    if (currentActivity instanceof MainActivity) {//执行权限授权操作
                        MainActivity mainActivity = (MainActivity) currentActivity;
                        mainActivity.requestPermissions(() -> addCalendarEvent(currentActivity, title, url, notes, startDate, endDate), R.string.ask_again, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
                    }
                }
                break;
            }
            case "showLoading": {

                break;
            }
            case "hideLoading": {

                break;
            }
            case "toast": {

                break;
            }
            case "showRemindToast": {

                break;
            }
            case "showRule": {

                break;
            }
            case "showGuideView": {

                break;
            }
            case "showWikiCreationGuide": {

                break;
            }

            case "showPraiseDialog": {

                break;
            }
            case "openWebLink": {
                break;
            }

            case "openNoteAlbum": {

                break;
            }
            case "openEditVideoCover": {

                break;
            }
            case "backAccount": {

                break;
            }
            case "showDoubleBtnDialog": {

                break;
            }
            case "sharePosterDialog": {

                break;
            }
            case "showBuildWikiDialog": {

                break;
            }
            case "openCityPhotoLibrary": {

                break;
            }
            case "openCPS": {//打开CPS商品
                Map<String, Object> map = (Map<String, Object>) methodCall.arguments;
                // The bean is built even with no arguments, so TransitLauncher runs every time,
                // with empty fields when the map is null.
                TradeTransitBean bean = new TradeTransitBean();
                if (null != map) {
                    String cpslink = (String) map.get("cpslink");
                    String itemId = (String) map.get("itemId");
                    String original = (String) map.get("original");
                    String platform = (String) map.get("platform");
                    String preferred = (String) map.get("preferred");

                    bean.setCpslink(cpslink);
                    bean.setItemId(itemId);
                    bean.setOriginal(original);
                    bean.setPlatform(platform);
                    bean.setPreferred(preferred);
                }
                TransitLauncher.launch(currentActivity, bean);//打开页面
                break;
            }
            case "installAPK": {//安装APK
                Object argument = methodCall.arguments;
                if (argument != null) {
                    String apkPath = (String) argument;
                    // The argument is the APK file path, passed with the current activity to
                    // ApkInstaller.
                    ApkInstaller.getInstance().install(getCurrentActivity(), apkPath);
                }
                break;
            }
            case "keyboardListener": {
                onKeyboardListener();
                break;
            }
            default:
                // Lets Dart tell an unsupported method apart from one that was handled.
                result.notImplemented();
                break;
        }
    }

    /**
     * 添加日历提醒，链接不为空时拼接在备注之后
     */
    public static void addCalendarEvent(Activity activity, String title, String noteUrl, String notes, long start, long end) {

        String description = notes;
        // The link is appended straight after the notes with no separator: notes "Meet" and link
        // "u" give "Meetu"; null notes give just the link, and an empty link leaves notes
        // unchanged.
        if (StringUtils.hasText(noteUrl)) description = (notes != null ? notes : "") + noteUrl;
        CalendarReminder.addEvent(activity, title, description, start, end, 10);
    }

    private void reportEvent(String message) {
        // Shows the message as a toast on the current activity.
        ToastHelper.show(getCurrentActivity(), message);

    }


    /**
     * 清除本地用户信息
     */
    public final void clearLocalUser() {
        TokenStore store = ServiceLocator.get(TokenStore.class);
        // Clears the stored token and user data first, then removes the share SDK's authorization
        // on the current activity.
        store.clear();
        // 解除授权
        ShareUtil.removeAuthorization(getCurrentActivity());
    }

    //键盘监听
    public final void onKeyboardListener() {

    }

    private void dispatchDelayed(String methodName, Object param, MethodChannel.Result result) {
        // Re-enters invokeMethod, so a call still made before initialization is posted again,
        // repeating every 500 ms until initialized is true.
        invokeMethod(methodName, param, result);
    }

    public void invokeMethod(String methodName, @Nullable Object param, @Nullable MethodChannel.Result result) {
        try {
            // Before initEnvironment the call is posted for later and this returns; result hears
            // from Dart only once the call is actually sent.
            if (initialized) {
                channel.invokeMethod(methodName, param, result);
            } else {//延时0.5秒
                // new Handler() binds to the calling thread's Looper; on a thread without one it
                // throws, and the catch below reports that to result.
                new Handler().postDelayed(() -> {
                    dispatchDelayed(methodName, param, result);
                }, 500);
                return;
            }
        } catch (Exception e) {
            if (result != null) {
                // Failures reach Dart callers as error code "-1" with the exception message; with
                // a null result they are dropped.
                result.error("-1", e.getMessage(), null);
            }
        }
    }

    /**
     * 业务交互层
     */
    //打开某个页面
    public void openPage(String url, @Nullable Map<String, Object> param) {
        //参数拼接
        Map<String, Object> retMap = new HashMap<>();
        // Dart receives a map with routeName and arguments; arguments may be null.
        retMap.put("routeName", url);
        retMap.put("arguments", param);
        invokeMethod("openPage", retMap, null);
    }

    //打开http链接
    public void openUrl(String url) {
        // Sent as a bare string, not wrapped in a map as openPage does.
        invokeMethod("openUrl", url, null);//打开链接
    }

    public void openWebPage(String url) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("url", url);
        // Example: openWebPage(u) sends openPage with routeName "web" and arguments {url: u}.
        openPage(ChannelPlugin.RouteType.web.getText(), arguments);
    }

    public void openWebPageWithTitle(String title, String url) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("url", url);
        // Adds title beside url, so Dart gets {url: u, title: t} under the web route.
        arguments.put("title", title);
        openPage(ChannelPlugin.RouteType.web.getText(), arguments);
    }

    //路由
    public enum RouteType {

        /**
         * The text is the route name sent to Dart by openPage.
         */
        web("web");

        private String text;

        RouteType(String text) {
            this.text = text;
        }

        /**
         * Returns a new array on each call, holding only web.
         */
        public static RouteType[] allValues() {
            return new RouteType[]{web};
        }

        public String getText() {
            return text;
        }
    }

    public interface ResultCallback {
        @UiThread
        public void success(@Nullable Object o);

        @UiThread
        public void deliver(@Nullable Object result);
    }

}
