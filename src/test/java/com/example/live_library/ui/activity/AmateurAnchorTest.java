/*
 * Drives AmateurMatchActivity as the anchor of an amateur match against the local BackendServer.
 * It checks what the activity pushes, what it sends to the server and what it shows. setUp signs
 * in a user, grants the camera and audio permissions, serves the anchor's live detail and the
 * match info, opens the room and waits until mRecording is set, so most tests begin with a running
 * push. noPermission skips that and opens the room itself. Fixtures and helpers such as field,
 * alert and title come from AmateurMatchActivityTest, and the anchor controls are reached only
 * after switching to landscape by hand.
 */
package com.example.live_library.ui.activity;

import static com.example.live_library.ui.activity.AmateurMatchActivityTest.LIVE;
import static com.example.live_library.ui.activity.AmateurMatchActivityTest.MATCH;
import static com.example.live_library.ui.activity.AmateurMatchActivityTest.alert;
import static com.example.live_library.ui.activity.AmateurMatchActivityTest.dialogView;
import static com.example.live_library.ui.activity.AmateurMatchActivityTest.field;
import static com.example.live_library.ui.activity.AmateurMatchActivityTest.onWifi;
import static com.example.live_library.ui.activity.AmateurMatchActivityTest.signIn;
import static com.example.live_library.ui.activity.AmateurMatchActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.live_library.LiveRoutes;
import com.example.live_library.R;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.zaltefen.springrain.testsupport.AppTestCase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** The amateur match live room as its anchor (jobs A3-A8). */
public class AmateurAnchorTest extends AppTestCase {

    /**
     * The viewer fixture LIVE with liveCamera changed from "1" to "0"; this one field is all that
     * differs in the anchor's live detail.
     */
    static final String ANCHOR_LIVE = LIVE.replace("\"liveCamera\":\"1\"", "\"liveCamera\":\"0\"");
    /**
     * A bare success reply, served for update calls whose answer only needs retCode.
     */
    static final String OK = "{\"retCode\":\"200\",\"retMsg\":\"成功\"}";

    private BackendServer server;
    private AmateurMatchActivity activity;

    @Before
    public void setUp() {
        server = backend();
        // Resets the server before any stub is added, so the put calls below define this test's
        // answers.
        server.reset();
        // Clears LiveRoutes.lost and installs its recording DegradeService, so
        // supplementDataGoesToTheAppsPage can read the route that found no target.
        LiveRoutes.recordLost();
        signIn(9, "主播");
        onWifi(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        server.put("sodaLive/video/vedio/mobLive_qryDetailById.htm", AmateurMatchActivityTest.detail(ANCHOR_LIVE))
                .put("amateur/match/getMatchInfo.action", AmateurMatchActivityTest.match(MATCH));
        // The TestName rule is filled in before @Before methods run, so the test name is already
        // known here. noPermission must open the room only after it has denied the camera.
        if (!"noPermission".equals(name.getMethodName())) {
            open();
            waitUntil("push started", () -> Boolean.TRUE.equals(field(activity, "mRecording")));
        }
    }

    @org.junit.After
    public void tearDown() {
        AmateurMatchActivityTest.closeAll();
    }

    @Rule
    public TestName name = new TestName();

    private void open() {
        // Live id 77 reappears in the push URL and in the request bodies; with this quality extra,
        // the first request carries livePpi=2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmateurMatchActivity.class)
                .putExtra("live_id", "77").putExtra("live_dif", "高清");
        activity = AmateurMatchActivityTest.started(Robolectric.buildActivity(AmateurMatchActivity.class, intent));
        // The quality update request shows that the push set-up has reached the server.
        waitUntil("push set up", () -> server.lastRequest("mobLive_updateLivePpi.htm") != null);
    }

    private KSYStreamer streamer() {
        return field(activity, "mStreamer");
    }

    private void landscape() {
        activity.findViewById(R.id.iv_corss_screen_shuping).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The requested orientation alone does not change the configuration here, so the landscape
        // qualifier is set and onConfigurationChanged is called by hand.
        RuntimeEnvironment.setQualifiers("+land");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
    }

    private String sent(String path) {
        // Reads the body of the latest request to the given path. It throws if no such request was
        // made, so callers wait for the request first.
        return server.lastRequest(path).getBody().readUtf8();
    }

    private void confirm(String expectedTitle) {
        // Checks the dialog's title before pressing its positive button, so an unexpected dialog
        // fails the test instead of being accepted.
        assertEquals(expectedTitle, title(alert()));
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anchorPushesTheMatch() {
        assertTrue(sent("mobLive_updateLivePpi.htm").contains("livePpi=2"));
        // The push URL ends in live id 77.
        assertEquals("rtmp://127.0.0.1/push/77", field(streamer(), "url"));
        assertEquals(3, streamer().getVideoEncodeMethod()); // no hardware H.264 on this device

        // Pressing Back during a push asks for confirmation instead of leaving the room.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确认结束直播么?", title(alert()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void scorePanelStartsTheMatchAndKeepsTheScore() {
        landscape();
        activity.findViewById(R.id.iv_corss_screen_inputnews_btn).performClick();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Raising the home score before any period has started is refused with a toast.
        panel.findViewById(R.id.iv_anchor_zhu_shang).performClick();
        waitUntil("toast", () -> "当前没有开始的小节比赛!".equals(ShadowToast.getTextOfLatestToast()));

        // Both update calls are stubbed before the start button is pressed; an unstubbed path gets
        // no answer from the server.
        server.put("sodaLive/video/vedio/mobLive_updateMatchStatus.htm", OK)
                .put("sodaLive/video/vedio/mobLive_updateMatchSorce.htm", OK);
        panel.findViewById(R.id.anchor_start_btn).performClick();
        confirm("确认比赛开始么?");
        waitUntil("started", () -> "修改比赛状态成功".equals(ShadowToast.getTextOfLatestToast()));
        String start = sent("mobLive_updateMatchStatus.htm");
        // Starting the match sends status 2, stage 1, type 1 and a duration of 2400; the message
        // argument prints the body if the check fails.
        assertTrue(start, start.contains("matchStatus=2") && start.contains("matchStage=1")
                && start.contains("matchType=1") && start.contains("matchDur=2400"));

        panel.findViewById(R.id.iv_anchor_zhu_shang).performClick();
        waitUntil("score", () -> "修改比分成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new score 1:0 arrives with its colon percent-encoded as %3A, and the home score
        // label shows 1.
        assertTrue(sent("mobLive_updateMatchSorce.htm").contains("matchScore=1%3A0"));
        assertEquals("1", ((TextView) panel.findViewById(R.id.tv_anchor_zhubifen)).getText().toString());
    }

    @Test
    public void scoreRulesAndFailures() {
        landscape();
        activity.findViewById(R.id.iv_corss_screen_inputnews_btn).performClick();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        server.put("sodaLive/video/vedio/mobLive_updateMatchStatus.htm", OK);
        panel.findViewById(R.id.anchor_start_btn).performClick();
        confirm("确认比赛开始么?");
        waitUntil("started", () -> "修改比赛状态成功".equals(ShadowToast.getTextOfLatestToast()));

        // With the away score at 0, lowering it is refused rather than allowed to go negative.
        panel.findViewById(R.id.iv_anchor_ke_xia).performClick();
        waitUntil("toast", () -> "比分不可小于0！".equals(ShadowToast.getTextOfLatestToast()));
        panel.findViewById(R.id.iv_anchor_ke_shang).performClick(); // the server does not answer
        waitUntil("rolled back", () -> "修改比分失败,请重新提交".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed raise, the away score is rolled back to 0.
        assertEquals("0", ((TextView) panel.findViewById(R.id.tv_anchor_kebifen)).getText().toString());

        // An empty reply makes the full-time request fail, and the room then offers to resubmit.
        server.put("sodaLive/video/vedio/mobLive_updateMatchStatus.htm", "");
        panel.findViewById(R.id.anchor_all_over_btn).performClick();
        confirm("确认全场结束么?");
        waitUntil("retry offered", () -> "提交失败,是否重新提交?".equals(title(alert())));
    }

    @Test
    public void blocksTheSignal() {
        landscape();
        server.put("sodaLive/video/vedio/mobLive_changeStream.htm", OK);
        activity.findViewById(R.id.ib_changelivestate).performClick();
        confirm("您是否要屏蔽直播信号");
        // Blocking is confirmed when datasBean's exception flag turns to Y; the request carries
        // stype=Y.
        waitUntil("blocked", () -> "Y".equals(activity.datasBean.getIsException()));
        assertTrue(sent("mobLive_changeStream.htm").contains("stype=Y"));
    }

    @Test
    public void cutsAClipOnlyOnceTheMatchStarted() {
        landscape();
        activity.findViewById(R.id.iv_cutoff).performClick();
        waitUntil("toast", () -> "比赛未开始,不能截取视频".equals(ShadowToast.getTextOfLatestToast()));
        // No clip request is made while the match has not started.
        assertEquals(null, server.lastRequest("mobLive_crtVideoFragment.htm"));

        // Sets the activity's match status straight to 2, the value the start request sent,
        // instead of going through the score panel.
        activity.matchStatus = 2;
        server.put("sodaLive/video/vedio/mobLive_crtVideoFragment.htm", OK);
        activity.findViewById(R.id.iv_cutoff).performClick();
        waitUntil("cut", () -> "截取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sent("mobLive_crtVideoFragment.htm").contains("liveId=77"));
    }

    @Test
    public void supplementDataGoesToTheAppsPage() {
        landscape();
        activity.findViewById(R.id.ib_input_data).performClick();
        // The supplement button navigates to an app route that has no target in this module, so
        // ARouter hands it to the recording degrade service and it becomes the latest lost path.
        assertEquals("/app/LivePerfectStartingActivity", LiveRoutes.lost.get(LiveRoutes.lost.size() - 1));
    }

    @Test
    public void choosesTheDanmakuColour() {
        landscape();
        server.put("sodaLive/video/vedio/mobLive_updateScreenColor.htm", OK);
        activity.findViewById(R.id.iv_choose_danmucolor).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView colours = dialogView().findViewById(R.id.rv_color);
        // The dialog's list is not laid out on its own; measuring it and laying it out creates the
        // child views clicked below.
        colours.measure(0, 0);
        colours.layout(0, 0, 400, 400);
        // Picks the second colour; the request carries live id 77 and that colour's id, c2.
        colours.getChildAt(1).performClick();
        waitUntil("colour sent", () -> server.lastRequest("mobLive_updateScreenColor.htm") != null);
        String sent = sent("mobLive_updateScreenColor.htm");
        assertTrue(sent, sent.contains("liveId=77") && sent.contains("id=c2"));
    }

    @Test
    public void noPermission() {
        // The camera is denied before the room opens, so the room asks for it and does not start
        // recording.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        open();
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        assertFalse(Boolean.TRUE.equals(field(activity, "mRecording")));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Feeds back request code 1 with all three permissions granted (0 is PERMISSION_GRANTED);
        // after this the push must start.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0, 0, 0});
        assertTrue("the push starts once the anchor allows the camera", Boolean.TRUE.equals(field(activity, "mRecording")));
    }

    @Test
    public void anchorTipsComeRoundEveryTwoMinutes() {
        landscape();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView tip = activity.findViewById(R.id.tv_sadatishi);
        assertEquals("欢迎来到直播间", tip.getText().toString());
        tip.setText("");
        // Clearing the tip and advancing the clock by two minutes brings the welcome tip back,
        // which shows that it is posted again on a timer.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2));
        assertEquals("欢迎来到直播间", tip.getText().toString());
    }
}
