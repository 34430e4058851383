/*
 * Opens the match live room under Robolectric with intents built by LiveRooms, serves backend
 * answers per test, and checks what the room plays, shows and sends. setUp serves the header-image
 * answer that open waits on and puts the phone on Wi-Fi. Tests that need live messages connect the
 * MQTT client before opening the room, and tearDown drops that client. playing reads the player's
 * data source, clipList finds the clip list among the pager's pages, and tapClip waits for enough
 * rows before tapping one.
 */
package com.zaltefen.springrain.ui.activity.live;

import static com.zaltefen.springrain.ui.activity.live.LiveRooms.bean;
import static com.zaltefen.springrain.ui.activity.live.LiveRooms.find;
import static com.zaltefen.springrain.ui.activity.live.LiveRooms.intent;
import static com.zaltefen.springrain.ui.activity.live.LiveRooms.param;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.b_common.domain.LiveEndBean;
import com.ksyun.media.player.KSYTextureView;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import standin.BackendServer;

/** The match live room (MatchPlayActivity) as the live list, search and "my lives" open it. */
public class MatchPlayActivityTest extends AppTestCase {

    /**
     * Two highlight rows of live 77. Rows are tapped by position, so c1 sits at 0 and c2 at 1,
     * each with its own playUrl for the player.
     */
    private static final String CLIPS = "{\"code\":200,\"obj\":["
            + "{\"id\":\"c1\",\"liveId\":\"77\",\"title\":\"第12分钟 进球\",\"status\":1,\"type\":0,\"playUrl\":\"http://127.0.0.1/clip1.mp4\",\"heat\":3},"
            + "{\"id\":\"c2\",\"liveId\":\"77\",\"title\":\"第40分钟 扑救\",\"status\":1,\"type\":0,\"playUrl\":\"http://127.0.0.1/clip2.mp4\",\"heat\":1200}]}";

    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        // Every room asks for this image while starting, so open waits on this request before
        // handing the room back.
        server.put("soccerFactory_news/api/news/match/compDetailImg", "{\"code\":200,\"obj\":\"http://127.0.0.1/head.png\"}");
        // With Wi-Fi active the player starts without the mobile-data question.
        LiveRooms.onWifi();
    }

    @After
    public void tearDown() {
        // Drops the MQTT client after every test, so the next room gets a fresh one with no
        // listener from this room.
        LiveRooms.disconnectMqtt();
    }

    private MatchPlayActivity open(LiveDatasBean bean, boolean guangMing) {
        // intent sets resolution 0 and passes guangMing as given, and setup takes the room through
        // create, start and resume.
        MatchPlayActivity room = Robolectric.buildActivity(MatchPlayActivity.class, intent(bean, guangMing)).setup().get();
        waitUntil("header image request", () -> server.lastRequest("compDetailImg") != null);
        return room;
    }

    private static String playing(MatchPlayActivity room) {
        // Depth-first search under the player container; null when no player view has been added
        // there.
        KSYTextureView player = find(room.findViewById(R.id.rl_playerContainer), KSYTextureView.class);
        return player == null ? null : player.getDataSource();
    }

    private static RecyclerView clipList(MatchPlayActivity room) {
        ViewPager pager = room.findViewById(R.id.vp);
        RecyclerView list = null;
        // The loop stops at the first page whose list uses the clip adapter, so lists on other
        // pages are skipped.
        for (int i = 0; i < pager.getChildCount() && list == null; i++) {
            RecyclerView candidate = find(pager.getChildAt(i), RecyclerView.class);
            if (candidate != null && candidate.getAdapter() instanceof com.zaltefen.springrain.ui.fragment.adpter.AdapterLiveVedio) {
                list = candidate;
            }
        }
        return list;
    }

    private void tapClip(MatchPlayActivity room, int position) {
        // The clip list fills only after its answer arrives, so this waits until a row exists at
        // position; tapRow then lays the list out and taps it.
        waitUntil("clip list", () -> clipList(room) != null && clipList(room).getAdapter().getItemCount() > position);
        LiveRooms.tapRow(clipList(room), position);
    }

    // J1 + J2: a match room without a player (not a GuangMing live) shows the match and polls its state.
    @Test
    public void matchRoomShowsMatchStateFromServer() {
        // Scores 2 and 1 and a match minute of 63, which the room must show as 2 : 1 and 63'.
        server.put("sodaSF/match/matchInfo", "{\"code\":200,\"obj\":{\"id\":\"77\",\"periodId\":\"2\",\"matchTime\":\"63\",\"totalTime\":90,"
                + "\"homeScore\":\"2\",\"awayScore\":\"1\",\"compName\":\"青超联赛\",\"roundName\":\"第3轮\"}}");
        MatchPlayActivity room = open(bean(4), false);
        // Polled, since the score appears only after the match-state answer returns.
        waitUntil("match state", () -> visibleTexts(room.getWindow().getDecorView()).contains("2 : 1"));

        List<String> texts = visibleTexts(room.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("63'"));
        assertTrue(texts.containsAll(java.util.Arrays.asList("申花", "上港", "资讯", "阵容", "技术统计")));
        // The match id and season come from the bean: 900 and 2019.
        assertEquals("900", param(server.lastRequest("match/matchInfo"), "matchId"));
        assertEquals("2019", param(server.lastRequest("compDetailImg"), "compSea"));
        // a running match opens the outs page, an H5 page of this match
        WebView outs = find(((ViewPager) room.findViewById(R.id.vp)).getChildAt(2), WebView.class);
        // Page 2 of the pager must hold a WebView, and its last loaded URL must end with the
        // bean's season, competition and match, 2019/5/900.
        assertNotNull(outs);
        assertTrue(shadowOf(outs).getLastLoadedUrl().endsWith("apphtml/soccer_stars/#/app/matchLineList/2019/5/900"));
    }

    // J2 + J4: a finished GuangMing match opens on its clip list; a tapped clip plays and warms up.
    @Test
    public void replayRoomPlaysTappedClip() {
        LiveRooms.signIn(5);
        server.put("sodaLive/api/live/liveHighlights", CLIPS);
        LiveDatasBean bean = bean(4);
        bean.fullPlayback = new LiveDatasBean.FullPlaybackBean();
        bean.fullPlayback.playUrl = "http://127.0.0.1/full.mp4";
        MatchPlayActivity room = open(bean, true);
        // Page index 1 is the clip list, so a finished match must open on it rather than on page
        // 0.
        assertEquals(1, ((ViewPager) room.findViewById(R.id.vp)).getCurrentItem());

        // Position 1 is clip c2.
        tapClip(room, 1);

        assertEquals("http://127.0.0.1/clip2.mp4", playing(room));
        // The heat report follows the tap asynchronously; its videoId must be the tapped clip's
        // id.
        waitUntil("heat report", () -> server.lastRequest("addVideoHeat") != null);
        assertEquals("c2", param(server.lastRequest("addVideoHeat"), "videoId"));
    }

    // J3: a viewer of a running live plays its stream, is counted, and is sent to the end page when MQTT says it ended.
    @Test
    public void viewerWatchesLiveUntilItEnds() throws Exception {
        // MQTT is connected before the room opens, so the room's subscriptions go to the served
        // broker.
        LiveRooms.connectMqtt();
        LiveRooms.signIn(5);
        MatchPlayActivity room = open(bean(2), true);

        // A running live plays the bean's pullUrl.
        assertEquals("rtmp://127.0.0.1/live/77", playing(room));
        waitUntil("viewer counted", () -> server.lastRequest("liveOnlineNumber") != null);
        // The viewer-count request must carry num 1.
        assertEquals("1", param(server.lastRequest("liveOnlineNumber"), "num"));

        // Message type 6 on the room's topic, with status 4 in its data, must send the viewer to
        // the end page.
        LiveRooms.publish("/star/77", 6, "{\"id\":\"77\",\"status\":4,\"hostName\":\"主播甲\"}");
        waitUntil("end page", () -> shadowOf(room).peekNextStartedActivity() != null);
        Intent end = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveFinshActivity.class.getName(), end.getComponent().getClassName());
        LiveEndBean endBean = (LiveEndBean) end.getSerializableExtra(LiveFinshActivity.LIVEENDBEAN);
        assertEquals("77", endBean.params_live_id);
        // Type 1 is the viewer case of the end page, the case whose viewer panel the end-page test
        // checks.
        assertEquals(1, endBean.params_live_type);
    }

    // J5: a clip tapped during the live plays on demand; "back to live" returns to the stream.
    @Test
    public void clipDuringLiveThenBackToLive() throws Exception {
        LiveRooms.connectMqtt();
        LiveRooms.signIn(5);
        server.put("sodaLive/api/live/liveHighlights", CLIPS);
        MatchPlayActivity room = open(bean(2), true);
        ((ViewPager) room.findViewById(R.id.vp)).setCurrentItem(1);

        // Page 1 is selected above so the clip list is built during the live; row 0 is clip c1.
        tapClip(room, 0);
        assertEquals("http://127.0.0.1/clip1.mp4", playing(room));

        // The return button must switch the player from the clip back to the bean's stream.
        room.findViewById(R.id.iv_return_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("rtmp://127.0.0.1/live/77", playing(room));
    }

    // J6: the host of an external-stream live sees it, and ending it asks first, then reports state 5.
    @Test
    public void hostEndsExternalStreamLive() throws Exception {
        LiveRooms.connectMqtt();
        LiveRooms.signIn(9);
        LiveDatasBean bean = bean(2);
        // User 9 is both the signed-in user and the bean's host, and flowType 2 is the
        // external-stream case this test covers.
        bean.flowType = 2;
        MatchPlayActivity room = open(bean, true);
        assertEquals("rtmp://127.0.0.1/live/77", playing(room));

        // Back must first show the confirmation dialog, whose text is checked before its positive
        // button is tapped.
        room.findViewById(R.id.iv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您确定要结束直播么?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();

        // a start (2) reported by a pusher in an earlier test may still land here
        waitUntil("end reported", () -> server.lastRequest("updateLiveStatus") != null
                && "5".equals(param(server.lastRequest("updateLiveStatus"), "status")));
        // The end request must carry the host's id.
        assertEquals("9", param(server.lastRequest("updateLiveStatus"), "userId"));
    }

    // J7: the host's console sends a goal; the answer's score is shown.
    @Test
    public void hostConsoleSendsGoal() throws Exception {
        LiveRooms.connectMqtt();
        LiveRooms.signIn(9);
        // The answer holds the score 2 and 0, and the screen must show it as 2-0, taken from the
        // answer.
        server.put("sodaLive/api/live/updateMatchScore", "{\"code\":200,\"obj\":{\"id\":\"77\",\"status\":2,\"homeScore\":\"2\",\"awayScore\":\"0\",\"matchStatus\":2,\"matchType\":1,\"matchStage\":2}}");
        LiveDatasBean bean = bean(2);
        bean.flowType = 2;
        MatchPlayActivity room = open(bean, true);

        // onClick is called directly for the console button; the dialog it opens holds the button
        // tapped next.
        room.onClick(room.findViewById(R.id.iv_corss_screen_inputnews_btn));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_anchor_zhu_shang).performClick();

        waitUntil("goal sent", () -> server.lastRequest("updateMatchScore") != null);
        // The goal goes out as team home with a score of 1.
        assertEquals("home", param(server.lastRequest("updateMatchScore"), "scoringTeam"));
        assertEquals("1", param(server.lastRequest("updateMatchScore"), "score"));
        TextView score = room.findViewById(R.id.tv_corss_screen_score);
        waitUntil("new score", () -> "2-0".contentEquals(score.getText()));
    }

    // J8: a viewer sends a chat line from the send bar.
    @Test
    public void viewerSendsChat() throws Exception {
        LiveRooms.connectMqtt();
        LiveRooms.signIn(5);
        server.put("sodaLive/api/live/sendLiveChat", "{\"code\":200,\"msg\":\"ok\"}");
        MatchPlayActivity room = open(bean(2), true);

        room.findViewById(R.id.ll_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_message_send)).setText("  好球！ ");
        // The typed text has spaces around it, and the request must carry it trimmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ac_send).performClick();

        waitUntil("chat sent", () -> server.lastRequest("sendLiveChat") != null);
        assertEquals("好球！", param(server.lastRequest("sendLiveChat"), "msg"));
        assertEquals("77", param(server.lastRequest("sendLiveChat"), "liveId"));
        assertEquals("5", param(server.lastRequest("sendLiveChat"), "userId"));
    }

    // J9: the chat tab shows the history and then the messages that arrive over MQTT.
    @Test
    public void chatTabShowsHistoryAndLiveMessages() throws Exception {
        LiveRooms.connectMqtt();
        LiveRooms.signIn(5);
        // One history line is served; the chat tab must show it before any live message arrives.
        server.put("sodaLive/api/live/getLiveHistoryChats", "{\"code\":200,\"obj\":["
                + "{\"id\":1,\"userId\":\"21\",\"liveId\":\"77\",\"content\":\"开球了\",\"userName\":\"球迷乙\",\"createTime\":1000}]}");
        MatchPlayActivity room = open(bean(2), true);
        waitUntil("history", () -> visibleTexts(room.findViewById(R.id.vp)).contains("开球了"));

        // A type-0 message on the room's chat topic carries a new line, which the chat tab must
        // show as well.
        LiveRooms.publish("/star/chat_77", 0, "{\"id\":2,\"userId\":\"22\",\"liveId\":\"77\",\"content\":\"漂亮\",\"userName\":\"球迷丙\",\"createTime\":2000}");
        waitUntil("live message", () -> visibleTexts(room.findViewById(R.id.vp)).contains("漂亮"));
    }

    // J10: a played clip is shared with its own link.
    @Test
    public void playedClipIsSharedWithItsLink() {
        LiveRooms.signIn(5);
        server.put("sodaLive/api/live/liveHighlights", CLIPS);
        // A finished match opened with guangMing set, so it opens on the clip list and row 0 can
        // be tapped.
        MatchPlayActivity room = open(bean(4), true);
        tapClip(room, 0);

        room.onClick(room.findViewById(R.id.ll_jijin_share));
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a share target makes the share helper log its result under the tag ShareUtil,
        // which is read below.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Each later matching log line replaces the earlier one, so the most recent share is the
        // one checked.
        String shared = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareUtil")) {
            if (item.msg.startsWith("分享的结果http")) {
                shared = item.msg;
            }
        }
        // The expected link holds the backend host and port, the bean's season, competition and
        // match, page 1, the played clip's id c1, and the share-target parameter.
        assertEquals("分享的结果http://localhost:" + server.lastRequest("compDetailImg").getRequestUrl().port()
                + "/apphtml/soccer_stars/#/matchDetails/2019/5/900?pageIndex=1&id=c1&resource_from=weixin_hy", shared);
    }
}
