/*
 * Robolectric tests of usage statistics. Opening pages or calling App.umStatistics adds events to
 * a StatisticsBean, kept as JSON under StatisticsManager.KEY_NAME in Tcore, which stored() parses
 * back. An event's title is its prefix plus a page name and carries App's user id and phone. The
 * stored events are posted to the statistics endpoint once more than 20 are held, and the store is
 * emptied after a successful reply. Time spent on each page is kept separately in events2.
 */
package com.zaltefen.springrain.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.drarevo.app.Tcore;
import com.google.gson.Gson;
import com.zaltefen.springrain.dao.statistic.StatisticsBean;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.ui.activity.account.AccountActivity;
import com.zaltefen.springrain.ui.activity.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import standin.BackendServer;

/** Pages the user opens are kept as usage events and sent to the server in batches. */
public class StatisticsManagerTest extends AppTestCase {

    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        // The reset keeps requests from earlier tests out of lastRequest checks.
        server.reset();
    }

    static StatisticsBean stored() {
        return new Gson().fromJson(Tcore.getString(StatisticsManager.KEY_NAME, ""), StatisticsBean.class);
    }

    @Test
    public void anOpenedPageIsKeptAsAUsageEvent() {
        // The user is set before the page opens, because the event copies the id and phone when it
        // is recorded.
        App.setId(42);
        App.setUserPhone("13812345678");

        Robolectric.buildActivity(AccountActivity.class).setup();

        StatisticsBean statistics = stored();
        assertEquals(1, statistics.events.size());
        // The title joins the page's prefix, L1_, with its name, 我的.
        assertEquals("L1_我的", statistics.events.get(0).title);
        assertEquals("42", statistics.events.get(0).userId);
        assertEquals("13812345678", statistics.events.get(0).phone);
    }

    @Test
    public void moreThanTwentyEventsAreSentAndForgottenOnceTheServerHasThem() throws Exception {
        // This reply, with retCode true, counts as success, so the sent events may be dropped.
        server.put("soccerFactory_news/api/tool/statistics", "{\"retCode\":true}");
        for (int i = 1; i <= 20; i++) {
            App.umStatistics("D_", "快讯" + i);
        }
        assertEquals(20, stored().events.size());
        // Twenty events are still below the limit, so nothing has been sent yet.
        assertNull(server.lastRequest("api/tool/statistics"));

        // The 21st event passes the limit and starts the upload.
        App.umStatistics("D_", "快讯21");

        // The stored string empties only after the server accepts the batch, so this waits for
        // both the send and the clear.
        waitUntil("upload", () -> Tcore.getString(StatisticsManager.KEY_NAME, "").isEmpty());
        // The body is a URL-encoded form, so it is decoded before the events JSON and channel=0
        // are looked for.
        String form = URLDecoder.decode(server.lastRequest("api/tool/statistics").getBody().readUtf8(), "UTF-8");
        assertTrue(form, form.contains("\"title\":\"D_快讯21\""));
        assertTrue(form.contains("channel=0"));
    }

    @Test
    public void theTimeOnEachPageIsKept() {
        // A full open and close records the default tab's fragment and then the activity, in that
        // order.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();

        StringBuilder pages = new StringBuilder();
        for (StatisticsBean.Events2Bean page : stored().events2) {
            pages.append(page.title).append(' ');
        }
        assertEquals("MainInfomationFragment MainActivity ", pages.toString());
    }

    @Test
    public void aHiddenTabsTimeStopsGrowing() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup tabs = main.get().findViewById(R.id.ll_container);
        // Tapping the second tab hides the first; the sleep of just over a second gives the shown
        // tab one whole second.
        Screens.tap(tabs.getChildAt(1));
        Thread.sleep(1100);
        main.pause().stop().destroy();

        Map<String, Integer> seconds = new HashMap<>();
        for (StatisticsBean.Events2Bean page : stored().events2) {
            seconds.put(page.title, page.duration);
        }
        // Durations are whole seconds, so the hidden first tab stays at 0 and MatchFragment
        // reaches 1.
        assertEquals(Integer.valueOf(0), seconds.get("MainInfomationFragment"));
        assertEquals(Integer.valueOf(1), seconds.get("MatchFragment"));
    }

    @Test
    public void aVisitWithinAMinuteIsNotCountedAgain() {
        App.umStatistics("L2_", "个人资料");
        // The second call within a minute is dropped, so only one event is kept.
        App.umStatistics("L2_", "个人资料");

        assertEquals(1, stored().events.size());
        // With no user set, the event's user id is empty.
        assertEquals("", stored().events.get(0).userId); // a visitor
    }
}
