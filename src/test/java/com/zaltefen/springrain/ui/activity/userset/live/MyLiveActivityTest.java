/*
 * Drives MyLiveActivity against the stubbed backend as user 42: open answers the list request with
 * rows built by live and page, then each test taps a row or a dialog button and reads back the
 * form the screen posted. The answer to the points check (scoreType, score) decides which dialog
 * appears and which of the two create paths is posted to. Rows with flowType 2 skip that check
 * entirely. Every stub has to be put before the tap that sends its request, since form then reads
 * what was actually sent.
 */
package com.zaltefen.springrain.ui.activity.userset.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.UserScreens;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.userset.Integral.MyIntegralActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

/** Job 18: my lives: the list, creating a live (free or paid in points, as the server says), following one, watching one. */
public class MyLiveActivityTest extends UserScreens {

    /**
     * Request paths, used both to stub answers with backend().put and to read back posted forms
     * with form or lastRequest.
     */
    private static final String LIST = "sodaLive/api/live/myLives";
    private static final String CHECK = "soccerFactory_personalCenter/api/user/appuser/checkScoreType";
    private static final String CREATE = "sodaLive/api/live/userUpdateLive";
    /**
     * Paid creation goes to a different service than CREATE; the tests show it is chosen only
     * after a scoreType 2 answer.
     */
    private static final String CREATE_PAID = "soccerFactory_personalCenter/api/user/goldcoins/userUpdateLive";
    private static final String COLLECT = "sodaLive/api/live/addCollectionLive";
    private static final String DETAILS = "sodaLive/api/live/findLiveDetailById";

    /**
     * Builds one list row as JSON. All three dates lie 86400000 ms (24 hours) after the current
     * time, so the match is in the future whenever the test runs. A null hostId leaves out both
     * host fields; "7" in the follow test makes the live belong to someone other than signed-in
     * user 42.
     */
    static String live(String id, int flowType, String hostId) {
        long tomorrow = System.currentTimeMillis() + 86400000L;
        return "{\"id\":\"" + id + "\",\"type\":2,\"flowType\":" + flowType + ",\"status\":1,\"homeName\":\"红星\",\"awayName\":\"蓝天\","
                + "\"compName\":\"城市联赛\",\"roundName\":\"第3轮\",\"homeScore\":\"0\",\"awayScore\":\"0\",\"matchId\":\"M" + id + "\","
                + "\"matchDate\":" + tomorrow + ",\"startTime\":" + tomorrow + ",\"startDate\":" + tomorrow
                + (hostId == null ? "" : ",\"hostId\":\"" + hostId + "\",\"hostName\":\"老王\"") + "}";
    }

    /**
     * Wraps rows in a code 200 answer; with no arguments obj is an empty array, which gives the
     * empty list test its empty list.
     */
    static String page(String... rows) {
        return "{\"code\":200,\"obj\":[" + String.join(",", rows) + "]}";
    }

    @Before
    public void setUp() {
        // User 42 is the userId every posted form below is checked against.
        signIn(42, "13800000000");
    }

    /**
     * The list stub is put before start because the list is requested while the screen starts;
     * sent and settle run before returning so callers see the rows already bound.
     */
    private MyLiveActivity open(String answer) {
        backend().put(LIST, answer);
        MyLiveActivity activity = start(MyLiveActivity.class, null);
        sent(LIST);
        settle();
        return activity;
    }

    private static View row(MyLiveActivity activity, int position) {
        return Screens.row((RecyclerView) activity.findViewById(R.id.rv_list), position);
    }

    /**
     * Looks the id up inside the dialog that is currently shown, not in the activity layout.
     */
    private static void tapDialog(MyLiveActivity activity, int id) {
        Screens.tap(dialogView(activity).findViewById(id));
    }

    @Test
    public void createsAFreeLiveForAMatch() {
        MyLiveActivity activity = open(page(live("L1", 1, null)));
        assertTrue(visibleTexts(row(activity, 0)).containsAll(java.util.Arrays.asList("红星", "蓝天", "去直播")));

        // scoreType 3 leads straight to the create dialog with no points prompt, so tv_create is
        // tapped right after the check.
        backend().put(CHECK, "{\"code\":200,\"scoreType\":3}");
        backend().put(CREATE, "{\"code\":200,\"obj\":{\"id\":\"L1\",\"startTime\":1556676000000}}");
        Screens.tap(row(activity, 0).findViewById(R.id.tv_live_state));
        Map<String, String> check = form(CHECK);
        assertEquals("42", check.get("userId"));
        assertEquals("2", check.get("type"));
        tapDialog(activity, R.id.tv_create);

        Map<String, String> create = form(CREATE);
        assertEquals("42", create.get("userId"));
        assertEquals("L1", create.get("liveId"));
        // No colour is picked before tapping create, so these two values are what the form carries
        // when the user leaves the colours alone.
        assertEquals("d21e1f", create.get("homeColor"));
        assertEquals("134ccc", create.get("awayColor"));
        // After a successful create the row swaps its go-live button for the live icon.
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.tv_live_state).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.iv_live).getVisibility());
    }

    @Test
    public void createsALiveFromTheTopButtonWithAnEmptyList() {
        // No CHECK stub is put: the top button opens the create dialog without a points check.
        MyLiveActivity activity = open(page());
        backend().put(CREATE, "{\"code\":200,\"obj\":{\"id\":\"N1\",\"startTime\":1556676000000}}");
        click(activity, R.id.bt_jump);
        tapDialog(activity, R.id.tv_create);

        Map<String, String> create = form(CREATE);
        assertEquals("42", create.get("userId"));
        // No row was tapped, so no liveId is sent, and the new live is not added to the empty
        // list.
        assertNull(create.get("liveId"));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    // ---- points decide, other kinds of match, following and watching, paging

    @Test
    public void withoutEnoughPointsTheUserIsSentToRecharge() {
        MyLiveActivity activity = open(page(live("L1", 1, null)));
        // scoreType 1 with score 30: the first dialog quotes that 30, confirming it brings up a
        // second dialog, and confirming that one opens MyIntegralActivity.
        backend().put(CHECK, "{\"code\":200,\"scoreType\":1,\"score\":30}");
        Screens.tap(row(activity, 0).findViewById(R.id.tv_live_state));
        form(CHECK);
        assertTrue(dialogTexts(activity).contains("直播本场比赛需要消耗30积分"));
        tapDialog(activity, R.id.tv_positive);
        assertTrue(dialogTexts(activity).contains("积分余额不足,请先充值"));
        tapDialog(activity, R.id.tv_positive);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyIntegralActivity.class.getName(), next.getComponent().getClassName());
        // Neither create path is requested once the user has been sent to recharge.
        assertNull(backend().lastRequest(CREATE));
        assertNull(backend().lastRequest(CREATE_PAID));
    }

    @Test
    public void paidLiveIsCreatedThroughThePointsService() {
        MyLiveActivity activity = open(page(live("L1", 1, null)));
        // scoreType 2: confirming the cost opens the create dialog, and creation then posts to
        // CREATE_PAID instead of CREATE.
        backend().put(CHECK, "{\"code\":200,\"scoreType\":2,\"score\":30}");
        backend().put(CREATE_PAID, "{\"code\":200,\"obj\":{\"id\":\"L1\",\"startTime\":1556676000000}}");
        Screens.tap(row(activity, 0).findViewById(R.id.tv_live_state));
        form(CHECK);
        tapDialog(activity, R.id.tv_positive);
        tapDialog(activity, R.id.tv_create);

        assertEquals("L1", form(CREATE_PAID).get("liveId"));
        assertNull(backend().lastRequest(CREATE));
    }

    @Test
    public void ordinaryLiveIsCreatedForTheTappedMatch() {
        // Both rows have flowType 2, so no check is stubbed and the confirm dialog opens directly;
        // tapping row 1 proves the tapped row's id (L2) is sent, not the first row's.
        MyLiveActivity activity = open(page(live("L1", 2, null), live("L2", 2, null)));
        backend().put(CREATE, "{\"code\":200,\"obj\":{\"id\":\"L2\",\"startTime\":1556676000000}}");
        Screens.tap(row(activity, 1).findViewById(R.id.tv_live_state));
        assertTrue(dialogTexts(activity).contains("该比赛可以创建普通直播，是否创建？"));
        tapDialog(activity, R.id.tv_positive);

        assertEquals("L2", form(CREATE).get("liveId"));
    }

    @Test
    public void followsALiveAndWatchesAnotherHostsLive() {
        MyLiveActivity activity = open(page(live("L1", 1, "7")));
        backend().put(COLLECT, "{\"code\":200}");
        Screens.tap(row(activity, 0).findViewById(R.id.iv_middle));
        assertEquals("L1", form(COLLECT).get("liveId"));
        // The follow icon turns selected only after the COLLECT answer.
        assertTrue(row(activity, 0).findViewById(R.id.iv_middle).isSelected());

        backend().put(DETAILS, "{\"code\":200,\"obj\":{\"id\":\"L1\",\"type\":2}}");
        // Tapping the row body fetches the live's details first and then opens MatchPlayActivity.
        Screens.tap(row(activity, 0).findViewById(R.id.ll_middle));
        assertEquals("L1", form(DETAILS).get("liveId"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchPlayActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loadsEveryFullPage() {
        // Ten rows make a full page, so scrolling to the end asks for page 2; page 2 is full too,
        // so page 3 follows. C0 alone makes page 3 short.
        String[] ten = new String[10];
        for (int i = 0; i < 10; i++) {
            ten[i] = live("A" + i, 1, null);
        }
        MyLiveActivity activity = open(page(ten));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The array is reused with new ids B0 to B9 so the second page's rows differ from the
        // first.
        for (int i = 0; i < 10; i++) {
            ten[i] = live("B" + i, 1, null);
        }
        backend().put(LIST, page(ten));
        scrollToEnd(list);
        waitForPage(LIST, 2);
        backend().put(LIST, page(live("C0", 1, null)));
        scrollToEnd(list);
        waitForPage(LIST, 3);
    }
}
