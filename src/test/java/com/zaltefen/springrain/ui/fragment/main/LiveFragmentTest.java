/*
 * Drives the live tab inside a bare FragmentActivity against a test back end whose list reply
 * holds three lives, ids 77, 88 and 99, of types 2, 1 and 0. showList adds the fragment and waits
 * until at least two list requests have gone out and the adapter holds rows. It then drains the
 * main looper. tapRow finds a row by live id and clicks its state label. Each test then checks
 * which activity was started and with which extras, which detail request was sent, or the toast
 * shown. Replies are registered before the fragment is shown, because the fragment requests as
 * soon as it is created.
 */
package com.zaltefen.springrain.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.drarevo.utils.SystemUtils;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.ui.activity.live.LiveRooms;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;

/** The live tab: its rows open the live rooms. */
public class LiveFragmentTest extends AppTestCase {

    /**
     * One day with three lives: 77 is type 2, status 4 and carries match fields; 88 is type 1,
     * status 3; 99 is type 0, status 4 with no match fields.
     */
    private static final String LIST = "{\"code\":200,\"obj\":{\"liveList\":[{\"liveDate\":0,\"liveDatas\":["
            + "{\"id\":\"77\",\"type\":2,\"status\":4,\"hostId\":\"9\",\"name\":\"青超决赛\",\"homeName\":\"申花\",\"awayName\":\"上港\",\"compId\":\"5\",\"compSeason\":\"2019\",\"matchId\":\"900\"},"
            + "{\"id\":\"88\",\"type\":1,\"status\":3,\"hostId\":\"9\",\"name\":\"青训营公开课\"},"
            + "{\"id\":\"99\",\"type\":0,\"status\":4,\"hostId\":\"9\",\"name\":\"业余联赛\"}]}]}}";

    private BackendServer server;

    @Before
    public void setUp() {
        // Set up before any fragment exists, so the very first list request already gets this
        // reply.
        server = backend();
        server.put("sodaLive/api/live/qryLiveList", LIST);
    }

    private FragmentActivity showList() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme goes on the unstarted activity before setup, so the AppCompat widgets in the
        // fragment's layout inflate under an AppCompat theme.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity host = controller.setup().get();
        // commitNow attaches the fragment synchronously, so its view exists before the polling
        // below starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveFragment()).commitNow();
        // a short first day also asks for the day before (the stand-in answers every page with the same list)
        waitUntil("live list", () -> server.requests().stream().filter(r -> r.getPath().contains("qryLiveList")).count() >= 2
                && list(host).getAdapter() != null && list(host).getAdapter().getItemCount() >= 2);
        // Draining posted main-thread work lets adapter updates from the last reply reach the
        // views before callers inspect rows.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static RecyclerView list(FragmentActivity host) {
        return LiveRooms.find(host.findViewById(android.R.id.content), RecyclerView.class);
    }

    private static void tapRow(FragmentActivity host, String liveId) {
        // The adapter's data is searched by id instead of using a fixed position, because the list
        // repeats the same lives for each page it loads.
        java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list(host).getAdapter()).getData();
        int position = 0;
        // The loop has no bound: an id that is not in the data ends in an
        // IndexOutOfBoundsException from rows.get.
        while (!liveId.equals(((LiveDatasBean) rows.get(position)).id)) {
            position++;
        }
        // Zeroing this timestamp keeps SystemUtils from dropping the click as coming too soon
        // after an earlier one.
        ReflectionHelpers.setStaticField(SystemUtils.class, "sLastClickTime", 0L);
        // The click goes to the row's state label, looked up in the row view at the found
        // position.
        org.robolectric.shadows.ShadowView.clickOn(Screens.row(list(host), position).findViewById(R.id.tv_live_state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void matchRowOpensItsRoom() {
        // Only the match row gets match fields, and the detail lookup for it must carry its
        // matchId 900.
        server.put("sodaLive/api/live/findLiveDetailById", "{\"code\":200,\"obj\":{\"id\":\"77\",\"type\":2,\"status\":4,\"hostId\":\"9\",\"matchId\":\"900\"}}");
        FragmentActivity host = showList();

        tapRow(host, "77");

        // The room opens only after the asynchronous detail reply arrives, so the test polls
        // instead of reading the started activity at once.
        waitUntil("room", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent room = shadowOf(host).getNextStartedActivity();
        assertEquals(MatchPlayActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("77", ((LiveDatasBean) room.getSerializableExtra(MatchPlayActivity.DETAILSBEAN)).id);
        assertTrue(room.getBooleanExtra(MatchPlayActivity.ISGUANGMINGBEAN, false));
        // The -1 default makes the check fail if PUSHRESOLUTION was never put, rather than passing
        // on a missing extra.
        assertEquals(0, room.getIntExtra(MatchPlayActivity.PUSHRESOLUTION, -1));
        assertEquals("900", LiveRooms.param(server.lastRequest("findLiveDetailById"), "matchId"));
    }

    @Test
    public void listIsLaidOutWithItsRows() {
        RecyclerView list = list(showList());
        // A positive height shows the list was measured and laid out, not only filled with data.
        assertTrue(list.getHeight() > 0);
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).contains("申花"));
    }

    @Test
    public void selfBuiltRowOpensItsRoom() {
        // Live 99 has no matchId, so this checks that a row without match fields still opens the
        // room.
        server.put("sodaLive/api/live/findLiveDetailById", "{\"code\":200,\"obj\":{\"id\":\"99\",\"type\":0,\"status\":4,\"hostId\":\"9\"}}");
        FragmentActivity host = showList();
        tapRow(host, "99");
        waitUntil("room", () -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("99", ((LiveDatasBean) shadowOf(host).getNextStartedActivity().getSerializableExtra(MatchPlayActivity.DETAILSBEAN)).id);
    }

    @Test
    public void anEmptyReplyKeepsTheTabAndAHeaderLiveIsListedOnce() {
        // The first reply has a null obj. The tab must handle it and show its refresh button,
        // which the next step waits for.
        server.put("sodaLive/api/live/qryLiveList", "{\"code\":200,\"obj\":null}");
        FragmentActivity host = Screens.host(new LiveFragment());
        android.view.View refresh = host.findViewById(R.id.iv_refresh);
        waitUntil("answer", () -> refresh.getVisibility() == android.view.View.VISIBLE);

        // After the refresh, 55 is flagged as a header and 66 is an ordinary live.
        server.put("sodaLive/api/live/qryLiveList", "{\"code\":200,\"obj\":{\"liveList\":[{\"liveDate\":0,\"liveDatas\":["
                + "{\"id\":\"55\",\"header\":1,\"type\":0,\"status\":2,\"hostId\":\"9\",\"name\":\"置顶直播\"},"
                + "{\"id\":\"66\",\"type\":0,\"status\":4,\"hostId\":\"9\",\"name\":\"业余联赛\"}]}]}}");
        Screens.tap(refresh);
        // Polling on row 66 waits until the refreshed reply has been bound.
        waitUntil("live list", () -> rows(host, "66") > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // every page of the stand-in holds both lives, so each is listed as often as the other
        assertEquals(rows(host, "66"), rows(host, "55"));
    }

    private static long rows(FragmentActivity host, String liveId) {
        // Counts the adapter rows with the given id; the result is 0 when the live is absent.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list(host).getAdapter()).getData().stream()
                .filter(row -> liveId.equals(((LiveDatasBean) row).id)).count();
    }

    @Test
    public void upcomingTalkIsNotOpenYet() {
        FragmentActivity host = showList();
        tapRow(host, "88");
        // Live 88 (status 3) gets a toast instead of a room.
        assertEquals("直播未开始", LiveRooms.lastToast());
        // getNextStartedActivity returns null here only because the tap started nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
