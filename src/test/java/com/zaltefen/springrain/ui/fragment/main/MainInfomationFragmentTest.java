/*
 * Exercises the news feed fragment against a test back end. Each test registers replies for the
 * feed and related endpoints, hosts the fragment, and waits until the adapter holds more than five
 * items. It then taps rows or their parts and checks the started intent's target and extras, the
 * requests sent, or the state of the views. List position 0 is the banner header built from
 * appHeadImg, so item(i) is shifted by one. App.id is sent as userId in praise requests; tests
 * that need it set it, and tearDown resets it to 0 and closes open screens so neither carries into
 * the next test.
 */
package com.zaltefen.springrain.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarevo.widget.MultiStateView;
import com.lzy.okgo.db.CacheManager;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.info.FlashDetailsActivity;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.activity.info.MatchGatherActivity;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.fragment.bean.NewsFlashBean;
import com.zaltefen.springrain.ui.web.ImagePhotoActivity;
import com.zaltefen.springrain.ui.web.ImagePickerActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.RecordedRequest;
import standin.BackendServer;

import static com.zaltefen.springrain.testsupport.Screens.closeAll;
import static com.zaltefen.springrain.testsupport.Screens.host;
import static com.zaltefen.springrain.testsupport.Screens.lastToast;
import static com.zaltefen.springrain.testsupport.Screens.open;
import static com.zaltefen.springrain.testsupport.Screens.row;
import static com.zaltefen.springrain.testsupport.Screens.tap;

/** The news feed (tab 0, J1): rows from recommendFlash, their taps and actions. */
@Config(qualifiers = "w360dp-h2400dp")
public class MainInfomationFragmentTest extends AppTestCase {

    /**
     * Paths the test back end matches on; the request lookups below search by the last segment of
     * each path.
     */
    static final String FEED = "soccerFactory_news/api/news/flash/recommendFlash";
    static final String PRAISE = "soccerFactory_news/api/news/flash/inertPraise";

    /**
     * Five rows tapped by index: item(0) is 41, a plain article; item(1) is 42, a type 4 flash
     * with two images; item(2) is 43, which has matchName and season; item(3) is 44, with
     * commentNum 3; item(4) is 45, which carries liveId 77.
     */
    static final String ROWS = "{\"id\":41,\"type\":1,\"title\":\"赛前发布会\",\"author\":\"小编\",\"readNum\":\"35\",\"commentNum\":\"0\",\"reportId\":\"0\",\"publishTime\":1546300800000},"
            + "{\"id\":42,\"type\":4,\"title\":\"门将伤愈\",\"content\":\"主力门将已经恢复训练\",\"praiseNum\":\"5\",\"shareNum\":\"1\",\"commentNum\":\"2\",\"isPraise\":\"0\","
            + "\"imageType\":\"1\",\"imageUrls\":[{\"imageUrl\":\"http://127.0.0.1:1/g1.jpg\"},{\"imageUrl\":\"http://127.0.0.1:1/g2.jpg\"}],\"publishTime\":1546300800000},"
            + "{\"id\":43,\"type\":1,\"title\":\"杯赛集锦\",\"matchName\":\"足协杯\",\"season\":\"2018\",\"reportId\":\"6\",\"commentNum\":\"0\"},"
            + "{\"id\":44,\"type\":1,\"title\":\"决赛图集\",\"reportId\":\"7\",\"isCollect\":\"0\",\"commentNum\":\"3\",\"author\":\"摄影\"},"
            + "{\"id\":45,\"type\":1,\"title\":\"直播：决赛\",\"reportId\":\"5\",\"liveId\":\"77\",\"matchId\":\"8\",\"commentNum\":\"0\"}";

    /**
     * Wraps rows in a feed reply with refreshTime 1546300800 and one banner pointing at news 40;
     * the load-more test expects that refreshTime to come back on page 2.
     */
    static String feed(String rows) {
        return "{\"code\":200,\"msg\":\"ok\",\"refreshTime\":1546300800,\"obj\":{"
                + "\"appHeadImg\":[{\"newsId\":\"40\",\"viewType\":\"1\",\"viewTitle\":\"头条：决赛今晚开打\",\"viewImg\":\"http://127.0.0.1:1/h.jpg\"}],"
                + "\"newsFlash\":[" + rows + "]}}";
    }

    private BackendServer server;
    private FragmentActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = backend();
        // Drops replies left from an earlier test, so the back end answers only what this test
        // puts.
        server.reset();
    }

    @After
    public void tearDown() {
        // App.id is static, so it would otherwise keep a signed-in user for the next test.
        App.id = 0;
        closeAll();
    }

    private MainInfomationFragment showFeed() {
        MainInfomationFragment fragment = new MainInfomationFragment();
        activity = host(fragment);
        list = activity.findViewById(R.id.rv_list);
        // With ROWS the adapter holds the header plus five rows, 6 items, so more than five means
        // the reply has been bound.
        waitUntil("feed rows", () -> list.getAdapter().getItemCount() > 5);
        return fragment;
    }

    /** The row of feed item i (the banner header is position 0). */
    private View item(int i) {
        // item(-1) therefore gives the banner header itself.
        return row(list, i + 1);
    }

    private Intent next() {
        // Each call returns the oldest started intent and removes it, so a call after no new start
        // gives null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheFeedWithItsBanner() {
        server.put(FEED, feed(ROWS));
        showFeed();

        // Header text plus the first two rows are joined so that one message shows everything on
        // failure.
        String texts = visibleTexts(item(-1)).toString() + visibleTexts(item(0)) + visibleTexts(item(1));
        assertTrue(texts, texts.contains("头条：决赛今晚开打"));
        assertTrue(texts, texts.contains("赛前发布会"));
        assertTrue(texts, texts.contains("主力门将已经恢复训练"));
        RecordedRequest sent = server.lastRequest("recommendFlash");
        assertEquals("1", sent.getRequestUrl().queryParameter("pageIndex"));
        assertEquals("10", sent.getRequestUrl().queryParameter("pageSize"));
        // Page 1 sends pageIndex 1 and pageSize 10 with no refreshTime; refreshTime is sent only
        // on later pages.
        assertNull(sent.getRequestUrl().queryParameter("refreshTime"));
        tap(activity.findViewById(R.id.iv_info_header));
        // The banner's newsId "40" arrives as a string but is passed on as the int extra 40.
        assertEquals(40, next().getIntExtra(InfoDetailsActivity.INFOID, 0));
    }

    @Test
    public void rowsOpenTheirPages() {
        server.put(FEED, feed(ROWS));
        showFeed();

        tap(item(0).findViewById(R.id.ll_item));
        Intent article = next();
        assertEquals(InfoDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(41, article.getIntExtra(InfoDetailsActivity.INFOID, 0));
        // Opening a row leaves its title unselected.
        assertFalse("read rows are no longer marked", item(0).findViewById(R.id.tv_title).isSelected());

        tap(item(2).findViewById(R.id.ll_item));
        Intent gather = next();
        assertEquals(MatchGatherActivity.class.getName(), gather.getComponent().getClassName());
        // Row 43's matchName and season send it to MatchGatherActivity instead of an article page.
        assertEquals("足协杯", gather.getStringExtra(MatchGatherActivity.MATCHNAME));
        assertEquals("2018", gather.getStringExtra(MatchGatherActivity.MATCHSEASON));

        tap(item(3).findViewById(R.id.ll_item));
        Intent gallery = next();
        assertEquals(ImagePhotoActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(44, gallery.getIntExtra(InfoDetailsActivity.INFOID, 0));
        // Row 44's commentNum 3 arrives here both as the int PICPOSTIONT and, below, as the string
        // COMMENTNUM.
        assertEquals(3, gallery.getIntExtra(ImagePhotoActivity.PICPOSTIONT, -1));
        assertEquals("MainInfomationFragment", gallery.getStringExtra(ImagePhotoActivity.JUMPCLASSNAME));
        assertEquals("3", gallery.getStringExtra(ImagePhotoActivity.COMMENTNUM));

        // a flash opens in place first, the second tap opens its page
        tap(item(1).findViewById(R.id.ll_item));
        // The first tap only expands the flash, so no activity was started.
        assertNull(next());
        assertEquals(View.VISIBLE, item(1).findViewById(R.id.tv_details_all).getVisibility());
        tap(item(1).findViewById(R.id.ll_item));
        Intent flash = next();
        assertEquals(FlashDetailsActivity.class.getName(), flash.getComponent().getClassName());
        assertEquals(42, flash.getIntExtra(InfoDetailsActivity.INFOID, 0));
        assertEquals("门将伤愈", ((NewsFlashBean) flash.getSerializableExtra(FlashDetailsActivity.DETAILSEBEAN)).title);
    }

    @Test
    public void liveRowLooksUpItsRoomFirst() {
        server.put(FEED, feed(ROWS));
        // The detail reply must come before the live page opens, so it is registered before the
        // feed is shown.
        server.put("sodaLive/api/live/findLiveDetailById", "{\"code\":200,\"obj\":{\"id\":\"77\",\"status\":2,\"homeName\":\"红队\"}}");
        showFeed();

        tap(item(4).findViewById(R.id.ll_item));
        // The live page starts only after the asynchronous detail lookup answers.
        waitUntil("live page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent live = next();
        assertEquals(MatchPlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("77", ((LiveDatasBean) live.getSerializableExtra(MatchPlayActivity.DETAILSBEAN)).id);
        assertTrue(live.getBooleanExtra(MatchPlayActivity.ISGUANGMINGBEAN, false));
        // The lookup is made with the row's liveId 77.
        assertEquals("77", server.lastRequest("findLiveDetailById").getRequestUrl().queryParameter("liveId"));
    }

    @Test
    public void praisingAFlashCountsIt() {
        // With user 7 signed in, the praise request must carry userId=7.
        App.id = 7;
        server.put(FEED, feed(ROWS));
        server.put(PRAISE, "{\"code\":200,\"msg\":\"ok\"}");
        showFeed();

        tap(item(1).findViewById(R.id.ll_prise));
        TextView count = item(1).findViewById(R.id.tv_prise);
        // The count goes from praiseNum 5 to 6; the view is looked up again on each poll in case
        // the row is rebound.
        waitUntil("praise counted", () -> "6".equals(((TextView) item(1).findViewById(R.id.tv_prise)).getText().toString()));
        assertTrue(((TextView) item(1).findViewById(R.id.tv_prise)).isSelected());
        String body = server.lastRequest("inertPraise").getBody().readUtf8();
        // The praise goes out form-encoded with the flash id 42, type 1 and the user.
        assertTrue(body, body.contains("newsId=42") && body.contains("type=1") && body.contains("userId=7"));
    }

    @Test
    public void flashPicturesOpenTheViewer() {
        server.put(FEED, feed(ROWS));
        showFeed();

        tap(item(1).findViewById(R.id.iv_image_flash));
        Intent viewer = next();
        assertEquals(ImagePickerActivity.class.getName(), viewer.getComponent().getClassName());
        ArrayList<String> urls = viewer.getStringArrayListExtra(ImagePickerActivity.IAMGEURLS);
        assertEquals(2, urls.size());
        // Tapping the first picture opens the viewer on both URLs at position 0.
        assertEquals(0, viewer.getIntExtra(ImagePickerActivity.IAMGEPOSITION, -1));
    }

    @Test
    public void countsChangedOnTheFlashPageComeBackToItsRow() {
        App.id = 7;
        // put returns the server, so the replies can be chained; getNews first reports 6 praises
        // for flash 42.
        server.put(FEED, feed(ROWS)).put(PRAISE, "{\"code\":200,\"msg\":\"ok\"}")
                .put("soccerFactory_news/api/news/flash/getNews", "{\"code\":200,\"obj\":{\"id\":42,\"title\":\"门将伤愈\","
                        + "\"praiseNum\":\"6\",\"shareNum\":\"1\",\"commentNum\":\"2\",\"isPraise\":\"0\"}}")
                .put("soccerFactory_news/api/news/flash/commentListById", "{\"code\":200,\"obj\":[]}");
        showFeed();
        tap(item(1).findViewById(R.id.ll_commet_flash));
        // The intent captured from the comment tap is used to build and start the flash page.
        FlashDetailsActivity flash = open(FlashDetailsActivity.class, next());
        TextView prise = flash.findViewById(R.id.tv_prise);
        waitUntil("flash", () -> "6".equals(prise.getText().toString()));

        // The reply is swapped so that the fetch after the praise shows 7 and isPraise 1.
        server.put("soccerFactory_news/api/news/flash/getNews", "{\"code\":200,\"obj\":{\"id\":42,\"title\":\"门将伤愈\","
                + "\"praiseNum\":\"7\",\"shareNum\":\"1\",\"commentNum\":\"2\",\"isPraise\":\"1\"}}");
        tap(flash.findViewById(R.id.tv_prise));
        waitUntil("praised", () -> "7".equals(prise.getText().toString()));
        flash.finish();
        // Idling after finish lets the result reach the feed before the row is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The row now shows the flash page's count of 7 instead of its own 5, and is marked as
        // praised.
        assertEquals("7", ((TextView) item(1).findViewById(R.id.tv_prise)).getText().toString());
        assertTrue(item(1).findViewById(R.id.tv_prise).isSelected());
    }

    @Test
    public void aFlashOpenedElsewhereLeavesTheFeedAlone() {
        App.id = 7;
        server.put(FEED, feed(ROWS)).put(PRAISE, "{\"code\":200,\"msg\":\"ok\"}")
                .put("soccerFactory_news/api/news/flash/getNews", "{\"code\":200,\"obj\":{\"id\":99,\"title\":\"别处的快讯\","
                        + "\"praiseNum\":\"50\",\"shareNum\":\"9\",\"commentNum\":\"30\",\"isPraise\":\"0\"}}")
                .put("soccerFactory_news/api/news/flash/commentListById", "{\"code\":200,\"obj\":[]}");
        showFeed();
        // e.g. from a tag list: the flash page is opened by another screen
        FlashDetailsActivity flash = open(FlashDetailsActivity.class, new Intent().putExtra(InfoDetailsActivity.INFOID, 99));
        TextView prise = flash.findViewById(R.id.tv_prise);
        waitUntil("flash", () -> "50".equals(prise.getText().toString()));
        tap(flash.findViewById(R.id.tv_prise));
        // Waiting for the praise request ensures the page did change its counts before it closes.
        waitUntil("praised", () -> server.lastRequest("inertPraise") != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        flash.finish();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Rows 41 and 42 keep their own comment counts, 0 and 2, after the unrelated flash closes.
        assertEquals("0", ((TextView) item(0).findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("2", ((TextView) item(1).findViewById(R.id.tv_comment_flash)).getText().toString());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void praiseNeedsASignInAndHappensOnce() {
        // Row 42 is marked as already praised.
        server.put(FEED, feed(ROWS.replace("\"isPraise\":\"0\"", "\"isPraise\":\"1\"")));
        showFeed();

        // This tap comes while App.id is still 0 from tearDown, with no user signed in.
        tap(item(1).findViewById(R.id.ll_prise));
        App.id = 7;
        tap(item(1).findViewById(R.id.ll_prise));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With a user signed in, the already-praised row only shows a toast, and neither tap sent
        // a praise request.
        assertEquals(activity.getString(R.string.praise_already), lastToast());
        assertNull(server.lastRequest("inertPraise"));
    }

    /**
     * Builds count type 1 rows with ids first to first+count-1, joined by commas; rows(100, 10)
     * gives ids 100 to 109.
     */
    private static String rows(int first, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = first; i < first + count; i++) {
            rows.append(i == first ? "" : ",").append("{\"id\":").append(i).append(",\"type\":1,\"title\":\"新闻").append(i).append("\",\"commentNum\":\"0\"}");
        }
        return rows.toString();
    }

    @Test
    public void loadMoreAsksForTheNextPageSinceTheLastRefresh() {
        // Ten rows match pageSize 10, so the list treats page 1 as full and may ask for more.
        server.put(FEED, feed(rows(100, 10)));
        showFeed();

        // Fetching the last row's view reaches the end of the list, which is expected to bring the
        // page-2 request.
        row(list, list.getAdapter().getItemCount() - 1);
        // a full page 2 can bring on page 3 at once, so page 2 is looked for among all requests
        waitUntil("page 2", () -> pageTwo() != null);
        // Page 2 carries the refreshTime given by the page-1 reply.
        assertEquals("1546300800", pageTwo().getRequestUrl().queryParameter("refreshTime"));
    }

    private RecordedRequest pageTwo() {
        // Matches on both path and pageIndex 2; null until such a request has been recorded.
        return server.requests().stream().filter(r -> r.getRequestUrl().encodedPath().endsWith("recommendFlash")
                && "2".equals(r.getRequestUrl().queryParameter("pageIndex"))).findFirst().orElse(null);
    }

    @Test
    public void aShortPageIsTheLastOne() {
        server.put(FEED, feed(rows(100, 10)));
        showFeed();
        // From now on every page holds only 3 rows, fewer than pageSize 10.
        server.put(FEED, feed(rows(200, 3)));
        row(list, list.getAdapter().getItemCount() - 1);

        waitUntil("the end", () -> visibleTexts(row(list, list.getAdapter().getItemCount() - 1)).contains("没有更多数据了"));
        // The last feed request is still page 2, so the short page ended paging without asking for
        // page 3.
        assertEquals("2", server.lastRequest("recommendFlash").getRequestUrl().queryParameter("pageIndex"));
    }

    @Test
    public void failedLoadShowsTheErrorViewOrTheCachedFeed() {
        MainInfomationFragment fragment = new MainInfomationFragment();
        // No feed reply is registered, so the first load fails and shows the error view.
        activity = host(fragment);
        MultiStateView state = activity.findViewById(R.id.state_view);
        waitUntil("error view", () -> state.getViewState() == MultiStateView.ViewState.ERROR);
        activity.finish();

        // Puts a feed reply into OkGo's cache under that key; the next load, still unanswered,
        // must show these rows.
        CacheManager.getInstance().replace("spring_main_infomation", feed(ROWS));
        showFeed();
        // showFeed's wait already proved the cached rows were bound; the state view must show
        // content, not the error view.
        assertEquals(MultiStateView.ViewState.CONTENT, ((MultiStateView) activity.findViewById(R.id.state_view)).getViewState());
    }
}
