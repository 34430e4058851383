/*
 * Hosts MatchFragment in a bare FragmentActivity with LISTTYPE and HISTORYMATCHID arguments. It
 * checks the fragment against replies registered with answer and reads back what it sent with sent
 * and requestsTo. Type 1 loads MATCHLISTURL, and type 2 with a competition id loads
 * HISTORYMATCHLISTURL. The tests cover opening a row and the follow flow, in which a points check
 * comes before the follow and the list is reloaded afterwards. They also cover tapping follow
 * again after a refused check, and working offline, when type 1 falls back to its cache while type
 * 2 shows the error view.
 */
package com.zaltefen.springrain.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.drarevo.widget.MultiStateView;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.MatchTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The competition list's own loading (the list of the main screen's match tab, and a competition's
 * history tab): rows from the back end, opening one, following one, the cache when offline.
 */
public class MatchFragmentTest extends MatchTestCase {

    /**
     * Two competitions, 31 and 40, neither of them followed (isAtten 0).
     */
    static final String LIST = "{\"code\":200,\"obj\":[{\"compId\":\"31\",\"compName\":\"青少年联赛\",\"state\":\"3\",\"attType\":\"4\","
            + "\"isAtten\":0,\"compSeason\":\"2019\"},{\"compId\":\"40\",\"compName\":\"校园杯\",\"state\":\"2\",\"attType\":\"4\",\"isAtten\":0}]}";

    private MatchFragment show(int listType, String historyId) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MatchFragment f = new MatchFragment();
        Bundle args = new Bundle();
        args.putInt(MatchFragment.LISTTYPE, listType);
        args.putString(MatchFragment.HISTORYMATCHID, historyId);
        f.setArguments(args);
        // commitNow attaches the fragment at once, so getView is not null when the helpers below
        // use it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    private static RecyclerView list(MatchFragment f) {
        return f.getView().findViewById(R.id.rv_list);
    }

    private static MultiStateView.ViewState state(MatchFragment f) {
        return ((MultiStateView) f.getView().findViewById(R.id.state_view)).getViewState();
    }

    @Test
    public void listsTheCompetitionsAndOpensOne() {
        answer(ConstantParams.MATCHLISTURL, LIST);
        MatchFragment f = show(1, null);
        waitUntil("list", () -> visibleTexts(list(f)).contains("校园杯"));

        row(list(f), 0).findViewById(R.id.ll_details).performClick();
        Intent details = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(MatchDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Row 0 is competition 31, and its id is passed as MATCHID.
        assertEquals("31", details.getStringExtra(MatchDetailsActivity.MATCHID));
    }

    @Test
    public void followsACompetitionFromTheList() {
        App.id = 7;
        // Following needs a signed-in user with a phone number.
        App.setUserPhone("13800000000");
        answer(ConstantParams.MATCHLISTURL, LIST);
        // The points check must succeed before the follow request is sent.
        answer(ConstantParams.CHECKSCORETYPE, "{\"code\":200,\"scoreType\":3}");
        answer(ConstantParams.ADDCONCERNURL, "{\"code\":200,\"msg\":\"ok\"}");
        MatchFragment f = show(1, null);
        waitUntil("list", () -> visibleTexts(list(f)).contains("校园杯"));

        row(list(f), 1).findViewById(R.id.tv_quit).performClick();
        waitUntil("followed", () -> sent(ConstantParams.ADDCONCERNURL) != null);
        // The follow request carries the tapped row's compId, 40, as userAttTypeId.
        assertEquals("40", sent(ConstantParams.ADDCONCERNURL).get("userAttTypeId"));
        // After following, the list is requested again, making at least two list requests.
        waitUntil("reloaded", () -> requestsTo(ConstantParams.MATCHLISTURL) >= 2);
    }

    @Test
    public void aRefusedPointsCheckLeavesLaterFollowTapsWorking() {
        App.id = 7;
        App.setUserPhone("13800000000");
        answer(ConstantParams.MATCHLISTURL, LIST);
        // The check fails with code 500, and its msg is expected as the toast.
        answer(ConstantParams.CHECKSCORETYPE, "{\"code\":500,\"msg\":\"积分查询失败\"}");
        MatchFragment f = show(1, null);
        waitUntil("list", () -> visibleTexts(list(f)).contains("校园杯"));

        Screens.tap(row(list(f), 1).findViewById(R.id.tv_quit));
        waitUntil("refused", () -> "积分查询失败".equals(Screens.lastToast()));
        Screens.tap(row(list(f), 1).findViewById(R.id.tv_quit));
        // A second tap sends a second check, so the refusal did not block further follow taps.
        waitUntil("asked again", () -> requestsTo(ConstantParams.CHECKSCORETYPE) == 2);
    }

    @Test
    public void offlineTheListComesFromTheCacheAndTheHistoryNotFromTheList() {
        answer(ConstantParams.MATCHLISTURL, LIST);
        MatchFragment first = show(1, null);
        waitUntil("list", () -> visibleTexts(list(first)).contains("校园杯"));

        server.reset(); // the back end answers nothing now
        MatchFragment again = show(1, null);
        // The rows must come from the list cached by the first load, since the back end no longer
        // answers.
        waitUntil("cached list", () -> visibleTexts(list(again)).contains("校园杯") && requestsTo(ConstantParams.MATCHLISTURL) == 1);
        settle();
        // The state view shows content, not the error view, when cached rows are available.
        assertEquals(MultiStateView.ViewState.CONTENT, state(again));

        // A history list for competition 31 is requested but gets no answer.
        MatchFragment history = show(2, "31");
        waitUntil("history failed", () -> requestsTo(ConstantParams.HISTORYMATCHLISTURL) == 1);
        settle();
        // The cached main list must not stand in for the history: no rows from it and an error
        // state.
        assertFalse(visibleTexts(list(history)).contains("校园杯"));
        assertEquals(MultiStateView.ViewState.ERROR, state(history));
    }
}
