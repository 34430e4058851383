/*
 * Opens PullLiveActivity for live 88 and follows a viewer through playing the pull URL, joining
 * chat room room88, sending and receiving messages and seeing the end screen. It also covers
 * reconnecting after a player error, comment rules and retries of chat registration. setUp serves
 * the registration and visitor-list endpoints. The chat side is driven through EMChatServer, which
 * delivers messages into the room with a chosen sender. open keeps its own controller, and
 * tearDown destroys it only if the test has not already done so.
 */
package com.example.live_library.ui.activity;

import static com.example.live_library.ui.activity.AmateurMatchActivityTest.alert;
import static com.example.live_library.ui.activity.AmateurMatchActivityTest.field;
import static com.example.live_library.ui.activity.AmateurMatchActivityTest.signIn;
import static com.example.live_library.ui.activity.AmateurMatchActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.b_common.domain.LiveDetailBean;
import com.example.live_library.R;
import com.google.gson.Gson;
import com.hyphenate.chat.EMChatServer;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

/** Watching a normal live (job C). */
public class PullLiveActivityTest extends AppTestCase {

    static final String LIVE = "{\"id\":\"88\",\"liveName\":\"周末野球\",\"liveStatus\":\"1\",\"chatRoomId\":\"room88\","
            + "\"chatRoomOwnerId\":\"9\",\"chatRoomOwnerName\":\"老张\",\"chatRoomOwnerURL\":\"\","
            + "\"livePullUrl\":\"rtmp://127.0.0.1/live/88\",\"liveUrl\":\"rtmp://127.0.0.1/push/88\",\"liveStartTime\":\"1500000000000\"}";
    /**
     * Success reply for registration and message sending, with MUTEUSER 0.
     */
    static final String OK = "{\"retCode\":\"200\",\"retMsg\":\"成功\",\"MUTEUSER\":\"0\"}";
    /**
     * Visitor list with currVisitNum 6 and one visitor.
     */
    static final String VISITORS = "{\"retCode\":\"200\",\"currVisitNum\":\"6\",\"data\":[{\"headimgurl\":\"\"}]}";

    private BackendServer server;
    private ActivityController<PullLiveActivity> controller;
    private PullLiveActivity activity;

    @Before
    public void setUp() {
        server = backend();
        server.reset();
        server.put("sodaLive/video/vedio/mobLiveChat_addUser.htm", OK)
                .put("sodaLive/video/vedio/mobLiveChat_qryUserList.htm", VISITORS);
    }

    @After
    public void tearDown() {
        // controller is null when a test fails before open, and isDestroyed skips rooms a test has
        // destroyed itself.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PullLiveActivity.class)
                .putExtra("datas", new Gson().fromJson(LIVE, LiveDetailBean.class));
        // setup takes the room through resume; open then waits until the player is playing.
        controller = Robolectric.buildActivity(PullLiveActivity.class, intent).setup();
        activity = controller.get();
        waitUntil("playing", () -> player().isPlaying());
    }

    private KSYTextureView player() {
        return activity.findViewById(R.id.texture_view);
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Builds each row through the adapter's getView and reads its tv_name, giving an empty
        // list while the adapter is null.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        return rows;
    }

    /**
     * The sender id goes in from and the display name in the sendUserName attribute; the room is
     * expected to list it as name: text, for example 老王: 加油.
     */
    static EMMessage fromUser(String from, String name, String text, String room) {
        EMMessage message = EMMessage.createTxtSendMessage(text, room);
        message.setFrom(from);
        message.setAttribute("sendUserName", name);
        return message;
    }

    static void endLive(String room) {
        EMMessage end = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // A command message with action live_end sent to the room, which the tests expect to bring
        // up rl_end.
        end.addBody(new EMCmdMessageBody("live_end"));
        end.setTo(room);
        EMChatServer.deliver(end);
    }

    private void comment(String text) {
        // The comment input is the latest dialog; for a user who is not signed in the same tap
        // starts LoginActivity instead, so this helper needs signIn first.
        activity.findViewById(R.id.iv_comment).performClick();
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) input.findViewById(R.id.et_message)).setText(text);
        input.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void viewerWatchesChatsAndSeesTheEnd() {
        server.put("sodaLive/video/vedio/mobLiveChat_sendChatRoomMsg.htm", OK);
        signIn(5, "球迷");
        open();
        assertEquals("rtmp://127.0.0.1/live/88", player().getDataSource());
        assertEquals("老张", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        waitUntil("in the room", () -> EMChatServer.room("room88") != null
                && ((ListView) activity.findViewById(R.id.lv_messages)).getAdapter() != null);
        // clone reads a copy of the body, so the recorded request stays readable for later checks.
        assertTrue(server.requests().stream().anyMatch(r -> r.getPath().endsWith("mobLiveChat_qryUserList.htm")
                && r.getBody().clone().readUtf8().contains("live.id=88")));

        comment("好球");
        waitUntil("sent", () -> server.lastRequest("mobLiveChat_sendChatRoomMsg.htm") != null);
        String sent = server.lastRequest("mobLiveChat_sendChatRoomMsg.htm").getBody().readUtf8();
        // The comment is expected form-encoded in the msg field, next to the room id.
        assertTrue(sent, sent.contains("chatRoomId=room88") && sent.contains("msg=%E5%A5%BD%E7%90%83"));

        EMChatServer.deliver(fromUser("7_x", "老王", "加油", "room88"));
        waitUntil("message shown", () -> rows(activity.findViewById(R.id.lv_messages)).contains("老王: 加油"));

        endLive("room88");
        waitUntil("end screen", () -> activity.findViewById(R.id.rl_end).getVisibility() == View.VISIBLE);
        assertTrue(visibleTexts(activity.findViewById(R.id.rl_end)).contains("直播结束"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_howlong)).getText().toString().startsWith("时长: "));

        // The player is kept before destroy so its data source can still be checked afterwards.
        KSYTextureView player = player();
        activity.findViewById(R.id.tv_sure).performClick();
        controller.pause().stop().destroy();
        // Destroying the room is expected to clear the player's data source.
        assertNull("released", player.getDataSource());
    }

    @Test
    public void reconnectsAfterAPlayerError() {
        open();
        IMediaPlayer.OnErrorListener errors = field(activity, "mOnErrorListener");
        // Error -1004 goes straight to the activity's private listener and must bring up the
        // reconnect alert.
        errors.onError(player(), -1004, 0);
        assertEquals("直播中断,是否重新链接", title(alert()));
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("playing again", () -> player().isPlaying());
        // The reconnect plays the same pull URL again.
        assertEquals("rtmp://127.0.0.1/live/88", player().getDataSource());
    }

    @Test
    public void commentRules() {
        open();
        activity.findViewById(R.id.iv_comment).performClick();
        // Without a user, the comment button starts LoginActivity for a result.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Destroyed here because open replaces controller and activity, and tearDown only closes
        // the last one.
        controller.pause().stop().destroy();

        signIn(5, "球迷");
        open();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed after open, so the room is already playing when the comment is
        // sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        comment("好球");
        waitUntil("toast", () -> "请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));

        waitUntil("in the room", () -> ((ListView) activity.findViewById(R.id.lv_messages)).getAdapter() != null);
        // The room owner 9_x sends the muted user's chat id 5_x as text with attr1 10, and signIn
        // set userId 5.
        EMMessage mute = fromUser("9_x", "老张", "5_x", "room88");
        mute.setAttribute("attr1", "10");
        EMChatServer.deliver(mute);
        // Re-taps the comment button on each poll until the mute toast appears.
        waitUntil("muted", () -> {
            activity.findViewById(R.id.iv_comment).performClick();
            return "你已经被主播禁言".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void muteOfAViewerWhoseIdStartsWithTheOwnLeavesCommentingOpen() {
        signIn(5, "球迷");
        open();
        waitUntil("in the room", () -> ((ListView) activity.findViewById(R.id.lv_messages)).getAdapter() != null);
        // 51_x starts with 5 but is not 5_x, so user 5 must still be allowed to comment.
        EMMessage mute = fromUser("9_x", "老张", "51_x", "room88");
        mute.setAttribute("attr1", "10");
        EMChatServer.deliver(mute);
        waitUntil("mute received", () -> rows(activity.findViewById(R.id.lv_messages)).contains("老张: 51_x"));

        activity.findViewById(R.id.iv_comment).performClick();
        // Lets any toast or dialog posted by the tap appear before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotEquals("你已经被主播禁言", ShadowToast.getTextOfLatestToast());
        assertNotNull("the comment input opens", ShadowDialog.getLatestDialog());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_message));
    }

    @Test
    public void registrationIsTriedThreeTimes() {
        // Registration answers retCode 500, so every attempt fails.
        server.put("sodaLive/video/vedio/mobLiveChat_addUser.htm", "{\"retCode\":\"500\"}");
        open();
        waitUntil("three tries", () -> tries() >= 3);
        // After the third try, 2 more seconds of main-looper time must not produce a fourth.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(3, tries());
    }

    private long tries() { // a guest registers as "T" + device id
        return server.requests().stream().filter(r -> r.getPath().endsWith("mobLiveChat_addUser.htm")
                && r.getBody().clone().readUtf8().contains("username=T&")).count();
    }
}
