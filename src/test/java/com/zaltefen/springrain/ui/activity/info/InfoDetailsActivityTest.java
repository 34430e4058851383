/*
 * Exercises the article page under Robolectric against a local backend. Each test queues canned
 * JSON for the news-detail path and opens InfoDetailsActivity for news id 31. It then waits for
 * the title to fill, taps views, and checks the request bodies sent, the toasts shown and the
 * intents started. article() is the one response every test starts from; variants (other ids,
 * reportId 1 or 2, contentList, liveId) are made by string replacement. Shared state is the
 * signed-in id and phone in App, the backend's queued responses and recorded requests, and the
 * OkGo cache, which setUp and tearDown put back between tests.
 */
package com.zaltefen.springrain.ui.activity.info;

import static com.zaltefen.springrain.testsupport.Screens.closeAll;
import static com.zaltefen.springrain.testsupport.Screens.lastToast;
import static com.zaltefen.springrain.testsupport.Screens.open;
import static com.zaltefen.springrain.testsupport.Screens.retry;
import static com.zaltefen.springrain.testsupport.Screens.row;
import static com.zaltefen.springrain.testsupport.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarevo.widget.MultiStateView;
import com.lzy.okgo.db.CacheManager;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.account.UserJumpActivity;
import com.zaltefen.springrain.ui.activity.info.bean.InfoDetailsBean;
import com.zaltefen.springrain.ui.activity.home.MainActivity;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.RecordedRequest;
import standin.BackendServer;

/** The article page (J2): loads the news by id, shows it natively, and its actions. */
@Config(qualifiers = "w360dp-h2400dp")
public class InfoDetailsActivityTest extends AppTestCase {

    /**
     * Request paths used as keys when queuing responses; recorded requests are looked up by their
     * last segment, such as "getNews" or "inertPraise".
     */
    static final String DETAILS = "soccerFactory_news/api/news/flash/getNews";
    static final String PRAISE = "soccerFactory_news/api/news/flash/inertPraise";
    static final String OK = "{\"code\":200,\"msg\":\"ok\"}";

    /**
     * Builds a successful detail response for news 31 with a type of "1", one inline image, one
     * praising user, one recommended article with id 32, one hot comment with id 501 by user 88,
     * and two tags whose typeId values 1 and 2 open different pages. An isPraise of "1" marks the
     * article as already praised, which drives the praise_already toast.
     */
    static String article(String isPraise) {
        return "{\"code\":200,\"msg\":\"ok\",\"obj\":{\"id\":31,\"type\":\"1\",\"reportId\":\"0\","
                + "\"title\":\"联赛第三轮战报\",\"publishTime\":1546300800000,\"author\":\"小编\",\"readNum\":\"1200\","
                + "\"commentNum\":\"2\",\"isPraise\":\"" + isPraise + "\",\"isCollect\":\"0\","
                + "\"content\":\"<p>上半场两队互有攻守。</p><img src=\\\"http://127.0.0.1:1/a.jpg\\\"><p>下半场主队破门。</p>\","
                + "\"newsPraise\":[{\"userId\":\"5\",\"userImg\":\"http://127.0.0.1:1/u.jpg\"}],"
                + "\"newsFlash\":[{\"id\":32,\"type\":1,\"title\":\"下一轮前瞻\"}],"
                + "\"commetnDetail\":[{\"id\":\"501\",\"userId\":\"88\",\"userName\":\"老球迷\",\"commentDetail\":\"精彩\",\"praiseSum\":3,\"isPraise\":\"0\",\"time\":1546300800000}],"
                + "\"tagInfos\":[{\"tagId\":\"9\",\"fileId\":\"4\",\"tagname\":\"甲级联赛\",\"typeId\":\"1\"},"
                + "{\"tagId\":\"10\",\"fileId\":\"12\",\"tagname\":\"红队\",\"typeId\":\"2\"}]}}";
    }

    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        server.reset();
    }

    @After
    public void tearDown() {
        closeAll();
        App.id = 0;
        App.setUserPhone(null);
    }

    static void signIn() {
        App.id = 7;
        App.setUserPhone("13800000000");
    }

    /**
     * Queues the body, opens the page for id 31 and waits until the title has text. The extra 300
     * ms of main-looper time lets work posted after binding run before the caller reads views.
     */
    private InfoDetailsActivity show(String body) {
        server.put(DETAILS, body);
        InfoDetailsActivity activity = open(InfoDetailsActivity.class, new Intent().putExtra(InfoDetailsActivity.INFOID, 31));
        TextView title = activity.findViewById(R.id.tv_news_title);
        waitUntil("article", () -> title.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    /**
     * Reads a clone of the body buffer, so the same recorded request can be read again later
     * without finding it drained.
     */
    private static String body(RecordedRequest request) {
        return request.getBody().clone().readUtf8();
    }

    /**
     * Asserts that the comment box is open before typing, so a tap that failed to open it fails
     * here instead of silently sending nothing.
     */
    private static void send(InfoDetailsActivity activity, String text) {
        View box = activity.findViewById(R.id.betl_comment);
        assertEquals(View.VISIBLE, box.getVisibility());
        ((EditText) box.findViewById(R.id.et_text)).setText(text);
        tap(box.findViewById(R.id.tv_send));
    }

    @Test
    public void showsTheArticleWithCommentsTagsAndRecommendation() {
        InfoDetailsActivity activity = show(article("0"));

        // All visible text is gathered once; each expected string is then searched in it,
        // including the author wrapped in slashes and the count "2" rendered as "2评论".
        String texts = visibleTexts(activity.findViewById(android.R.id.content)).toString();
        assertEquals("31", server.lastRequest("getNews").getRequestUrl().queryParameter("id"));
        for (String shown : new String[] {"联赛第三轮战报", "/小编/", "上半场两队互有攻守。", "下半场主队破门。",
                "下一轮前瞻", "精彩", "甲级联赛", "2评论"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // The hot-comment tab starts selected.
        assertTrue(((TextView) activity.findViewById(R.id.tv_hot)).isSelected());
    }

    @Test
    public void praiseAndCollectTheArticle() {
        signIn();
        server.put(PRAISE, OK).put("soccerFactory_news/api/news/flash/collectNews", OK);
        InfoDetailsActivity activity = show(article("0"));

        // Switches the details response to isPraise "1" before the tap, so that any reload after
        // the praise reports the article as praised.
        server.put(DETAILS, article("1"));
        tap(activity.findViewById(R.id.ib_praise));
        waitUntil("praised", () -> activity.findViewById(R.id.ib_praise).isSelected());
        String praise = body(server.lastRequest("inertPraise"));
        // An article praise carries type=1 together with news id 31 and the signed-in user id 7.
        assertTrue(praise, praise.contains("newsId=31") && praise.contains("type=1") && praise.contains("userId=7"));

        tap(activity.findViewById(R.id.iv_concern));
        waitUntil("collected", () -> activity.findViewById(R.id.iv_concern).isSelected());
        assertEquals(activity.getString(R.string.collect_success), lastToast());
        assertTrue(body(server.lastRequest("collectNews")).contains("newsId=31"));
    }

    @Test
    public void commentAndReplyAreSent() {
        signIn();
        server.put("soccerFactory_news/api/news/flash/inertComment", OK);
        InfoDetailsActivity activity = show(article("0"));

        // The first send has no reply target, so its body must not contain rootUserId.
        tap(activity.findViewById(R.id.tv_add_comment));
        send(activity, "好球");
        waitUntil("comment sent", () -> server.lastRequest("inertComment") != null);
        String comment = body(server.lastRequest("inertComment"));
        assertTrue(comment, comment.contains("id=31") && comment.contains("userId=7") && !comment.contains("rootUserId"));
        // The success toast is awaited on its own because it appears only after the response comes
        // back.
        waitUntil("comment toast", () -> activity.getString(R.string.comment_success).equals(lastToast()));

        RecyclerView hot = activity.findViewById(R.id.rv_comment_list);
        // Tapping the text of a hot comment turns the box into a reply to that comment, which
        // shows up as the commenter's name in the hint.
        tap(row(hot, 0).findViewById(R.id.tv_content));
        EditText input = activity.findViewById(R.id.betl_comment).findViewById(R.id.et_text);
        assertTrue(input.getHint().toString().contains("老球迷"));
        // Clears what the backend has recorded, so the next lastRequest cannot return the first
        // comment; responses are queued again afterwards, including the details that a reload may
        // fetch.
        server.reset();
        server.put("soccerFactory_news/api/news/flash/inertComment", OK).put(DETAILS, article("0"));
        send(activity, "同意");
        waitUntil("reply sent", () -> server.lastRequest("inertComment") != null);
        String reply = body(server.lastRequest("inertComment"));
        // The reply names the author 88 and comment 501 of the hot comment taken from the article
        // response.
        assertTrue(reply, reply.contains("rootUserId=88") && reply.contains("rootCommentId=501"));
    }

    @Test
    public void praiseAHotComment() {
        signIn();
        server.put(PRAISE, OK);
        InfoDetailsActivity activity = show(article("0"));

        RecyclerView hot = activity.findViewById(R.id.rv_comment_list);
        // Praising the first hot comment raises its count from the 3 in the response to 4 on
        // screen.
        tap(row(hot, 0).findViewById(R.id.pv_comment));
        waitUntil("comment praised", () -> "4".equals(((TextView) row(hot, 0).findViewById(R.id.tv_content_praise)).getText().toString()));
        String praise = body(server.lastRequest("inertPraise"));
        // A comment praise uses type=2 and names both the comment and its author.
        assertTrue(praise, praise.contains("type=2") && praise.contains("commentId=501") && praise.contains("commentUserId=88"));
    }

    @Test
    public void praiseInARecommendedArticleStaysThere() {
        signIn();
        server.put(PRAISE, OK);
        InfoDetailsActivity first = show(article("0"));
        tap(first.findViewById(R.id.tv_recommend_one));
        // The second article is the same response with news id 32 and hot comment id 511, so a
        // request naming 501 would mean the praise came from the first page.
        server.put(DETAILS, article("0").replace("\"id\":31", "\"id\":32").replace("\"id\":\"501\"", "\"id\":\"511\""));
        // Opens the intent that the first page started when its recommendation was tapped.
        InfoDetailsActivity second = open(InfoDetailsActivity.class, shadowOf(first).getNextStartedActivity());
        TextView title = second.findViewById(R.id.tv_news_title);
        waitUntil("second article", () -> title.getText().length() > 0);

        RecyclerView hot = second.findViewById(R.id.rv_comment_list);
        tap(row(hot, 0).findViewById(R.id.pv_comment));
        waitUntil("comment praised", () -> server.lastRequest("inertPraise") != null);
        // An extra 500 ms gives a second, unwanted praise request time to arrive before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Exactly one praise request, naming 511, shows that only the tapped page sent it,
        // although the first page is still open.
        long praises = server.requests().stream().filter(r -> r.getPath().contains("inertPraise")).count();
        assertEquals(1, praises);
        assertTrue(body(server.lastRequest("inertPraise")).contains("commentId=511"));
    }

    @Test
    public void linksOpenTheirPages() {
        InfoDetailsActivity activity = show(article("0"));

        tap(activity.findViewById(R.id.tv_recommend_one));
        // The recommended article opens another detail page for id 32.
        assertEquals(32, shadowOf(activity).getNextStartedActivity().getIntExtra(InfoDetailsActivity.INFOID, 0));

        RecyclerView tags = activity.findViewById(R.id.rv_tag_list);
        // A tag with typeId 1 opens the tag news list and passes the whole tag object. A tag with
        // typeId 2 opens the team page and passes its fileId "12" as the team id.
        tap(row(tags, 0));
        Intent tagList = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagInfoListActivity.class.getName(), tagList.getComponent().getClassName());
        assertEquals("甲级联赛", ((InfoDetailsBean.ObjBean.TagInfosBean) tagList.getSerializableExtra(TagInfoListActivity.TAGBEAN)).tagname);
        tap(row(tags, 1));
        Intent team = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamDetailsActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("12", team.getStringExtra(TeamDetailsActivity.TEAMID));

        // The comment-count row opens the full comment list with the news id 31 and the news type
        // "1".
        tap(activity.findViewById(R.id.rl_comment_num));
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsCommentActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(31, all.getIntExtra(NewsCommentActivity.NEWSID, 0));
        assertEquals("1", all.getStringExtra(NewsCommentActivity.NEWSTYPE));

        RecyclerView hot = activity.findViewById(R.id.rv_comment_list);
        // A commenter's avatar opens the user page for user 88.
        tap(row(hot, 0).findViewById(R.id.iv_user));
        assertEquals("88", shadowOf(activity).getNextStartedActivity().getStringExtra(UserJumpActivity.JUMPUSERID));
    }

    @Test
    public void shareOpensThePanelAndCountsTheShare() {
        InfoDetailsActivity activity = show(article("0"));

        // Sharing adds a fragment for the panel and reports the share with the news id and type.
        tap(activity.findViewById(R.id.iv_share));
        waitUntil("share counted", () -> server.lastRequest("transmitNews") != null);
        String sent = body(server.lastRequest("transmitNews"));
        assertTrue(sent, sent.contains("newsId=31") && sent.contains("type=1"));
        assertTrue(activity.getSupportFragmentManager().getFragments().size() > 0);
    }

    @Test
    public void closingReportsTheReadingTime() {
        InfoDetailsActivity activity = show(article("0"));

        // Going back reports reading statistics, with the news id as appId, a proportion and type
        // 1, and then finishes the page.
        tap(activity.findViewById(R.id.ib_back));
        waitUntil("statistics", () -> server.lastRequest("userBehavior") != null);
        String sent = body(server.lastRequest("userBehavior"));
        assertTrue(sent, sent.contains("appId=31") && sent.contains("proportion=") && sent.contains("type=1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void landscapeShowsTheVideoFullScreen() {
        InfoDetailsActivity activity = show(article("0"));
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

        // onConfigurationChanged is called directly. Landscape hides the title and comment bars,
        // and portrait brings the title bar back.
        activity.onConfigurationChanged(landscape);
        assertEquals(View.GONE, activity.findViewById(R.id.fl_title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_comment).getVisibility());
        landscape.orientation = Configuration.ORIENTATION_PORTRAIT;
        activity.onConfigurationChanged(landscape);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_title).getVisibility());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void actionsNeedASignInAndHappenOnce() {
        // Signed out, neither praise nor comment proceeds and the box stays hidden. Once signed
        // in, the response already has isPraise "1", so the praise only toasts and sends no
        // request.
        InfoDetailsActivity activity = show(article("1"));
        tap(activity.findViewById(R.id.ib_praise));
        tap(activity.findViewById(R.id.tv_add_comment));
        assertEquals(View.GONE, activity.findViewById(R.id.betl_comment).getVisibility());

        signIn();
        tap(activity.findViewById(R.id.ib_praise));
        assertEquals(activity.getString(R.string.praise_already), lastToast());
        assertNull(server.lastRequest("inertPraise"));
    }

    @Test
    public void failuresShowTheErrorViewAndReloadFromIt() {
        // A non-200 code puts the state view in ERROR and toasts the server's msg.
        server.put(DETAILS, "{\"code\":500,\"msg\":\"新闻已下线\"}");
        InfoDetailsActivity activity = open(InfoDetailsActivity.class, new Intent().putExtra(InfoDetailsActivity.INFOID, 31));
        MultiStateView state = activity.findViewById(R.id.state_view);
        waitUntil("error", () -> state.getViewState() == MultiStateView.ViewState.ERROR);
        assertEquals("新闻已下线", lastToast());

        server.put(DETAILS, article("0"));
        // Retrying from the error view requests the details again, and the page reaches CONTENT.
        retry(state);
        TextView title = activity.findViewById(R.id.tv_news_title);
        waitUntil("reloaded", () -> title.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(MultiStateView.ViewState.CONTENT, state.getViewState());
    }

    @Test
    public void offlineTheCachedArticleStays() {
        // Seeds the cache under the key for news 31 and queues no detail response, so the page
        // shows the cached article while its network request gets no success.
        CacheManager.getInstance().replace("spring_info_details_key_31", article("0"));
        InfoDetailsActivity activity = open(InfoDetailsActivity.class, new Intent().putExtra(InfoDetailsActivity.INFOID, 31));
        MultiStateView state = activity.findViewById(R.id.state_view);
        TextView title = activity.findViewById(R.id.tv_news_title);
        waitUntil("cached article", () -> title.getText().length() > 0 && server.lastRequest("getNews") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MultiStateView.ViewState.CONTENT, state.getViewState());

        // Another 16 seconds of looper time checks that nothing running later swaps the cached
        // content for the error view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(MultiStateView.ViewState.CONTENT, state.getViewState());
    }

    @Test
    public void matchReportAndMatchCardBodies() {
        // reportId 1 makes the page a match report drawn from contentList, here one styled text
        // item and one picture with an empty height.
        InfoDetailsActivity activity = show(article("0").replace("\"reportId\":\"0\"", "\"reportId\":\"1\"")
                .replace("\"content\":", "\"contentList\":[{\"content\":\"全场比分 2:1\",\"style\":\"text-align: center\"},"
                        + "{\"src\":\"http://127.0.0.1:1/b.jpg\",\"width\":\"600\",\"height\":\"\"}],\"content\":"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_match_result).getVisibility());
        assertTrue(visibleTexts(activity.findViewById(R.id.rv_list_text)).contains("全场比分 2:1"));
        // A picture whose height is empty still gets an image view.
        assertNotNull("a picture without a height", activity.findViewById(R.id.rv_list_text).findViewById(R.id.iv_html));
        // Closes the report page and removes any cached entry for id 31, so the next open of the
        // same id shows the newly queued response.
        closeAll();
        CacheManager.getInstance().remove("spring_info_details_key_31");

        // Live-detail response used when the match card's button looks up room 77.
        server.put("sodaLive/api/live/findLiveDetailById", "{\"code\":200,\"obj\":{\"id\":\"77\",\"status\":4,\"homeName\":\"红队\",\"awayName\":\"蓝队\"}}");
        // reportId 2 with a liveId and a matchDetail makes the page show a match card.
        activity = show(article("0").replace("\"reportId\":\"0\"", "\"reportId\":\"2\"")
                .replace("\"content\":", "\"liveId\":\"77\",\"matchDetail\":{\"id\":\"77\",\"homeName\":\"红队\",\"awayName\":\"蓝队\",\"status\":4},\"content\":"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_match).getVisibility());
        String texts = visibleTexts(activity.findViewById(R.id.ll_match)).toString();
        assertTrue(texts, texts.contains("红队") && texts.contains("蓝队"));
        // The button looks up the live room before it starts MatchPlayActivity, so the test waits
        // for the intent.
        tap(activity.findViewById(R.id.tv_match_go_tow));
        // activity is reassigned above, so the lambda needs this effectively final copy.
        InfoDetailsActivity card = activity;
        waitUntil("live room", () -> shadowOf(card).peekNextStartedActivity() != null);
        assertEquals(MatchPlayActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMatchReportWithoutContentIsShown() {
        // Replacing the body with null moves the old text into an unrelated draft field, so the
        // report arrives without content.
        InfoDetailsActivity activity = show(article("0").replace("\"reportId\":\"0\"", "\"reportId\":\"1\"")
                .replace("\"content\":\"", "\"content\":null,\"draft\":\"")); // the report has no body text

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_match_result).getVisibility());
        assertEquals(MultiStateView.ViewState.CONTENT,
                ((MultiStateView) activity.findViewById(R.id.state_view)).getViewState());
    }

    @Test
    public void openedFromTheSplashItReturnsToTheMainScreen() {
        server.put(DETAILS, article("0"));
        // ISSPLASHJUMP set to true makes finishing the page start the main screen.
        InfoDetailsActivity activity = open(InfoDetailsActivity.class, new Intent()
                .putExtra(InfoDetailsActivity.INFOID, 31).putExtra(InfoDetailsActivity.ISSPLASHJUMP, true));
        activity.finish();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
