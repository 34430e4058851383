/*
 * Checks the player and team leaderboards of the competition data tab. subTab opens the
 * competition, taps the data tab's container entry at the given index, idles the looper and
 * returns the matching sub-fragment. Index 2 is the player board and 3 the team board. Each test
 * registers the category list, then per-category data at paths built by ConstantParams for
 * competition 31 and season 2019. A category whose data path is not registered must leave the list
 * empty.
 */
package com.zaltefen.springrain.ui.fragment.match.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.match.CompetitionScreens;
import com.zaltefen.springrain.ui.activity.match.PlayerDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;
import com.zaltefen.springrain.ui.fragment.match.DataFragment;

import org.junit.Test;

/** The player and team leaderboards of the data tab (J10). */
public class LeaderboardsTest extends CompetitionScreens {

    /**
     * The container child index and the fragments list index must match, since the same index
     * picks both.
     */
    private Fragment subTab(int index) {
        openCompetition();
        DataFragment data = (DataFragment) tab(1);
        ((ViewGroup) data.getView().findViewById(R.id.ll_container)).getChildAt(index).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment f = data.fragments.get(index);
        waitUntil("sub tab", () -> f.getView() != null);
        return f;
    }

    /**
     * Two categories: goal first, then assist. The first one is the one the boards load at start.
     */
    static final String TITLES = "{\"code\":200,\"rows\":[{\"name\":\"进球\",\"nameEng\":\"goal\"},{\"name\":\"助攻\",\"nameEng\":\"assist\"}]}";

    @Test
    public void thePlayerBoardShowsACategoryAndOpensThePlayer() throws Exception {
        server.put(path(ConstantParams.getPlayerListUrl("31", "2019")), TITLES);
        // The goal board reply has one player, id 9 of club 66, with total 5(1).
        server.put(path(ConstantParams.getPlayerDataUrl("31", "2019", "goal")), "{\"state\":[{\"playId\":9,\"playName\":\"张三\","
                + "\"clubId\":66,\"clubName\":\"红队\",\"total\":\"5(1)\",\"rank\":1}]}");
        server.put(path(ConstantParams.getPlayerDataUrl("31", "2019", "assist")), "{\"state\":[{\"playId\":10,\"playName\":\"李四\","
                + "\"clubId\":77,\"clubName\":\"蓝队\",\"total\":\"3\",\"rank\":1}]}");
        Fragment f = subTab(2);
        RecyclerView list = f.getView().findViewById(R.id.rv_list);
        waitUntil("board", () -> shows(list, "张三"));
        assertEquals("进球(点球)", text(f.getView(), R.id.tv_total));
        assertTrue(visibleTexts(f.getView().findViewById(R.id.rv_list_title)).contains("助攻"));

        row(list, 0).findViewById(R.id.tv_rank_name).performClick();
        Intent player = shadowOf(competition).getNextStartedActivity();
        assertEquals(PlayerDetailsActivity.class.getName(), player.getComponent().getClassName());
        // playId is a JSON number, but the player screen gets it as the string "9".
        assertEquals("9", player.getStringExtra(PlayerDetailsActivity.PLAYERID));
        assertTrue(player.getBooleanExtra(PlayerDetailsActivity.ISPLAYER, false));
        row(list, 0).findViewById(R.id.tv_team_name).performClick();
        assertEquals("66", shadowOf(competition).getNextStartedActivity().getStringExtra(TeamDetailsActivity.TEAMID));

        // Row 1 of the title list is the assist category, whose board lists 李四.
        row(f.getView().findViewById(R.id.rv_list_title), 1).performClick();
        waitUntil("assists", () -> shows(list, "李四"));
        assertEquals(f.getString(R.string.total), text(f.getView(), R.id.tv_total));
    }

    @Test
    public void theTeamBoardOpensTheTeam() throws Exception {
        server.put(path(ConstantParams.getTeamListUrl("31", "2019")), TITLES);
        server.put(path(ConstantParams.getTeamDataUrl("31", "2019", "goal")), "{\"state\":[{\"clubId\":66,\"clubName\":\"红队\","
                + "\"total\":\"12\",\"rank\":1}]}");
        Fragment f = subTab(3);
        RecyclerView list = f.getView().findViewById(R.id.rv_list);
        waitUntil("board", () -> shows(list, "红队"));
        // On the team board the whole row opens the team, here club 66.
        row(list, 0).performClick();
        assertEquals("66", shadowOf(competition).getNextStartedActivity().getStringExtra(TeamDetailsActivity.TEAMID));
    }

    @Test
    public void aMissingCategoryShowsTheEmptyList() {
        // Only the category list is registered, so the goal data path has no reply and the list's
        // MultiStateView must show EMPTY.
        server.put(path(ConstantParams.getPlayerListUrl("31", "2019")), TITLES);
        Fragment f = subTab(2);
        waitUntil("empty list", () -> ((com.drarevo.widget.MultiStateView) f.getView().findViewById(R.id.state_view_list))
                .getViewState() == com.drarevo.widget.MultiStateView.ViewState.EMPTY);
    }
}
