/*
 * Robolectric tests of competition search, built on MatchTestCase helpers that start activities,
 * answer backend paths and count requests. The competition list is handed in as a serializable
 * bundle extra and filtered as the user types. A found row opens MatchDetailsActivity with its
 * compId, and following the competition there makes a fresh MATCHLISTURL request. When the list is
 * null, the results stay empty.
 */
package com.zaltefen.springrain.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.MatchTestCase;
import com.zaltefen.springrain.ui.fragment.bean.MatchList;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A competition found by the search opens its screen; following it there refreshes the search. */
public class SearchMatchActivityTest extends MatchTestCase {

    @Test
    public void aFoundCompetitionOpensAndFollowingItRefreshesTheSearch() {
        // Two competitions are parsed with Gson into MatchList. Only "校园杯" contains the search
        // word "校园".
        MatchList list = new Gson().fromJson("{\"code\":200,\"obj\":[{\"compId\":\"31\",\"compName\":\"青少年联赛\",\"state\":\"3\"},"
                + "{\"compId\":\"40\",\"compName\":\"校园杯\",\"state\":\"2\",\"attType\":\"4\"}]}", MatchList.class);
        Bundle b = new Bundle();
        b.putSerializable(SearchMatchActivity.MACHLISTBEAN, list);
        SearchMatchActivity search = start(SearchMatchActivity.class, b);
        ((EditText) search.findViewById(R.id.et_search)).setText("校园");
        RecyclerView found = search.findViewById(R.id.rv_list);
        // No search answer is configured, so the filtered rows come from the handed-in list: "校园杯"
        // stays and "青少年联赛" is dropped.
        waitUntil("found", () -> visibleTexts(found).contains("校园杯") && !visibleTexts(found).contains("青少年联赛"));

        // Position 0 of the filtered list is "校园杯", so its compId "40" must be the MATCHID extra.
        row(found, 0).findViewById(R.id.ll_details).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals("40", open.getStringExtra(MatchDetailsActivity.MATCHID));

        // A user with id 7 and a phone is signed in before the details screen opens. The four
        // answers cover the details, the score check, the follow itself and the refreshed list.
        App.id = 7;
        App.setUserPhone("13800000000");
        answer(ConstantParams.GETMATCHDETAILSURL, "{\"code\":200,\"obj\":{\"compId\":\"40\",\"compName\":\"校园杯\",\"compSeason\":\"2019\","
                + "\"attType\":\"4\",\"state\":\"2\"}}");
        answer(ConstantParams.CHECKSCORETYPE, "{\"code\":200,\"scoreType\":3}");
        answer(ConstantParams.ADDCONCERNURL, "{\"code\":200,\"msg\":\"ok\"}");
        answer(ConstantParams.MATCHLISTURL, "{\"code\":200,\"obj\":[{\"compId\":\"40\",\"compName\":\"校园杯\",\"state\":\"2\",\"isAtten\":1}]}");
        MatchDetailsActivity details = Robolectric.buildActivity(MatchDetailsActivity.class, open).setup().get();
        waitUntil("details", () -> "校园杯".equals(text(details, R.id.tv_name)));
        details.findViewById(R.id.tv_concern).performClick();
        // Any MATCHLISTURL request after the follow counts as the refresh of the search.
        waitUntil("search refreshed", () -> requestsTo(ConstantParams.MATCHLISTURL) >= 1);
    }

    @Test
    public void opensBeforeTheCompetitionsHaveLoaded() {
        Bundle b = new Bundle();
        b.putSerializable(SearchMatchActivity.MACHLISTBEAN, null); // the match tab's list is not loaded yet
        SearchMatchActivity search = start(SearchMatchActivity.class, b);
        ((EditText) search.findViewById(R.id.et_search)).setText("校园");
        // After pending work settles, typing with no list must leave the adapter at 0 items.
        settle();

        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
