/*
 * Wraps the Sensors Analytics Android SDK as static methods, one per business event. Each method
 * builds a new JSONObject from its arguments and passes it to SensorsDataAPI.sharedInstance():
 * either as a named custom event through track, or as extra properties on the SDK's click event
 * for a View through trackViewAppClick. Every call depends on the SDK singleton, so
 * initSensorsData must run first; it starts the SDK, registers the fixed and dynamic super
 * properties, and sets up auto-tracking and the ignore lists. Many events come in pairs: one
 * variant takes page_type from a Context's class name and the other takes it as a string. Page
 * stay time is measured either by pairing startPageStay with an endPageStay call on the PageStay
 * timer, or by passing a duration to trackPageStay.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sensors 埋点方法
 */
public class SensorsEventTracker {

    public static void doNothing() {
        // do nothing
    }

    /**
     * 博客元素点击事件
     *
     * @param feed_name     博客名称
     * @param tab1_name     博客tab1
     * @param ele_type      元素类型
     * @param ele_id        元素ID
     * @param ele_content   元素内容
     * @param content_type  博客item类型
     * @param content_id    博客item的ID
     * @param content_name  博客item的name
     * @param position      博客item的顺序位置
     * @param page_type     页面类别
     */
    public static void trackFeedElementClick(String feed_name, String tab1_name, String ele_type,
                                             long ele_id, String ele_content,
                                             String content_type, long content_id, String content_name,
                                             int position, String page_type) {
        // Each argument becomes one property keyed by its parameter name. Android's JSONObject.put
        // removes the key when the value is null, so a null String is left out of the event
        // instead of being sent as null. Building and sending happen inside one try block, so any
        // failure only prints a stack trace and this click is not recorded.
        try {
            JSONObject properties = new JSONObject();
            properties.put("feed_name", feed_name);
            properties.put("tab1_name", tab1_name);
            properties.put("ele_type", ele_type);
            properties.put("ele_id", ele_id);
            properties.put("ele_content", ele_content);
            properties.put("content_type", content_type);
            properties.put("content_id", content_id);
            properties.put("content_name", content_name);
            properties.put("position", position);
            properties.put("page_type", page_type);
            // The properties are filed under the event name FeedElementClick; changing this string
            // sends a different event, not an updated one.
            SensorsDataAPI.sharedInstance().track("FeedElementClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 博客曝光事件
     *
     * @param feed_name     博客名称
     * @param tab1_name     博客tab1
     * @param content_type  博客item类型
     * @param content_id    博客item的ID
     * @param content_name  博客item的name
     * @param extra_info    博客item的extra_info
     * @param position      博客item的顺序位置
     * @param tag_name      博客item的标签名称
     * @param page_type     页面类别
     */
    public static void trackFeedExposure(String feed_name, String tab1_name,
                                         String content_type, long content_id, String content_name, String extra_info, int position,
                                         String tag_name, String page_type) {
        // Uses the same key scheme as trackFeedElementClick, but for an item being shown: there
        // are no ele_* fields, and extra_info and tag_name are added. content_id stays a long, so
        // an ID such as 3000000000 keeps its full value instead of overflowing an int.
        try {
            JSONObject properties = new JSONObject();
            properties.put("feed_name", feed_name);
            properties.put("tab1_name", tab1_name);
            properties.put("content_type", content_type);
            properties.put("content_id", content_id);
            properties.put("content_name", content_name);
            properties.put("extra_info", extra_info);
            properties.put("position", position);
            properties.put("tag_name", tag_name);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().track("FeedExposure", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 图标点击事件
     *
     * @param context 当前页面，其类名作为 page_type
     * @param button_name  按钮名称
     */
    public static void trackIconClick(Context context, String button_name) {
        // page_type is the canonical class name of the Context; for example, an Activity class
        // com.example.HomeActivity gives "com.example.HomeActivity". With a null context the key
        // is left out, whereas endPageStay sends an empty string in that case.
        try {
            JSONObject properties = new JSONObject();
            properties.put("button_name", button_name);
            if (context != null) {
                properties.put("page_type", context.getClass().getCanonicalName());
            }
            SensorsDataAPI.sharedInstance().track("IconClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控件点击事件
     */
    public static void trackViewButtonClick(View view, String button_name, String page_type) {
        // Unlike the track calls, trackViewAppClick records the SDK's own click event for the
        // given View and merges these two properties into it. The event name therefore comes from
        // the SDK, not from this class.
        try {
            JSONObject properties = new JSONObject();
            properties.put("button_name", button_name);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().trackViewAppClick(view, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * IconClick 的点击事件
     */
    public static void trackIconClickByPage(String button_name, String page_type) {
        // Sends the same IconClick event as trackIconClick, but page_type is passed in directly.
        // This suits callers that have no Context or want a value other than a class name.
        try {
            JSONObject properties = new JSONObject();
            properties.put("button_name", button_name);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().track("IconClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 带模块名称的控件点击事件
     */
    public static void trackViewModelClick(View view, String button_name, String page_type, String model_name) {
        // Adds model_name to the View click properties that trackViewButtonClick sends. The View
        // passed in determines which element the SDK attributes the click to.
        try {
            JSONObject properties = new JSONObject();
            properties.put("button_name", button_name);
            properties.put("page_type", page_type);
            properties.put("model_name", model_name);
            SensorsDataAPI.sharedInstance().trackViewAppClick(view, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LabelClick 的点击事件
     */
    public static void trackLabelClick(String button_name, String page_type, String model_name) {
        // Sends a named LabelClick event with the same three keys as trackViewModelClick, for
        // calls made without a View.
        try {
            JSONObject properties = new JSONObject();
            properties.put("button_name", button_name);
            properties.put("page_type", page_type);
            properties.put("model_name", model_name);
            SensorsDataAPI.sharedInstance().track("LabelClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 模块点击事件
     * @param page_type 页面的类别
     * @param model_name 模块名称
     * @param sub_model_name 子模块名称
     * @param tab1_name 一级tab名称
     * @param button_name 按钮名称
     * @param content_name 内容名称
     * @param content_id 内容ID
     * @param position 位置
     */
    public static void trackModelClick(String page_type, String model_name, String sub_model_name,
                                       String tab1_name, String button_name, String content_name, long content_id, int position) {
        // Key order inside the JSONObject does not matter, so reordering the put calls changes
        // nothing. However, several adjacent parameters are Strings, so swapping two arguments at
        // a call site files the values under the wrong keys without any error.
        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", model_name);
            properties.put("sub_model_name", sub_model_name);
            properties.put("button_name", button_name);
            properties.put("content_name", content_name);
            properties.put("content_id", content_id);
            properties.put("tab1_name", tab1_name);
            properties.put("position", position);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().track("ModelClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Model 曝光事件
     * @param tab1_name 一级tab名称
     * @param model_name 模块名称
     * @param sub_model_name 子模块名称
     * @param button_name 按钮名称
     * @param page_type 页面的类别
     */
    public static void trackModelExposure(String tab1_name, String model_name, String sub_model_name,
                                          String button_name, String page_type) {
        // Exposure counterpart of trackModelClick: it sends the tab, module and button identifiers
        // without the content or position fields.
        try {
            JSONObject properties = new JSONObject();
            properties.put("tab1_name", tab1_name);
            properties.put("model_name", model_name);
            properties.put("sub_model_name", sub_model_name);
            properties.put("button_name", button_name);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().track("ModelExpourse", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束计算页面停留时长
     *
     * @param context 当前页面，其类名作为 page_type
     */
    public static void endPageStay(Context context) {
        // trackTimerEnd ends the SDK timer named PageStay and sends a PageStay event with the
        // measured duration. It is meant to follow startPageStay, which starts that timer. A null
        // context sends page_type as an empty string, so the key is always present.
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_type", context != null ? context.getClass().getCanonicalName() : "");
            SensorsDataAPI.sharedInstance().trackTimerEnd("PageStay", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束计算页面停留时长
     */
    public static void endPageStayForType(String page_type) {
        // Ends the same PageStay timer as endPageStay, with page_type supplied as text. Both
        // methods use one timer name, so start and end calls must be paired page by page.
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().trackTimerEnd("PageStay", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跟踪翻页
     * @param page_type 页面的类别
     * @param page_num 页码
     */
    public static void trackPageSliding(String page_type, int page_num) {
        // page_num is stored under the key page_number; for example, reaching the third page with
        // page_num 3 sends page_number 3 together with page_type.
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_number", page_num);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().track("PageSliding", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始计算页面停留时长
     */
    public static void startPageStay() {
        // Starts the PageStay timer that endPageStay or endPageStayForType later ends. There is no
        // try block here, so any exception from the SDK reaches the caller.
        SensorsDataAPI.sharedInstance().trackTimerStart("PageStay");
    }

    /**
     * 跟踪停留时长
     * @param page_type 页面的类别
     * @param duration 停留时长
     */
    public static void trackPageStay(String page_type, int duration) {
        try {
            JSONObject properties = new JSONObject();
            // Reports a stay time measured by the caller instead of by the SDK timer. duration
            // goes unchanged into the SDK's reserved $event_duration property, so it must already
            // be in the unit the SDK uses for timed events.
            properties.put("$event_duration", duration);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().track("PageStay", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 产品点击
     *
     * @param model_name             模块名称
     * @param sub_model_name         子模块名称
     * @param tag_name               二级标签名称
     * @param city_id                城市ID
     * @param city_name              城市名称
     * @param product_id             产品ID
     * @param product_title          产品名称
     * @param position               位置编号
     * @param page_type              页面分类
     */
    public static void trackProductClick(String model_name,
                                         String sub_model_name, String tag_name,
                                         int city_id, String city_name,
                                         long product_id, String product_title,
                                         int position, String page_type) {
        // city_id is an int while product_id is a long. Large product IDs fit, but a city ID above
        // 2147483647 cannot be passed.
        try {
            JSONObject properties = new JSONObject();
            properties.put("sub_model_name", sub_model_name);
            properties.put("model_name", model_name);
            properties.put("tag_name", tag_name);
            properties.put("city_id", city_id);
            properties.put("city_name", city_name);
            properties.put("product_id", product_id);
            properties.put("product_title", product_title);
            properties.put("position", position);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().track("ProductClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 产品曝光
     *
     * @param context                当前页面，其类名作为 page_type
     * @param model_name             模块名称
     * @param sub_model_name         子模块名称
     * @param tag_name               二级标签名称
     * @param city_id                城市ID
     * @param city_name              城市名称
     * @param activity_id            活动ID
     * @param activity_title         活动名称
     * @param article_id             文章ID
     * @param article_title          文章名称
     * @param brand_id               品牌ID
     * @param brand_name             品牌名称
     * @param product_id             商品ID
     * @param product_title          商品名称
     * @param position               位置编号
     */
    public static void trackProductExposure(Context context, String model_name,
                                            String sub_model_name, String tag_name,
                                            int city_id, String city_name,
                                            long activity_id, String activity_title,
                                            long article_id, String article_title,
                                            long brand_id, String brand_name,
                                            long product_id, String product_title,
                                            int position) {
        // One event shape covers activity, article, brand and product items. For fields that do
        // not apply, null Strings are dropped by put, but unused long IDs are still sent; for
        // example, passing brand_id 0 sends brand_id 0.
        try {
            JSONObject properties = new JSONObject();
            properties.put("sub_model_name", sub_model_name);
            properties.put("activity_id", activity_id);
            properties.put("activity_title", activity_title);
            properties.put("model_name", model_name);
            properties.put("tag_name", tag_name);
            properties.put("city_id", city_id);
            properties.put("city_name", city_name);
            properties.put("article_id", article_id);
            properties.put("article_title", article_title);
            properties.put("brand_id", brand_id);
            properties.put("brand_name", brand_name);
            properties.put("product_id", product_id);
            properties.put("product_title", product_title);
            properties.put("position", position);
            // A null context produces an empty string here instead of omitting the key, so
            // ProductExpourse events from this method always carry page_type.
            properties.put("page_type", context != null ? context.getClass().getCanonicalName() : "");
            SensorsDataAPI.sharedInstance().track("ProductExpourse", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 产品曝光
     *
     * @param model_name             模块名称
     * @param sub_model_name         子模块名称
     * @param tag_name               二级标签名称
     * @param city_id                城市ID
     * @param city_name              城市名称
     * @param activity_id            活动ID
     * @param activity_title         活动名称
     * @param article_id             文章ID
     * @param article_title          文章名称
     * @param brand_id               品牌ID
     * @param brand_name             品牌名称
     * @param product_id             商品ID
     * @param product_title          商品名称
     * @param position               位置编号
     * @param page_type              页面分类
     */
    public static void trackProductExposureByType(String model_name, String sub_model_name,
                                                  String tag_name, int city_id, String city_name,
                                                  long activity_id, String activity_title,
                                                  long article_id, String article_title,
                                                  long brand_id, String brand_name,
                                                  long product_id, String product_title,
                                                  int position, String page_type) {
        // Writes the same property set as trackProductExposure under the same event name. Only the
        // page_type source differs (an argument instead of a Context class), so events from both
        // methods share one event.
        try {
            JSONObject properties = new JSONObject();
            properties.put("sub_model_name", sub_model_name);
            properties.put("activity_id", activity_id);
            properties.put("activity_title", activity_title);
            properties.put("model_name", model_name);
            properties.put("tag_name", tag_name);
            properties.put("city_id", city_id);
            properties.put("city_name", city_name);
            properties.put("article_id", article_id);
            properties.put("article_title", article_title);
            properties.put("brand_id", brand_id);
            properties.put("brand_name", brand_name);
            properties.put("product_id", product_id);
            properties.put("product_title", product_title);
            properties.put("position", position);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().track("ProductExpourse", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索按钮点击事件
     *
     * @param search_channel   搜索渠道
     * @param operation        操作
     * @param search_method    搜索方式
     * @param search_key_word  关键字
     */
    public static void trackViewSearchButtonClick(View view, String search_channel, String operation, String search_method, String search_key_word) {
        // The search fields go onto the View's SDK click event, not onto the named
        // SearchButtonClick event used by trackSearchButtonClick, so the two methods produce
        // different events. The search_key_word argument is stored as search_keyword.
        try {
            JSONObject properties = new JSONObject();
            properties.put("search_channel", search_channel);
            properties.put("operation", operation);
            properties.put("search_method", search_method);
            properties.put("search_keyword", search_key_word);
            SensorsDataAPI.sharedInstance().trackViewAppClick(view, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索按钮点击事件
     *
     * @param search_channel   搜索渠道
     * @param operation        操作
     * @param search_method    搜索方式
     * @param search_key_word  关键字
     */
    public static void trackSearchButtonClick(String search_channel, String operation, String search_method, String search_key_word) {
        // Writes the same four keys as trackViewSearchButtonClick, including search_keyword for
        // the search_key_word argument, but files them under the named SearchButtonClick event.
        try {
            JSONObject properties = new JSONObject();
            properties.put("search_channel", search_channel);
            properties.put("operation", operation);
            properties.put("search_method", search_method);
            properties.put("search_keyword", search_key_word);
            SensorsDataAPI.sharedInstance().track("SearchButtonClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索结果点击
     *
     * @param search_channel   搜索渠道
     * @param search_method    搜索方式
     * @param search_keyword   搜索关键字
     * @param tag_name         二级标签名称
     * @param city_id          城市ID
     * @param city_name        城市名称
     * @param article_id       文章ID
     * @param article_title    文章名称
     * @param brand_id         品牌ID
     * @param brand_name       品牌名称
     * @param product_id       商品ID
     * @param product_title    商品名称
     * @param position         位置编号
     */
    public static void trackSearchResultClick(String search_channel, String search_method,
                                              String search_keyword, String tag_name, int city_id,
                                              String city_name, long article_id,
                                              String article_title, long brand_id, String brand_name,
                                              long product_id, String product_title, int position) {
        // Unlike the other click events in this class, no page_type key is written. The clicked
        // result is described by its article, brand and product fields together with the search_*
        // fields.
        try {
            JSONObject properties = new JSONObject();
            properties.put("search_channel", search_channel);
            properties.put("search_method", search_method);
            properties.put("search_keyword", search_keyword);
            properties.put("tag_name", tag_name);
            properties.put("city_id", city_id);
            properties.put("city_name", city_name);
            properties.put("article_id", article_id);
            properties.put("article_title", article_title);
            properties.put("brand_id", brand_id);
            properties.put("brand_name", brand_name);
            properties.put("product_id", product_id);
            properties.put("product_title", product_title);
            properties.put("position", position);
            SensorsDataAPI.sharedInstance().track("SearchResultClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tab 栏点击事件
     *
     * @param page_type    页面类别
     * @param model_name    模块名称
     * @param sub_model_name    子模块名称
     * @param tab1_name    当前页面的tab名称
     * @param position    当前tab点击的位置
     */
    public static void trackTabClick(String page_type, String model_name,
                                     String sub_model_name, String tab1_name, int position) {
        // position is sent exactly as the caller passes it, so whether tabs are counted from 0 or
        // 1 depends on the caller and should be consistent across screens.
        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", model_name);
            properties.put("sub_model_name", sub_model_name);
            properties.put("tab1_name", tab1_name);
            properties.put("position", position);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().track("TabClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面浏览事件
     *
     * @param activity 当前页面
     */
    public static void trackScreenView(Activity activity) {
        // Records a page view for the given Activity explicitly, separate from the automatic
        // APP_VIEW_SCREEN tracking that initSensorsData enables. There is no try block, so SDK
        // exceptions propagate to the caller.
        SensorsDataAPI.sharedInstance().trackViewScreen(activity);
    }

    /**
     * 注册公共属性
     */
    public static void registerSuperProperties(String client, long user_hxfw_id) {
        // The SDK attaches registered super properties to every later event, so anything put into
        // this object appears on all tracked events.
        try {
            JSONObject superProperties = new JSONObject();
            // 需要设置的公共属性
            superProperties.put("pid", "示例平台");
            superProperties.put("platform_type", "示例平台APP");
            // 用户ID大于0时才写入
            if (user_hxfw_id > 0) {
                // initSensorsData calls this method with 0, so at startup only pid and
                // platform_type are registered. A later call with, for example, 1024 adds hxfw_id
                // 1024.
                superProperties.put("hxfw_id", user_hxfw_id);
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前所有的公共属性
     *
     * @return 所有的公共属性
     */
    public static JSONObject getSuperProperties() {
        // Returns what the SDK reports as the currently registered super properties; after
        // initSensorsData these include pid and platform_type.
        return SensorsDataAPI.sharedInstance().getSuperProperties();
    }

    /**
     * 忽略指定 Activity 的自动采集
     *
     * @param activities
     */
    public static void ignoreAutoTrackActivities(List<Class<?>> activities) {
        // The listed Activity classes are excluded from the SDK's automatic events.
        // initSensorsData passes its activities argument through here as one of its last setup
        // steps.
        SensorsDataAPI.sharedInstance().ignoreAutoTrackActivities(activities);
    }

    /**
     * 忽略指定 Fragment 的自动采集
     *
     * @param fragment
     */
    public static void ignoreAutoTrackFragment(Class fragment) {
        // Excludes a single Fragment class. initSensorsData does not use this method; it passes
        // its whole fragments list to the SDK's ignoreAutoTrackFragments instead.
        SensorsDataAPI.sharedInstance().ignoreAutoTrackFragment(fragment);
    }

    /**
     * 神策 初始化 接口
     * @param context                       Context
     * @param use_debug                     是否输出 Log
     * @param serverUrl                     数据接收地址
     * @param activities                    忽略自动采集的 Activities
     * @param fragments                     忽略自动采集的 Fragments
     * @param track_app_crash               是否上报异常信息
     * @param downloadChannel               下载渠道
     * @param superPropertiesProvider       公共属性提供者
     */
    public static void initSensorsData(Context context, boolean use_debug, String serverUrl,
                                       List<Class<?>> activities, List<Class<?>> fragments, boolean track_app_crash,
                                       String downloadChannel,
                                       SuperPropertiesProvider superPropertiesProvider) {
        // 初始化SDK配置
        SAConfigOptions saConfigOptions = new SAConfigOptions(serverUrl);
        //自动采集启动、退出、点击、页面浏览事件
        saConfigOptions.setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START
                | SensorsAnalyticsAutoTrackEventType.APP_END
                | SensorsAnalyticsAutoTrackEventType.APP_CLICK
                | SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN)
                .enableLog(use_debug);
        // 开启 Crash Reporter 崩溃上报
        if (track_app_crash) {
            // Crash reporting is added to the options only when track_app_crash is true. Like the
            // auto-track mask and the log flag set above, it must be configured before
            // startWithConfigOptions reads the options.
            saConfigOptions.enableTrackAppCrash();
        }
        //开启 JS SDK 数据交互
        saConfigOptions.enableJavaScriptBridge(true);
        //进行初始化
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);

        // 注册公共属性
        registerSuperProperties("", 0);

        // 首次触发安装功能
        try {
            // This runs after startWithConfigOptions has started the SDK, which the sharedInstance
            // calls here and below rely on. Super properties are registered just before this
            // point, so the install event already carries pid and platform_type.
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", downloadChannel);
            // trackInstallation sends AppInstall with the download channel. The SDK records
            // installation only once per install, so calling initSensorsData on every launch does
            // not repeat this event.
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            // A failure here only skips the install event. The setup after the catch still runs:
            // registering the dynamic super properties provider, Fragment page-view tracking and
            // both ignore lists.
            e.printStackTrace();
        }
        // 设置动态公共属性
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(superPropertiesProvider);
        // 开启Fragment采集
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();

        // ignoreCurrentActivity
        ignoreAutoTrackActivities(activities);

        // ignoreCurrentFragment
        SensorsDataAPI.sharedInstance().ignoreAutoTrackFragments(fragments);
    }

    /**
     * Records ActivityClick for the item given by activity_id and activity_title. page_type is the
     * Context class name, or an empty string when context is null, so the key is always present.
     */
    public static void trackActivityClick(Context context,
            String model_name, String sub_model_name, String tag_name,
            int city_id, String city_name, long activity_id,
            String activity_title, int position) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", model_name);
            properties.put("sub_model_name", sub_model_name);
            properties.put("tag_name", tag_name);
            properties.put("city_id", city_id);
            properties.put("city_name", city_name);
            properties.put("activity_id", activity_id);
            properties.put("activity_title", activity_title);
            properties.put("position", position);
            properties.put("page_type", context != null ? context.getClass().getCanonicalName() : "");
            SensorsDataAPI.sharedInstance().track("ActivityClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same ActivityClick properties as trackActivityClick, with page_type taken from
     * the argument. A null page_type drops the key instead of sending an empty string.
     */
    public static void trackActivityClickByPage(String model_name,
            String sub_model_name, String tag_name,
            int city_id, String city_name, long activity_id,
            String activity_title, int position, String page_type) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", model_name);
            properties.put("sub_model_name", sub_model_name);
            properties.put("tag_name", tag_name);
            properties.put("city_id", city_id);
            properties.put("city_name", city_name);
            properties.put("activity_id", activity_id);
            properties.put("activity_title", activity_title);
            properties.put("position", position);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().track("ActivityClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * identify
     *
     * @param token
     */
    public static void login(String token) {

        // Binds later events to the given login ID through the SDK. There is no try block, so SDK
        // exceptions propagate to the caller.
        SensorsDataAPI.sharedInstance().login(token);
    }

    /**
     * identify
     *
     * @param token
     * @param userType
     */
    public static void loginWithUserType(String token, int userType) {
        // The same object is used twice: first as event properties on the login call, then as user
        // profile properties through profileSet. For example, userType 2 sets user_type 2 in both
        // places. Login runs first so that the profile is written for the logged-in user.
        JSONObject trackProperties = new JSONObject();
        try {
            trackProperties.put("user_type", userType);
            SensorsDataAPI.sharedInstance().login(token, trackProperties);
            SensorsDataAPI.sharedInstance().profileSet(trackProperties);

        } catch (JSONException e) {
            // Only JSONException is caught, so a runtime exception thrown by login or profileSet
            // is not handled here and reaches the caller.
            e.printStackTrace();
        }
    }


    /**
     * identify
     *
     * @param token
     * @param sex
     * @param age
     */
    public static void loginWithProfile(String token, String sex, int age) {
        // identify
        SensorsDataAPI.sharedInstance().login(token);

        // login runs outside the try block, so it has already taken effect even if building the
        // profile fails. Sex and Age are written as user profile properties, not as event
        // properties.
        try {
            JSONObject profile = new JSONObject();
            profile.put("Sex", sex);
            profile.put("Age", age);
            SensorsDataAPI.sharedInstance().profileSet(profile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 文章点击事件
     * @param context 当前页面，其类名作为 page_type
     * @param model_name 模块名称
     * @param sub_model_name 子模块名称
     * @param tag_name 标签名称
     * @param city_id 城市ID
     * @param city_name 城市名称
     * @param article_id 文章ID
     * @param article_title 文章名称
     * @param position 位置
     */
    public static void trackArticleClick(Context context,
            String model_name, String sub_model_name, String tag_name,
            int city_id, String city_name, long article_id,
            String article_title, int position) {
        // Unlike trackActivityClick, a null context leaves page_type out entirely instead of
        // sending an empty string.
        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", model_name);
            properties.put("sub_model_name", sub_model_name);
            properties.put("tag_name", tag_name);
            properties.put("city_id", city_id);
            properties.put("city_name", city_name);
            properties.put("article_id", article_id);
            properties.put("article_title", article_title);
            properties.put("position", position);
            if (context != null) {
                properties.put("page_type", context.getClass().getCanonicalName());
            }
            SensorsDataAPI.sharedInstance().track("ArticleClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same ArticleClick keys as trackArticleClick, with page_type taken from the
     * argument instead of a Context class name.
     */
    public static void trackArticleClickByPage(String model_name,
            String sub_model_name, String tag_name,
            int city_id, String city_name, long article_id,
            String article_title, int position, String page_type) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", model_name);
            properties.put("sub_model_name", sub_model_name);
            properties.put("tag_name", tag_name);
            properties.put("city_id", city_id);
            properties.put("city_name", city_name);
            properties.put("article_id", article_id);
            properties.put("article_title", article_title);
            properties.put("position", position);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().track("ArticleClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * banner 点击
     * @param page_type 页面类别
     * @param model_name 模块名称
     * @param sub_model_name 子模块名称
     * @param position banner图的顺序位置
     * @param card_id banner对应的id
     * @param card_name banner名称
     * @param jump_link banner跳转链接
     */
    public static void trackBannerClick(String page_type, String model_name, String sub_model_name,
                                        long card_id, String card_name, String jump_link, int position) {
        // position is the last parameter, after the card fields, so call sites must pass card_id,
        // card_name, jump_link and then position. Only key names matter inside the object.
        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", model_name);
            properties.put("sub_model_name", sub_model_name);
            properties.put("position", position);
            properties.put("page_type", page_type);
            properties.put("card_id", card_id);
            properties.put("card_name", card_name);
            properties.put("jump_link", jump_link);
            SensorsDataAPI.sharedInstance().track("BannerClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the same arguments and writes the same keys as trackBannerClick; only the event name
     * differs. A banner's exposures and clicks therefore share card_id and position values.
     */
    public static void trackBannerExposure(String page_type, String model_name, String sub_model_name,
                                           long card_id, String card_name, String jump_link, int position) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", model_name);
            properties.put("sub_model_name", sub_model_name);
            properties.put("position", position);
            properties.put("page_type", page_type);
            properties.put("card_id", card_id);
            properties.put("card_name", card_name);
            properties.put("jump_link", jump_link);
            SensorsDataAPI.sharedInstance().track("BannerExposure", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部相关按钮点击事件
     * @param context 当前页面，其类名作为 page_type
     * @param buttonName 当前按钮的名字
     * @param referrerButton 上一级按钮的名字
     */
    public static void trackBottomButtonClick(Context context, String buttonName, String referrerButton) {
        // referrer_button holds whatever previous button name the caller passes. page_type is
        // added only when context is non-null.
        try {
            JSONObject properties = new JSONObject();
            properties.put("button_name", buttonName);
            properties.put("referrer_button", referrerButton);
            if (context != null) {
                properties.put("page_type", context.getClass().getCanonicalName());
            }
            SensorsDataAPI.sharedInstance().track("BottomButtonClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部相关按钮点击事件
     * @param buttonName 当前按钮的名字
     * @param referrerButton 上一级按钮的名字
     */
    public static void trackViewBottomButtonClick(View view, String buttonName, String referrerButton) {
        // Puts the button name and referrer onto the View's SDK click event; this variant writes
        // no page_type.
        try {
            JSONObject properties = new JSONObject();
            properties.put("button_name", buttonName);
            properties.put("referrer_button", referrerButton);
            SensorsDataAPI.sharedInstance().trackViewAppClick(view, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部相关按钮点击事件
     * @param buttonName 当前按钮的名字
     * @param referrerButton 上一级按钮的名字
     */
    public static void trackBottomButtonClickByPage(String buttonName, String referrerButton) {
        // Sends BottomButtonClick with only button_name and referrer_button; no page_type key is
        // written by this variant.
        try {
            JSONObject properties = new JSONObject();
            properties.put("button_name", buttonName);
            properties.put("referrer_button", referrerButton);
            SensorsDataAPI.sharedInstance().track("BottomButtonClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 品牌点击
     * @param model_name 板块名字
     * @param sub_model_name 板块区域名字
     * @param tag_name 标签名字
     * @param city_id 城市ID
     * @param city_name 城市名称
     * @param brand_id 品牌ID
     * @param brand_name 品牌名称
     * @param position 位置
     * @param page_type 页面类别
     */
    public static void trackBrandClick(String model_name, String sub_model_name,
                                       String tag_name, int city_id, String city_name,
                                       long brand_id, String brand_name, int position, String page_type) {
        // Brand counterpart of trackProductClick: it uses the same module, tag, city, position and
        // page_type keys, with brand_id and brand_name in place of the product fields.
        try {
            JSONObject properties = new JSONObject();
            properties.put("sub_model_name", sub_model_name);
            properties.put("model_name", model_name);
            properties.put("tag_name", tag_name);
            properties.put("city_id", city_id);
            properties.put("city_name", city_name);
            properties.put("brand_id", brand_id);
            properties.put("brand_name", brand_name);
            properties.put("position", position);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().track("BrandClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按钮点击事件
     * @param context 按钮所在的页面
     * @param buttonName 按钮名称
     */
    public static void trackButtonClick(Context context, String buttonName) {
        // page_type is the canonical class name of the Context. An anonymous or local class has no
        // canonical name, so getCanonicalName returns null and put drops the key.
        try {
            JSONObject properties = new JSONObject();
            properties.put("button_name", buttonName);
            if (context != null) {
                properties.put("page_type", context.getClass().getCanonicalName());
            }
            SensorsDataAPI.sharedInstance().track("ButtonClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按钮点击事件 添加了 referrer_button
     * @param context
     * @param buttonName
     * @param referrerButton
     */
    public static void trackButtonClickWithReferrer(Context context, String buttonName,  String referrerButton) {
        // Sends the same ButtonClick event as trackButtonClick with referrer_button added. A null
        // referrerButton produces an event identical to trackButtonClick's.
        try {
            JSONObject properties = new JSONObject();
            properties.put("button_name", buttonName);
            properties.put("referrer_button", referrerButton);
            if (context != null) {
                properties.put("page_type", context.getClass().getCanonicalName());
            }
            SensorsDataAPI.sharedInstance().track("ButtonClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按钮点击事件
     * @param button_name 按钮名称
     * @param page_type page_type
     */
    public static void trackViewButtonClickByPage(View view, String button_name, String page_type) {
        // Writes the same two keys as trackViewButtonClick and sends them the same way, through
        // the View's SDK click event.
        try {
            JSONObject properties = new JSONObject();
            properties.put("button_name", button_name);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().trackViewAppClick(view, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按钮点击事件
     * @param button_name 按钮名称
     * @param page_type page_type
     */
    public static void trackButtonClickByPage(String button_name, String page_type) {
        // Named ButtonClick counterpart of trackViewButtonClickByPage, for calls made without a
        // View.
        try {
            JSONObject properties = new JSONObject();
            properties.put("button_name", button_name);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().track("ButtonClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 城市模块点击
     * @param context 当前页面，其类名作为 page_type
     * @param model_name 模块名称
     * @param operation 操作
     * @param city_id 城市id
     * @param city_name 城市名称
     */
    public static void trackCitymodelClick(Context context, String model_name,
                                            String operation,int city_id, String city_name) {
        // operation is sent unchanged next to the city fields. page_type falls back to an empty
        // string when context is null.
        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", model_name);
            properties.put("operation", operation);
            properties.put("city_id", city_id);
            properties.put("city_name", city_name);
            properties.put("page_type", context != null ? context.getClass().getCanonicalName() : "");
            SensorsDataAPI.sharedInstance().track("CitymodelClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 城市模块点击
     * @param model_name 模块名称
     * @param operation 操作
     * @param city_id 城市id
     * @param city_name 城市名称
     * @param page_type 页面类别
     */
    public static void trackCitymodelClickByPage(String model_name, String operation,
                                                 int city_id, String city_name, String page_type) {
        // Same CitymodelClick keys as trackCitymodelClick, with page_type taken from the argument;
        // a null page_type drops the key.
        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", model_name);
            properties.put("operation", operation);
            properties.put("city_id", city_id);
            properties.put("city_name", city_name);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().track("CitymodelClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 详情页模块点击
     * @param model_name 模块名称
     * @param sub_model_name 子模块名称
     * @param tab1_name tab名称
     * @param content_type 内容类型
     * @param content_id 内容ID
     * @param content_name 内容名称
     * @param sub_content_type 子内容类型
     * @param sub_content_id 子内容ID
     * @param sub_content_name 子内容名称
     * @param button_name 按钮名称
     * @param position 顺序位置
     * @param page_type 页面类别
     */
    public static void trackDetailModelClick(String model_name, String sub_model_name, String tab1_name,
                                             String content_type, long content_id, String content_name,
                                             String sub_content_type, long sub_content_id, String sub_content_name,
                                             String button_name, int position, String page_type) {
        // The content_* and sub_content_* triples are written independently. A click on the main
        // content alone can pass null and 0 for the sub fields: the null names are dropped, but
        // sub_content_id 0 is still sent.
        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", model_name);
            properties.put("sub_model_name", sub_model_name);
            properties.put("tab1_name", tab1_name);
            properties.put("sub_content_type", sub_content_type);
            properties.put("sub_content_id", sub_content_id);
            properties.put("sub_content_name", sub_content_name);
            properties.put("button_name", button_name);
            properties.put("content_type", content_type);
            properties.put("content_id", content_id);
            properties.put("content_name", content_name);
            properties.put("position", position);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().track("DetailModelClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 博客内容点击
     * @param feed_name 博客名称
     * @param tab1_name 博客tab1
     * @param content_type 内容类型
     * @param content_id 内容ID
     * @param content_name 内容名称
     * @param position 顺序位置
     * @param tag_name 标签名称
     * @param extra_info 额外信息
     * @param page_type 页面类别
     */
    public static void trackFeedContentClick(String feed_name, String tab1_name,String content_type, long content_id,
                                             String content_name, int position, String tag_name,String extra_info, String page_type) {
        // Click counterpart of trackFeedExposure with the same content, tag_name and extra_info
        // keys. Here position comes before tag_name in the signature, whereas in trackFeedExposure
        // it comes after extra_info, so take care when copying argument lists between the two.
        try {
            JSONObject properties = new JSONObject();
            properties.put("feed_name", feed_name);
            properties.put("tab1_name", tab1_name);
            properties.put("content_type", content_type);
            properties.put("content_id", content_id);
            properties.put("content_name", content_name);
            properties.put("position", position);
            properties.put("tag_name", tag_name);
            properties.put("extra_info", extra_info);
            properties.put("page_type", page_type);
            SensorsDataAPI.sharedInstance().track("FeedContentClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
