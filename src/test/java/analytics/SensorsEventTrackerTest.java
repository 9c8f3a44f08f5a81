/*
 * Drives the SensorsEventTracker static helpers against the Sensors Data SDK under Robolectric and
 * compares every event they produce with expected text. init rebuilds the SDK before each test.
 * Each test then fires tracker calls and uses await to poll the log until the matching events
 * appear. line turns each event into a compact sorted form, and screen gives the page a page view
 * names. The tests share the SDK's static state, so each one picks its events with predicates
 * instead of relying on a clean log.
 */
package analytics;

import static analytics.SensorsEventTracker.*;
import static com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.core.tasks.TrackTaskManagerThread;
import com.sensorsdata.analytics.android.sdk.exceptions.SensorsDataExceptionHandler;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;
import java.util.function.Predicate;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.*;
import org.robolectric.shadows.*;

/**
 * The tracker over the real SDK (server: a closed local port), its events read back from the SDK's debug log.
 * The SDK's stores are static, kept for the whole JVM: AppInstall comes on the first start only, so a_init runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SensorsEventTrackerTest {
    /**
     * Bare pages for the auto-track checks: init passes Hidden as an activity to ignore and
     * Skipped as a fragment to ignore, while Page and Shown stay tracked.
     */
    public static class Page extends Activity {}
    public static class Hidden extends Activity {}
    public static class Shown extends Fragment {}
    public static class Skipped extends Fragment {}
    /**
     * The canonical name of a nested class joins with dots, giving the form the SDK reports as
     * $screen_name and the tracker writes as page_type for a Page Context.
     */
    private static final String PAGE = Page.class.getCanonicalName();
    /**
     * The shared instance built by the latest init, refreshed before every test.
     */
    private SensorsDataAPI api;

    @Before
    public void init() throws Exception {
        // the SDK's exception handler exits the JVM on a crash when no default handler existed before it
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            // Installed only when none exists, so every later test in the JVM keeps this same
            // printing handler.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        }
        // one SDK instance per Application, a new one each test; each has a thread on one static task queue,
        // so stop the earlier ones, which would run tasks out of turn
        Field instances = SensorsDataAPI.class.getSuperclass().getDeclaredField("sInstanceMap");
        Field thread = SensorsDataAPI.class.getSuperclass().getDeclaredField("mTrackTaskManagerThread");
        instances.setAccessible(true);
        thread.setAccessible(true);
        // sInstanceMap is static, so it is read with a null receiver. Each old instance's task
        // thread is stopped before the map is emptied, otherwise stale threads keep taking tasks
        // from the shared queue.
        for (Object old : ((Map<?, ?>) instances.get(null)).values()) ((TrackTaskManagerThread) thread.get(old)).stop();
        ((Map<?, ?>) instances.get(null)).clear();
        // Arguments as the assertions read them: auto tracking on, Hidden and Skipped ignored,
        // crash reporting off (checked in a_init), the channel store (seen on AppInstall), and a
        // dynamic super property dyn=d that line expects on every track event.
        initSensorsData(RuntimeEnvironment.getApplication(), true, "http://127.0.0.1:8106/sa", List.of(Hidden.class),
                List.of(Skipped.class), false, "store", () -> new JSONObject(Map.of("dyn", "d")));
        api = SensorsDataAPI.sharedInstance();
    }

    @Test
    public void a_init() throws Exception {
        // line drops dyn, pid and platform_type, so DownloadChannel is the only property left.
        assertEquals("AppInstall{DownloadChannel=store}", line(await(named("AppInstall"))));
        // init enabled all four auto-track types, so none of them is ignored.
        for (int type : new int[] {APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN}) assertFalse(api.isAutoTrackEventTypeIgnored(type));
        // Hidden is set up before Page. Once Page's page view is in the log, any page view for
        // Hidden, queued earlier, would be in the log too, which the noneMatch check relies on.
        Robolectric.buildActivity(Hidden.class).setup();
        Robolectric.buildActivity(Page.class).setup();
        await(named("$AppStart"));
        await(e -> screen(e).equals(PAGE));
        assertTrue(sent().stream().noneMatch(e -> screen(e).equals(Hidden.class.getCanonicalName())));
        assertTrue(api.isFragmentAutoTrackAppViewScreen(Shown.class));
        assertFalse(api.isFragmentAutoTrackAppViewScreen(Skipped.class));
        // isTrackCrash is a private static flag, so it is read by reflection with a null receiver.
        Field crash = SensorsDataExceptionHandler.class.getDeclaredField("isTrackCrash");
        crash.setAccessible(true);
        assertFalse(crash.getBoolean(null)); // started with crash reporting off
    }

    @Test
    public void b_namedEvents() throws Exception {
        // A live Page is needed as the Context for the first pass of the loop below.
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        // Each argument is the letter or number of its own position, so a value names the argument
        // it came from. In FeedElementClick, for example, content_id=7 is the seventh argument.
        trackFeedElementClick("a", "b", "c", 4, "e", "f", 7, "h", 9, "j");
        trackFeedExposure("a", "b", "c", 4, "e", "f", 7, "h", "i");
        trackFeedContentClick("a", "b", "c", 4, "e", 6, "g", "h", "i");
        // A null second argument leaves page_type off IconClick in the expected text.
        trackIconClickByPage("a", null);
        trackLabelClick("a", "b", "c");
        trackModelClick("a", "b", "c", "d", "e", "f", 7, 8);
        trackModelExposure("a", "b", "c", "d", "e");
        trackPageSliding("a", 2);
        trackPageStay("a", 2);
        trackProductClick("a", "b", "c", 4, "e", 6, "g", 8, "i");
        trackProductExposureByType("a", "b", "c", 4, "e", 6, "g", 8, "i", 10, "k", 12, "m", 14, "o");
        trackSearchButtonClick("a", "b", "c", "d");
        trackSearchResultClick("a", "b", "c", "d", 5, "f", 7, "h", 9, "j", 11, "l", 13);
        trackTabClick("a", "b", "c", "d", 5);
        trackArticleClickByPage("a", "b", "c", 4, "e", 6, "g", 8, "i");
        trackActivityClickByPage("a", "b", "c", 4, "e", 6, "g", 8, "i");
        trackBannerClick("a", "b", "c", 4, "e", "f", 7);
        trackBannerExposure("a", "b", "c", 4, "e", "f", 7);
        trackBottomButtonClickByPage("a", "b");
        trackBrandClick("a", "b", "c", 4, "e", 6, "g", 8, "i");
        trackButtonClickByPage("a", "b");
        trackCitymodelClickByPage("a", "b", 3, "d", "e");
        trackDetailModelClick("a", "b", "c", "d", 5, "f", "g", 8, "i", "j", 11, "l");
        // Each Context call runs once with the Page and once with null, which gives the two copies
        // of fromContext in that order.
        for (Context c : new Context[] {page, null}) {
            trackIconClick(c, "a");
            trackProductExposure(c, "a", "b", "c", 4, "e", 6, "g", 8, "i", 10, "k", 12, "m", 14);
            trackArticleClick(c, "a", "b", "c", 4, "e", 6, "g", 8);
            trackActivityClick(c, "a", "b", "c", 4, "e", 6, "g", 8);
            trackBottomButtonClick(c, "a", "b");
            trackButtonClick(c, "a");
            trackButtonClickWithReferrer(c, "a", "b");
            trackCitymodelClick(c, "a", "b", 3, "d");
        }
        // The expected lines follow call order, each in line's form: the event name, then its own
        // properties sorted by key.
        String byPage = "FeedElementClick{content_id=7 content_name=h content_type=f ele_content=e ele_id=4 ele_type=c feed_name=a page_type=j position=9 tab1_name=b}\n"
                + "FeedExposure{content_id=4 content_name=e content_type=c extra_info=f feed_name=a page_type=i position=7 tab1_name=b tag_name=h}\n"
                + "FeedContentClick{content_id=4 content_name=e content_type=c extra_info=h feed_name=a page_type=i position=6 tab1_name=b tag_name=g}\n"
                + "IconClick{button_name=a}\n"
                + "LabelClick{button_name=a model_name=c page_type=b}\n"
                + "ModelClick{button_name=e content_id=7 content_name=f model_name=b page_type=a position=8 sub_model_name=c tab1_name=d}\n"
                + "ModelExpourse{button_name=d model_name=b page_type=e sub_model_name=c tab1_name=a}\n"
                + "PageSliding{page_number=2 page_type=a}\n"
                + "PageStay{$event_duration=2 page_type=a}\n"
                + "ProductClick{city_id=4 city_name=e model_name=a page_type=i position=8 product_id=6 product_title=g sub_model_name=b tag_name=c}\n"
                + "ProductExpourse{activity_id=6 activity_title=g article_id=8 article_title=i brand_id=10 brand_name=k city_id=4 city_name=e model_name=a page_type=o position=14 product_id=12 product_title=m sub_model_name=b tag_name=c}\n"
                + "SearchButtonClick{operation=b search_channel=a search_keyword=d search_method=c}\n"
                + "SearchResultClick{article_id=7 article_title=h brand_id=9 brand_name=j city_id=5 city_name=f position=13 product_id=11 product_title=l search_channel=a search_keyword=c search_method=b tag_name=d}\n"
                + "TabClick{model_name=b page_type=a position=5 sub_model_name=c tab1_name=d}\n"
                + "ArticleClick{article_id=6 article_title=g city_id=4 city_name=e model_name=a page_type=i position=8 sub_model_name=b tag_name=c}\n"
                + "ActivityClick{activity_id=6 activity_title=g city_id=4 city_name=e model_name=a page_type=i position=8 sub_model_name=b tag_name=c}\n"
                + "BannerClick{card_id=4 card_name=e jump_link=f model_name=b page_type=a position=7 sub_model_name=c}\n"
                + "BannerExposure{card_id=4 card_name=e jump_link=f model_name=b page_type=a position=7 sub_model_name=c}\n"
                + "BottomButtonClick{button_name=a referrer_button=b}\n"
                + "BrandClick{brand_id=6 brand_name=g city_id=4 city_name=e model_name=a page_type=i position=8 sub_model_name=b tag_name=c}\n"
                + "ButtonClick{button_name=a page_type=b}\n"
                + "CitymodelClick{city_id=3 city_name=d model_name=a operation=b page_type=e}\n"
                + "DetailModelClick{button_name=j content_id=5 content_name=f content_type=d model_name=a page_type=l position=11 sub_content_id=8 sub_content_name=i sub_content_type=g sub_model_name=b tab1_name=c}\n";
        // page_type from a Context is its class's canonical name (@); without one it is left out, or is empty where marked ~
        String fromContext = "IconClick{button_name=a page_type=@}\n"
                + "ProductExpourse{activity_id=6 activity_title=g article_id=8 article_title=i brand_id=10 brand_name=k city_id=4 city_name=e model_name=a page_type=~ position=14 product_id=12 product_title=m sub_model_name=b tag_name=c}\n"
                + "ArticleClick{article_id=6 article_title=g city_id=4 city_name=e model_name=a page_type=@ position=8 sub_model_name=b tag_name=c}\n"
                + "ActivityClick{activity_id=6 activity_title=g city_id=4 city_name=e model_name=a page_type=~ position=8 sub_model_name=b tag_name=c}\n"
                + "BottomButtonClick{button_name=a page_type=@ referrer_button=b}\n"
                + "ButtonClick{button_name=a page_type=@}\n"
                + "ButtonClick{button_name=a page_type=@ referrer_button=b}\n"
                + "CitymodelClick{city_id=3 city_name=d model_name=a operation=b page_type=~}\n";
        StringBuilder got = new StringBuilder();
        // 39 is the 23 calls of the first group plus 8 for each of the two loop passes. The regex
        // skips $ auto events, AppInstall, and records with no event field, which optString reads
        // as empty; profile records are of that kind.
        for (JSONObject e : await(39, e -> !e.optString("event").matches("\\$.*|AppInstall|"))) got.append(line(e)).append('\n');
        // With the Page, both @ and ~ become PAGE. With null, the page_type=@ entries vanish and ~
        // leaves an empty value, so ActivityClick ends in page_type= with nothing after it.
        assertEquals(byPage + fromContext.replaceAll("[@~]", PAGE) + fromContext.replace(" page_type=@", "").replace("~", ""),
                got.toString());
    }

    @Test
    public void c_viewEvents() throws Exception {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        View view = new View(page);
        // The View sits in Page's content, and each click below reports Page as its $screen_name.
        page.setContentView(view);
        trackViewButtonClick(view, "a", "b");
        trackViewModelClick(view, "a", "b", "c");
        trackViewSearchButtonClick(view, "a", "b", "c", "d");
        trackViewBottomButtonClick(view, "a", "b");
        trackViewButtonClickByPage(view, "a", "b");
        // trackScreenView logs a page view whose $lib_method is code, which lets await tell it
        // apart from the auto page view made by setup.
        trackScreenView(page);
        await(e -> screen(e).equals(PAGE) && e.optJSONObject("lib").optString("$lib_method").equals("code"));
        StringBuilder got = new StringBuilder();
        // Each of the five view calls is logged as $AppClick, so each line gets its $screen_name
        // prefixed before line's event name and properties.
        for (JSONObject e : await(5, named("$AppClick"))) got.append(e.optJSONObject("properties").optString("$screen_name") + line(e) + "\n");
        assertEquals(("@{button_name=a page_type=b}\n@{button_name=a model_name=c page_type=b}\n"
                + "@{operation=b search_channel=a search_keyword=d search_method=c}\n@{button_name=a referrer_button=b}\n"
                + "@{button_name=a page_type=b}\n").replace("@", PAGE + "$AppClick"), got.toString());
    }

    @Test
    public void d_pageStay() throws Exception {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        // Between startPageStay and the end call, the shadow clock is advanced by 3 seconds, which
        // becomes event_duration=3. Unlike trackPageStay, whose value is $event_duration, these
        // events carry a plain event_duration.
        startPageStay();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        endPageStay(page);
        startPageStay();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // endPageStayForType takes the page_type as text, here t, instead of reading it from an
        // activity.
        endPageStayForType("t");
        List<String> got = new ArrayList<>();
        for (JSONObject e : await(2, named("PageStay"))) got.add(line(e));
        assertEquals(List.of("PageStay{event_duration=3 page_type=" + PAGE + "}", "PageStay{event_duration=5 page_type=t}"), got);
    }

    @Test
    public void e_superPropertiesAndIgnores() throws Exception {
        // A zero id leaves hxfw_id unset, as the next assertion checks, while 7 is registered and
        // shows on later events.
        registerSuperProperties("c", 0);
        trackButtonClickByPage("a", "zero");
        assertFalse(await(e -> line(e).contains("zero")).getJSONObject("properties").has("hxfw_id"));
        registerSuperProperties("c", 7);
        trackButtonClickByPage("a", "seven");
        assertEquals(7, await(e -> line(e).contains("seven")).getJSONObject("properties").getInt("hxfw_id"));
        // The super properties hold the same fixed pid and platform_type strings that line checks,
        // together with the hxfw_id of 7.
        JSONObject supers = getSuperProperties();
        assertEquals("示例平台示例平台APP7", supers.getString("pid") + supers.getString("platform_type") + supers.getInt("hxfw_id"));
        // hxfw_id is dropped so that later events in this JVM do not carry it.
        api.unregisterSuperProperty("hxfw_id");
        ignoreAutoTrackActivities(List.of(Page.class));
        assertTrue(api.isActivityAutoTrackAppViewScreenIgnored(Page.class));
        ignoreAutoTrackFragment(Shown.class);
        assertFalse(api.isFragmentAutoTrackAppViewScreen(Shown.class));
    }

    @Test
    public void f_logins() throws Exception {
        login("u1");
        // login sends a $SignUp whose distinct_id is the new login id.
        await(e -> named("$SignUp").test(e) && e.optString("distinct_id").equals("u1"));
        loginWithUserType("u2", 3);
        // loginWithUserType sends user_type both on the $SignUp and as a profile_set record. That
        // record has no event name, so line prints it with an empty name.
        assertEquals("$SignUp{user_type=3}", line(await(e -> named("$SignUp").test(e) && e.optString("distinct_id").equals("u2"))));
        assertEquals("{user_type=3}", line(await(e -> e.optString("type").equals("profile_set"))));
        loginWithProfile("u3", "F", 30);
        // The Sex match picks this profile_set out of those already logged by loginWithUserType.
        assertEquals("{Age=30 Sex=F}", line(await(e -> e.optString("type").equals("profile_set") && line(e).contains("Sex"))));
        trackTabClick("after", null, null, null, 0);
        // An event tracked after three logins carries the last id, u3, as login_id.
        assertEquals("u3", await(e -> line(e).contains("after")).getString("login_id"));
    }

    private static Predicate<JSONObject> named(String event) {
        // Records with no event field read as empty here, so they never match a real name.
        return e -> e.optString("event").equals(event);
    }

    /** Each event the SDK built, from its debug log. */
    private static List<JSONObject> sent() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SA.TrackEventAssemble")) {
            // Only messages starting with track event: are events; their JSON starts at the first
            // brace after that prefix.
            if (item.msg.startsWith("track event:")) events.add(new JSONObject(item.msg.substring(item.msg.indexOf('{'))));
        }
        return events;
    }

    /** Polls until n events match: the SDK builds them on its own threads. */
    private static List<JSONObject> await(int n, Predicate<JSONObject> match) throws Exception {
        // Up to 200 rounds 50 ms apart, about 10 seconds, before failing with every event seen so
        // far.
        for (int i = 0; i < 200; i++) {
            // Runs the tasks queued on the paused main looper, which would otherwise not run while
            // the test thread sleeps.
            ShadowLooper.idleMainLooper();
            List<JSONObject> found = new ArrayList<>();
            // The whole log is rescanned each round, so found holds every match so far in log
            // order and may hold more than n.
            for (JSONObject e : sent()) if (match.test(e)) found.add(e);
            if (found.size() >= n) return found;
            Thread.sleep(50);
        }
        throw new AssertionError("missing events in " + sent());
    }

    private static JSONObject await(Predicate<JSONObject> match) throws Exception {
        // The first match in log order, which can be an earlier event when several match.
        return await(1, match).get(0);
    }

    /** The page of a page view, "" for other events. */
    private static String screen(JSONObject e) {
        return named("$AppViewScreen").test(e) ? e.optJSONObject("properties").optString("$screen_name") : "";
    }

    /** The event's name and own properties, sorted; checks that it carries the super and dynamic super properties. */
    private static String line(JSONObject e) {
        JSONObject p = e.optJSONObject("properties");
        // A TreeMap sorts the keys, so the text is the same whatever order the JSON keys come in.
        Map<String, Object> own = new TreeMap<>();
        for (Iterator<String> keys = p.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Keeps keys without $ plus $event_duration, and drops the super properties pid,
            // platform_type and dyn.
            if ((!key.startsWith("$") || key.equals("$event_duration")) && !List.of("pid", "platform_type", "dyn").contains(key)) {
                own.put(key, p.opt(key));
            }
        }
        // Only records whose type starts with track carry super properties, so profile records
        // skip this check.
        if (e.optString("type").startsWith("track")) assertEquals("示例平台示例平台APPd", p.optString("pid") + p.optString("platform_type") + p.optString("dyn"));
        // Map.toString gives {k=v, k=v}, and dropping the commas gives the expected form, for
        // example PageSliding{page_number=2 page_type=a}.
        return e.optString("event") + own.toString().replace(",", "");
    }
}
