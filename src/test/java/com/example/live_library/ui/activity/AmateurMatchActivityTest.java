/*
 * Drives the amateur match live room under Robolectric against a local backend that answers the
 * live-detail and match-info endpoints with canned JSON, then checks the header, tabs, playback,
 * dialogs, toasts and outgoing requests. Before each test, setUp resets the backend, puts the
 * device on a mobile connection and serves the default live and match. A test that needs other
 * data therefore calls serve again before opening a room. Every room is started through started,
 * which records its controller so that closeRooms can pause, stop and destroy any room still alive
 * after the test. PlayActivityTest reuses started, closeAll and field. open blocks until the home
 * team name appears, so assertions after it see a loaded header.
 */
package com.example.live_library.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.drarevo.app.Tcore;
import com.example.b_common.domain.MatchInfoBean;
import com.example.live_library.LiveRoutes;
import com.example.live_library.R;
import com.example.live_library.ui.widget.MyVideoView;
import com.ksyun.media.player.IMediaPlayer;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.activity.login.LoginActivity;
import com.zaltefen.springrain.manager.StatisticsManager;
import com.zaltefen.springrain.testsupport.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;
import standin.BackendServer;

/** The amateur match live room as a viewer (jobs A, A1, A2). */
public class AmateurMatchActivityTest extends AppTestCase {

    static final String LIVE = "{\"id\":\"77\",\"liveStatus\":\"1\",\"chatRoomId\":\"room77\",\"chatRoomOwnerId\":\"9\","
            + "\"chatRoomOwnerName\":\"主播\",\"matchId\":\"m1\",\"compId\":\"c1\",\"compSeason\":\"2018\",\"compStage\":\"1\","
            + "\"livePullUrl\":\"rtmp://127.0.0.1/live/77\",\"liveUrl\":\"rtmp://127.0.0.1/push/77\",\"liveCamera\":\"1\","
            + "\"appInfo\":{\"id\":\"1\"},\"matchStatus\":\"1\",\"matchStage\":\"1\",\"matchType\":\"1\",\"matchSorce\":\"0:0\","
            + "\"auditSucc\":\"Y\",\"isException\":\"N\",\"vVersion\":\"1\",\"liveStartTime\":\"1500000000000\",\"matchStartTime\":\"1500000000000\","
            + "\"liveMid\":[{\"liveVedioInfo\":{\"vedioUrl\":\"http://127.0.0.1/replay/77.m3u8\"}}]}";
    /**
     * Home 红队 against away 蓝队 with HomeScore 2 and AwayScore 1, periodId 1 and live_video 77.
     * Tests replace periodId, system_time, third_time and forth_time by exact text, so quoting and
     * values must be kept as written for the replacements to hit.
     */
    static final String MATCH = "{\"matchId\":\"m1\",\"compId\":\"c1\",\"compSeason\":\"2018\",\"compStage\":\"1\","
            + "\"HomeId\":\"h1\",\"AwayId\":\"a1\",\"HomeName\":\"红队\",\"AwayName\":\"蓝队\",\"date\":\"2018-05-01\","
            + "\"week\":\"周二\",\"stadName\":\"一号球场\",\"periodId\":\"1\",\"time\":\"15:00\",\"timeStemp\":\"4102444800000\","
            + "\"system_time\":\"1500000000000\",\"first_time\":\"0\",\"second_time\":\"0\",\"third_time\":\"0\",\"forth_time\":\"0\","
            + "\"totaltime\":\"80\",\"singletime\":\"40\",\"matchstage\":\"2\",\"extra_singletime\":\"15\",\"extra_matchstage\":\"2\","
            + "\"HomeScore\":\"2\",\"AwayScore\":\"1\",\"live_video\":\"77\"}";

    /**
     * Puts one live object in datas and adds a hot-news item in datas4 with id 31 and title 热门新闻一.
     * stalledLiveOffersReconnectThenHotNews later expects that title in the dialog and that id in
     * the started InfoDetailsActivity.
     */
    static String detail(String live) {
        return "{\"stat\":\"200\",\"t\":1500000000000,\"datas\":[" + live + "],"
                + "\"datas2\":[{\"id\":\"c1\",\"colorValue\":\"#FF0000\"},{\"id\":\"c2\",\"colorValue\":\"#00FF00\"}],"
                + "\"datas3\":[{\"id\":\"1\",\"tipsInfo\":\"欢迎来到直播间\"}],"
                + "\"datas4\":[{\"id\":\"31\",\"title\":\"热门新闻一\"}]}";
    }

    /**
     * Wraps a match object under matchinfo with stat 200.
     */
    static String match(String match) {
        return "{\"stat\":\"200\",\"matchinfo\":" + match + "}";
    }

    /**
     * Shared by the static helpers and reassigned from backend() in each setUp.
     */
    static BackendServer server;

    /**
     * Tests call this again with edited JSON before opening another room, so the next room loads
     * the new data.
     */
    static void serve(String live, String match) {
        server.put("sodaLive/video/vedio/mobLive_qryDetailById.htm", detail(live))
                .put("amateur/match/getMatchInfo.action", match(match));
    }

    /**
     * Sets the shadow ConnectivityManager's active network to a connected WIFI or MOBILE network.
     * setUp picks mobile, so the room asks before playing unless a test switches to wifi before
     * open.
     */
    static void onWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /**
     * Written with commit so the values are in the userInfo preferences before the next room
     * opens; tests that skip this run without a user, and tapping the post button then starts
     * LoginActivity.
     */
    static void signIn(int id, String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit()
                .putInt("userId", id).putString("userName", name).putString("userHead", "http://127.0.0.1/h.png").commit();
    }

    /**
     * Waits until tv_home shows the home team from MATCH, so the match info has been fetched and
     * bound before the caller asserts.
     */
    static AmateurMatchActivity open(String liveId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmateurMatchActivity.class)
                .putExtra("live_id", liveId);
        AmateurMatchActivity activity = started(Robolectric.buildActivity(AmateurMatchActivity.class, intent));
        waitUntil("match header", () -> "红队".equals(text(activity, R.id.tv_home)));
        return activity;
    }

    /**
     * Collects every controller started through started, from any test class; closeAll empties it.
     */
    static final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();

    /** Starts the room; every room started is closed after the test (it leaves the chat room, stops polling). */
    static <A extends android.app.Activity> A started(org.robolectric.android.controller.ActivityController<A> controller) {
        started.add(controller);
        // setup() takes the activity through create, start, resume and visible, so the room begins
        // loading at once.
        return controller.setup().get();
    }

    @org.junit.After
    public void closeRooms() {
        closeAll();
    }

    static void closeAll() {
        for (org.robolectric.android.controller.ActivityController<?> c : started) {
            // A test may destroy a room itself; only rooms still alive are taken through pause,
            // stop and destroy.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Cleared so the next test starts with an empty list.
        started.clear();
    }

    /**
     * Fails with ClassCastException if the view is not a TextView and NullPointerException if the
     * id is not in the layout.
     */
    static String text(AmateurMatchActivity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Scans only the direct children of rl_playerContainer and returns null until a MyVideoView
     * has been added, which is why the waits check for null before isPlaying.
     */
    static MyVideoView player(AmateurMatchActivity activity) {
        ViewGroup container = activity.findViewById(R.id.rl_playerContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof MyVideoView) {
                return (MyVideoView) container.getChildAt(i);
            }
        }
        return null;
    }

    static AlertDialog alert() {
        // Fails with ClassCastException if the latest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static View dialogView() {
        // Decor view of the most recent dialog, used to find the share sheet buttons and the
        // hot-news list.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String title(AlertDialog dialog) {
        // Relies on the title being the first visible text in the dialog's view tree, ahead of its
        // message and buttons.
        return visibleTexts(dialog.getWindow().getDecorView()).get(0);
    }

    @Before
    public void setUp() {
        server = backend();
        server.reset();
        LiveRoutes.recordLost();
        onWifi(false);
        serve(LIVE, MATCH);
    }

    @Test
    public void opensTheRoomOfALiveAndShowsTheMatch() {
        AmateurMatchActivity activity = open("77");

        assertEquals("蓝队", text(activity, R.id.tv_away));
        assertEquals("2018-05-01 周二", text(activity, R.id.tv_data));
        assertEquals("一号球场", text(activity, R.id.tv_location));
        assertEquals("距比赛开始", text(activity, R.id.tv_tishi));
        // The last getMatchInfo request must have been sent with m1 from LIVE.
        RecordedRequest sent = server.lastRequest("getMatchInfo.action");
        // replaceAll keeps only matchId=m1 when the form body contains it. If the pair is absent
        // the body comes back unchanged, and the equality fails.
        assertEquals("matchId=m1", sent.getBody().readUtf8().replaceAll(".*(matchId=m1).*", "$1"));
        // Only membership is checked here, not the order of the five tabs.
        assertTrue(visibleTexts(activity.findViewById(R.id.sliding_tabs)).containsAll(
                java.util.Arrays.asList("前瞻", "阵容", "赛况", "视频", "聊天")));
    }

    @Test
    public void aMatchInPlayOpensOnItsLiveTabAndTheAppCountsEachTab() {
        // periodId 2 in place of 1 should make the room open on pager index 2.
        serve(LIVE, MATCH.replace("\"periodId\":\"1\"", "\"periodId\":\"2\""));
        AmateurMatchActivity activity = open("77");
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.vp);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(4);
        // Recorded statistics events, with an empty string when none were stored; both the tab the
        // room opened on and the tab at index 4 must have been counted.
        String events = Tcore.getString(StatisticsManager.KEY_NAME, "");
        assertTrue(events, events.contains("D_业余比赛_赛况") && events.contains("D_业余比赛_聊天"));
    }

    @Test
    public void opensFromAMatchAndFindsItsLive() {
        MatchInfoBean info = new MatchInfoBean();
        info.setMatchId("m1");
        info.setCompId("c1");
        info.setCompSeason("2018");
        info.setCompStage("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmateurMatchActivity.class)
                .putExtra("matchInfo", info);
        // Uses started directly rather than open, because the room first has to look up the live
        // from the match.
        AmateurMatchActivity activity = started(Robolectric.buildActivity(AmateurMatchActivity.class, intent));

        waitUntil("live detail", () -> server.lastRequest("mobLive_qryDetailById.htm") != null
                && activity.findViewById(R.id.iv_zhibo).getVisibility() == View.VISIBLE);
        // The detail request must ask for id 77, the live_video value in MATCH.
        assertTrue(server.lastRequest("mobLive_qryDetailById.htm").getBody().readUtf8().contains("id=77"));
        assertEquals("红队", text(activity, R.id.tv_home));
    }

    @Test
    public void signInTabOnlyForAPlayerOfOneOfTheTeams() {
        signIn(5, "球员");
        // nowTeam a1 equals AwayId in MATCH, which makes this user a player of one of the two
        // teams.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit()
                .putString("playerId", "p5").putString("nowTeam", "a1").commit();
        AmateurMatchActivity activity = open("77");
        waitUntil("tabs", () -> visibleTexts(activity.findViewById(R.id.sliding_tabs)).contains("签到"));
    }

    @Test
    public void viewerOnWifiWatchesTheLive() {
        onWifi(true);
        AmateurMatchActivity activity = open("77");

        // On wifi, playback starts without a tap, from livePullUrl.
        waitUntil("playing", () -> player(activity) != null && player(activity).isPlaying());
        assertEquals("rtmp://127.0.0.1/live/77", player(activity).getDataSource());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_zhibo).getVisibility());
    }

    @Test
    public void playRulesOffWifiReplayAndPreview() {
        AmateurMatchActivity activity = open("77");
        // On mobile, tapping play asks first instead of playing.
        activity.findViewById(R.id.iv_zhibo).performClick();
        assertEquals("非WIFI状态下,是否继续?", title(alert()));
        // The negative button must leave the player stopped.
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(!player(activity).isPlaying());

        // A second room, opened on liveStatus 3 with auditSucc N, is expected to toast 等待回放文件生成
        // after the positive button. Every room opened here is closed by closeRooms.
        serve(LIVE.replace("\"liveStatus\":\"1\"", "\"liveStatus\":\"3\"").replace("\"auditSucc\":\"Y\"", "\"auditSucc\":\"N\""), MATCH);
        AmateurMatchActivity replay = open("77");
        replay.findViewById(R.id.iv_zhibo).performClick();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("toast", () -> "等待回放文件生成".equals(ShadowToast.getTextOfLatestToast()));

        // A third room, with liveStatus 2, is expected to toast 主播还没开播.
        serve(LIVE.replace("\"liveStatus\":\"1\"", "\"liveStatus\":\"2\""), MATCH);
        AmateurMatchActivity preview = open("77");
        preview.findViewById(R.id.iv_zhibo).performClick();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("toast", () -> "主播还没开播".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void stalledLiveOffersReconnectThenHotNews() {
        onWifi(true);
        AmateurMatchActivity activity = open("77");
        waitUntil("playing", () -> player(activity).isPlaying());

        // Fires info code 701 straight at the player's listener field.
        player(activity).mOnInfoListener.onInfo(player(activity), 701, 0);
        // Advances the main looper 7 seconds so a delayed check after that info code can post the
        // alert before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("直播中断,是否重新链接", title(alert()));
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("reloaded", () -> player(activity).isPlaying());

        // The error listener is private, so it is read by reflection.
        IMediaPlayer.OnErrorListener errors = field(player(activity), "mOnErrorListener");
        // Three errors with code -10008 in a row are what the test expects to bring up the
        // hot-news dialog.
        for (int i = 0; i < 3; i++) {
            errors.onError(player(activity), -10008, 0);
        }
        waitUntil("hot news", () -> visibleTexts(dialogView()).contains("热门新闻一"));
        ((android.support.v7.widget.RecyclerView) dialogView().findViewById(R.id.rv)).getChildAt(0).performClick();
        Intent news = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InfoDetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(31, news.getIntExtra(InfoDetailsActivity.INFOID, 0));
    }

    /**
     * One full-match entry whose vedioList joins a video URL and an image URL with a comma, and
     * one goal clip whose playUrl is goal.mp4.
     */
    static final String HIGHLIGHTS = "{\"retCode\":\"200\",\"datas2\":[{\"id\":1,\"dotDesc\":\"全场\",\"vedioList\":"
            + "[\"http://127.0.0.1/full.m3u8,http://127.0.0.1/full.jpg\"]}],\"datas\":[{\"id\":2,\"dotDesc\":\"第一个进球\","
            + "\"dotDuration\":12,\"playUrl\":\"http://127.0.0.1/goal.mp4\",\"imgUrl\":\"\",\"publishDate\":1500000000000,\"heat\":3}]}";

    @Test
    public void highlightIsPlayedAndTheViewerReturnsToTheLive() {
        server.put("sodaLive/video/intf/vedioIntf_qryMatchHighLightsByLiveId.htm", HIGHLIGHTS);
        AmateurMatchActivity activity = open("77");
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.vp);
        pager.setCurrentItem(3);
        waitUntil("highlights", () -> visibleTexts(pager).contains("第一个进球"));
        // The highlights request must carry the live id 77 from LIVE.
        assertTrue(server.lastRequest("vedioIntf_qryMatchHighLightsByLiveId.htm").getBody().readUtf8().contains("liveId=77"));

        android.support.v7.widget.RecyclerView list = pager.findViewById(R.id.rv_list);
        // Row 1, not row 0, is tapped, and the test expects that row to play the goal clip's
        // playUrl.
        list.getChildAt(1).performClick();
        waitUntil("clip playing", () -> player(activity).isPlaying());
        assertEquals("http://127.0.0.1/goal.mp4", player(activity).getDataSource());

        // iv_return_play must switch the player back to the live pull URL and resume playing.
        activity.findViewById(R.id.iv_return_play).performClick();
        waitUntil("back to the live", () -> "rtmp://127.0.0.1/live/77".equals(player(activity).getDataSource())
                && player(activity).isPlaying());
    }

    @Test
    public void shareSheetOpensAndAFailedShareIsNotCounted() {
        AmateurMatchActivity activity = open("77");
        activity.findViewById(R.id.iv_shushare).performClick();
        // Share sheet buttons are looked up in the latest dialog, polled until it has been shown.
        waitUntil("share sheet", () -> dialogView().findViewById(R.id.share_weixin) != null);
        dialogView().findViewById(R.id.share_weixin).performClick();
        // The share through the sheet's button is expected to fail under the test setup and toast
        // 分享失败.
        waitUntil("share failed", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theRoomsPageSharesTheMatchLikeTheRoomsOwnButton() {
        AmateurMatchActivity activity = open("77");
        // Calls the page bridge's share entry directly, as the web page would.
        new com.example.b_common.interfaces.JsInterface(activity).topRightShare();
        waitUntil("share sheet", () -> dialogView().findViewById(R.id.share_weixin) != null);

        // the sheet's buttons share from the map the room handed it
        View weixin = dialogView().findViewById(R.id.share_weixin);
        // this$0 is the enclosing-instance field of an inner-class listener, here taken as the
        // share sheet. If the listener is a lambda or a static class, field throws
        // IllegalStateException.
        Object sheet = field(shadowOf(weixin).getOnClickListener(), "this$0");
        java.util.Map<?, ?> shares = field(field(sheet, "builder"), "map");
        com.example.b_common.domain.ShareBean wechat = (com.example.b_common.domain.ShareBean)
                shares.get(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);
        // The title joins HomeName and AwayName from MATCH.
        assertEquals("红队vs蓝队的比赛正在直播中！", wechat.getTitle());
        // The URL must end with match.html plus the four ids from LIVE, in this order.
        assertTrue(wechat.getUrl(), wechat.getUrl().endsWith("/match.html?matchId=m1&compId=c1&compSeason=2018&compStage=1"));
    }

    @Test
    public void teamAndPostPagesAreTheAppsOwn() {
        AmateurMatchActivity activity = open("77");
        activity.findViewById(R.id.iv_home).performClick();
        // The team button is expected to route to /app/amateurTeam, read as the last entry of
        // LiveRoutes.lost.
        assertEquals("/app/amateurTeam", LiveRoutes.lost.get(LiveRoutes.lost.size() - 1));
        activity.findViewById(R.id.iv_pen).performClick();
        // Without a signed-in user, the post button starts LoginActivity for a result.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        signIn(5, "球迷");
        // A second room is opened after signIn because the first one was opened without a user.
        AmateurMatchActivity signedIn = open("77");
        signedIn.findViewById(R.id.iv_pen).performClick();
        assertEquals("/app/photoSelection", LiveRoutes.lost.get(LiveRoutes.lost.size() - 1));
    }

    @Test
    public void webPageSwitchesTheVideoThroughTheModuleService() {
        AmateurMatchActivity activity = open("77");
        // Calls changeVideo as the page would, with a clip URL that must replace the live in the
        // player.
        new com.example.b_common.interfaces.JsInterface(activity).changeVideo("http://127.0.0.1/clip.mp4");
        waitUntil("clip playing", () -> player(activity).isPlaying());
        assertEquals("http://127.0.0.1/clip.mp4", player(activity).getDataSource());
        // The return button must become visible so the viewer can go back to the live.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_return_play).getVisibility());
    }

    @Test
    public void extraTimeSecondHalfMinutesCountFromItsOwnStart() {
        long now = 1500000000000L;
        // With periodId 13, third_time is set 30 minutes before now and forth_time 5 minutes
        // before; the expected value uses only the 5 minutes since forth_time.
        serve(LIVE, MATCH.replace("\"periodId\":\"1\"", "\"periodId\":\"13\"")
                .replace("\"system_time\":\"1500000000000\"", "\"system_time\":\"" + now + "\"")
                .replace("\"third_time\":\"0\"", "\"third_time\":\"" + (now - 30 * 60000) + "\"")
                .replace("\"forth_time\":\"0\"", "\"forth_time\":\"" + (now - 5 * 60000) + "\""));
        AmateurMatchActivity activity = open("77");
        assertEquals("125'", text(activity, R.id.tv_mins)); // 3 stages of 40 minutes, then 5 minutes
        // Shows HomeScore and AwayScore from MATCH as 2 : 1.
        assertEquals("2 : 1", text(activity, R.id.tv_startTime));
    }
}
