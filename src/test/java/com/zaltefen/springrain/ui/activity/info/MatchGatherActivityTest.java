/*
 * Checks the competition collection page. It opens MatchGatherActivity with a match name and
 * season, which the page sends as query parameters. A grouped list comes back, its news shown
 * under group headers. Tapping plain news opens the detail page and records it as read; news with
 * a liveId first looks up its room and opens the live page. Failed and all-empty loads show the
 * error and empty states.
 */
package com.zaltefen.springrain.ui.activity.info;

import static com.zaltefen.springrain.testsupport.Screens.closeAll;
import static com.zaltefen.springrain.testsupport.Screens.open;
import static com.zaltefen.springrain.testsupport.Screens.retry;
import static com.zaltefen.springrain.testsupport.Screens.row;
import static com.zaltefen.springrain.testsupport.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drarevo.widget.MultiStateView;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.BackendServer;

/** A competition's collection (J5): news grouped under sticky headers, each opening its page. */
@Config(qualifiers = "w360dp-h2400dp")
public class MatchGatherActivityTest extends AppTestCase {

    /**
     * Request path of the grouped news list.
     */
    static final String GATHER = "soccerFactory_news/api/news/flash/gatherNewsList";
    /**
     * Three groups: the first holds news 51 and news 52, which carries reportId 5 and liveId 78;
     * the second holds news 53; the third is empty. The list's item count of 3 matches the three
     * news entries, so row 2 is news 53.
     */
    static final String GROUPS = "{\"code\":200,\"obj\":["
            + "{\"key\":\"1\",\"name\":\"小组赛\",\"vaule\":[{\"id\":51,\"type\":1,\"title\":\"小组赛首轮\",\"commentNum\":\"0\"},"
            + "{\"id\":52,\"type\":1,\"title\":\"小组赛直播\",\"reportId\":\"5\",\"liveId\":\"78\",\"commentNum\":\"0\"}]},"
            + "{\"key\":\"2\",\"name\":\"决赛\",\"vaule\":[{\"id\":53,\"type\":1,\"title\":\"决赛回顾\",\"commentNum\":\"0\"}]},"
            + "{\"key\":\"3\",\"name\":\"空组\",\"vaule\":[]}]}";

    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        server.reset();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /**
     * The name and season extras come back as the matchName and season query parameters.
     */
    private MatchGatherActivity show() {
        Intent intent = new Intent().putExtra(MatchGatherActivity.MATCHNAME, "足协杯").putExtra(MatchGatherActivity.MATCHSEASON, "2018");
        return open(MatchGatherActivity.class, intent);
    }

    @Test
    public void showsTheGroupedNewsAndOpensThem() {
        server.put(GATHER, GROUPS);
        MatchGatherActivity activity = show();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitUntil("collection", () -> list.getAdapter().getItemCount() == 3);

        String texts = visibleTexts(activity.findViewById(android.R.id.content)).toString();
        assertTrue(texts, texts.contains("足协杯") && texts.contains("小组赛首轮") && texts.contains("决赛回顾"));
        assertEquals("足协杯", server.lastRequest("gatherNewsList").getRequestUrl().queryParameter("matchName"));
        assertEquals("2018", server.lastRequest("gatherNewsList").getRequestUrl().queryParameter("season"));

        // Opening news 53 adds "53" to the "newread" set of the default IO handler, and the row's
        // title is then not selected.
        tap(row(list, 2));
        assertEquals(53, shadowOf(activity).getNextStartedActivity().getIntExtra(InfoDetailsActivity.INFOID, 0));
        assertTrue(IOHandlerFactory.getDefaultIOHandler().getSet("newread").contains("53"));
        assertTrue(!((TextView) row(list, 2).findViewById(R.id.tv_title)).isSelected());
    }

    @Test
    public void liveNewsLooksUpItsRoom() {
        // Room 78 is returned for the live news in the first group.
        server.put(GATHER, GROUPS).put("sodaLive/api/live/findLiveDetailById", "{\"code\":200,\"obj\":{\"id\":\"78\",\"status\":2}}");
        MatchGatherActivity activity = show();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitUntil("collection", () -> list.getAdapter().getItemCount() == 3);

        // Row 1 is news 52, which has a liveId. The page looks up room 78 before starting
        // MatchPlayActivity with the returned bean, so the test waits for the intent.
        tap(row(list, 1));
        waitUntil("live page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchPlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("78", ((LiveDatasBean) live.getSerializableExtra(MatchPlayActivity.DETAILSBEAN)).id);
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void failureShowsTheErrorViewAndEmptyGroupsTheEmptyView() {
        // Nothing is queued for the collection path after the reset, so the first load ends in
        // ERROR.
        MatchGatherActivity activity = show();
        MultiStateView state = activity.findViewById(R.id.state_view);
        waitUntil("error", () -> state.getViewState() == MultiStateView.ViewState.ERROR);

        // A response whose only group is empty leaves no news rows, so the retry ends in EMPTY.
        server.put(GATHER, "{\"code\":200,\"obj\":[{\"key\":\"3\",\"name\":\"空组\",\"vaule\":[]}]}");
        retry(state);
        waitUntil("empty", () -> state.getViewState() == MultiStateView.ViewState.EMPTY);
    }
}
