/*
 * Robolectric tests of live search. search seeds the searchLiveList answer, types a word, clicks
 * the search control and waits for at least two results. tapRow then lays out the list and clicks
 * one row's state view. One test checks that a viewer's tap fetches the live's details and opens
 * MatchPlayActivity with it. The other, signed in as the host, cancels the dialog on one row and
 * confirms it on another, and checks the status change that is sent.
 */
package com.zaltefen.springrain.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.drarevo.utils.SystemUtils;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.live.LiveRooms;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;

/** Searching lives and opening one. */
public class SearchLiveActivityTest extends AppTestCase {

    private BackendServer server;

    @Before
    public void setUp() {
        // The backend is taken without a reset, so each test puts every answer it relies on.
        server = backend();
    }

    /**
     * Waits for two or more items because both answers used here list two lives. A search answer
     * with fewer rows would make this wait time out.
     */
    private SearchLiveActivity search(String word, String answer) {
        server.put("sodaLive/api/live/searchLiveList", answer);
        SearchLiveActivity page = Robolectric.buildActivity(SearchLiveActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_search)).setText(word);
        // Clicking tv_quit sends searchLiveList with the typed word as searchWord.
        page.findViewById(R.id.tv_quit).performClick();
        RecyclerView list = page.findViewById(R.id.rv_list);
        waitUntil("results", () -> list.getAdapter().getItemCount() >= 2);
        return page;
    }

    private static void tapRow(SearchLiveActivity page, int position) {
        // Zeroes SystemUtils' static sLastClickTime before every tap, so the time left by an
        // earlier tap cannot affect this one.
        ReflectionHelpers.setStaticField(SystemUtils.class, "sLastClickTime", 0L);
        RecyclerView list = page.findViewById(R.id.rv_list);
        // The list is measured and laid out at 1080×1920 so that view holders exist.
        // findViewHolderForAdapterPosition finds none in a list that was never laid out.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_live_state).performClick();
        // Idling the main looper runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void foundLiveOpensItsRoom() {
        // findLiveDetailById answers for live 77, the first search row. The test checks that this
        // row's matchId "900" is sent with the request.
        server.put("sodaLive/api/live/findLiveDetailById", "{\"code\":200,\"obj\":{\"id\":\"77\",\"type\":2,\"status\":4,\"hostId\":\"9\"}}");
        SearchLiveActivity page = search("申花", "{\"code\":200,\"obj\":["
                + "{\"id\":\"77\",\"type\":2,\"status\":4,\"hostId\":\"9\",\"name\":\"申花vs上港\",\"matchId\":\"900\"},"
                + "{\"id\":\"78\",\"type\":2,\"status\":4,\"hostId\":\"9\",\"name\":\"申花vs国安\",\"matchId\":\"901\"}]}");
        assertEquals("申花", LiveRooms.param(server.lastRequest("searchLiveList"), "searchWord"));

        tapRow(page, 0);

        // The wait polls with peek so the intent is not consumed. getNextStartedActivity then
        // takes it.
        waitUntil("room", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent room = shadowOf(page).getNextStartedActivity();
        assertEquals(MatchPlayActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("77", ((LiveDatasBean) room.getSerializableExtra(MatchPlayActivity.DETAILSBEAN)).id);
        assertEquals("900", LiveRooms.param(server.lastRequest("findLiveDetailById"), "matchId"));
    }

    @Test
    public void hostQuitsTheLockedLiveHeTapped() {
        // Signing in as 9 makes the user the host of both rows, whose hostId is "9".
        LiveRooms.signIn(9);
        server.put("sodaLive/api/live/updateLiveStatus", "{\"code\":200}");
        SearchLiveActivity page = search("训练", "{\"code\":200,\"obj\":["
                + "{\"id\":\"81\",\"type\":1,\"status\":3,\"hostId\":\"9\",\"name\":\"周一训练\"},"
                + "{\"id\":\"82\",\"type\":1,\"status\":3,\"hostId\":\"9\",\"name\":\"周二训练\"}]}");
        // The first row's dialog is dismissed with the negative button and the looper idled. Only
        // the second row's dialog is confirmed.
        tapRow(page, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nagetive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        tapRow(page, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();

        waitUntil("quit sent", () -> server.lastRequest("updateLiveStatus") != null);
        // The confirmed row's liveId "82" reaches updateLiveStatus with status "1".
        assertEquals("82", LiveRooms.param(server.lastRequest("updateLiveStatus"), "liveId"));
        assertEquals("1", LiveRooms.param(server.lastRequest("updateLiveStatus"), "status"));
    }
}
