package com.zaltefen.springrain.ui.activity.match;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;

/** Opens the competition screen the way the app does, for the tests of its tabs. */
public abstract class CompetitionScreens extends MatchTestCase {

    protected static final String DETAILS = "{\"code\":200,\"obj\":{\"compId\":\"31\",\"compName\":\"青少年联赛\",\"compSeason\":\"2019\","
            + "\"seasons\":\"2019,2018\",\"shows\":\"赛程,积分,球员榜,球队榜,射手\",\"scoreRules\":\"胜3分平1分\",\"attType\":\"4\",\"state\":\"4\"}}";

    protected MatchDetailsActivity competition;

    /** An ended competition (state 4): tabs news, data, teams, results; opens on data. */
    protected MatchDetailsActivity openCompetition() {
        answer(ConstantParams.GETMATCHDETAILSURL, DETAILS);
        competition = start(MatchDetailsActivity.class, extras(MatchDetailsActivity.MATCHID, "31"));
        waitUntil("tabs", () -> pager().getAdapter() != null);
        return competition;
    }

    protected ViewPager pager() {
        return competition.findViewById(R.id.viewPager);
    }

    /** Shows a tab and gives its fragment once its view exists. */
    protected Fragment tab(int index) {
        pager().setCurrentItem(index);
        Fragment f = page(competition, R.id.viewPager, index);
        waitUntil("tab " + index, () -> f.getView() != null);
        return f;
    }
}
