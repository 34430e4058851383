/*
 * Drives the schedule page of the competition screen through canned backend replies. Each test
 * first registers the schedule replies it needs, then calls openSchedule, which answers the
 * competition-details request, starts MatchDetailsActivity, moves its pager to page 1 and returns
 * that fragment. The fixture helper fixes the ids, the scores and the date, so the tests can look
 * for home id 66, away id 77 and a 2:1 score. The tests wait for team names in the list, then tap
 * the round arrows, the group picker or a fixture row, and check the toasts, request fields and
 * started activities.
 */
package com.zaltefen.springrain.ui.fragment.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.MatchTestCase;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The schedule tab (J5) and opening a match from a fixture row (J6). */
public class ScheduleFragmentTest extends MatchTestCase {

    /**
     * Builds one fixture object with competition 31, season 2019, home id 66, away id 77, score 2
     * to 1 and date 2019-05-01 15:30:00; only the ids, names, period, stage and group vary. For
     * example fixture("501", "红队", "蓝队", "8", "", "") gives a row whose away team id is 77, which
     * the team-tap test later expects as TEAMID.
     */
    static String fixture(String matchId, String home, String away, String periodId, String stageId, String group) {
        return "{\"matchId\":\"" + matchId + "\",\"compId\":\"31\",\"compSeason\":\"2019\",\"homeId\":\"66\",\"awayId\":\"77\","
                + "\"homeName\":\"" + home + "\",\"awayName\":\"" + away + "\",\"homeScore\":\"2\",\"awayScore\":\"1\","
                + "\"periodId\":\"" + periodId + "\",\"matchdate\":\"2019-05-01 15:30:00\",\"roundName\":\"第1轮\","
                + "\"stageId\":\"" + stageId + "\",\"group\":\"" + group + "\"}";
    }

    /**
     * The details reply says state 2 and attType 4; the test asserts that with this reply page 1
     * of the pager is a ScheduleFragment.
     */
    private Fragment openSchedule(String compId) {
        // Registered before the activity starts, so the details request the screen sends has a
        // reply to receive.
        answer(ConstantParams.GETMATCHDETAILSURL, "{\"code\":200,\"obj\":{\"compId\":\"" + compId + "\",\"compName\":\"联赛\","
                + "\"compSeason\":\"2019\",\"attType\":\"4\",\"state\":\"2\"}}");
        MatchDetailsActivity a = start(MatchDetailsActivity.class, extras(MatchDetailsActivity.MATCHID, compId));
        // The pager only has pages once its adapter is set, so setCurrentItem and page lookups
        // must wait for it.
        waitUntil("tabs", () -> ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).getAdapter() != null);
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        Fragment f = page(a, R.id.viewPager, 1);
        assertTrue(f instanceof ScheduleFragment);
        return f;
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.rv_list);
    }

    /**
     * True only when the latest Robolectric toast has a TextView whose text equals the given
     * string resource. This holds even if that toast came from an earlier tap, so callers check
     * right after the tap that should raise it.
     */
    private static boolean toastShows(Fragment f, int text) {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t != null && t.getView() instanceof TextView
                && f.getString(text).equals(((TextView) t.getView()).getText().toString());
    }

    @Test
    public void showsTheCurrentRoundAndStepsToTheNext() throws Exception {
        // The current-round reply holds one fixture and a round list of two entries, index 1 and
        // 2, so there is exactly one step forward and none back.
        answer(ConstantParams.CURRENTROUNDSCHEDULURL, "{\"code\":200,\"obj\":{\"fixturelist\":[" + fixture("501", "红队", "蓝队", "8", "", "")
                + "],\"roundlist\":[{\"name\":\"第1轮\",\"index\":\"1\"},{\"name\":\"第2轮\",\"index\":\"2\"}]}}");
        // The reply to a later round request; its fixture is told apart by the team name 绿队.
        answer(ConstantParams.ROUNDSCHEDULURL, "{\"code\":200,\"rows\":[" + fixture("502", "绿队", "白队", "1", "", "") + "]}");
        Fragment f = openSchedule("31");
        waitUntil("fixtures", () -> f.getView() != null && visibleTexts(list(f)).contains("红队"));
        assertEquals("第1轮", text(f.getView(), R.id.tv_round));
        // compSeason 2019 comes from the details reply given in openSchedule, not from the
        // fixture.
        assertEquals("2019", sent(ConstantParams.CURRENTROUNDSCHEDULURL).get("compSeason"));
        // 2:1 is the homeScore and awayScore pair that the fixture builder writes into every
        // fixture.
        assertTrue(visibleTexts(list(f)).contains("2:1"));
        // the 30 s refresh runs once at once
        waitUntil("refresh", () -> requestsTo(ConstantParams.CURRENTROUNDSCHEDULURL) >= 2);
        // Lets the second current-round request finish, so its redraw does not land in the middle
        // of the clicks below.
        settle();

        // The screen shows round 1, the first entry of the round list, so stepping back only
        // raises the already_first_round toast.
        f.getView().findViewById(R.id.tv_foreign_round).performClick();
        assertTrue(toastShows(f, R.string.already_first_round));

        f.getView().findViewById(R.id.tv_behind_round).performClick();
        waitUntil("round 2", () -> visibleTexts(list(f)).contains("绿队"));
        assertEquals("第2轮", text(f.getView(), R.id.tv_round));
        // Stepping forward asks the round endpoint with the index of the next round list entry,
        // here 2.
        assertEquals("2", sent(ConstantParams.ROUNDSCHEDULURL).get("round"));
        // Round 2 is the last of the two entries, so a further step only raises the
        // already_is_last toast.
        f.getView().findViewById(R.id.tv_behind_round).performClick();
        assertTrue(toastShows(f, R.string.already_is_last));
    }

    @Test
    public void theMiddleSchoolLeagueFiltersByStageAndGroup() throws Exception {
        // Competition 512 gets a month schedule reply in place of round replies. It has three
        // fixtures: 601 in stage s1 group N, 602 in stage s1 group A, and 603 in stage s2 with no
        // group.
        answer(ConstantParams.MONTHSCHEDULURL, "{\"code\":200,\"obj\":{\"nowMonth\":\"5\",\"months\":[\"0\",\"5\"],"
                + "\"nowStageId\":\"s1\",\"stages\":[{\"stageId\":\"s1\",\"stageName\":\"小组赛\"},{\"stageId\":\"s2\",\"stageName\":\"淘汰赛\"}],"
                + "\"groups\":[\"N\",\"A\"],\"fixturelist\":[" + fixture("601", "北一", "北二", "1", "s1", "N") + ","
                + fixture("602", "甲一", "甲二", "1", "s1", "A") + "," + fixture("603", "决一", "决二", "1", "s2", "") + "]}}");
        Fragment f = openSchedule("512");
        waitUntil("fixtures", () -> f.getView() != null && visibleTexts(list(f)).contains("北一"));

        // With nowStageId s1 the list holds both s1 fixtures and leaves out the s2 one (决一).
        // Before a group is chosen, the group label reads 组别.
        List<String> shown = visibleTexts(list(f));
        assertTrue(shown.contains("甲一"));
        assertFalse(shown.contains("决一"));
        // The month label is nowMonth 5 followed by 月.
        assertEquals("5月", text(f.getView(), R.id.tv_round_middle));
        assertEquals("小组赛", text(f.getView(), R.id.tv_middle_area));
        assertEquals("组别", text(f.getView(), R.id.tv_group));
        // The row header combines the fixture date 05-01 with the group N fixture's area text 北区.
        assertTrue(shown.contains("05-01 北区"));

        f.getView().findViewById(R.id.ll_group).performClick();
        // Runs the tasks the group click posted to the main looper, so the picker exists before
        // pick chooses entry 1.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        pick(f.getActivity(), 1);
        // After picking entry 1 the label reads 北区, and only the group N fixture (北一) stays in the
        // list.
        assertEquals("北区", text(f.getView(), R.id.tv_group));
        shown = visibleTexts(list(f));
        assertTrue(shown.contains("北一"));
        assertFalse(shown.contains("甲一"));
    }

    @Test
    public void aFixtureOpensItsLiveRoomOrTeam() throws Exception {
        // One fixture and an empty round list, so the test deals only with tapping the row.
        answer(ConstantParams.CURRENTROUNDSCHEDULURL, "{\"code\":200,\"obj\":{\"fixturelist\":[" + fixture("501", "红队", "蓝队", "8", "", "")
                + "],\"roundlist\":[]}}");
        // The match-state reply (status 2, isZhiye 1) and the live-details reply (id 88, status 2)
        // together make the row tap open the live room.
        answer(ConstantParams.GETMATESTATEURL, "{\"code\":200,\"obj\":{\"status\":2,\"isZhiye\":1}}");
        answer(ConstantParams.GETLIVEDETAILSURL, "{\"code\":200,\"obj\":{\"id\":\"88\",\"status\":2}}");
        Fragment f = openSchedule("31");
        waitUntil("fixtures", () -> f.getView() != null && visibleTexts(list(f)).contains("红队"));

        row(list(f), 0).findViewById(R.id.ll_details).performClick();
        // Uses peek, which leaves the intent queued, so that getNextStartedActivity below takes
        // the same intent off the queue.
        waitUntil("live room", () -> {
            Intent i = shadowOf((Activity) f.getActivity()).peekNextStartedActivity();
            return i != null && MatchPlayActivity.class.getName().equals(i.getComponent().getClassName());
        });
        Intent live = shadowOf(f.getActivity()).getNextStartedActivity();
        // The default false passed here means the assertion only passes if the extra is present
        // and true.
        assertTrue(live.getBooleanExtra(MatchPlayActivity.ISGUANGMINGBEAN, false));
        assertEquals("88", ((LiveDatasBean) live.getSerializableExtra(MatchPlayActivity.DETAILSBEAN)).id);
        // Both follow-up requests carry the fixture's own matchId 501.
        assertEquals("501", sent(ConstantParams.GETMATESTATEURL).get("matchId"));
        assertEquals("501", sent(ConstantParams.GETLIVEDETAILSURL).get("matchId"));

        // no live room: the match state opens the player screen without one
        answer(ConstantParams.GETLIVEDETAILSURL, "{\"code\":200,\"obj\":{}}");
        row(list(f), 0).findViewById(R.id.ll_details).performClick();
        waitUntil("match room", () -> shadowOf(f.getActivity()).peekNextStartedActivity() != null);
        // Here the default is true, so the check only passes when the extra is present and false.
        assertFalse(shadowOf(f.getActivity()).getNextStartedActivity().getBooleanExtra(MatchPlayActivity.ISGUANGMINGBEAN, true));

        // The right arrow opens the team screen for away id 77, the value the fixture builder
        // writes as awayId.
        row(list(f), 0).findViewById(R.id.iv_right).performClick();
        Intent team = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(TeamDetailsActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("77", team.getStringExtra(TeamDetailsActivity.TEAMID));
    }

    @Test
    public void fixturesWithAShortDateStillShow() {
        // Cuts both dates down to 2019-05 by string replacement. Fixture 701 keeps periodId 1 and
        // 702 keeps periodId 8.
        answer(ConstantParams.CURRENTROUNDSCHEDULURL, "{\"code\":200,\"obj\":{\"fixturelist\":["
                + fixture("701", "早队", "晚队", "1", "", "").replace("2019-05-01 15:30:00", "2019-05") + ","
                + fixture("702", "东队", "西队", "8", "", "").replace("2019-05-01 15:30:00", "2019-05") + "],\"roundlist\":[]}}");
        Fragment f = openSchedule("31");
        waitUntil("fixtures", () -> f.getView() != null && visibleTexts(list(f)).contains("东队"));
        List<String> shown = visibleTexts(list(f));
        // Passing shown as the message prints the visible texts when the check fails. Both
        // fixtures must still show, with 待定 and 2:1 among the texts.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("早队", "待定", "2:1")));
    }

    @Test
    public void anEmptyRoundShowsTheEmptyView() {
        answer(ConstantParams.CURRENTROUNDSCHEDULURL, "{\"code\":200,\"obj\":{\"fixturelist\":[],\"roundlist\":[]}}");
        Fragment f = openSchedule("31");
        // An empty fixture list with an empty round list must switch the page's MultiStateView to
        // EMPTY.
        waitUntil("empty", () -> f.getView() != null && ((com.drarevo.widget.MultiStateView) f.getView()
                .findViewById(R.id.state_view)).getViewState() == com.drarevo.widget.MultiStateView.ViewState.EMPTY);
    }
}
