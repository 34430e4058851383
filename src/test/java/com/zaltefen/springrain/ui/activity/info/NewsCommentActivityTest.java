/*
 * Tests the page that lists every comment of a news item. The comment list is requested as a form
 * body with the news id and a 1-based pageIndex. The tests then comment, reply and praise a
 * comment, checking the form bodies sent. They also check what the page posts on the default
 * EventBus for the article or gallery that opened it. A Listener registered in setUp records those
 * events in order, and tearDown unregisters it, closes screens and signs out.
 */
package com.zaltefen.springrain.ui.activity.info;

import static com.zaltefen.springrain.testsupport.Screens.closeAll;
import static com.zaltefen.springrain.testsupport.Screens.lastToast;
import static com.zaltefen.springrain.testsupport.Screens.open;
import static com.zaltefen.springrain.testsupport.Screens.row;
import static com.zaltefen.springrain.testsupport.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarevo.widget.MultiStateView;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.event.EventPicControl;
import com.zaltefen.springrain.event.EventRefeshNewsComment;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.account.UserJumpActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.BackendServer;

/** All comments of a news item (J4): the list, commenting, replying and praising a comment. */
@Config(qualifiers = "w360dp-h2400dp")
public class NewsCommentActivityTest extends AppTestCase {

    /**
     * Request path of the comment list, which is posted as a form body.
     */
    static final String COMMENTS = "soccerFactory_news/api/news/flash/commentListById";
    static final String OK = "{\"code\":200,\"msg\":\"ok\"}";
    /**
     * Two comments: 501 by user 88, and 502 by user 89, which answers a comment by 老球迷; that name
     * appears in the second row's text.
     */
    static final String TWO = "{\"code\":200,\"obj\":["
            + "{\"id\":\"501\",\"userId\":\"88\",\"userName\":\"老球迷\",\"commentDetail\":\"精彩\",\"praiseSum\":3,\"isPraise\":\"0\",\"time\":1546300800000},"
            + "{\"id\":\"502\",\"userId\":\"89\",\"userName\":\"新球迷\",\"commentDetail\":\"一般\",\"praiseSum\":0,\"isPraise\":\"0\",\"time\":1546300800000,"
            + "\"parentComment\":{\"userName\":\"老球迷\"}}]}";

    /** Catches what the page tells the article or gallery it came from. */
    public static class Listener {
        /**
         * Events in the order they arrive; tests read them by index, so a test expects its first
         * action to post first.
         */
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(EventRefeshNewsComment event) {
            got.add(event);
        }

        @Subscribe
        public void on(EventPicControl event) {
            got.add(event);
        }
    }

    private BackendServer server;
    private final Listener listener = new Listener();

    @Before
    public void setUp() {
        server = backend();
        server.reset();
        // Registered before any page opens, so the event from the first action is not missed.
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
        closeAll();
        App.id = 0;
        App.setUserPhone(null);
    }

    private NewsCommentActivity show(boolean fromGallery) {
        server.put(COMMENTS, TWO);
        Intent intent = new Intent().putExtra(NewsCommentActivity.NEWSID, 31).putExtra(NewsCommentActivity.NEWSTYPE, "1")
                .putExtra(NewsCommentActivity.ISPICSJUMP, fromGallery);
        NewsCommentActivity activity = open(NewsCommentActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitUntil("comments", () -> list.getAdapter().getItemCount() >= 2);
        return activity;
    }

    private static void send(NewsCommentActivity activity, String text) {
        View box = activity.findViewById(R.id.betl_comment);
        assertEquals(View.VISIBLE, box.getVisibility());
        ((EditText) box.findViewById(R.id.et_text)).setText(text);
        tap(box.findViewById(R.id.tv_send));
    }

    private static View comment(NewsCommentActivity activity, int i) {
        return row((RecyclerView) activity.findViewById(R.id.rv_list), i);
    }

    @Test
    public void showsAllComments() {
        NewsCommentActivity activity = show(false);

        String texts = visibleTexts(activity.findViewById(android.R.id.content)).toString();
        assertTrue(texts, texts.contains(activity.getString(R.string.all_comment)) && texts.contains("精彩"));
        // The second row shows the name of the comment it replies to.
        assertTrue(((TextView) comment(activity, 1).findViewById(R.id.tv_content)).getText().toString().contains("老球迷"));
        String sent = server.lastRequest("commentListById").getBody().readUtf8();
        assertTrue(sent, sent.contains("id=31") && sent.contains("pageIndex=1"));
    }

    @Test
    public void commentAndReplyAreSentAndReported() {
        // Commenting needs both a user id and a bound phone; id alone is refused in
        // commentingNeedsASignInAndABoundPhone.
        App.id = 7;
        App.setUserPhone("13800000000");
        server.put("soccerFactory_news/api/news/flash/inertComment", OK);
        NewsCommentActivity activity = show(false);

        tap(activity.findViewById(R.id.tv_add));
        send(activity, "好球");
        // The event is posted after the response, so once it arrives the comment request has been
        // recorded.
        waitUntil("comment reported", () -> !listener.got.isEmpty());
        String comment = server.lastRequest("inertComment").getBody().readUtf8();
        assertTrue(comment, comment.contains("id=31") && comment.contains("userId=7") && !comment.contains("rootUserId"));
        assertEquals(activity.getString(R.string.comment_success), lastToast());
        // The first event asks for a comment refresh of news 31.
        EventRefeshNewsComment told = (EventRefeshNewsComment) listener.got.get(0);
        assertTrue(told.isRefeshNewsComment());
        assertEquals(31, told.getNewsid());

        tap(comment(activity, 0).findViewById(R.id.tv_content));
        send(activity, "同意");
        // The reply posts a second event, bringing the list to two.
        waitUntil("reply reported", () -> listener.got.size() == 2);
        String reply = server.lastRequest("inertComment").getBody().readUtf8();
        assertTrue(reply, reply.contains("rootUserId=88") && reply.contains("rootCommentId=501"));
    }

    @Test
    public void aFreshBoxSendsNothing() {
        App.id = 7;
        App.setUserPhone("13800000000");
        NewsCommentActivity activity = show(false);
        tap(activity.findViewById(R.id.tv_add));

        View send = activity.findViewById(R.id.tv_send);
        // With the box still empty, a press and a release 50 ms apart go straight to the send
        // view. The box must stay open and no comment may be sent.
        long t = SystemClock.uptimeMillis();
        send.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        send.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.betl_comment).getVisibility());
        assertNull(server.lastRequest("inertComment"));
    }

    @Test
    public void commentFromTheGalleryIsToldToTheGallery() {
        App.id = 7;
        App.setUserPhone("13800000000");
        server.put("soccerFactory_news/api/news/flash/inertComment", OK);
        // Opened from the gallery, a sent comment is reported as an EventPicControl with
        // isImageSend instead of a refresh event.
        NewsCommentActivity activity = show(true);

        tap(activity.findViewById(R.id.tv_add));
        send(activity, "好图");
        waitUntil("gallery told", () -> !listener.got.isEmpty());
        assertTrue(((EventPicControl) listener.got.get(0)).isImageSend());
    }

    @Test
    public void praiseOfACommentIsSentAndReported() {
        // Only an id is set: praising a comment, unlike commenting, does not need a bound phone.
        App.id = 7;
        server.put("soccerFactory_news/api/news/flash/inertPraise", OK);
        NewsCommentActivity activity = show(false);

        tap(comment(activity, 1).findViewById(R.id.pv_comment));
        waitUntil("praise reported", () -> !listener.got.isEmpty());
        String praise = server.lastRequest("inertPraise").getBody().readUtf8();
        assertTrue(praise, praise.contains("type=2") && praise.contains("commentId=502") && praise.contains("commentUserId=89"));
        EventRefeshNewsComment told = (EventRefeshNewsComment) listener.got.get(0);
        assertTrue(told.isRefeshNewsCommentPraise());
        // The event carries the praise flag and the id "502" of the praised comment.
        assertEquals("502", told.getPraiseConmmentId());

        tap(comment(activity, 0).findViewById(R.id.iv_user));
        assertEquals("88", shadowOf(activity).getNextStartedActivity().getStringExtra(UserJumpActivity.JUMPUSERID));
    }

    @Test
    public void fullPagesAskForTheNextOne() {
        // Ten comments, ids "60" to "69", make a full page, and the same page is served to every
        // request.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"id\":\"6").append(i).append("\",\"userId\":\"8").append(i)
                    .append("\",\"userName\":\"球迷\",\"commentDetail\":\"评论\",\"isPraise\":\"0\"}");
        }
        server.put(COMMENTS, "{\"code\":200,\"obj\":[" + rows + "]}");
        NewsCommentActivity activity = open(NewsCommentActivity.class, new Intent().putExtra(NewsCommentActivity.NEWSID, 31));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        for (int page = 2; page <= 3; page++) {
            // Rows already present before this page: 10 when asking for page 2 and 20 for page 3,
            // so the count must exceed that first.
            int shown = page * 10 - 10;
            waitUntil("rows", () -> list.getAdapter().getItemCount() > shown);
            // Reaching the last row is what the test relies on to make the page request the next
            // one.
            row(list, list.getAdapter().getItemCount() - 1);
            String asked = "pageIndex=" + page;
            // The body is cloned because the wait reads it repeatedly.
            waitUntil(asked, () -> server.lastRequest("commentListById").getBody().clone().readUtf8().contains(asked));
        }
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void commentingNeedsASignInAndABoundPhone() {
        // Signed out, the box stays hidden; with an id but no phone it is still hidden.
        NewsCommentActivity activity = show(false);
        tap(activity.findViewById(R.id.tv_add));
        assertEquals(View.GONE, activity.findViewById(R.id.betl_comment).getVisibility());
        App.id = 7;
        tap(activity.findViewById(R.id.tv_add));
        assertEquals(View.GONE, activity.findViewById(R.id.betl_comment).getVisibility());
        // The list itself still loads without a sign-in.
        assertFalse(server.lastRequest("commentListById") == null);
    }

    @Test
    public void noCommentsAndFailuresShowTheirStates() {
        // An empty obj array gives the EMPTY state.
        server.put(COMMENTS, "{\"code\":200,\"obj\":[]}");
        NewsCommentActivity activity = open(NewsCommentActivity.class, new Intent().putExtra(NewsCommentActivity.NEWSID, 31));
        MultiStateView state = activity.findViewById(R.id.state_view);
        waitUntil("empty", () -> state.getViewState() == MultiStateView.ViewState.EMPTY);

        // A non-200 code on a second page gives ERROR and toasts the server's msg.
        server.put(COMMENTS, "{\"code\":500,\"msg\":\"评论已关闭\"}");
        NewsCommentActivity closed = open(NewsCommentActivity.class, new Intent().putExtra(NewsCommentActivity.NEWSID, 31));
        MultiStateView closedState = closed.findViewById(R.id.state_view);
        waitUntil("error", () -> closedState.getViewState() == MultiStateView.ViewState.ERROR);
        assertEquals("评论已关闭", lastToast());
    }
}
