/*
 * Covers the follows screen. Its header lists the followed areas and interests from one endpoint,
 * above a list of followed teams from another. setUp signs in and answers the areas request with
 * one area and one interest; team and page build team rows for the list answer; open starts the
 * screen and waits for the list request. Tests check the shown texts, the unfollow request and how
 * the list changes, where rows and header cells lead, paging on scroll and how a failed refresh
 * ends.
 */
package com.zaltefen.springrain.ui.activity.userset.concern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.UserScreens;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.AreaList;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

/** Job 16: my follows, with the followed areas and interests above them. */
public class MyConcernActivityTest extends UserScreens {

    private static final String AREAS = "soccerFactory_personalCenter/api/user/attention/myAttRegion";
    private static final String LIST = "soccerFactory_news/api/news/match/myAttentionList";
    private static final String DELETE = "soccerFactory_personalCenter/api/user/attention/delUserAtt";

    /**
     * Builds team i with club id "c"+i and one competition "m1"; unfollowing sends attType 2 back
     * as userAttType.
     */
    static String team(int i) {
        return "{\"attType\":2,\"clubId\":\"c" + i + "\",\"clubName\":\"星火队" + i + "\",\"city\":\"杭州\",\"isAtten\":1,"
                + "\"hotNum\":8,\"complist\":[{\"compId\":\"m1\"}]}";
    }

    static String page(int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            rows.append(i > from ? "," : "").append(team(i));
        }
        return "{\"code\":200,\"obj\":[" + rows + "]}";
    }

    @Before
    public void setUp() {
        signIn(42, "13800000000");
        // obj holds the followed areas and obj2 the interests; the window is expected to show both
        // names along with the edit texts "修改地区" and "修改兴趣".
        backend().put(AREAS, "{\"retCode\":true,\"obj\":[{\"regionName\":\"北京\"}],\"obj2\":[{\"regionName\":\"中超\"}]}");
    }

    private MyConcernActivity open() {
        MyConcernActivity activity = start(MyConcernActivity.class, null);
        sent(LIST);
        settle();
        return activity;
    }

    @Test
    public void showsAreasInterestsAndFollowsAndUnfollows() {
        backend().put(LIST, page(1, 1));
        MyConcernActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Teams are looked up from position 1 on, so team 1 is row 1 and team 2 is row 2.
        View row = Screens.row(list, 1);
        java.util.List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("北京", "修改地区", "中超", "修改兴趣", "星火队1", "已关注")));

        backend().put(DELETE, "{\"code\":200,\"msg\":\"已取消\"}");
        Screens.tap(row.findViewById(R.id.tv_quit));
        Map<String, String> sent = form(DELETE);
        assertEquals("42", sent.get("userId"));
        assertEquals("2", sent.get("userAttType"));
        assertEquals("c1", sent.get("userAttTypeId"));
        // After the only team is unfollowed, the list shows the "暂无数据" footer instead.
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("暂无数据"));
        assertFalse(visibleTexts(activity.getWindow().getDecorView()).contains("星火队1"));
    }

    @Test
    public void aSecondUnfollowWhileTheFirstIsPendingRemovesTheFirstTeam() {
        backend().put(LIST, page(1, 2));
        MyConcernActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        View first = Screens.row(list, 1).findViewById(R.id.tv_quit);
        View second = Screens.row(list, 2).findViewById(R.id.tv_quit);

        backend().put(DELETE, "{\"code\":200,\"msg\":\"已取消\"}");
        // The first click goes straight through performClick rather than the settling tap, so its
        // answer has not been handled when the second tap comes. The test checks that the request
        // sent carries c1, and that team 1, not team 2, is the one gone afterwards.
        first.performClick();
        Screens.tap(second);   // before the first answer came
        assertEquals("c1", form(DELETE).get("userAttTypeId"));
        java.util.List<String> texts = visibleTexts(list);
        assertFalse(texts.toString(), texts.contains("星火队1"));
        assertTrue(texts.toString(), texts.contains("星火队2"));
    }

    // ---- the rows and headers lead on; paging and refreshing

    @Test
    public void rowOpensTheTeamAndLastHeaderCellOpensAreaChoice() {
        backend().put(LIST, page(1, 1));
        MyConcernActivity activity = open();
        Screens.tap(Screens.row(activity.findViewById(R.id.rv_list), 1).findViewById(R.id.ll_item));
        Intent team = shadowOf(activity).getNextStartedActivity();
        assertEquals("c1", team.getStringExtra("teamid"));
        assertEquals("m1", team.getStringExtra("compid"));

        RecyclerView areas = activity.findViewById(R.id.rv_list_header);
        // With one followed area, header cell 1 is the last one; it opens area choice carrying the
        // followed areas, with 北京 first.
        Screens.tap(Screens.row(areas, 1));
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectAreaActivity.class.getName(), choose.getComponent().getClassName());
        AreaList passed = (AreaList) choose.getSerializableExtra(SelectAreaActivity.AREASELECTBEAN);
        assertEquals("北京", passed.obj.get(0).regionName);
    }

    @Test
    public void loadsEveryFullPage() {
        // Two full pages of 10 each lead to one more request when scrolling to the end; the third
        // answer holds 3 rows.
        backend().put(LIST, page(1, 10));
        MyConcernActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        backend().put(LIST, page(11, 10));
        scrollToEnd(list);
        waitForPage(LIST, 2);
        backend().put(LIST, page(21, 3));
        scrollToEnd(list);
        waitForPage(LIST, 3);
    }

    @Test
    public void failedRefreshStopsThePullHeader() {
        backend().put(LIST, page(1, 1));
        MyConcernActivity activity = open();
        // Resetting the backend drops the prepared answers, so the refresh still sends its list
        // request but gets no list back; the pull header must stop refreshing all the same.
        backend().reset();
        CusPtrClassicFrameLayout refresh = activity.findViewById(R.id.refresh);
        pullToRefresh(refresh);
        assertNotNull(sent(LIST));
        settle();
        assertFalse(refresh.isRefreshing());
    }
}
