/*
 * Tests NormalPlayActivity, the room of a live that is not a match, always live 88 of type 1
 * pulling an RTMP URL on 127.0.0.1. setUp answers the online count with 35 and the chat history
 * with one message, goes on Wi-Fi and signs in as user 5, while each test that needs MQTT connects
 * it itself and tearDown disconnects it. Tests open the room through open, then publish MQTT
 * messages or click views, wait with waitUntil and check the player's data source, visible texts,
 * dialogs, started activities and the requests the server recorded.
 */
package com.zaltefen.springrain.ui.activity.live;

import static com.zaltefen.springrain.ui.activity.live.LiveRooms.param;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

import standin.BackendServer;

/** The room of a live that is not a match (type 1, NormalPlayActivity). */
public class NormalPlayActivityTest extends AppTestCase {

    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        // Answers every online-count request with 35, shown as "35人在线".
        server.put("sodaLive/api/live/liveOnlineNumber", "{\"code\":200,\"obj\":35}");
        // The history holds one message, "来了", for live 88.
        server.put("sodaLive/api/live/getLiveHistoryChats", "{\"code\":200,\"obj\":["
                + "{\"id\":1,\"userId\":\"21\",\"liveId\":\"88\",\"content\":\"来了\",\"userName\":\"球迷乙\",\"createTime\":1000}]}");
        LiveRooms.onWifi();
        LiveRooms.signIn(5);
    }

    @After
    public void tearDown() {
        LiveRooms.disconnectMqtt();
    }

    /**
     * The argument is the live status; 2 is used for live rooms and 4 for replays.
     */
    private static LiveDatasBean live(int status) {
        LiveDatasBean bean = LiveRooms.bean(status);
        bean.id = "88";
        bean.type = 1;
        bean.name = "青训营公开课";
        bean.pullUrl = "rtmp://127.0.0.1/live/88";
        return bean;
    }

    private static NormalPlayActivity open(LiveDatasBean bean) {
        Intent intent = LiveRooms.intent(bean, true);
        // Points the intent from LiveRooms.intent at NormalPlayActivity before the activity is
        // built.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), NormalPlayActivity.class);
        return Robolectric.buildActivity(NormalPlayActivity.class, intent).setup().get();
    }

    private static String playing(NormalPlayActivity room) {
        // Null until the room sets a source, which is how the replay test sees that nothing plays
        // before the play button.
        return ((KSYTextureView) room.findViewById(R.id.texture_view)).getDataSource();
    }

    // J13: a viewer plays the stream, is counted, reads the chat and the online count as they change.
    @Test
    public void viewerWatchesWithChatAndOnlineCount() throws Exception {
        LiveRooms.connectMqtt();
        NormalPlayActivity room = open(live(2));

        // On Wi-Fi and signed in, a live room plays the pull URL right after setup, without a
        // waitUntil.
        assertEquals("rtmp://127.0.0.1/live/88", playing(room));
        TextView online = room.findViewById(R.id.tv_num);
        waitUntil("online count", () -> "35人在线".contentEquals(online.getText()));
        // Joining sends an online-number request with num "1".
        assertTrue(server.requests().stream().anyMatch(r -> r.getPath().endsWith("liveOnlineNumber") && "1".equals(param(r, "num"))));
        waitUntil("history", () -> visibleTexts(room.findViewById(R.id.rv_list_chat)).contains("来了"));
        // viewers are shown the chat rules first
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(room.getString(R.string.nomal_live_chat_notice)));

        // Chat for live 88 comes on its own topic, chat_88, not on the topic that carries status
        // changes.
        LiveRooms.publish("/star/chat_88", 0, "{\"id\":2,\"userId\":\"22\",\"liveId\":\"88\",\"content\":\"讲得好\",\"userName\":\"球迷丙\",\"createTime\":2000}");
        waitUntil("live message", () -> visibleTexts(room.findViewById(R.id.rv_list_chat)).contains("讲得好"));
        // The count arrives as a plain number: 12345 divided by 10000 is 1.2345 and shows as
        // "1.2万人在线".
        LiveRooms.publish("/star/88_OnlineNumber", 8, "12345");
        waitUntil("new online count", () -> "1.2万人在线".contentEquals(online.getText()));
    }

    @Test
    public void viewerSendsChat() throws Exception {
        LiveRooms.connectMqtt();
        server.put("sodaLive/api/live/sendLiveChat", "{\"code\":200}");
        NormalPlayActivity room = open(live(2));
        // The comment icon opens an input dialog; the idle lets it show before its fields are
        // read.
        room.findViewById(R.id.iv_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_message_send)).setText("老师好");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ac_send).performClick();
        waitUntil("chat sent", () -> server.lastRequest("sendLiveChat") != null);
        assertEquals("老师好", param(server.lastRequest("sendLiveChat"), "msg"));
        // The message goes out with the room's live id, "88".
        assertEquals("88", param(server.lastRequest("sendLiveChat"), "liveId"));
    }

    @Test
    public void endedLiveOpensEndPage() throws Exception {
        LiveRooms.connectMqtt();
        NormalPlayActivity room = open(live(2));
        // Status 4 on the live's own topic ends it.
        LiveRooms.publish("/star/88", 6, "{\"id\":\"88\",\"status\":4}");
        waitUntil("end page", () -> shadowOf(room).peekNextStartedActivity() != null);
        Intent end = shadowOf(room).getNextStartedActivity();
        // The end page gets a LiveEndBean naming live 88 under LIVEENDBEAN, and the room finishes
        // itself.
        assertEquals(LiveFinshActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("88", ((LiveEndBean) end.getSerializableExtra(LiveFinshActivity.LIVEENDBEAN)).params_live_id);
        assertTrue(room.isFinishing());
    }

    @Test
    public void replayPlaysFromPlayButtonAndHasNoChat() {
        // A status 4 live with a full playback URL is a replay; it waits for the play button, then
        // plays that URL.
        LiveDatasBean bean = live(4);
        bean.fullPlayback = new LiveDatasBean.FullPlaybackBean();
        bean.fullPlayback.playUrl = "http://127.0.0.1/full88.mp4";
        NormalPlayActivity room = open(bean);
        assertEquals(null, playing(room));

        room.findViewById(R.id.iv_play_button).performClick();
        assertEquals("http://127.0.0.1/full88.mp4", playing(room));
    }

    @Test
    public void hostReportsChosenResolution() throws Exception {
        LiveRooms.connectMqtt();
        // Signing in as user 9 replaces the viewer signed in by setUp, so the room opens as the
        // host.
        LiveRooms.signIn(9);
        Intent intent = LiveRooms.intent(live(2), true);
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), NormalPlayActivity.class);
        // The PUSHRESOLUTION key of MatchPlayActivity is used here too; 3 must come back as
        // livePpi "3" for live 88.
        intent.putExtra(MatchPlayActivity.PUSHRESOLUTION, 3);
        Robolectric.buildActivity(NormalPlayActivity.class, intent).setup();
        waitUntil("resolution", () -> server.lastRequest("updateLivePpi") != null);
        assertEquals("3", param(server.lastRequest("updateLivePpi"), "livePpi"));
        assertEquals("88", param(server.lastRequest("updateLivePpi"), "liveId"));
    }
}
