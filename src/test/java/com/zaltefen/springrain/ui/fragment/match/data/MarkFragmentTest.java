/*
 * Checks the results page of an ended competition, which gets its data from two requests: the
 * awards (MARKURL) and the team ranking (BALLTEAMRANKURL). After openCompetition, tab 3 must be a
 * MarkFragment. The test waits until both replies show before checking the award texts, the podium
 * names, the season field and the more link. A second test gives empty replies to both and expects
 * the no-data layout.
 */
package com.zaltefen.springrain.ui.fragment.match.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.match.CompetitionScreens;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.MatchTeamsActivity;

import org.junit.Test;

import java.util.List;

/** The results tab of an ended competition (J11). */
public class MarkFragmentTest extends CompetitionScreens {

    /**
     * Three teams ranked 1 to 3; 绿队 in third place is what the podium wait looks for.
     */
    static final String RANKING = "{\"code\":200,\"rows\":[{\"rank\":\"1\",\"teamName\":\"红队\",\"teamId\":\"66\"},"
            + "{\"rank\":\"2\",\"teamName\":\"蓝队\",\"teamId\":\"77\"},{\"rank\":\"3\",\"teamName\":\"绿队\",\"teamId\":\"88\"}]}";

    @Test
    public void showsTheAwardsAndThePodium() throws Exception {
        // The awards reply has a top scorer, one team award and one individual award.
        answer(ConstantParams.MARKURL, "{\"code\":200,\"obj\":{\"shoot\":{\"playName\":\"张三\",\"teamName\":\"红队\"},"
                + "\"teamAwards\":[{\"prize\":\"冠军\",\"prizeTeam\":\"红队\"}],"
                + "\"individualAward\":[{\"prize\":\"最佳射手\",\"playName\":\"张三\",\"teamName\":\"红队\"}]}}");
        answer(ConstantParams.BALLTEAMRANKURL, RANKING);
        openCompetition();
        Fragment f = tab(3);
        assertTrue(f instanceof MarkFragment);
        // The awards and the ranking come from two requests that may answer in either order.
        waitUntil("podium and awards", () -> "绿队".equals(text(f.getView(), R.id.tv_thire_name))
                && "张三".equals(text(f.getView(), R.id.tv_shooter_name)));

        List<String> shown = visibleTexts(f.getView());
        // A team award is shown as prize, colon, team, and an individual award as prize, colon,
        // player, then the team in brackets.
        assertTrue(shown.contains("冠军: 红队"));
        assertTrue(shown.contains("最佳射手: 张三 (红队)"));
        assertEquals("张三", text(f.getView(), R.id.tv_shooter_name));
        // The first-place name comes from the ranking reply, rank 1.
        assertEquals("红队", text(f.getView(), R.id.tv_firs_name));
        assertEquals("2019", sent(ConstantParams.MARKURL).get("compSeason"));

        f.getView().findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(competition).getNextStartedActivity();
        assertEquals(MatchTeamsActivity.class.getName(), more.getComponent().getClassName());
        // The more link opens the team list with the competition id 31.
        assertEquals("31", more.getStringExtra(MatchDetailsActivity.COMPID));
    }

    @Test
    public void noResultsShowNoData() {
        // An awards reply with no obj and a ranking with no rows must show ll_empty and hide
        // but_action.
        answer(ConstantParams.MARKURL, "{\"code\":200}");
        answer(ConstantParams.BALLTEAMRANKURL, "{\"code\":200,\"rows\":[]}");
        openCompetition();
        Fragment f = tab(3);
        waitUntil("no data", () -> f.getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.getView().findViewById(R.id.but_action).getVisibility());
    }
}
