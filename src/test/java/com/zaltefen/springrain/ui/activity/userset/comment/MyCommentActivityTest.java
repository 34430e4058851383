/*
 * Tests the my-comments screen. page builds a list answer, and open starts the screen and waits
 * for its list request. The tests check the rows, the delete request and its effect on the list,
 * the article a row opens, paging on scroll and the empty state.
 */
package com.zaltefen.springrain.ui.activity.userset.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarevo.widget.MultiStateView;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.UserScreens;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

/** Job 15: my comments, each leading to its article and deletable. */
public class MyCommentActivityTest extends UserScreens {

    private static final String LIST = "soccerFactory_news/api/news/flash/myComment";
    private static final String DELETE = "soccerFactory_news/api/news/flash/delComment";

    /**
     * Builds count rows numbered from from: row i has comment id "c"+i and news id 500+i, so
     * page(1, 2) gives c1 and c2 about news 501 and 502, and a count of 0 yields an empty obj
     * array.
     */
    static String page(int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            // The comma is skipped before the first row so the array stays valid JSON.
            rows.append(i > from ? "," : "").append("{\"id\":\"c").append(i).append("\",\"newsId\":\"").append(500 + i)
                    .append("\",\"userName\":\"球迷小王\",\"commentDetail\":\"好球").append(i).append("\",\"createTime\":\"1556676000000\",")
                    .append("\"newsFlash\":{\"id\":").append(500 + i).append(",\"title\":\"绿茵快讯").append(i).append("\",\"publishTime\":1556670000000}}");
        }
        return "{\"code\":200,\"obj\":[" + rows + "]}";
    }

    @Before
    public void setUp() {
        signIn(42, "13800000000");
    }

    private MyCommentActivity open() {
        MyCommentActivity activity = start(MyCommentActivity.class, null);
        sent(LIST);
        settle();
        return activity;
    }

    @Test
    public void listsMyCommentsAndDeletesOne() {
        backend().put(LIST, page(1, 2));
        MyCommentActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        View first = Screens.row(list, 0);
        assertTrue(visibleTexts(first).containsAll(java.util.Arrays.asList("球迷小王", "好球1", "绿茵快讯1")));
        // The list request carries the signed-in user's id 42.
        assertEquals("42", form(backend().lastRequest(LIST)).get("userId"));

        backend().put(DELETE, "{\"code\":200}");
        Screens.tap(first.findViewById(R.id.tv_delete));
        Map<String, String> sent = form(DELETE);
        assertEquals("c1", sent.get("id"));
        assertEquals("42", sent.get("userId"));
        // After c1 is deleted its text is gone while c2's remains, so only the tapped row is
        // removed.
        assertFalse(visibleTexts(list).contains("好球1"));
        assertTrue(visibleTexts(list).contains("好球2"));
    }

    // ---- where a row leads; paging and failures

    @Test
    public void rowOpensItsArticle() {
        backend().put(LIST, page(1, 1));
        MyCommentActivity activity = open();
        Screens.tap(Screens.row(activity.findViewById(R.id.rv_list), 0).findViewById(R.id.ll_news));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The single row of page(1, 1) points at news 501, which the article screen receives as
        // INFOID.
        assertEquals(501, next.getIntExtra(InfoDetailsActivity.INFOID, 0));
    }

    @Test
    public void loadsEveryFullPage() {
        // A full first page of 10 is expected to make scrolling to the end ask for page 2, and a
        // second full page of 10 to ask for page 3; the last answer is short, with 1 row.
        backend().put(LIST, page(1, 10));
        RecyclerView list = open().findViewById(R.id.rv_list);
        backend().put(LIST, page(11, 10));
        scrollToEnd(list);
        waitForPage(LIST, 2);
        backend().put(LIST, page(21, 1));
        scrollToEnd(list);
        waitForPage(LIST, 3);
    }

    @Test
    public void noCommentsShowsTheEmptyState() {
        backend().put(LIST, "{\"code\":200,\"obj\":[]}");
        MyCommentActivity activity = open();

        // An empty obj array switches the state view to EMPTY.
        assertEquals(MultiStateView.ViewState.EMPTY, ((MultiStateView) activity.findViewById(R.id.state_view)).getViewState());
    }
}
