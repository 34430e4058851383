/*
 * Checks the standings sub-page of the competition data tab against canned standings replies. The
 * rank helper builds one team row with fixed match, goal and points figures. standings opens the
 * competition, taps the second entry of the data tab's container, idles the main looper and
 * returns the DataFragment's fragment at index 1. Tests then wait for texts in its list or view,
 * covering a league table, a grouped table, an empty table and a failed request.
 */
package com.zaltefen.springrain.ui.fragment.match.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.match.CompetitionScreens;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;
import com.zaltefen.springrain.ui.fragment.match.DataFragment;

import org.junit.Test;

import java.util.List;

/** The standings (J9). */
public class IntegrationFragmentTest extends CompetitionScreens {

    /**
     * Every row has 3 played (2 won, 1 drawn, 0 lost), 7 scored, 2 conceded, 7 points, change 3
     * and the colour #00aa00. Only rank, name, group and team id vary.
     */
    static String rank(String rank, String team, String group, String teamId) {
        return "{\"rank\":\"" + rank + "\",\"teamName\":\"" + team + "\",\"teamId\":\"" + teamId + "\",\"group\":\"" + group
                + "\",\"matchs\":\"3\",\"win\":\"2\",\"draw\":\"1\",\"lose\":\"0\",\"goal\":\"7\",\"concede\":\"2\","
                + "\"score\":\"7\",\"change\":\"3\",\"promotioncolor\":\"#00aa00\"}";
    }

    /**
     * Child 1 of ll_container and fragments.get(1) must refer to the same sub-page. The idle runs
     * the click's posted work before the fragment is read.
     */
    private Fragment standings() {
        openCompetition();
        DataFragment data = (DataFragment) tab(1);
        ((ViewGroup) data.getView().findViewById(R.id.ll_container)).getChildAt(1).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment f = data.fragments.get(1);
        waitUntil("standings", () -> f.getView() != null);
        return f;
    }

    @Test
    public void showsTheTableWithItsLegendAndRules() throws Exception {
        // competitionType 1 gives one ungrouped table of two teams, with one legend entry 晋级 in
        // the same colour as the rows.
        answer(ConstantParams.INTEGRATIONURL, "{\"code\":200,\"obj\":{\"competitionType\":\"1\",\"leaguerank\":["
                + rank("1", "红队", "", "66") + "," + rank("2", "蓝队", "", "77") + "],\"promotionlist\":[{\"color\":\"#00aa00\",\"name\":\"晋级\"}]}}");
        Fragment f = standings();
        RecyclerView list = f.getView().findViewById(R.id.rv_list);
        waitUntil("table", () -> visibleTexts(list).contains("蓝队"));

        assertTrue(visibleTexts(f.getView()).contains("晋级"));
        // The rules text 胜3分平1分 is expected in the last adapter row, after the teams.
        assertTrue(visibleTexts(row(list, list.getAdapter().getItemCount() - 1)).contains("胜3分平1分"));
        assertEquals("2019", sent(ConstantParams.INTEGRATIONURL).get("compSeason"));

        // Tapping the name in row 1 (蓝队, teamId 77) opens that team.
        row(list, 1).findViewById(R.id.tv_name).performClick();
        assertEquals("77", org.robolectric.Shadows.shadowOf(competition).getNextStartedActivity()
                .getStringExtra(TeamDetailsActivity.TEAMID));
    }

    @Test
    public void groupedTablesFollowTheGroupOrder() throws Exception {
        // The reply lists group A's team first, but groups gives the order B,A.
        answer(ConstantParams.INTEGRATIONURL, "{\"code\":200,\"obj\":{\"competitionType\":\"2\",\"groups\":\"B,A\",\"groupChinese\":\"乙,甲\","
                + "\"leaguerank\":[" + rank("1", "甲一", "A", "1") + "," + rank("1", "乙一", "B", "2") + "]}}");
        Fragment f = standings();
        RecyclerView list = f.getView().findViewById(R.id.rv_list);
        waitUntil("table", () -> visibleTexts(list).contains("甲一"));
        List<String> shown = visibleTexts(list);
        // 乙一, the group B team, must appear above 甲一, so the order follows groups and not
        // leaguerank.
        assertTrue(shown.indexOf("乙一") < shown.indexOf("甲一"));
    }

    @Test
    public void aTableWithoutTeamsStillShowsTheLegendAndRules() {
        answer(ConstantParams.INTEGRATIONURL, "{\"code\":200,\"obj\":{\"competitionType\":\"1\",\"leaguerank\":[],"
                + "\"promotionlist\":[{\"color\":\"#00aa00\",\"name\":\"晋级\"}]}}");
        Fragment f = standings();
        waitUntil("legend", () -> visibleTexts(f.getView()).contains("晋级"));
        assertTrue(visibleTexts(f.getView()).contains("胜3分平1分"));
    }

    @Test
    public void aFailedTableStillShowsTheRules() {
        // A code-500 reply: the rules text must still show even without a table.
        answer(ConstantParams.INTEGRATIONURL, "{\"code\":500,\"msg\":\"暂无积分\"}");
        Fragment f = standings();
        waitUntil("rules", () -> visibleTexts(f.getView()).contains("胜3分平1分"));
    }
}
