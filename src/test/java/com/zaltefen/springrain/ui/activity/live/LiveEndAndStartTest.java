/*
 * Tests two live screens against a served backend. The end screen opens from a LiveEndBean built
 * by endBean. With type 0 it asks for the live's viewer counts and shows the largest; with type 1
 * it shows the viewer panel, sends no count request for that live, and closes on its button. The
 * pre-broadcast screen opens from a LiveDatasBean, and its button plus a resolution pick send a
 * status update. Only a successful answer opens the match room and finishes the page.
 */
package com.zaltefen.springrain.ui.activity.live;

import static com.zaltefen.springrain.ui.activity.live.LiveRooms.bean;
import static com.zaltefen.springrain.ui.activity.live.LiveRooms.param;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.b_common.domain.LiveEndBean;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.BackendServer;

/** The page after a live (LiveFinshActivity) and the page before a broadcast (LivePushingActivity). */
public class LiveEndAndStartTest extends AppTestCase {

    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
    }

    /**
     * params_live_type picks the page's audience: the tests pass 0 for the host and 1 for a
     * viewer. The other fields supply the texts the page shows and the live id its request sends.
     */
    private static LiveEndBean endBean(int type) {
        LiveEndBean bean = new LiveEndBean();
        bean.params_anchor_name = "主播甲";
        bean.params_live_id = "77";
        bean.params_live_long = "01:30:00";
        bean.params_live_type = type;
        bean.params_share_url = "http://127.0.0.1/h5/matchDetails/2019/5/900";
        return bean;
    }

    private static LiveFinshActivity openEnd(LiveEndBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveFinshActivity.class);
        intent.putExtra(LiveFinshActivity.LIVEENDBEAN, bean);
        // setup takes the activity through create, start and resume, so start-up requests are
        // already under way when this returns.
        return Robolectric.buildActivity(LiveFinshActivity.class, intent).setup().get();
    }

    // J11: the host's end page shows the duration and the peak of the viewer curve.
    @Test
    public void hostEndPageShowsPeakViewers() {
        // Three counts are served as strings. The page must show the largest, 12, not the first,
        // 3, or the last, 7.
        server.put("sodaLive/api/live/getLiveOnLineNumCount", "{\"code\":200,\"obj\":[\"3\",\"12\",\"7\"]}");
        LiveFinshActivity page = openEnd(endBean(0));
        TextView max = page.findViewById(R.id.tv_max_num);
        // The count request is asynchronous, so the text is polled until it reads the peak.
        waitUntil("peak", () -> "Max:12人".contentEquals(max.getText()));
        assertEquals("77", param(server.lastRequest("getLiveOnLineNumCount"), "liveId"));
        List<String> texts = visibleTexts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("主播甲") && texts.contains("时长：01:30:00"));
    }

    @Test
    public void viewerEndPageShowsReplayNoticeAndAsksNothing() {
        LiveEndBean bean = endBean(1);
        // A live id of its own, 78, lets the check below tell this page's requests from those of
        // other tests on the shared server.
        bean.params_live_id = "78";
        LiveFinshActivity page = openEnd(bean);
        // Idling the main looper runs the work posted during start-up before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_client).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_anchor).getVisibility());
        // No recorded request may carry liveId 78 in its query or form, which proves the viewer
        // page sent no count request.
        assertTrue(server.requests().stream().noneMatch(r -> "78".equals(param(r, "liveId"))));
        page.findViewById(R.id.tv_click).performClick();
        assertTrue(page.isFinishing());
    }

    // J12: before broadcasting the host picks a resolution; the live is switched on and its room opens.
    @Test
    public void pickedResolutionStartsLiveAndOpensRoom() {
        // Signed in as user 9, the id the status update must carry.
        LiveRooms.signIn(9);
        // A success answer for live 77; the room intent must pass that id on.
        server.put("sodaLive/api/live/updateLiveStatus", "{\"code\":200,\"obj\":{\"id\":\"77\",\"type\":2,\"status\":2,\"hostId\":\"9\"}}");
        LiveDatasBean live = bean(3);
        live.name = "周末联赛直播";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePushingActivity.class);
        intent.putExtra(LivePushingActivity.PUSHBEAN, live);
        LivePushingActivity page = Robolectric.buildActivity(LivePushingActivity.class, intent).setup().get();
        assertTrue(visibleTexts(page.getWindow().getDecorView()).contains("周末联赛直播"));

        // The start button opens a resolution dialog. Idling lets the dialog show before its high
        // option is tapped.
        page.findViewById(R.id.tv_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_high).performClick();

        waitUntil("room opened", () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("2", param(server.lastRequest("updateLiveStatus"), "status"));
        assertEquals("9", param(server.lastRequest("updateLiveStatus"), "userId"));
        Intent room = shadowOf(page).getNextStartedActivity();
        assertEquals(MatchPlayActivity.class.getName(), room.getComponent().getClassName());
        // The high option arrives as resolution 2 in the room intent; 0 is only the default for a
        // missing extra.
        assertEquals(2, room.getIntExtra(MatchPlayActivity.PUSHRESOLUTION, 0));
        assertTrue(room.getBooleanExtra(MatchPlayActivity.ISGUANGMINGBEAN, false));
        assertEquals("77", ((LiveDatasBean) room.getSerializableExtra(MatchPlayActivity.DETAILSBEAN)).id);
        // The page finishes once the room starts.
        assertTrue(page.isFinishing());
    }

    @Test
    public void refusedStartKeepsPreBroadcastPage() {
        LiveRooms.signIn(9);
        // Code 500 with a message is a refused start.
        server.put("sodaLive/api/live/updateLiveStatus", "{\"code\":500,\"msg\":\"未到开播时间\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePushingActivity.class);
        intent.putExtra(LivePushingActivity.PUSHBEAN, bean(3));
        LivePushingActivity page = Robolectric.buildActivity(LivePushingActivity.class, intent).setup().get();
        page.findViewById(R.id.tv_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_super).performClick();
        // Seeing the request is not enough; the idle after it lets the refused answer be handled
        // before the page state is read.
        waitUntil("answer", () -> server.lastRequest("updateLiveStatus") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        // No screen was started, so the room opens only on a successful answer.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
