/*
 * Tests the full team ranking screen, started with a competition id and season, which requests the
 * ranking and fills a list; the first three places are expected without their rank numbers.
 */
package com.zaltefen.springrain.ui.activity.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;

import org.junit.Test;

import java.util.List;

/** The full team ranking of a competition (J12). */
public class MatchTeamsActivityTest extends MatchTestCase {

    @Test
    public void listsTheRankingWithMedalsForTheFirstThree() throws Exception {
        // Four ranked teams; the list is complete once the fourth, "白队", is shown.
        answer(ConstantParams.BALLTEAMRANKURL, "{\"code\":200,\"rows\":[{\"rank\":\"1\",\"teamName\":\"红队\"},"
                + "{\"rank\":\"2\",\"teamName\":\"蓝队\"},{\"rank\":\"3\",\"teamName\":\"绿队\"},{\"rank\":\"4\",\"teamName\":\"白队\"}]}");
        MatchTeamsActivity a = start(MatchTeamsActivity.class,
                extras(MatchDetailsActivity.COMPID, "31", MatchDetailsActivity.COMPSEASON, "2019"));
        RecyclerView list = a.findViewById(R.id.rv_list);
        waitUntil("ranking", () -> visibleTexts(list).contains("白队"));

        List<String> shown = visibleTexts(a.getWindow().getDecorView());
        assertTrue(shown.contains(a.getString(R.string.ranking)));
        // Rank 4 appears as text, while row 0 shows no "1", as the first three places get medals
        // instead of numbers.
        assertTrue(visibleTexts(row(list, 3)).contains("4"));
        assertEquals(false, visibleTexts(row(list, 0)).contains("1"));
        // Both extras are forwarded as the ranking request's compId and compSeason.
        assertEquals("31", sent(ConstantParams.BALLTEAMRANKURL).get("compId"));
        assertEquals("2019", sent(ConstantParams.BALLTEAMRANKURL).get("compSeason"));
    }

    @Test
    public void aFailedRankingShowsTheRetryView() {
        // No ranking answer is registered and no season is given, and the screen is expected to
        // end in its ERROR view.
        MatchTeamsActivity a = start(MatchTeamsActivity.class, extras(MatchDetailsActivity.COMPID, "31"));
        waitUntil("error", () -> ((com.drarevo.widget.MultiStateView) a.findViewById(R.id.state_view)).getViewState()
                == com.drarevo.widget.MultiStateView.ViewState.ERROR);
    }
}
