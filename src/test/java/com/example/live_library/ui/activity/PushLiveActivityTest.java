/*
 * Robolectric tests that open PushLiveActivity with a live-detail bean parsed from the shared LIVE
 * JSON and an "anchor" extra: 1 for the anchor who pushes video, 2 for a chat-only viewer. Chat
 * traffic goes in through EMChatServer.deliver, and the tests check the message list, the mute
 * dialog and its request, toasts and the end screen. Each test first runs setUp, which resets the
 * backend and gives it replies for joining the chat and listing visitors. Only then may open build
 * the activity. tearDown destroys the activity only if a test opened it and it is still alive.
 */
package com.example.live_library.ui.activity;

import static com.example.live_library.ui.activity.AmateurMatchActivityTest.field;
import static com.example.live_library.ui.activity.AmateurMatchActivityTest.signIn;
import static com.example.live_library.ui.activity.PullLiveActivityTest.LIVE;
import static com.example.live_library.ui.activity.PullLiveActivityTest.OK;
import static com.example.live_library.ui.activity.PullLiveActivityTest.VISITORS;
import static com.example.live_library.ui.activity.PullLiveActivityTest.endLive;
import static com.example.live_library.ui.activity.PullLiveActivityTest.fromUser;
import static com.example.live_library.ui.activity.PullLiveActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.b_common.domain.LiveDetailBean;
import com.example.live_library.R;
import com.google.gson.Gson;
import com.hyphenate.chat.EMChatServer;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.zaltefen.springrain.testsupport.AppTestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** A normal live: the anchor pushing, or a chat-only viewer (job D). */
public class PushLiveActivityTest extends AppTestCase {

    private BackendServer server;
    private ActivityController<PushLiveActivity> controller;
    private PushLiveActivity activity;

    @Before
    public void setUp() {
        // Resetting clears replies and recorded requests left by earlier tests, so each test
        // registers only what it needs.
        server = backend();
        server.reset();
        // Both replies use payloads shared with PullLiveActivityTest, so the two room tests answer
        // the room's calls the same way.
        server.put("sodaLive/video/vedio/mobLiveChat_addUser.htm", OK)
                .put("sodaLive/video/vedio/mobLiveChat_qryUserList.htm", VISITORS);
        // Permissions are granted before any activity is built, so the activity's camera and
        // microphone checks find them already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // The controller is null when a test fails before open, and isDestroyed keeps a test that
        // already destroyed the activity from destroying it twice.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The anchor value passes through unchanged, so open(1) gives the anchor's screen and open(2)
     * the viewer's screen in the tests below.
     */
    private void open(int anchor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushLiveActivity.class)
                .putExtra("datas", new Gson().fromJson(LIVE, LiveDetailBean.class)).putExtra("anchor", anchor);
        // setup() takes the activity through create, start and resume, so its views and chat join
        // are live when it returns.
        controller = Robolectric.buildActivity(PushLiveActivity.class, intent).setup();
        activity = controller.get();
        // The message list gets its adapter only once the room is entered, so every test waits for
        // that before it delivers messages.
        waitUntil("in the room", () -> ((ListView) activity.findViewById(R.id.lv_messages)).getAdapter() != null);
    }

    @Test
    public void anchorPushesAndMutesASender() {
        // The mute reply must be registered before the click below sends the request, or the
        // success toast never comes.
        server.put("sodaLive/video/vedio/mobLiveChat_chatRoomMute.htm", "{\"retCode\":\"200\",\"datas\":[]}");
        signIn(9, "老张");
        open(1);
        // mStreamer is private, so it is read by reflection; its url comes from the room data in
        // LIVE.
        KSYStreamer streamer = field(activity, "mStreamer");
        assertEquals("rtmp://127.0.0.1/push/88", field(streamer, "url"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.switchCamerabtn).getVisibility());

        // rows renders each message as "name: text", so this delivery from 7_x shows up as "老王:
        // 加油".
        EMChatServer.deliver(fromUser("7_x", "老王", "加油", "room88"));
        ListView list = activity.findViewById(R.id.lv_messages);
        waitUntil("message", () -> rows(list).contains("老王: 加油"));
        // A fresh row view is built for the message and its name is clicked, which is what opens
        // the mute confirmation.
        list.getAdapter().getView(rows(list).indexOf("老王: 加油"), null, list).findViewById(R.id.tv_name).performClick();
        assertEquals("是否将老王禁言？", visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("muted", () -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));
        // The request body must name the sender's chat id, 7_x, not the display name.
        assertTrue(server.lastRequest("mobLiveChat_chatRoomMute.htm").getBody().readUtf8().contains("username=7_x"));

        // Back is sent as a key press rather than finish(), so the activity shows its quit dialog
        // and keeps running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        assertTrue(visibleTexts(quit.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("确认结束直播么", "确认", "重连", "取消")));
    }

    @Test
    public void chatOnlyViewerIsMutedAndSeesTheEnd() {
        signIn(5, "球迷");
        open(2);
        // A viewer opened with anchor 2 has no streamer at all.
        assertEquals(null, field(activity, "mStreamer"));
        // The text of this message is the muted user's chat id, 5_x, and it matches the signed-in
        // user 5.
        com.hyphenate.chat.EMMessage mute = fromUser("9_x", "老张", "5_x", "room88");
        // attr1 set to "10" is what makes the activity treat the message as a mute order rather
        // than chat.
        mute.setAttribute("attr1", "10");
        EMChatServer.deliver(mute);
        // The click is repeated inside the wait because the mute is applied asynchronously; clicks
        // made before it lands open the comment input instead.
        waitUntil("muted", () -> {
            activity.findViewById(R.id.iv_comment).performClick();
            return "你已经被主播禁言".equals(ShadowToast.getTextOfLatestToast());
        });

        // endLive ends room88 for everyone in it, so the viewer must switch to its end screen.
        endLive("room88");
        waitUntil("end screen", () -> activity.findViewById(R.id.rl_end).getVisibility() == View.VISIBLE);
        assertTrue(visibleTexts(activity.findViewById(R.id.rl_end)).contains("直播结束"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_howlong)).getText().toString().startsWith("时长: "));
    }

    @Test
    public void viewerStaysUnmutedWhenAnotherIdStartingWithTheirsIsMuted() {
        signIn(5, "球迷");
        open(2);
        // The muted id 51_x starts with the viewer's 5, so a prefix match would wrongly mute this
        // viewer.
        com.hyphenate.chat.EMMessage mute = fromUser("9_x", "老张", "51_x", "room88");
        mute.setAttribute("attr1", "10");
        EMChatServer.deliver(mute);
        // The row appearing proves the message has been handled before the click below.
        waitUntil("mute received", () -> rows(activity.findViewById(R.id.lv_messages)).contains("老张: 51_x"));

        activity.findViewById(R.id.iv_comment).performClick();
        // Idling runs any posted work, so a toast caused by the click would already be visible.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotEquals("你已经被主播禁言", ShadowToast.getTextOfLatestToast());
        // With no mute in force, the click opens the comment input as a dialog.
        assertNotNull("the comment input opens", ShadowDialog.getLatestDialog());
    }

    @Test
    public void tappingTheAdminNoticeInARecycledRowOpensNoMuteDialog() {
        signIn(9, "老张");
        open(1);
        EMChatServer.deliver(fromUser("7_x", "老王", "加油", "room88"));
        ListView list = activity.findViewById(R.id.lv_messages);
        waitUntil("message", () -> rows(list).contains("老王: 加油"));
        // This row view is built for the sender's message, so its name view carries that row's
        // click handling.
        View senderRow = list.getAdapter().getView(rows(list).indexOf("老王: 加油"), null, list);

        // Row 0 is the admin notice; passing senderRow as convertView makes the adapter rebind a
        // used view, as in real scrolling.
        View noticeRow = list.getAdapter().getView(0, senderRow, list); // the list reuses row views
        noticeRow.findViewById(R.id.tv_name).performClick();
        // The row's old sender handler must not survive the rebind; no dialog of any kind may
        // appear.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
