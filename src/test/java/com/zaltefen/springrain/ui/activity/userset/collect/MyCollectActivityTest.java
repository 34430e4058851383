/*
 * Exercises the favourites screen with prepared answers for its list, delete, praise, comment and
 * live-detail endpoints. open joins the given item objects into one list answer, starts the screen
 * and waits for the list request; row finds an item in the main RecyclerView. Tests tap parts of a
 * row and check the form each request carried, the counters the row shows afterwards, the state
 * view, and which screen is started with which extras.
 */
package com.zaltefen.springrain.ui.activity.userset.collect;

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
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.UserScreens;
import com.zaltefen.springrain.ui.activity.info.FlashDetailsActivity;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

/** Job 14: my favourites, with praise, comment, delete and the screens each kind of item opens. */
public class MyCollectActivityTest extends UserScreens {

    private static final String LIST = "soccerFactory_news/api/news/flash/myCollect";
    private static final String DELETE = "soccerFactory_news/api/news/flash/notCollect";
    private static final String PRAISE = "soccerFactory_news/api/news/flash/inertPraise";
    private static final String COMMENT = "soccerFactory_news/api/news/flash/inertComment";
    private static final String LIVE = "sodaLive/api/live/findLiveDetailById";

    /**
     * A plain news item of type 1 with id 301, used for listing and deleting.
     */
    private static final String NEWS = "{\"id\":301,\"type\":1,\"title\":\"绿茵头条\",\"author\":\"编辑部\",\"readNum\":\"12\","
            + "\"commentNum\":\"0\",\"publishTime\":1556670000000}";
    /**
     * A flash item of type 4 with id 302, praise count 3, comment count 1 and not yet praised; the
     * praise and comment checks count up from these numbers.
     */
    private static final String FLASH = "{\"id\":302,\"type\":4,\"title\":\"快讯\",\"content\":\"终场哨响\",\"readNum\":\"5\","
            + "\"commentNum\":\"1\",\"praiseNum\":\"3\",\"shareNum\":\"0\",\"isPraise\":\"0\",\"publishTime\":1556670000000}";

    @Before
    public void setUp() {
        signIn(42, "13800000000");
    }

    private MyCollectActivity open(String... rows) {
        // String.join puts commas between the given objects, so open() with no arguments gives an
        // empty obj array.
        backend().put(LIST, "{\"code\":200,\"obj\":[" + String.join(",", rows) + "]}");
        MyCollectActivity activity = start(MyCollectActivity.class, null);
        sent(LIST);
        settle();
        return activity;
    }

    private static View row(MyCollectActivity activity, int position) {
        return Screens.row((RecyclerView) activity.findViewById(R.id.rv_list), position);
    }

    @Test
    public void listsFavouritesAndDeletesOne() {
        MyCollectActivity activity = open(NEWS);
        assertTrue(visibleTexts(row(activity, 0)).contains("绿茵头条"));

        backend().put(DELETE, "{\"code\":200}");
        Screens.tap(row(activity, 0).findViewById(R.id.tv_delete));
        Map<String, String> sent = form(DELETE);
        assertEquals("42", sent.get("userId"));
        assertEquals("301", sent.get("newsId"));
        // Deleting the only row leaves the list empty, which the state view shows as EMPTY.
        assertEquals(MultiStateView.ViewState.EMPTY, ((MultiStateView) activity.findViewById(R.id.state_view)).getViewState());
    }

    // ---- what each kind of item does

    @Test
    public void flashIsPraisedAndCommented() {
        MyCollectActivity activity = open(FLASH);
        backend().put(PRAISE, "{\"code\":200}");
        Screens.tap(row(activity, 0).findViewById(R.id.tv_prise));
        Map<String, String> praise = form(PRAISE);
        assertEquals("302", praise.get("newsId"));
        // The praise request carries type "1" for this unpraised flash, and the row's praise count
        // then reads 4, one above the 3 in FLASH.
        assertEquals("1", praise.get("type"));
        assertEquals("4", ((TextView) row(activity, 0).findViewById(R.id.tv_prise)).getText().toString());

        backend().put(COMMENT, "{\"code\":200}");
        Screens.tap(row(activity, 0).findViewById(R.id.tv_comment_flash));
        View box = activity.findViewById(R.id.betl_comment);
        // The comment tap makes the screen's comment box visible; its text goes out under the key
        // "Comment", and the row's comment count then reads 2, one above the 1 in FLASH.
        assertEquals(View.VISIBLE, box.getVisibility());
        ((EditText) box.findViewById(R.id.et_text)).setText("精彩");
        Screens.tap(box.findViewById(R.id.tv_send));
        Map<String, String> comment = form(COMMENT);
        assertEquals("302", comment.get("id"));
        assertEquals("精彩", comment.get("Comment"));
        assertEquals("2", ((TextView) row(activity, 0).findViewById(R.id.tv_comment_flash)).getText().toString());
    }

    @Test
    public void flashExpandsOnFirstTapAndOpensOnSecond() {
        MyCollectActivity activity = open(FLASH);
        Screens.tap(row(activity, 0).findViewById(R.id.ll_item));
        // The first tap on a flash row starts nothing; only the second one opens the flash
        // details, with the item id 302 as the INFOID extra.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Screens.tap(row(activity, 0).findViewById(R.id.ll_item));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlashDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(302, next.getIntExtra(InfoDetailsActivity.INFOID, 0));
    }

    @Test
    public void liveReportOpensTheLiveRoom() {
        // A type 1 item that carries reportId and liveId is handled as a live report. Tapping it
        // queries the live detail by liveId with a GET, and the returned detail object is passed
        // on to MatchPlayActivity.
        MyCollectActivity activity = open("{\"id\":303,\"type\":1,\"title\":\"直播\",\"reportId\":\"5\",\"liveId\":\"L9\",\"matchId\":\"M9\"}");
        backend().put(LIVE, "{\"code\":200,\"obj\":{\"id\":\"L9\"}}");
        Screens.tap(row(activity, 0).findViewById(R.id.ll_item));
        Map<String, String> query = form(LIVE);
        assertEquals("L9", query.get("liveId"));
        assertEquals("GET", sent(LIVE).getMethod());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("L9", ((LiveDatasBean) next.getSerializableExtra(MatchPlayActivity.DETAILSBEAN)).id);
    }
}
