/*
 * Exercises the news picture gallery along the route a user takes: the recommend feed loads its
 * canned JSON, a tap on the gallery row starts ImagePhotoActivity, and the gallery then fetches
 * its pictures from the registered picGather response. Each test registers its own responses on
 * the shared backend after setUp resets it. tearDown closes the opened screens and clears the user
 * id and phone held statically on App, so every test starts signed out. The tests check the
 * caption, author and requested newsId, the comment screen intent, that collect and comment
 * results reach the feed row, and the error view when nothing answers.
 */
package com.zaltefen.springrain.ui.web;

import static com.zaltefen.springrain.testsupport.Screens.closeAll;
import static com.zaltefen.springrain.testsupport.Screens.host;
import static com.zaltefen.springrain.testsupport.Screens.lastToast;
import static com.zaltefen.springrain.testsupport.Screens.open;
import static com.zaltefen.springrain.testsupport.Screens.row;
import static com.zaltefen.springrain.testsupport.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarevo.widget.MultiStateView;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.info.NewsCommentActivity;
import com.zaltefen.springrain.ui.fragment.main.MainInfomationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.BackendServer;

/** The picture gallery of a news item (news type 7), opened from the feed, and what it reports back. */
@Config(qualifiers = "w360dp-h2400dp")
public class ImagePhotoActivityTest extends AppTestCase {

    /**
     * Registered with server.put and matched again as "picGather" by lastRequest.
     */
    static final String PICS = "soccerFactory_news/api/news/flash/picGather";
    /**
     * Two pictures, so the first caption starts with "1/2" and ends with the first picDetail;
     * commentNum "3" is the count the comment test expects to rise to "4".
     */
    static final String GALLERY = "{\"code\":200,\"isCollect\":\"0\",\"commentNum\":\"3\",\"obj\":["
            + "{\"picUrl\":\"http://127.0.0.1:1/p1.jpg\",\"picDetail\":\"开场前的球场\"},"
            + "{\"picUrl\":\"http://127.0.0.1:1/p2.jpg\",\"picDetail\":\"赛后庆祝\"}]}";
    /**
     * Two rows: only the second, at index 1, has id 44, reportId "7" and an author, and it is the
     * row the tests tap to open the gallery.
     */
    static final String FEED = "{\"code\":200,\"refreshTime\":1,\"obj\":{\"newsFlash\":["
            + "{\"id\":41,\"type\":1,\"title\":\"赛前发布会\",\"commentNum\":\"0\"},"
            + "{\"id\":44,\"type\":1,\"title\":\"决赛图集\",\"reportId\":\"7\",\"isCollect\":\"0\",\"commentNum\":\"3\",\"author\":\"摄影\"}]}}";

    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        // Cleared per test so responses and recorded requests from an earlier test cannot answer
        // or satisfy this one.
        server.reset();
    }

    @After
    public void tearDown() {
        closeAll();
        // App.id and the phone are static, so a value set by one test would otherwise leak into
        // the next.
        App.id = 0;
        App.setUserPhone(null);
    }

    /** The feed with its gallery row, and the gallery opened from that row as the feed opens it. */
    private ImagePhotoActivity openFromTheFeed(FragmentActivity[] feedHost) {
        // Both responses are registered before the fragment is hosted, so the feed and the gallery
        // it opens both find an answer.
        server.put("soccerFactory_news/api/news/flash/recommendFlash", FEED).put(PICS, GALLERY);
        FragmentActivity feed = host(new MainInfomationFragment());
        RecyclerView list = feed.findViewById(R.id.rv_list);
        // At least two items are needed because row index 1 is tapped next.
        waitUntil("feed", () -> list.getAdapter().getItemCount() >= 2);
        tap(row(list, 1).findViewById(R.id.ll_item));
        // One-element array used as an out-parameter: the caller gets the feed activity back to
        // inspect its list after the gallery has reported to it.
        feedHost[0] = feed;
        // Launches exactly the intent the feed started, so the gallery receives the extras the
        // feed put on it.
        ImagePhotoActivity gallery = open(ImagePhotoActivity.class, shadowOf(feed).getNextStartedActivity());
        TextView caption = gallery.findViewById(R.id.tv_pic_details);
        // A non-empty caption is the sign that picGather answered and the first picture was bound.
        waitUntil("pictures", () -> caption.getText().length() > 0);
        return gallery;
    }

    @Test
    public void showsThePicturesOfTheNews() {
        ImagePhotoActivity gallery = openFromTheFeed(new FragmentActivity[1]);

        assertTrue(((TextView) gallery.findViewById(R.id.tv_pic_details)).getText().toString().startsWith("1/2"));
        assertTrue(((TextView) gallery.findViewById(R.id.tv_pic_details)).getText().toString().endsWith("开场前的球场"));
        assertEquals("摄影", ((TextView) gallery.findViewById(R.id.tv_notice)).getText().toString());
        // newsId 44 is the id of the tapped feed row, carried through the feed's intent.
        assertEquals("44", server.lastRequest("picGather").getRequestUrl().queryParameter("newsId"));

        tap(gallery.findViewById(R.id.rl_comment_num));
        Intent all = shadowOf(gallery).getNextStartedActivity();
        assertEquals(NewsCommentActivity.class.getName(), all.getComponent().getClassName());
        // The comment screen gets the same news id and is flagged as opened from the pictures.
        assertEquals(44, all.getIntExtra(NewsCommentActivity.NEWSID, 0));
        assertTrue(all.getBooleanExtra(NewsCommentActivity.ISPICSJUMP, false));
    }

    @Test
    public void collectAndCommentAreToldToTheFeed() {
        // Signed-in state for collect and comment; tearDown resets it.
        App.id = 7;
        App.setUserPhone("13800000000");
        server.put("soccerFactory_news/api/news/flash/collectNews", "{\"code\":200,\"msg\":\"ok\"}")
                .put("soccerFactory_news/api/news/flash/inertComment", "{\"code\":200,\"msg\":\"ok\"}");
        FragmentActivity[] feed = new FragmentActivity[1];
        ImagePhotoActivity gallery = openFromTheFeed(feed);

        tap(gallery.findViewById(R.id.iv_concern));
        waitUntil("collected", () -> gallery.findViewById(R.id.iv_concern).isSelected());
        assertEquals(gallery.getString(R.string.collect_success), lastToast());

        tap(gallery.findViewById(R.id.tv_add_comment));
        View box = gallery.findViewById(R.id.betl_comment);
        ((EditText) box.findViewById(R.id.et_text)).setText("好图");
        tap(box.findViewById(R.id.tv_send));
        // Comment count goes from the gallery's "3" to "4" after one sent comment.
        waitUntil("comment counted", () -> "4".equals(((TextView) gallery.findViewById(R.id.tv_comment_num)).getText().toString()));
        assertTrue(server.lastRequest("inertComment").getBody().readUtf8().contains("id=44"));
        RecyclerView list = feed[0].findViewById(R.id.rv_list);
        // The feed row shows "4" too, so the gallery's new count was passed back to the feed's
        // list.
        assertEquals("4", ((TextView) row(list, 1).findViewById(R.id.tv_comment)).getText().toString());
    }

    @Test
    public void failedLoadShowsTheErrorView() {
        // Opened directly with only an "infoid" extra; since reset leaves picGather unregistered,
        // the load fails and the state view must reach ERROR.
        ImagePhotoActivity gallery = open(ImagePhotoActivity.class, new Intent().putExtra("infoid", 44));
        MultiStateView state = gallery.findViewById(R.id.state_view);
        waitUntil("error", () -> state.getViewState() == MultiStateView.ViewState.ERROR);
    }
}
