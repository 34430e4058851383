/*
 * Drives TeamDetailsActivity under Robolectric against the test server: the header for a single
 * team and for a club with sub-teams, following and unfollowing, the statistics, matches and
 * lineup tabs, sharing, and the empty and error states. open registers the team reply built by
 * team, starts the activity with team 66, competition 31 and season 2019, and waits for the pager
 * adapter before returning. Competition and season pickers are driven by clicking a label,
 * draining the main looper and calling pick with an index. Each later request is then checked
 * through sent or server.lastRequest.
 */
package com.zaltefen.springrain.ui.activity.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drarevo.widget.MultiStateView;
import com.drarevo.widget.dialog.XDialog;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.ShownDialogs;
import com.zaltefen.springrain.ui.fragment.match.data.DfbFragment;
import com.zaltefen.springrain.ui.fragment.match.data.LineupFragment;
import com.zaltefen.springrain.ui.fragment.match.data.StatisticsTeamFragment;
import com.zaltefen.springrain.ui.widget.dialog.StatisticsHonorDialog;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The team screen (J13), following a team (J2), its statistics (J14), matches (J15) and lineup (J16). */
public class TeamDetailsActivityTest extends MatchTestCase {

    /**
     * Two competitions: 31 with seasons 2019 and 2018, and 32 with only 2017. pick(a, 1) therefore
     * means season 2018 in the statistics season picker and competition 32 in the matches picker.
     */
    static final String COMPS = "\"complist\":[{\"compId\":\"31\",\"compName\":\"青少年联赛\",\"seasonlist\":[{\"compSeason\":\"2019\"},{\"compSeason\":\"2018\"}]},"
            + "{\"compId\":\"32\",\"compName\":\"杯赛\",\"seasonlist\":[{\"compSeason\":\"2017\"}]}]";

    /**
     * type 1 is expected to make the header list the teamlist names, and type 2 to show honours.
     * isAtten sets the starting follow state.
     */
    static String team(String type, int isAtten) {
        return "{\"code\":200,\"obj\":{\"clubId\":\"66\",\"clubName\":\"红队\",\"city\":\"上海\",\"attType\":\"2\",\"hotNum\":10,"
                + "\"type\":\"" + type + "\",\"isAtten\":" + isAtten + "," + COMPS + ","
                + "\"teamlist\":[{\"clubId\":\"67\",\"clubName\":\"红队U12\"},{\"clubId\":\"68\",\"clubName\":\"红队U14\"}],"
                + "\"teamComplist\":[{\"clubId\":\"67\",\"clubName\":\"红队U12\",\"competitionlist\":[{\"compId\":\"31\",\"compName\":\"青少年联赛\","
                + "\"seasonlist\":[{\"compSeason\":\"2019\"}]}]}],"
                + "\"honorlist\":[{\"compName\":\"青少年联赛\",\"honor\":\"冠军\",\"compSeason\":\"2018\",\"honorType\":\"2\"}]}}";
    }

    /**
     * The extras match the statistics URL built from 66, 31 and 2019, so that registered reply is
     * the one requested.
     */
    private TeamDetailsActivity open(String type, int isAtten) {
        answer(ConstantParams.GETTEAMDETAILSURL, team(type, isAtten));
        TeamDetailsActivity a = start(TeamDetailsActivity.class, extras(TeamDetailsActivity.TEAMID, "66",
                MatchDetailsActivity.COMPID, "31", MatchDetailsActivity.COMPSEASON, "2019"));
        waitUntil("team", () -> ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter() != null);
        return a;
    }

    @Test
    public void showsTheTeamAndItsStatistics() throws Exception {
        // Registered under the path that embeds team, competition and season, so the later 2018
        // request is told apart by its path alone.
        server.put(path(ConstantParams.getTeamStatisticsDataUrl("66", "31", "2019")), "{\"matches\":\"10\",\"win\":\"6\",\"draw\":\"2\","
                + "\"lose\":\"2\",\"stat\":[{\"name\":\"进球\",\"num\":\"25\",\"avgnum\":\"2.5\"}]}");
        server.put(path(ConstantParams.getTeamStatisticsHonorUrl("66")), "{\"code\":200,\"rows\":[{\"name\":\"冠军\",\"count\":3,"
                + "\"seasons\":\"2016,2017,2018\"}]}");
        TeamDetailsActivity a = open("2", 0);

        assertEquals("66", sent(ConstantParams.GETTEAMDETAILSURL).get("clubId"));
        assertEquals("红队", text(a, R.id.tv_club_name));
        assertEquals("上海", text(a, R.id.tv_provice));
        // Unlike the player header, the team header joins competition and honour with no season:
        // 青少年联赛 and 冠军 become 青少年联赛冠军.
        assertEquals("青少年联赛冠军", text(a, R.id.tv_details));
        assertEquals("热度10", text(a, R.id.tv_hot));
        assertEquals(Arrays.asList("资讯", "统计", "比赛", "阵容"), visibleTexts(a.findViewById(R.id.stl_bar)));

        Fragment stats = page(a, R.id.viewPager, 1);
        assertTrue(stats instanceof StatisticsTeamFragment);
        // Of the three seasons 2016,2017,2018, the honour row shows the first two, four spaces
        // apart, followed by a > marker.
        waitUntil("statistics", () -> stats.getView() != null && visibleTexts(stats.getView()).contains("2.5")
                && visibleTexts(stats.getView()).contains("2016    2017    >"));
        List<String> shown = visibleTexts(stats.getView());
        // win 6, draw 2 and lose 2 become 6胜2平2负.
        assertTrue(shown.contains("6胜2平2负"));
        assertEquals("青少年联赛", text(stats.getView(), R.id.tv_season));
        assertEquals("2019", text(stats.getView(), R.id.tv_season_comp));

        ((ViewGroup) stats.getView().findViewById(R.id.ll_honor_data)).getChildAt(0).performClick();
        // The honour dialog is added as a fragment after the click, so the looper must run before
        // the fragments are scanned.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StatisticsHonorDialog dialog = null;
        // The dialog is found by type among the activity's fragments, and the last match is kept.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof StatisticsHonorDialog) {
                dialog = (StatisticsHonorDialog) f;
            }
        }
        // The dialog lists all three seasons, including 2018, which the row left out.
        assertTrue(visibleTexts(dialog.getView()).containsAll(Arrays.asList("冠军", "3", "2016", "2018")));

        // another season of the competition
        stats.getView().findViewById(R.id.tv_season_comp).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Index 1 of competition 31's seasons is 2018, so the statistics are expected to be
        // requested again under the 2018 path.
        pick(a, 1);
        waitUntil("2018", () -> server.lastRequest(path(ConstantParams.getTeamStatisticsDataUrl("66", "31", "2018"))) != null);
    }

    @Test
    public void followingATeamRaisesItsHeat() throws Exception {
        App.id = 7;
        App.setUserPhone("13800000000");
        answer(ConstantParams.CHECKSCORETYPE, "{\"code\":200,\"scoreType\":3}");
        answer(ConstantParams.ADDCONCERNURL, "{\"code\":200,\"msg\":\"关注成功\"}");
        TeamDetailsActivity a = open("2", 0);

        a.findViewById(R.id.tv_concern).performClick();
        waitUntil("followed", () -> "已关注".equals(text(a, R.id.tv_concern)));
        // Following adds one to the heat, 10 to 11, and unfollowing below takes it back to 10.
        assertEquals("热度11", text(a, R.id.tv_hot));
        // userAttType 2 echoes the team's attType and userAttTypeId is the team id 66.
        assertEquals("2", sent(ConstantParams.ADDCONCERNURL).get("userAttType"));
        assertEquals("66", sent(ConstantParams.ADDCONCERNURL).get("userAttTypeId"));

        // The unfollow reply is registered only now; tapping the followed button again is expected
        // to send the delete request.
        answer(ConstantParams.DELETECONCERNURL, "{\"code\":200,\"msg\":\"取消关注成功\"}");
        a.findViewById(R.id.tv_concern).performClick();
        waitUntil("unfollowed", () -> "+关注".equals(text(a, R.id.tv_concern)));
        assertEquals("热度10", text(a, R.id.tv_hot));
    }

    @Test
    public void theMatchesTabListsTheTeamsMatchesPerSeason() throws Exception {
        // homeId and awayId are carried in the row so that its arrow can open the away team, 77.
        answer(ConstantParams.GETTEAMDFBPARMAMURL, "{\"code\":200,\"rows\":[{\"matchId\":\"501\",\"homeName\":\"红队\",\"awayName\":\"蓝队\","
                + "\"homeScore\":\"2\",\"awayScore\":\"0\",\"periodId\":\"8\",\"date\":\"2019-05-01\",\"time\":\"15:30\",\"homeId\":\"66\",\"awayId\":\"77\"}]}");
        TeamDetailsActivity a = open("2", 0);
        Fragment matches = tab(a, 2);
        assertTrue(matches instanceof DfbFragment);
        RecyclerView list = matches.getView().findViewById(R.id.rv_list);
        waitUntil("matches", () -> visibleTexts(list).contains("蓝队"));
        assertEquals("青少年联赛", text(matches.getView(), R.id.tv_club_name));
        assertEquals("66", sent(ConstantParams.GETTEAMDFBPARMAMURL).get("clubId"));
        assertEquals("2019", sent(ConstantParams.GETTEAMDFBPARMAMURL).get("compSeason"));

        matches.getView().findViewById(R.id.tv_club_name).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pick(a, 1);
        // Choosing competition 32 also switches the season to 2017, its only one, and the matches
        // are requested again with both values.
        waitUntil("cup", () -> "32".equals(sent(ConstantParams.GETTEAMDFBPARMAMURL).get("compId")));
        assertEquals("2017", sent(ConstantParams.GETTEAMDFBPARMAMURL).get("compSeason"));

        row(list, 0).findViewById(R.id.iv_right).performClick();
        // The row arrow opens the away side of that match, team 77, not the team being viewed.
        assertEquals("77", shadowOf(a).getNextStartedActivity().getStringExtra(TeamDetailsActivity.TEAMID));
    }

    @Test
    public void aClubPicksOneOfItsTeams() throws Exception {
        answer(ConstantParams.GETTEAMDFBPARMAMURL, "{\"code\":200,\"rows\":[]}");
        TeamDetailsActivity a = open("1", 0);
        // For a club (type 1) the header lists its teams joined by two spaces.
        assertEquals("红队U12  红队U14", text(a, R.id.tv_details));
        Fragment matches = tab(a, 2);
        waitUntil("matches", () -> sent(ConstantParams.GETTEAMDFBPARMAMURL) != null);
        assertEquals("红队U12", text(matches.getView(), R.id.tv_dfb));
        // The matches tab picks the club's first team, U12 with id 67, and requests by that id
        // instead of the club id 66.
        assertEquals("67", sent(ConstantParams.GETTEAMDFBPARMAMURL).get("clubId"));
    }

    @Test
    public void theLineupOpensAPlayer() throws Exception {
        // The second row carries type 1, which is expected to mark it as the coach.
        answer(ConstantParams.GETTEAMLINEPARMAMURL, "{\"code\":200,\"rows\":[{\"playId\":\"9\",\"playName\":\"张三\",\"shirtNumber\":\"10\","
                + "\"positionName\":\"前锋\"},{\"playId\":\"12\",\"playName\":\"王教练\",\"type\":\"1\"}]}");
        TeamDetailsActivity a = open("2", 0);
        Fragment lineup = tab(a, 3);
        assertTrue(lineup instanceof LineupFragment);
        RecyclerView list = lineup.getView().findViewById(R.id.rv_list);
        waitUntil("lineup", () -> visibleTexts(list).contains("张三"));
        assertEquals("66", sent(ConstantParams.GETTEAMLINEPARMAMURL).get("clubId"));

        row(list, 0).performClick();
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerDetailsActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("9", player.getStringExtra(PlayerDetailsActivity.PLAYERID));
        // A row without a type opens the player screen with ISPLAYER set to true.
        assertTrue(player.getBooleanExtra(PlayerDetailsActivity.ISPLAYER, false));
        row(list, 1).performClick();
        // The default passed here is true, so reading false proves the coach row set ISPLAYER
        // explicitly.
        assertEquals(false, shadowOf(a).getNextStartedActivity().getBooleanExtra(PlayerDetailsActivity.ISPLAYER, true));
    }

    @Test
    public void sharesTheTeamRecord() {
        TeamDetailsActivity a = open("2", 0);
        a.findViewById(R.id.iv_shushare_two).performClick();
        // Draining the looper lets the share dialog attach before ShownDialogs looks it up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(ShownDialogs.shown(a, XDialog.class).getView().findViewById(R.id.share_weixin));
    }

    @Test
    public void anUnknownTeamShowsEmptyAndAFailedOneTheRetryView() {
        // Same expectations as the player screen: an empty obj gives EMPTY, and a start after
        // reset gives ERROR.
        answer(ConstantParams.GETTEAMDETAILSURL, "{\"code\":200,\"obj\":{}}");
        TeamDetailsActivity a = start(TeamDetailsActivity.class, extras(TeamDetailsActivity.TEAMID, "66"));
        waitUntil("empty", () -> ((MultiStateView) a.findViewById(R.id.state_view)).getViewState() == MultiStateView.ViewState.EMPTY);

        server.reset();
        TeamDetailsActivity b = start(TeamDetailsActivity.class, extras(TeamDetailsActivity.TEAMID, "66"));
        waitUntil("error", () -> ((MultiStateView) b.findViewById(R.id.state_view)).getViewState() == MultiStateView.ViewState.ERROR);
    }
}
