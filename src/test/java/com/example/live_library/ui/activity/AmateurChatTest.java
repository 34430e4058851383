/*
 * Drives AmateurMatchActivity as a viewer or a manager. BackendServer supplies the HTTP replies
 * and EMChatServer acts as the chat server; messages reach the room through EMChatServer.deliver,
 * or directly through the activity's msgListener. setUp serves a live whose managerId list holds 3
 * and 5, a join reply that does not mute, and one history message from 老王. open signs in only for
 * a user id above 1, starts the room with live id 77, and waits until the room has a member and
 * the chat tab is shown. tearDown destroys only the last controller, so a test that opens the room
 * twice destroys the first one itself.
 */
package com.example.live_library.ui.activity;

import static com.example.live_library.ui.activity.AmateurMatchActivityTest.LIVE;
import static com.example.live_library.ui.activity.AmateurMatchActivityTest.MATCH;
import static com.example.live_library.ui.activity.AmateurMatchActivityTest.alert;
import static com.example.live_library.ui.activity.AmateurMatchActivityTest.dialogView;
import static com.example.live_library.ui.activity.AmateurMatchActivityTest.onWifi;
import static com.example.live_library.ui.activity.AmateurMatchActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.b_common.domain.LiveEndBean;
import com.example.live_library.R;
import com.hyphenate.chat.EMChatServer;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.ui.activity.live.LiveFinshActivity;
import com.zaltefen.springrain.ui.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import standin.BackendServer;

/** Chat, match events, rating and the end of the live in the amateur match room (A9-A13, A17). */
public class AmateurChatTest extends AppTestCase {

    /**
     * A success reply with MUTEUSER "0"; chatRules turns its only "0" into "1" to get a muted
     * join.
     */
    static final String OK = "{\"retCode\":\"200\",\"retMsg\":\"成功\",\"MUTEUSER\":\"0\"}";
    /**
     * One chat message in room77, sent 100 seconds before the reply's server time t. Its text 加油
     * is what chatTab waits for, and its sender is the user the manager mutes.
     */
    static final String HISTORY = "{\"retCode\":\"200\",\"t\":1500000100000,\"datas\":["
            + "{\"msg\":\"加油\",\"chatRoomId\":\"room77\",\"createdTime\":1500000000000,\"userName\":\"老王\",\"headUrl\":\"\"}]}";

    private BackendServer server;
    private ActivityController<AmateurMatchActivity> controller;
    private AmateurMatchActivity activity;

    @Before
    public void setUp() {
        server = backend();
        server.reset();
        onWifi(false);
        // serve writes through AmateurMatchActivityTest's own server field, so that field is
        // pointed at this test's server first.
        AmateurMatchActivityTest.server = server;
        // Inserting managerId "3,5" after vVersion makes user 5, the id the tests open with, one
        // of the room's managers.
        AmateurMatchActivityTest.serve(LIVE.replace("\"vVersion\":\"1\"", "\"vVersion\":\"1\",\"managerId\":\"3,5\""), MATCH);
        server.put("sodaLive/video/vedio/mobLiveChat_addUser.htm", OK)
                .put("sodaLive/video/vedio/mobLiveChat_getChatMsg.htm", HISTORY);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy(); // leaves the chat room
        }
    }

    private void open(int userId, String name) {
        if (userId > 1) {
            signIn(userId, name);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmateurMatchActivity.class)
                .putExtra("live_id", "77");
        controller = Robolectric.buildActivity(AmateurMatchActivity.class, intent).setup();
        activity = controller.get();
        // The room counts as joined once EMChatServer knows room77 with at least one member and
        // the tab strip shows the chat tab.
        waitUntil("joined the room", () -> EMChatServer.room("room77") != null
                && EMChatServer.room("room77").getMemberList().size() > 0 && activity.findViewById(R.id.sliding_tabs) != null
                && visibleTexts(activity.findViewById(R.id.sliding_tabs)).contains("聊天"));
    }

    private View chatTab() {
        ViewPager pager = activity.findViewById(R.id.vp);
        // The chat page is the last page of the pager.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Seeing the history message 加油 shows that the chat page has loaded its history.
        waitUntil("chat history", () -> visibleTexts(pager).contains("加油"));
        return pager;
    }

    private void landscape() {
        RuntimeEnvironment.setQualifiers("+land");
        // Sets the landscape qualifier and reports the new configuration to the activity, without
        // any orientation request.
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
    }

    /**
     * attributes are key, value pairs; an odd count throws on the missing value.
     */
    private static EMMessage roomMessage(String text, String... attributes) {
        EMMessage message = EMMessage.createTxtSendMessage(text, "room77");
        for (int i = 0; i < attributes.length; i += 2) {
            message.setAttribute(attributes[i], attributes[i + 1]);
        }
        return message;
    }

    private String sent(String path) {
        return server.lastRequest(path).getBody().readUtf8();
    }

    @Test
    public void signedInViewerChats() {
        server.put("sodaLive/video/vedio/mobLiveChat_sendChatRoomMsg.htm", OK);
        open(5, "球迷");
        // Joining sends the nickname passed to open as percent-encoded UTF-8.
        assertTrue(sent("mobLiveChat_addUser.htm").contains("nickname=%E7%90%83%E8%BF%B7"));
        chatTab();

        activity.findViewById(R.id.ll_inputdlg_view).performClick();
        waitUntil("input", () -> dialogView().findViewById(R.id.et_message) != null);
        EditText input = dialogView().findViewById(R.id.et_message);
        input.setText(" 好球 ");
        // The message is sent through the editor action, as the keyboard's send key would send it.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil("sent", () -> server.lastRequest("mobLiveChat_sendChatRoomMsg.htm") != null);
        String sent = sent("mobLiveChat_sendChatRoomMsg.htm");
        // The text goes out without its leading blank, to room77, with apiVersion 2.1 and msgType
        // 0.
        assertTrue(sent, sent.contains("msg=%E5%A5%BD%E7%90%83") && sent.contains("chatRoomId=room77")
                && sent.contains("apiVersion=2.1") && sent.contains("msgType=0"));

        // The sent text appears only when the chat server delivers it back, so the test delivers
        // it here.
        EMChatServer.deliver(roomMessage("好球", "sendUserName", "球迷", "headUrl", ""));
        waitUntil("own message shown", () -> visibleTexts(activity.findViewById(R.id.vp)).contains("好球"));
    }

    @Test
    public void aGuestWhoChatsSignsInOnTheAppsLoginAndJoinsAsTheUser() {
        server.put("soccerFactory_personalCenter/api/user/appuser/login", "{\"retCode\":true,\"t\":\"1600000000000\",\"obj\":"
                + "{\"id\":42,\"username\":\"小王\",\"phone\":\"13800000000\",\"firstlogtime\":\"2019-05-01 10:00\"}}");
        // User id 0 skips sign-in, so the room opens for a guest.
        open(0, null);
        activity.findViewById(R.id.ll_inputdlg_view).performClick();
        // A guest who taps the input is sent to the app's login for a result, with request code
        // 101.
        ShadowActivity.IntentForResult forLogin = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, forLogin.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
        ((EditText) login.findViewById(com.zaltefen.springrain.R.id.cev_phone_view).findViewById(com.zaltefen.springrain.R.id.et_view)).setText("13800000000");
        ((EditText) login.findViewById(com.zaltefen.springrain.R.id.cev_psw_view).findViewById(com.zaltefen.springrain.R.id.et_view)).setText("secret1");
        Screens.tap(login.findViewById(com.zaltefen.springrain.R.id.tv_login));
        // The login activity finishes once the server's login reply is accepted.
        waitUntil("signed in", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Returning RESULT_OK to the room makes it join the chat again, now with the name 小王 from
        // the login reply.
        shadowOf(activity).receiveResult(forLogin.intent, Activity.RESULT_OK, null);
        waitUntil("joined as the user", () -> sent("mobLiveChat_addUser.htm").contains("nickname=%E5%B0%8F%E7%8E%8B"));
    }

    @Test
    public void chatRules() {
        // MUTEUSER "1" in the join reply mutes the viewer.
        server.put("sodaLive/video/vedio/mobLiveChat_addUser.htm", OK.replace("\"0\"", "\"1\""));
        open(5, "球迷");
        waitUntil("muted", () -> activity.is_jinyan);
        activity.findViewById(R.id.ll_inputdlg_view).performClick();
        waitUntil("toast", () -> "你已被禁言".equals(ShadowToast.getTextOfLatestToast()));
        // Destroyed here because the second open replaces controller, and tearDown destroys only
        // the last one.
        controller.pause().stop().destroy();

        server.put("sodaLive/video/vedio/mobLiveChat_addUser.htm", OK);
        // For a live with liveStatus 3, the chat room is closed to input.
        AmateurMatchActivityTest.serve(LIVE.replace("\"liveStatus\":\"1\"", "\"liveStatus\":\"3\""), MATCH);
        open(5, "球迷");
        activity.findViewById(R.id.ll_inputdlg_view).performClick();
        waitUntil("toast", () -> "聊天室已关闭".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hotWordIsSentAsChat() {
        server.put("sodaLive/video/vedio/mobLive_qryHotWords.htm", "{\"retCode\":\"200\",\"datas\":[\"好球\",\"加油\"]}")
                .put("sodaLive/video/vedio/mobLiveChat_sendChatRoomMsg.htm", OK);
        open(5, "球迷");
        landscape();
        activity.findViewById(R.id.tv_hotword).performClick();
        waitUntil("hot words", () -> ShadowDialog.getLatestDialog() != null && visibleTexts(dialogView()).containsAll(Arrays.asList("好球", "加油")));
        RecyclerView words = dialogView().findViewById(R.id.recycler_hotwords);
        // The second hot word, 加油, is sent as a chat message.
        words.getChildAt(1).performClick();
        waitUntil("sent", () -> server.lastRequest("mobLiveChat_sendChatRoomMsg.htm") != null);
        assertTrue(sent("mobLiveChat_sendChatRoomMsg.htm").contains("msg=%E5%8A%A0%E6%B2%B9"));
    }

    @Test
    public void managerMutesASender() {
        server.put("sodaLive/video/vedio/mobLiveChat_chatRoomMute.htm", OK);
        open(5, "管理员");
        RecyclerView list = chatTab().findViewById(R.id.rv_message);
        // User 5 is a manager, so clicking 老王's history message offers to mute him.
        list.getChildAt(0).performClick();
        assertEquals("是否将老王禁言？", visibleTexts(alert().getWindow().getDecorView()).get(0));
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("muted", () -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));
        String sent = sent("mobLiveChat_chatRoomMute.htm");
        // The mute request names the live as live.id=77 and the sender by percent-encoded user
        // name.
        assertTrue(sent, sent.contains("live.id=77") && sent.contains("username=%E8%80%81%E7%8E%8B"));
    }

    @Test
    public void matchEventsReachTheLandscapePlayer() {
        open(5, "球迷");
        landscape();
        // A message with attr1 9 carries the score in its text: "3:1" is shown as "3 - 1".
        EMChatServer.deliver(roomMessage("3:1", "attr1", "9", "extAttr2", "2"));
        waitUntil("score", () -> "3 - 1".equals(((TextView) activity.findViewById(R.id.tv_corss_screen_score)).getText().toString()));

        // attr1 10 with the text "5_禁言" mutes the user whose id comes before the underscore, here
        // the viewer, user 5.
        EMChatServer.deliver(roomMessage("5_禁言", "attr1", "10", "extAttr2", "3"));
        waitUntil("muted", () -> activity.is_jinyan);

        // The danmaku button turns the flag off from its on state.
        activity.findViewById(R.id.iv_corss_screen_danmu).performClick();
        assertFalse(activity.showDanmaku);
    }

    @Test
    public void muteOfAUserWhoseIdStartsWithTheOwnLeavesTheUserFree() {
        open(5, "球迷");
        View chat = chatTab();
        // Id 51 only starts with 5. The later chat message is delivered after this mute command,
        // so it shows that delivery has got past the command.
        EMChatServer.deliver(roomMessage("51_禁言", "attr1", "10", "extAttr2", "3"));
        EMChatServer.deliver(roomMessage("好球", "sendUserName", "老王", "headUrl", ""));
        waitUntil("later message shown", () -> visibleTexts(chat).contains("好球"));
        assertFalse("user 5 is not muted", activity.is_jinyan);
    }

    @Test
    public void messageForAnotherRoomDoesNotDropTheRestOfTheBatch() {
        open(5, "球迷");
        View chat = chatTab();
        EMMessage elsewhere = EMMessage.createTxtSendMessage("别处", "room99");
        elsewhere.setAttribute("sendUserName", "老李");
        // Calling the listener directly puts both messages in one batch, with the message for the
        // other room first.
        activity.msgListener.onMessageReceived(Arrays.asList(elsewhere, roomMessage("好球", "sendUserName", "老王", "headUrl", "")));
        waitUntil("this room's message shown", () -> visibleTexts(chat).contains("好球"));
        // The room99 message is skipped, and the room77 message after it is still shown.
        assertFalse(visibleTexts(chat).contains("别处"));
    }

    @Test
    public void ratesTheLive() {
        // currScoreId 0 matches no rating entry; the panel shows the average 4.5 from 8 people.
        server.put("sodaLive/video/vedio/mobLive_qryMySocre.htm", "{\"retCode\":\"200\",\"obj\":{\"liveScore\":\"4.5\","
                + "\"totalNum\":8,\"currScoreId\":0},\"datas\":[{\"id\":11,\"score\":\"5\",\"scoreDesc\":\"很好\",\"grade\":5}]}")
                .put("sodaLive/video/vedio/mobLive_liveScore.htm", OK);
        open(5, "球迷");
        landscape();
        activity.findViewById(R.id.ib_comment).performClick();
        waitUntil("rating panel", () -> activity.findViewById(R.id.rl_livemark_rootview).getVisibility() == View.VISIBLE);
        assertEquals("4.5", ((TextView) activity.findViewById(R.id.tv_current_mark)).getText().toString());
        assertEquals("8人", ((TextView) activity.findViewById(R.id.tv_mark_num)).getText().toString());
        assertTrue(sent("mobLive_qryMySocre.htm").contains("liveId=77"));

        // Committing sends the score together with the viewer's percent-encoded name.
        activity.findViewById(R.id.tv_commit_mark).performClick();
        waitUntil("thanks", () -> "感谢您的评分".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sent("mobLive_liveScore.htm").contains("userName=%E7%90%83%E8%BF%B7"));
    }

    @Test
    public void onlineCountAndTheEndOfTheLive() {
        server.put("sodaLive/video/vedio/mobLiveChat_qryUserList.htm", "{\"retCode\":\"200\",\"currVisitNum\":\"12\",\"vVersion\":\"1\",\"data\":[]}");
        open(5, "球迷");
        landscape();
        // A second member joining triggers the user-list query. The count shown is currVisitNum 12
        // from the reply, not the number of members in room77.
        EMChatServer.join("room77", "another");
        waitUntil("count", () -> "当前在线: 12人".equals(((TextView) activity.findViewById(R.id.tv_corss_screen_zaixianrenshu)).getText().toString()));
        assertTrue(sent("mobLiveChat_qryUserList.htm").contains("live.id=77"));
    }

    @Test
    public void theEndOfTheLiveOpensTheAppsEndPageAndClosesTheRoom() {
        open(5, "球迷");
        // A command message with the action live_end, sent to room77, ends the live.
        EMMessage end = EMMessage.createSendMessage(EMMessage.Type.CMD);
        end.addBody(new EMCmdMessageBody("live_end"));
        end.setTo("room77");
        EMChatServer.deliver(end);
        // The activity marks the live as ended by setting liveStatus to 3.
        waitUntil("ended", () -> "3".equals(activity.datasBean.getLiveStatus()));
        Intent endPage = shadowOf(activity).getNextStartedActivity();
        LiveEndBean bean = (LiveEndBean) endPage.getSerializableExtra("liveEndBean");
        LiveFinshActivity page = Robolectric.buildActivity(LiveFinshActivity.class, endPage).setup().get();
        // The end page shows the live's duration exactly as it was passed in the LiveEndBean.
        assertEquals(bean.params_live_long, ((TextView) page.findViewById(com.zaltefen.springrain.R.id.tv_living_time)).getText().toString());
        assertTrue(bean.params_live_long.endsWith("分钟")); // started at the live's start time
        // The room finishes after the end page has started; 200 ms on the main looper lets that
        // happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("the room closes once the end page is there", activity.isFinishing());
    }
}
