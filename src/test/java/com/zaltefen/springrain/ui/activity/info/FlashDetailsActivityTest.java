/*
 * Robolectric tests of the news flash page against BackendServer. flash builds the getNews answer
 * for flash 42 with chosen praise values, and comments builds one page of comment rows whose ids
 * derive from their index. show seeds both answers, opens the page for id 42, and waits until the
 * praise count and rows beyond the header have loaded. Tests then tap praise, comment, reply,
 * avatar and share controls and check the form bodies sent, the list size across pages, and the
 * EventFreshFlash posted on close. tearDown closes the activities and sets App.id, which tests use
 * to sign in, back to 0.
 */
package com.zaltefen.springrain.ui.activity.info;

import static com.zaltefen.springrain.testsupport.Screens.closeAll;
import static com.zaltefen.springrain.testsupport.Screens.lastToast;
import static com.zaltefen.springrain.testsupport.Screens.open;
import static com.zaltefen.springrain.testsupport.Screens.row;
import static com.zaltefen.springrain.testsupport.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarevo.widget.MultiStateView;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.event.EventFreshFlash;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.account.UserJumpActivity;
import com.zaltefen.springrain.ui.fragment.bean.NewsFlashBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.BackendServer;

/** The news flash page (J3): the flash, its paged comments, comment, praise and share. */
@Config(qualifiers = "w360dp-h2400dp")
public class FlashDetailsActivityTest extends AppTestCase {

    /**
     * DETAILS and COMMENTS are put again mid-test to change what the next load returns.
     */
    static final String DETAILS = "soccerFactory_news/api/news/flash/getNews";
    static final String COMMENTS = "soccerFactory_news/api/news/flash/commentListById";
    static final String OK = "{\"code\":200,\"msg\":\"ok\"}";

    /**
     * isPraise and praiseNum go in as JSON strings, as do shareNum and commentNum. flash("1", "6")
     * is the same flash already praised, with six praises.
     */
    static String flash(String isPraise, String praiseNum) {
        return "{\"code\":200,\"obj\":{\"id\":42,\"type\":\"4\",\"title\":\"门将伤愈\",\"content\":\"主力门将已经恢复训练\","
                + "\"publishTime\":1546300800000,\"tagInfo\":{\"tagname\":\"甲级联赛\"},\"shareNum\":\"1\",\"praiseNum\":\"" + praiseNum + "\","
                + "\"commentNum\":\"2\",\"isPraise\":\"" + isPraise + "\"}}";
    }

    /**
     * Rows run from index from to from+count-1, each with id 600+i, userId 80+i, name 球迷i and text
     * 评论i. So comments(0, 2) yields ids 600 and 601 by users 80 and 81. A comma precedes every row
     * but the first.
     */
    static String comments(int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            rows.append(i == from ? "" : ",").append("{\"id\":\"").append(600 + i).append("\",\"userId\":\"").append(80 + i)
                    .append("\",\"userName\":\"球迷").append(i).append("\",\"commentDetail\":\"评论").append(i)
                    .append("\",\"praiseSum\":1,\"isPraise\":\"0\",\"time\":1546300800000}");
        }
        return "{\"code\":200,\"obj\":[" + rows + "]}";
    }

    /** Catches what the page tells the list it came from when it closes. */
    public static class Listener {
        final List<EventFreshFlash> got = new ArrayList<>();

        @Subscribe
        public void on(EventFreshFlash event) {
            got.add(event);
        }
    }

    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        server.reset();
    }

    @After
    public void tearDown() {
        // Activities opened by Screens.open are closed. The static App.id goes back to 0 so that a
        // sign-in from one test does not carry into the next.
        closeAll();
        App.id = 0;
    }

    private FlashDetailsActivity show(String details, String comments) {
        server.put(DETAILS, details).put(COMMENTS, comments);
        // A bean holding only the title is passed along with INFOID 42, which matches the id
        // inside flash().
        NewsFlashBean prefill = new NewsFlashBean();
        prefill.title = "门将伤愈";
        Intent intent = new Intent().putExtra(InfoDetailsActivity.INFOID, 42).putExtra(FlashDetailsActivity.DETAILSEBEAN, prefill);
        FlashDetailsActivity activity = open(FlashDetailsActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        TextView prise = activity.findViewById(R.id.tv_prise);
        // A non-empty praise count shows the details arrived, and more than one item shows rows
        // beyond the header.
        waitUntil("flash and comments", () -> prise.getText().length() > 0 && list.getAdapter().getItemCount() > 1);
        return activity;
    }

    /**
     * Treats the share panel as shown when any XDialog is among the activity's support fragments.
     */
    static boolean sharePanelShown(android.support.v4.app.FragmentActivity activity) {
        for (android.support.v4.app.Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (shown instanceof com.drarevo.widget.dialog.XDialog) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts every recorded request whose path contains the given text, including those made
     * earlier in the same test.
     */
    private long loads(String path) {
        return server.requests().stream().filter(r -> r.getPath().contains(path)).count();
    }

    private static RecyclerView list(FlashDetailsActivity activity) {
        return activity.findViewById(R.id.rv_list);
    }

    @Test
    public void showsTheFlashWithItsComments() {
        FlashDetailsActivity activity = show(flash("0", "5"), comments(0, 2));

        // The header's tag, title and content share one list with the comments, so all of them are
        // looked up in its visible texts.
        String texts = visibleTexts(list(activity)).toString();
        for (String shown : new String[] {"甲级联赛", "门将伤愈", "主力门将已经恢复训练", "球迷0", "评论1"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_prise)).getText().toString());
        // The first comment page must be requested with pageIndex 1 and pageSize 10 in the form
        // body.
        String sent = server.lastRequest("commentListById").getBody().readUtf8();
        assertTrue(sent, sent.contains("id=42") && sent.contains("pageIndex=1") && sent.contains("pageSize=10"));
    }

    @Test
    public void praiseAndCommentAreReportedBackOnClose() {
        // App.id 7 signs the user in. The listener is registered only after the page opens, so it
        // catches just the close event.
        App.id = 7;
        server.put("soccerFactory_news/api/news/flash/inertPraise", OK).put("soccerFactory_news/api/news/flash/inertComment", OK);
        FlashDetailsActivity activity = show(flash("0", "5"), comments(0, 2));
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            // The details answer is switched to the praised version before the tap, so the reload
            // after the comment must show praiseNum "6".
            server.put(DETAILS, flash("1", "6"));
            tap(activity.findViewById(R.id.tv_prise));
            waitUntil("praised", () -> activity.findViewById(R.id.tv_prise).isSelected());
            // A praise of the flash itself goes out with type=1, whereas a comment's praise uses
            // type=2.
            assertTrue(server.lastRequest("inertPraise").getBody().readUtf8().contains("type=1"));

            // The getNews count is taken before commenting so that the wait can tell a reload
            // after the comment from the first load.
            long detailsLoads = loads("getNews");
            tap(activity.findViewById(R.id.tv_comment));
            View box = activity.findViewById(R.id.betl_comment);
            ((EditText) box.findViewById(R.id.et_text)).setText("早日复出");
            tap(box.findViewById(R.id.tv_send));
            waitUntil("comment sent", () -> server.lastRequest("inertComment") != null);
            String comment = server.lastRequest("inertComment").getBody().readUtf8();
            assertTrue(comment, comment.contains("id=42") && comment.contains("userId=7"));
            TextView prise = activity.findViewById(R.id.tv_prise);
            waitUntil("reloaded after the comment", () -> loads("getNews") > detailsLoads && "6".equals(prise.getText().toString()));

            // Closing with the back button must post exactly one EventFreshFlash holding the
            // reloaded praise values.
            tap(activity.findViewById(R.id.ib_back));
            assertEquals(1, listener.got.size());
            assertEquals("6", listener.got.get(0).getPraiseNum());
            assertEquals("1", listener.got.get(0).getIsPraise());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void replyAndAvatarOfAComment() {
        App.id = 7;
        server.put("soccerFactory_news/api/news/flash/inertComment", OK);
        FlashDetailsActivity activity = show(flash("0", "5"), comments(0, 2));

        // Row 0 is the header, so row 2 is index 1 of comments(0, 2): user "81", comment 601.
        tap(row(list(activity), 2).findViewById(R.id.iv_user));
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserJumpActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("81", user.getStringExtra(UserJumpActivity.JUMPUSERID));

        // Tapping a comment's text opens the comment box as a reply. The sent form must then name
        // that comment's author and id as rootUserId and rootCommentId.
        tap(row(list(activity), 2).findViewById(R.id.tv_content));
        View box = activity.findViewById(R.id.betl_comment);
        ((EditText) box.findViewById(R.id.et_text)).setText("同意");
        tap(box.findViewById(R.id.tv_send));
        waitUntil("reply sent", () -> server.lastRequest("inertComment") != null);
        String reply = server.lastRequest("inertComment").getBody().readUtf8();
        assertTrue(reply, reply.contains("rootUserId=81") && reply.contains("rootCommentId=601"));
    }

    @Test
    public void praiseOfACommentGoesToThatComment() {
        App.id = 7;
        server.put("soccerFactory_news/api/news/flash/inertPraise", OK);
        FlashDetailsActivity activity = show(flash("0", "5"), comments(0, 2));

        // Row 1 is the first comment, id 600 by user 80. Its praise goes out with type=2 and those
        // two ids.
        tap(row(list(activity), 1).findViewById(R.id.pv_comment));
        waitUntil("comment praised", () -> server.lastRequest("inertPraise") != null);
        String praise = server.lastRequest("inertPraise").getBody().readUtf8();
        assertTrue(praise, praise.contains("type=2") && praise.contains("commentId=600") && praise.contains("commentUserId=80"));
    }

    @Test
    public void commentPagesFollowEachOtherAndAreAddedOnce() {
        // The first page is full with 10 comments.
        FlashDetailsActivity activity = show(flash("0", "5"), comments(0, 10));
        RecyclerView list = list(activity);

        server.put(COMMENTS, comments(10, 10));
        // Bringing the last row into view asks for the next page. The answer is changed first, so
        // page 2 returns comments 10 to 19.
        row(list, list.getAdapter().getItemCount() - 1);
        // 22 items are the header, 20 comments and the end row.
        waitUntil("page 2 shown", () -> list.getAdapter().getItemCount() >= 22);
        server.put(COMMENTS, comments(20, 3));
        row(list, list.getAdapter().getItemCount() - 1);
        waitUntil("page 3 shown", () -> list.getAdapter().getItemCount() >= 25);
        // The third request carries pageIndex=3, and the exact total below shows that no page was
        // added twice.
        assertTrue(server.lastRequest("commentListById").getBody().readUtf8().contains("pageIndex=3"));
        // header + 23 comments + end row
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void shareOpensThePanelWithTheFlashCard() {
        // An imageUrls entry is inserted before the title key, pointing at a picture under the
        // springrain.host system property. This is what makes iv_image_flash visible.
        String withPicture = flash("0", "5").replace("\"title\"", "\"imageUrls\":[{\"imageUrl\":\""
                + System.getProperty("springrain.host") + "/pictures/gk.jpg\"}],\"title\"");
        FlashDetailsActivity pictured = show(withPicture, comments(0, 2));
        assertEquals(View.VISIBLE, pictured.findViewById(R.id.iv_image_flash).getVisibility());

        // The share tap is retried on each poll until the panel is among the fragments.
        waitUntil("share panel", () -> {
            tap(pictured.findViewById(R.id.tv_share));
            return sharePanelShown(pictured);
        });
        // The pictured page is closed before the plain one opens.
        closeAll();

        // a flash without a picture is shared as a card of its text alone
        FlashDetailsActivity plain = show(flash("0", "5"), comments(0, 2));
        // Without a picture, a single tap must already show the panel.
        tap(plain.findViewById(R.id.tv_share));
        assertTrue(sharePanelShown(plain));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void praiseNeedsASignInAndHappensOnce() {
        // The flash arrives already praised (isPraise "1") while no user is signed in. In that
        // state the comment tap leaves the comment box hidden.
        FlashDetailsActivity activity = show(flash("1", "5"), comments(0, 2));
        tap(activity.findViewById(R.id.tv_prise));
        tap(activity.findViewById(R.id.tv_comment));
        assertEquals(View.GONE, activity.findViewById(R.id.betl_comment).getVisibility());

        App.id = 7;
        tap(activity.findViewById(R.id.tv_prise));
        // Once signed in, praising an already-praised flash only shows the praise_already toast,
        // and inertPraise is never requested.
        assertEquals(activity.getString(R.string.praise_already), lastToast());
        assertNull(server.lastRequest("inertPraise"));
    }

    @Test
    public void noCommentsShowsThePlaceholderAndAFailedFlashTheErrorView() {
        // An empty comment page leaves exactly two items, the header and a placeholder footer. No
        // DETAILSEBEAN is passed here.
        server.put(DETAILS, flash("0", "5")).put(COMMENTS, "{\"code\":200,\"obj\":[]}");
        FlashDetailsActivity activity = open(FlashDetailsActivity.class, new Intent().putExtra(InfoDetailsActivity.INFOID, 42));
        RecyclerView list = list(activity);
        waitUntil("placeholder footer", () -> list.getAdapter().getItemCount() == 2);
        closeAll();

        // After the reset nothing is answered, so the details load fails and the state view must
        // reach ERROR.
        server.reset();
        activity = open(FlashDetailsActivity.class, new Intent().putExtra(InfoDetailsActivity.INFOID, 42));
        MultiStateView state = activity.findViewById(R.id.state_view);
        waitUntil("error view", () -> state.getViewState() == MultiStateView.ViewState.ERROR);
    }
}
