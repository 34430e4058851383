/*
 * Exercises MatchPlayActivity under Robolectric against a BackendServer that records every request
 * and answers with the bodies given to put, plus an MQTT connection opened in setUp and closed in
 * tearDown. Each test builds a LiveDatasBean with LiveRooms.bean, sets Wi-Fi and sign-in through
 * LiveRooms, opens the room, then clicks views or publishes MQTT messages. It then idles the main
 * looper or polls with waitUntil before checking what the player is playing, which toast or dialog
 * shows, and which requests reached the server with which parameters. Host tests go through
 * hostConsole, whose console is a dialog read back with ShadowDialog.getLatestDialog. Requests
 * from rooms of earlier tests may still arrive, so counts that must be exact filter by liveId.
 */
package com.zaltefen.springrain.ui.activity.live;

import static com.zaltefen.springrain.ui.activity.live.LiveRooms.bean;
import static com.zaltefen.springrain.ui.activity.live.LiveRooms.find;
import static com.zaltefen.springrain.ui.activity.live.LiveRooms.intent;
import static com.zaltefen.springrain.ui.activity.live.LiveRooms.param;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ksyun.media.player.KSYTextureView;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.RecordedRequest;
import standin.BackendServer;

/** The rules the match live room rests on: the host console's checks and retries, MQTT state changes, the gates before playing. */
public class MatchPlayRulesTest extends AppTestCase {

    /**
     * Set fresh in setUp and read by sent, sentFor and the request assertions.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
        // Opened before every test so that rooms can receive what LiveRooms.publish sends.
        LiveRooms.connectMqtt();
    }

    @After
    public void tearDown() {
        LiveRooms.disconnectMqtt();
    }

    /**
     * Uses LiveRooms.intent with true as its second argument, and runs setup so the activity is
     * created, started and resumed before the test touches it.
     */
    private MatchPlayActivity open(LiveDatasBean bean) {
        return Robolectric.buildActivity(MatchPlayActivity.class, intent(bean, true)).setup().get();
    }

    /**
     * Returns null when no KSYTextureView is under rl_playerContainer, so assertNull on this
     * result means nothing is playing yet; otherwise it returns the player's data source URL.
     */
    private static String playing(MatchPlayActivity room) {
        KSYTextureView player = find(room.findViewById(R.id.rl_playerContainer), KSYTextureView.class);
        return player == null ? null : player.getDataSource();
    }

    /** The host of an external-stream live (no camera here), with the match in the given status. */
    private MatchPlayActivity hostConsole(int matchStatus) {
        // The argument to bean is the live status, as in NormalPlayActivityTest.live; only the
        // match status varies here.
        LiveDatasBean bean = bean(2);
        bean.matchStatus = matchStatus;
        return hostConsole(bean);
    }

    /**
     * Signs in as user 9 on Wi-Fi with flowType 2, opens the room and taps the input-news button,
     * which leaves the host console as the latest dialog for the caller to read.
     */
    private MatchPlayActivity hostConsole(LiveDatasBean bean) {
        LiveRooms.onWifi();
        LiveRooms.signIn(9);
        // Gives each match status its own live id, so matchStatus 4 yields "74", the id
        // endedMatchTakesNoGoals filters on.
        bean.id = "7" + bean.matchStatus;
        bean.flowType = 2;
        MatchPlayActivity room = open(bean);
        room.onClick(room.findViewById(R.id.iv_corss_screen_inputnews_btn));
        return room;
    }

    /**
     * Works only when the latest dialog is an AlertDialog, or the cast throws; idling afterwards
     * runs whatever the click posted to the main looper.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts matching requests from every live, not just this test's room; sentFor narrows this by
     * liveId.
     */
    private long sent(String suffix) {
        return server.requests().stream().filter(r -> r.getRequestUrl().encodedPath().endsWith(suffix)).count();
    }

    @Test
    public void retryOfFailedKickOffSubmitsKickOffAgain() {
        // Every status update fails with code 500, so both the first kick-off and its retry get
        // the same error answer.
        server.put("sodaLive/api/live/updateMatchStatus", "{\"code\":500,\"msg\":\"失败\"}");
        MatchPlayActivity room = hostConsole(1);
        // The start button asks for confirmation first; the idle lets that question show before
        // confirm answers it.
        ShadowDialog.getLatestDialog().findViewById(R.id.anchor_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        waitUntil("kick-off sent", () -> sent("updateMatchStatus") == 1);
        RecordedRequest first = server.lastRequest("updateMatchStatus");
        // From match status 1 the kick-off asks for status 2.
        assertEquals("2", param(first, "matchStatus"));
        // The failure is answered with a second AlertDialog asking whether to retry; confirm needs
        // it shown before it clicks.
        waitUntil("retry question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());

        confirm();

        waitUntil("kick-off sent again", () -> sent("updateMatchStatus") == 2);
        // The retry repeats status 2 rather than moving on, and the room stays open throughout.
        assertEquals("2", param(server.lastRequest("updateMatchStatus"), "matchStatus"));
        assertFalse(room.isFinishing());
    }

    /** Requests for this live only (a room of an earlier test may still be answering). */
    private long sentFor(String suffix, String liveId) {
        // Reads liveId from each request, so a request without that parameter is not counted.
        return server.requests().stream().filter(r -> r.getRequestUrl().encodedPath().endsWith(suffix)
                && liveId.equals(param(r, "liveId"))).count();
    }

    @Test
    public void endedMatchTakesNoGoals() {
        // Status 4 makes live id "74", which the zero count below checks.
        hostConsole(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_anchor_zhu_shang).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping home-goal-up on an ended match only toasts; no score request for this live is
        // sent.
        assertEquals("比赛已结束!", LiveRooms.lastToast());
        assertEquals(0, sentFor("updateMatchScore", "74"));
    }

    @Test
    public void refusedGoalIsTakenBack() {
        // Score changes fail, so the test can see the console undo its own change.
        server.put("sodaLive/api/live/updateMatchScore", "{\"code\":500,\"msg\":\"比分修改失败\"}");
        hostConsole(2);
        TextView home = ShadowDialog.getLatestDialog().findViewById(R.id.tv_anchor_zhubifen);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_anchor_zhu_shang).performClick();
        // The home score goes from 1 to 2 at the tap, before the server answers, and waitUntil
        // then sees it fall back to 1 with the server's message as the toast.
        assertEquals("2", home.getText().toString());
        waitUntil("taken back", () -> "1".contentEquals(home.getText()));
        assertEquals("比分修改失败", LiveRooms.lastToast());
    }

    @Test
    public void upcomingRoomStartsPlayingWhenLiveStarts() throws Exception {
        LiveRooms.onWifi();
        LiveRooms.signIn(5);
        // A status 3 room starts with no player data source.
        MatchPlayActivity room = open(bean(3));
        assertNull(playing(room));

        // The message carries status 2 and a pull URL, and the room must begin playing that URL
        // without being reopened.
        LiveRooms.publish("/star/77", 6, "{\"id\":\"77\",\"status\":2,\"type\":2,\"hostId\":\"9\",\"pullUrl\":\"rtmp://127.0.0.1/live/77\","
                + "\"compId\":\"5\",\"compSeason\":\"2019\",\"matchId\":\"900\",\"matchStatus\":2}");
        waitUntil("live playing", () -> "rtmp://127.0.0.1/live/77".equals(playing(room)));
    }

    @Test
    public void viewerFollowsSignalChange() throws Exception {
        LiveRooms.onWifi();
        LiveRooms.signIn(5);
        MatchPlayActivity room = open(bean(2));

        // Only the pull URL changes, to the "77b" stream; the room switches its player to it.
        LiveRooms.publish("/star/77", 5, "{\"id\":\"77\",\"status\":2,\"hostId\":\"9\",\"pullUrl\":\"rtmp://127.0.0.1/live/77b\",\"streamType\":1}");
        waitUntil("new stream", () -> "rtmp://127.0.0.1/live/77b".equals(playing(room)));
    }

    @Test
    public void offWifiViewerIsAskedBeforePlaying() {
        // Wi-Fi is never set here, so the room must ask before playing.
        LiveRooms.signIn(5);
        MatchPlayActivity room = open(bean(2));
        assertNull(playing(room));
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("非WIFI状态下,是否继续?"));

        // Confirming the mobile-data question starts the bean's stream at once, without a
        // waitUntil.
        confirm();
        assertEquals("rtmp://127.0.0.1/live/77", playing(room));
    }

    @Test
    public void signedOutViewerIsAskedToSignInAndNotCounted() {
        // No signIn here, so the room shows the login dialog instead of playing.
        LiveRooms.onWifi();
        LiveDatasBean bean = bean(2);
        bean.id = "79";
        MatchPlayActivity room = open(bean);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(playing(room));
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(room.getString(R.string.login_app)));
        // A signed-out viewer is not counted: no online-number request names live 79.
        assertEquals(0, sentFor("liveOnlineNumber", "79"));
    }

    @Test
    public void pickedHotWordIsSentAsChat() {
        // Row 1 of the hot-word list is "加油", the second word in this answer.
        server.put("sodaLive/api/live/findHotWords", "{\"code\":200,\"obj\":{\"words\":[\"好球\",\"加油\"],\"colors\":[\"#FF0000\"]}}");
        LiveRooms.onWifi();
        LiveRooms.signIn(5);
        MatchPlayActivity room = open(bean(2));
        // The hot-word list comes from findHotWords, so the picker can only be opened once that
        // request has been answered.
        waitUntil("hot words", () -> server.lastRequest("findHotWords") != null);
        shadowOf(Looper.getMainLooper()).idle();

        room.onClick(room.findViewById(R.id.tv_hotword));
        shadowOf(Looper.getMainLooper()).idle();
        LiveRooms.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_hotwords), 1);

        // a chat of an earlier test may still arrive: wait for this one
        waitUntil("加油 sent as chat", () -> "加油".equals(param(server.lastRequest("sendLiveChat"), "msg")));
    }

    @Test
    public void pickedDanmakuColourIsSentToServer() {
        // Row 1 of the colour list is "#FF0000", the second colour in this answer.
        server.put("sodaLive/api/live/findHotWords", "{\"code\":200,\"obj\":{\"words\":[\"好球\"],\"colors\":[\"#FFFFFF\",\"#FF0000\"]}}");
        server.put("sodaLive/api/live/updateLiveChatColor", "{\"code\":200}");
        LiveRooms.onWifi();
        // Signed in as user 9 with flowType 2, the same host setup hostConsole uses; only the
        // colour row tap and its update request are checked.
        LiveRooms.signIn(9);
        LiveDatasBean bean = bean(2);
        bean.flowType = 2;
        MatchPlayActivity room = open(bean);
        waitUntil("hot words", () -> server.lastRequest("findHotWords") != null);
        shadowOf(Looper.getMainLooper()).idle();

        room.onClick(room.findViewById(R.id.iv_choose_danmucolor));
        shadowOf(Looper.getMainLooper()).idle();
        LiveRooms.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_color), 1);

        waitUntil("colour sent", () -> server.lastRequest("updateLiveChatColor") != null);
        assertEquals("#FF0000", param(server.lastRequest("updateLiveChatColor"), "chatColor"));
        // The success toast appears only after updateLiveChatColor succeeds.
        waitUntil("confirmed", () -> room.getString(R.string.change_danmu_success).equals(LiveRooms.lastToast()));
    }

    @Test
    public void clipTappedInLineupPagePlaysInReplayRoom() throws Exception {
        LiveRooms.onWifi();
        LiveRooms.signIn(5);
        // Status 4 opens the room of an ended match, whose page 3 holds the lineup page.
        MatchPlayActivity room = open(bean(4));
        android.support.v4.view.ViewPager pager = room.findViewById(R.id.vp);
        // The pager's child order need not follow page order, so the loop below searches every
        // child and takes the first WebView found.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView lineup = null;
        for (int i = 0; i < pager.getChildCount() && lineup == null; i++) {
            lineup = find(pager.getChildAt(i), android.webkit.WebView.class);
        }
        // APPSDK is the name the lineup WebView registers its JavaScript interface under; business
        // is called on it by reflection, with the same JSON string the page would pass.
        Object bridge = shadowOf(lineup).getJavascriptInterface("APPSDK");

        // what the H5 page calls through its bridge
        bridge.getClass().getMethod("business", String.class)
                .invoke(bridge, "{\"action\":\"videoPlay\",\"url\":\"http://127.0.0.1/h5clip.mp4\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // The clip URL from the bridge call replaces what the player shows, checked right after
        // one idle.
        assertEquals("http://127.0.0.1/h5clip.mp4", playing(room));
    }

    @Test
    public void hostBansChatterFromChatTab() {
        // One history message from user 21 in live 77, which the ban request must name.
        server.put("sodaLive/api/live/getLiveHistoryChats", "{\"code\":200,\"obj\":["
                + "{\"id\":1,\"userId\":\"21\",\"liveId\":\"77\",\"content\":\"黑哨\",\"userName\":\"球迷乙\",\"createTime\":1000}]}");
        server.put("sodaLive/api/live/banUserChat", "{\"code\":200}");
        LiveRooms.onWifi();
        LiveRooms.signIn(9);
        LiveDatasBean bean = bean(2);
        bean.flowType = 2;
        MatchPlayActivity room = open(bean);
        android.support.v4.view.ViewPager pager = room.findViewById(R.id.vp);
        // The history arrives asynchronously, so wait until some page shows it, then take the
        // RecyclerView from the page that holds the text.
        waitUntil("history", () -> visibleTexts(pager).contains("黑哨"));
        android.support.v7.widget.RecyclerView chat = null;
        for (int i = 0; i < pager.getChildCount() && chat == null; i++) {
            if (visibleTexts(pager.getChildAt(i)).contains("黑哨")) {
                chat = find(pager.getChildAt(i), android.support.v7.widget.RecyclerView.class);
            }
        }

        LiveRooms.tapRow(chat, 0);
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您确定要禁言（球迷乙)吗？"));
        // The ban question is a custom dialog with its own tv_positive view, not an AlertDialog,
        // so confirm cannot be used here.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();

        waitUntil("ban sent", () -> server.lastRequest("banUserChat") != null);
        assertEquals("21", param(server.lastRequest("banUserChat"), "userId"));
        assertEquals("77", param(server.lastRequest("banUserChat"), "liveId"));
        waitUntil("confirmed", () -> "禁言成功".equals(LiveRooms.lastToast()));
    }

    @Test
    public void penaltyShootOutConsoleCountsPenalties() {
        LiveDatasBean bean = bean(2);
        // Match type 3 makes the console show the penalty counts 4 and 3 in the score fields
        // instead of the goals.
        bean.matchType = 3;
        bean.homePenalty = "4";
        bean.awayPenalty = "3";
        hostConsole(bean);
        assertEquals("4", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_anchor_zhubifen)).getText().toString());
        assertEquals("3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_anchor_kebifen)).getText().toString());
    }

    @Test
    public void cameraHostReportsChosenResolution() {
        LiveRooms.onWifi();
        LiveRooms.signIn(9);
        LiveDatasBean bean = bean(2);
        bean.id = "76";
        // flowType 1 with a push URL makes the signed-in host push from the camera; chosen
        // resolution 3 must come back to the server as livePpi "3" for live 76.
        bean.flowType = 1;
        bean.pushUrl = "rtmp://127.0.0.1/push/76";
        android.content.Intent intent = intent(bean, true);
        intent.putExtra(MatchPlayActivity.PUSHRESOLUTION, 3);
        Robolectric.buildActivity(MatchPlayActivity.class, intent).setup();
        waitUntil("resolution", () -> sentFor("updateLivePpi", "76") == 1);
        assertEquals("3", param(server.lastRequest("updateLivePpi"), "livePpi"));
    }

    @Test
    public void leavingRoomUncountsViewerAndStopsListening() throws Exception {
        LiveRooms.onWifi();
        LiveRooms.signIn(5);
        LiveDatasBean bean = bean(2);
        bean.id = "75";
        MatchPlayActivity room = open(bean);
        // Joining sends one online-number request for live 75.
        waitUntil("viewer counted", () -> sentFor("liveOnlineNumber", "75") == 1);

        room.findViewById(R.id.iv_back).performClick();
        // Leaving through the back button sends the same request with num "-1".
        waitUntil("viewer uncounted", () -> server.requests().stream().anyMatch(r -> r.getPath().endsWith("liveOnlineNumber")
                && "75".equals(param(r, "liveId")) && "-1".equals(param(r, "num"))));

        // An end message for live 75 after leaving; the half-second sleep and idle let it be
        // delivered, and starting no end page shows the room no longer listens.
        LiveRooms.publish("/star/75", 6, "{\"id\":\"75\",\"status\":4}");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(room).getNextStartedActivity());
    }
}
