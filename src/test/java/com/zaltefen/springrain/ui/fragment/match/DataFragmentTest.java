/*
 * Opens a competition through CompetitionScreens and checks its data tab (tab 1) and its teams tab
 * (tab 2). The data tab builds one sub-tab for each title it knows from the details reply, selects
 * the first, and loads the schedule for the current season. After another season is picked, the
 * schedule and standings requests carry that season. A title it does not know gets no sub-tab. The
 * teams tab lists the competition's teams and opens one with its season, or shows the empty view
 * when there are none.
 */
package com.zaltefen.springrain.ui.fragment.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.match.CompetitionScreens;

import org.junit.Test;

import java.util.Arrays;

/** The data tab: its sub-tabs and its season picker (J8). */
public class DataFragmentTest extends CompetitionScreens {

    @Test
    public void showsTheSubTabsTheCompetitionNamesAndChangesSeason() throws Exception {
        openCompetition();
        Fragment data = tab(1);
        assertTrue(data instanceof DataFragment);
        ViewGroup tabs = data.getView().findViewById(R.id.ll_container);
        // DETAILS lists five titles, and only these four get a sub-tab.
        assertEquals(Arrays.asList("赛程", "积分", "球员榜", "球队榜"), visibleTexts(tabs));
        assertTrue(tabs.getChildAt(0).isSelected());
        waitUntil("schedule", () -> sent(ConstantParams.CURRENTROUNDSCHEDULURL) != null);
        // The season shown is 2019 for competition 31.
        assertEquals("2019", text(data.getView(), R.id.tv_comp_season));

        tabs.getChildAt(2).performClick();
        // The player list URL is built from compId 31 and the current season 2019.
        waitUntil("player list", () -> requestsTo(ConstantParams.getPlayerListUrl("31", "2019")) > 0);
        assertTrue(tabs.getChildAt(2).isSelected());

        data.getView().findViewById(R.id.ll_comp_season).performClick();
        // Idling lets the season picker show before an entry is picked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Entry 1 of the picker is season 2018.
        pick(competition, 1);
        assertEquals("2018", text(data.getView(), R.id.tv_comp_season));
        waitUntil("2018 schedule", () -> "2018".equals(sentSeason(ConstantParams.CURRENTROUNDSCHEDULURL)));
        // Changing season also sends the standings request again with 2018.
        waitUntil("2018 share image", () -> "2018".equals(sentSeason(ConstantParams.INTEGRATIONURL)));
    }

    @Test
    public void anUnknownTitleGetsNoTabAndTheStandingsTabShowsTheStandings() {
        // The titles become three, and the middle one is not known to the tab.
        answer(ConstantParams.GETMATCHDETAILSURL, DETAILS.replace("赛程,积分,球员榜,球队榜,射手", "赛程,荣誉榜,积分"));
        competition = start(com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity.class,
                extras(com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity.MATCHID, "31"));
        waitUntil("tabs", () -> pager().getAdapter() != null);
        DataFragment data = (DataFragment) tab(1);
        ViewGroup tabs = data.getView().findViewById(R.id.ll_container);
        assertEquals(Arrays.asList("赛程", "积分"), visibleTexts(tabs));

        tabs.getChildAt(1).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The unknown title is skipped, so index 1 of the tab's fragments is the standings
        // fragment.
        Fragment shown = data.fragments.get(1);
        assertTrue(shown instanceof com.zaltefen.springrain.ui.fragment.match.data.IntegrationFragment);
        assertTrue(shown.isAdded() && !shown.isHidden());
    }

    /**
     * Returns the compSeason sent to url, or null if no request was recorded, wrapping sent's
     * checked exception.
     */
    private String sentSeason(String url) {
        try {
            java.util.Map<String, String> m = sent(url);
            return m == null ? null : m.get("compSeason");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theTeamsTabListsTheTeamsAndOpensOne() throws Exception {
        answer(ConstantParams.BALLTEAMURL, "{\"code\":200,\"rows\":[{\"teamId\":\"66\",\"teamName\":\"红队\"},{\"teamId\":\"77\",\"teamName\":\"蓝队\"}]}");
        openCompetition();
        Fragment teams = tab(2);
        assertTrue(teams instanceof BallTeamFragment);
        android.support.v7.widget.RecyclerView list = teams.getView().findViewById(R.id.rv_list);
        waitUntil("teams", () -> visibleTexts(list).containsAll(Arrays.asList("红队", "蓝队")));
        // The teams request is made for competition 31.
        assertEquals("31", sent(ConstantParams.BALLTEAMURL).get("compId"));

        row(list, 1).performClick();
        android.content.Intent i = org.robolectric.Shadows.shadowOf(competition).getNextStartedActivity();
        assertEquals("77", i.getStringExtra(com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity.TEAMID));
        // Row 1 is team 77, opened with the competition's season 2019.
        assertEquals("2019", i.getStringExtra(com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity.COMPSEASON));
    }

    @Test
    public void noTeamsShowsTheEmptyView() {
        // An empty rows list must turn the teams tab's state view to EMPTY.
        answer(ConstantParams.BALLTEAMURL, "{\"code\":200,\"rows\":[]}");
        openCompetition();
        Fragment teams = tab(2);
        waitUntil("empty", () -> ((com.drarevo.widget.MultiStateView) teams.getView().findViewById(R.id.state_view))
                .getViewState() == com.drarevo.widget.MultiStateView.ViewState.EMPTY);
    }
}
