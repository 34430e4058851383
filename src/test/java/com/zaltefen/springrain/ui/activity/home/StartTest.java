/*
 * Robolectric tests of app start. SplashActivity asks the backend for its start image and then
 * either hands on to MainActivity or shows the image with a click target, and startSplash waits
 * for either outcome. MainActivity is built from the intent the splash started. The last test
 * clicks each bottom tab in turn and checks that the tab requests its data and sets the title,
 * counting requests by path.
 */
package com.zaltefen.springrain.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.web.WebViewNormalActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start: the splash screen asks for its start image and hands on; the main screen shows the feed and its tabs. */
public class StartTest extends AppTestCase {

    /**
     * Paths of the splash start-image request and of the recommended feed. They are used both to
     * put answers and to find recorded requests.
     */
    private static final String SPLASH = "soccerFactory_news/api/news/flash/startImg";
    private static final String FEED = "soccerFactory_news/api/news/flash/recommendFlash";

    @Before
    public void setUp() {
        // Every test starts with no answers and no recorded requests.
        // backEndDownStillOpensTheMainScreen relies on nothing being answered.
        backend().reset();
    }

    private SplashActivity startSplash() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // && binds tighter than ||. The wait ends either when the splash request was made and the
        // activity is finishing, or when the splash image has gained a click listener.
        waitUntil("the splash answer", () -> backend().lastRequest(SPLASH) != null && controller.get().isFinishing()
                || controller.get().findViewById(R.id.iv_splash).hasOnClickListeners());
        return controller.get();
    }

    @Test
    public void startReachesTheMainScreenWithTheFeed() {
        // With obj null there is no start image, and the splash hands straight on to MainActivity.
        // Both flashes of the feed answer are expected in the list.
        backend().put(SPLASH, "{\"code\":200,\"obj\":null}")
                .put(FEED, "{\"code\":200,\"refreshTime\":1,\"obj\":{\"newsFlash\":["
                        + "{\"id\":1,\"type\":1,\"title\":\"联赛首轮开战\"},{\"id\":2,\"type\":4,\"title\":\"转会快讯\"}]}}");
        SplashActivity splash = startSplash();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_list);
        waitUntil("the feed", () -> list.getAdapter() != null && visibleTexts(list).contains("转会快讯"));
        assertTrue(visibleTexts(list).contains("联赛首轮开战"));
    }

    @Test
    public void tapOnTheStartImageOpensTheNewsItNames() {
        // The answer names a start image and newsId "77". The click must open InfoDetailsActivity
        // with INFOID 77 as an int and ISSPLASHJUMP set, and finish the splash.
        backend().put(SPLASH, "{\"code\":200,\"obj\":{\"startImg\":\"http://127.0.0.1:1/s.png\",\"newsId\":\"77\"}}");
        SplashActivity splash = startSplash();
        splash.findViewById(R.id.iv_splash).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(InfoDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(77, next.getIntExtra(InfoDetailsActivity.INFOID, 0));
        assertTrue(next.getBooleanExtra(InfoDetailsActivity.ISSPLASHJUMP, false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapOnTheStartImageOpensTheLinkWithTheBean() {
        // With linkTitle and linkContent instead of a newsId, the click opens
        // WebViewNormalActivity. The link goes as WEBURL, the title as WEBTITLE, and the splash
        // bean is attached.
        backend().put(SPLASH, "{\"code\":200,\"obj\":{\"startImg\":\"http://127.0.0.1:1/s.png\","
                + "\"linkTitle\":\"活动\",\"linkContent\":\"http://127.0.0.1:1/h5\"}}");
        SplashActivity splash = startSplash();
        splash.findViewById(R.id.iv_splash).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewNormalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/h5", next.getStringExtra(WebViewNormalActivity.WEBURL));
        assertEquals("活动", next.getStringExtra(WebViewNormalActivity.WEBTITLE));
        assertTrue(next.getSerializableExtra(WebViewNormalActivity.SPLASHBEAN) != null);
    }

    @Test
    public void backEndDownStillOpensTheMainScreen() {
        // Nothing is answered after the reset, yet the splash still starts MainActivity, whose
        // title then reads home_information.
        SplashActivity splash = startSplash();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(main.getString(R.string.home_information), ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void eachTabLoadsItsData() {
        // The leadPageLive answer with obj 1 is what makes the live tab ll_four visible. The test
        // waits for that before the loop clicks it.
        backend().put("soccerFactory_news/api/tool/leadPageLive", "{\"msg\":\"成功\",\"obj\":1}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the live tab", () -> main.findViewById(R.id.ll_four).getVisibility() == android.view.View.VISIBLE);
        // The three arrays are parallel: tab i must request paths[i] and set titles[i]. The scout
        // tab reuses the FEED path.
        int[] tabs = {R.id.ll_tow, R.id.ll_three, R.id.ll_four, R.id.ll_five};
        String[] titles = {main.getString(R.string.home_match), main.getString(R.string.home_scout),
                main.getString(R.string.home_live), main.getString(R.string.home_tool)};
        String[] paths = {"soccerFactory_news/api/news/match/soccerMatchList", FEED, "sodaLive/api/live/qryLiveList",
                "soccerFactory_news/api/tool/toolList"};
        for (int i = 0; i < tabs.length; i++) {
            // Comparing against the count taken before the click still works when a tab already
            // requested its path earlier. before and path are effectively final locals, so the
            // lambda can capture them.
            int before = requestsTo(paths[i]);
            main.findViewById(tabs[i]).performClick();
            String path = paths[i];
            waitUntil(path, () -> requestsTo(path) > before);
            assertEquals(titles[i], ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        }
    }

    /**
     * Counts recorded requests whose encoded path ends with the given path. Query strings are
     * ignored and any prefix before the path is allowed.
     */
    private static int requestsTo(String path) {
        int n = 0;
        for (okhttp3.mockwebserver.RecordedRequest request : backend().requests()) {
            if (request.getRequestUrl().encodedPath().endsWith(path)) {
                n++;
            }
        }
        return n;
    }
}
