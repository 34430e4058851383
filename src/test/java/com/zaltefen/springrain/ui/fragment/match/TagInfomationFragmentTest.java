/*
 * Drives the news list shown on the competition and team screens, through canned feed replies. The
 * item and feed helpers build one news entry and the response that wraps a list of them, and
 * openOnCompetition waits until the competition screen's first page lists rows. Tests then tap
 * rows or the praise button. They read the intents that were started through next, which takes
 * them off the activity's queue in order, and check the request fields, toasts and row texts. The
 * team test starts TeamDetailsActivity itself and drives paging by scrolling.
 */
package com.zaltefen.springrain.ui.fragment.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.FlashDetailsActivity;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.activity.info.MatchGatherActivity;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.MatchTestCase;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;

import com.zaltefen.springrain.event.EventPicControl;
import com.zaltefen.springrain.ui.web.ImagePhotoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The news tab of the competition, team and player screens (J4). */
public class TagInfomationFragmentTest extends MatchTestCase {

    /**
     * Every entry shares the same counters (read 12, comments 0, praises 3, not yet praised), live
     * id 88, match 501 and match name 决赛. Only the id, the type and reportId vary, and the title
     * also fills the content field.
     */
    static String item(int id, int type, String reportId, String title) {
        return "{\"id\":" + id + ",\"type\":" + type + ",\"reportId\":\"" + reportId + "\",\"title\":\"" + title
                + "\",\"content\":\"" + title + "\",\"author\":\"记者\",\"publishTime\":1556668800000,\"readNum\":\"12\","
                + "\"commentNum\":\"0\",\"praiseNum\":\"3\",\"isPraise\":\"0\",\"shareNum\":\"1\",\"liveId\":\"88\","
                + "\"matchId\":\"501\",\"matchName\":\"决赛\",\"season\":\"2019\"}";
    }

    /**
     * With no arguments it yields an empty obj array, which aFailedFeed… uses for the empty-state
     * case.
     */
    static String feed(String... items) {
        return "{\"code\":200,\"msg\":\"ok\",\"obj\":[" + String.join(",", items) + "]}";
    }

    /** The competition screen (state 2) opens on this tab. */
    private RecyclerView openOnCompetition(String feed) {
        // Both replies are registered before the activity starts, since the feed page loads as
        // soon as it shows.
        answer(ConstantParams.GETTAGINFOURL, feed);
        answer(ConstantParams.GETMATCHDETAILSURL, "{\"code\":200,\"obj\":{\"compId\":\"31\",\"compName\":\"联赛\","
                + "\"compSeason\":\"2019\",\"attType\":\"4\",\"state\":\"2\"}}");
        MatchDetailsActivity a = start(MatchDetailsActivity.class, extras(MatchDetailsActivity.MATCHID, "31"));
        // page(a, …, 0) is looked up again in each check, because the fragment and its view may
        // not exist on the first polls.
        waitUntil("feed", () -> page(a, R.id.viewPager, 0) != null && page(a, R.id.viewPager, 0).getView() != null
                && ((RecyclerView) page(a, R.id.viewPager, 0).getView().findViewById(R.id.rv_list)).getChildCount() > 0);
        return page(a, R.id.viewPager, 0).getView().findViewById(R.id.rv_list);
    }

    /**
     * Takes the next started intent off the queue of the activity that owns the view, so two calls
     * in a row return two different launches. It returns null when nothing was started.
     */
    private static Intent next(View v) {
        return shadowOf((Activity) v.getContext()).getNextStartedActivity();
    }

    @Test
    public void showsTheCompetitionNewsAndOpensAnArticle() throws Exception {
        RecyclerView list = openOnCompetition(feed(item(11, 1, "1", "赛前发布会")));

        assertTrue(visibleTexts(list).contains("赛前发布会"));
        // The competition feed is asked with fileId set to the competition id 31, typeId 7 and
        // pageIndex 1.
        assertEquals("31", sent(ConstantParams.GETTAGINFOURL).get("fileId"));
        assertEquals("7", sent(ConstantParams.GETTAGINFOURL).get("typeId"));
        assertEquals("1", sent(ConstantParams.GETTAGINFOURL).get("pageIndex"));
        row(list, 0).findViewById(R.id.ll_item).performClick();
        Intent started = next(list);
        assertEquals(InfoDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The article screen gets the item id 11 as an int extra.
        assertEquals(11, started.getIntExtra(InfoDetailsActivity.INFOID, 0));
    }

    @Test
    public void itemKindsOpenTheirScreens() throws Exception {
        // A live-details reply with status 2 lets the live item open the player. The same request
        // is answered again with status 3 at the end.
        answer(ConstantParams.GETLIVEDETAILSURL, "{\"code\":200,\"obj\":{\"id\":\"88\",\"status\":2}}");
        // Four items at positions 0 to 3: reportId 5, 6 and 7 with type 1, and a type 4 entry with
        // no reportId. Each one opens a different screen.
        RecyclerView list = openOnCompetition(feed(item(21, 1, "5", "直播"), item(22, 1, "6", "集锦"), item(23, 4, "", "快讯"),
                item(24, 1, "7", "图集")));

        row(list, 0).findViewById(R.id.ll_item).performClick();
        waitUntil("player", () -> {
            Intent i = next(list);
            return i != null && MatchPlayActivity.class.getName().equals(i.getComponent().getClassName());
        });
        // The live lookup sends the item's liveId 88.
        assertEquals("88", sent(ConstantParams.GETLIVEDETAILSURL).get("liveId"));

        row(list, 1).findViewById(R.id.ll_item).performClick();
        Intent gather = next(list);
        assertEquals(MatchGatherActivity.class.getName(), gather.getComponent().getClassName());
        // The highlights screen gets the match name 决赛 written into every item.
        assertEquals("决赛", gather.getStringExtra(MatchGatherActivity.MATCHNAME));

        // a flash opens on the second tap
        row(list, 2).findViewById(R.id.ll_item).performClick();
        // Idles the main looper first, so anything the first tap posted has run before the test
        // checks that nothing was started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, next(list));
        row(list, 2).findViewById(R.id.ll_item).performClick();
        assertEquals(FlashDetailsActivity.class.getName(), next(list).getComponent().getClassName());

        // a picture set opens the viewer, which reports a new comment count back to this row
        row(list, 3).findViewById(R.id.ll_item).performClick();
        Intent pics = next(list);
        assertEquals(ImagePhotoActivity.class.getName(), pics.getComponent().getClassName());
        // The picture viewer gets the row position 3 as PICPOSTIONT.
        assertEquals(3, pics.getIntExtra(ImagePhotoActivity.PICPOSTIONT, -1));
        EventPicControl back = new EventPicControl();
        // The event copies the JUMPCLASSNAME the viewer was given, so the list can match the reply
        // to itself. Its position 3 and comment count 5 must land on row 3.
        back.setJumpClassName(pics.getStringExtra(ImagePhotoActivity.JUMPCLASSNAME));
        back.setComment(true);
        back.setPosition(3);
        back.setCommentNum("5");
        EventBus.getDefault().post(back);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the event is delivered and the looper idles, row 3's comment count reads 5 in
        // place of the original 0.
        assertEquals("5", text(row(list, 3), R.id.tv_comment));

        // a live that has not started only says so
        answer(ConstantParams.GETLIVEDETAILSURL, "{\"code\":200,\"obj\":{\"id\":\"88\",\"status\":3}}");
        row(list, 0).findViewById(R.id.ll_item).performClick();
        // Polls for the toast because the tap first waits for the live-details reply.
        waitUntil("toast", () -> toastShows(list, R.string.will_play));
    }

    private static boolean toastShows(View v, int text) {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t != null && t.getView() instanceof android.widget.TextView
                && v.getContext().getString(text).equals(((android.widget.TextView) t.getView()).getText().toString());
    }

    @Test
    public void praisesAFlash() throws Exception {
        // App.id is set before the list opens.
        App.id = 7;
        answer(ConstantParams.GETPRAISEURL, "{\"code\":200,\"msg\":\"ok\"}");
        RecyclerView list = openOnCompetition(feed(item(31, 4, "", "快讯")));

        row(list, 0).findViewById(R.id.ll_prise).performClick();
        // The praise counter goes from the item's praiseNum 3 to 4 once the praise reply arrives.
        waitUntil("praised", () -> "4".equals(text(row(list, 0), R.id.tv_prise)));
        assertEquals("31", sent(ConstantParams.GETPRAISEURL).get("newsId"));

        row(list, 0).findViewById(R.id.ll_prise).performClick(); // a second praise of the same item is not sent
        // Gives a second praise request time to be sent, if the tap made one, before the requests
        // are counted.
        settle();

        assertEquals(1, requestsTo(ConstantParams.GETPRAISEURL));
        assertEquals("4", text(row(list, 0), R.id.tv_prise));
    }

    @Test
    public void theTeamFeedPagesOnTheTeam() throws Exception {
        // Builds exactly ten entries, ids 100 to 109, as the first page of the team feed.
        StringBuilder page1 = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            page1.append(i == 0 ? "" : ",").append(item(100 + i, 1, "1", "球队新闻" + i));
        }
        answer(ConstantParams.GETTAGINFOURL, feed(page1.toString()));
        answer(ConstantParams.GETTEAMDETAILSURL, "{\"code\":200,\"obj\":{\"clubId\":\"66\",\"clubName\":\"红队\",\"type\":\"2\","
                + "\"attType\":\"2\",\"complist\":[],\"teamlist\":[],\"teamComplist\":[],\"honorlist\":[]}}");
        // The team screen is started with team id 66 and competition id 31.
        TeamDetailsActivity a = start(TeamDetailsActivity.class,
                extras(TeamDetailsActivity.TEAMID, "66", MatchDetailsActivity.COMPID, "31"));
        android.support.v4.view.ViewPager pager = a.findViewById(R.id.viewPager);
        waitUntil("team page", () -> pager.getAdapter() != null);
        // The team screen's news list is page 0 of its pager.
        pager.setCurrentItem(0);
        waitUntil("feed", () -> page(a, R.id.viewPager, 0) != null && page(a, R.id.viewPager, 0).getView() != null
                && ((RecyclerView) page(a, R.id.viewPager, 0).getView().findViewById(R.id.rv_list)).getChildCount() > 0);
        // On the team screen fileId is the team id 66, not the competition id.
        assertEquals("66", sent(ConstantParams.GETTAGINFOURL).get("fileId"));

        // Registered before scrolling, so the page-2 request gets the single-entry reply.
        answer(ConstantParams.GETTAGINFOURL, feed(item(200, 1, "1", "第二页")));
        RecyclerView list = page(a, R.id.viewPager, 0).getView().findViewById(R.id.rv_list);
        // Scrolls to the last item again on each poll and waits until the latest feed request asks
        // for pageIndex 2.
        waitUntil("page 2", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return "2".equals(sentOrNull("pageIndex"));
        });
        assertEquals("66", sent(ConstantParams.GETTAGINFOURL).get("fileId"));
        // The team feed is asked with typeId 2, unlike 7 for the competition feed.
        assertEquals("2", sent(ConstantParams.GETTAGINFOURL).get("typeId"));
    }

    /**
     * Reads one form field of the latest feed request. Any exception from sent is rethrown as an
     * unchecked IllegalStateException, so the call can sit inside a waitUntil lambda.
     */
    private String sentOrNull(String key) {
        try {
            return sent(ConstantParams.GETTAGINFOURL).get(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aFailedFeedShowsTheErrorAndAnEmptyOneTheEmptyView() {
        answer(ConstantParams.GETMATCHDETAILSURL, "{\"code\":200,\"obj\":{\"compId\":\"31\",\"compName\":\"联赛\","
                + "\"compSeason\":\"2019\",\"attType\":\"4\",\"state\":\"2\"}}");
        // No feed reply is registered for this first screen, and the test expects its page to
        // reach the ERROR state.
        MatchDetailsActivity a = start(MatchDetailsActivity.class, extras(MatchDetailsActivity.MATCHID, "31"));
        waitUntil("error", () -> page(a, R.id.viewPager, 0) != null && page(a, R.id.viewPager, 0).getView() != null && stateOf(a)
                == com.drarevo.widget.MultiStateView.ViewState.ERROR);

        // A second activity started after an empty feed reply must reach EMPTY instead.
        answer(ConstantParams.GETTAGINFOURL, feed());
        MatchDetailsActivity b = start(MatchDetailsActivity.class, extras(MatchDetailsActivity.MATCHID, "31"));
        waitUntil("empty", () -> page(b, R.id.viewPager, 0) != null && page(b, R.id.viewPager, 0).getView() != null && stateOf(b)
                == com.drarevo.widget.MultiStateView.ViewState.EMPTY);
    }

    /**
     * Reads the MultiStateView of page 0 of the pager; callers check first that the page and its
     * view exist.
     */
    private static com.drarevo.widget.MultiStateView.ViewState stateOf(Activity a) {
        return ((com.drarevo.widget.MultiStateView) page(a, R.id.viewPager, 0).getView().findViewById(R.id.state_view))
                .getViewState();
    }
}
