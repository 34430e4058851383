/*
 * Opens PlayActivity with a LiveDetailBean parsed by Gson from a two-part replay, then waits until
 * the texture player in videoContainer is playing. Tests then drive the completion and error
 * callbacks, which are read by reflection, along with the pause button, the part list and a
 * lost-network broadcast. Rooms are started and closed through AmateurMatchActivityTest's started
 * and closeAll, so both classes share one list of controllers.
 */
package com.example.live_library.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.b_common.domain.LiveDetailBean;
import com.example.live_library.R;
import com.google.gson.Gson;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.zaltefen.springrain.testsupport.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The replay player of a normal live (job B). */
public class PlayActivityTest extends AppTestCase {

    /**
     * Two liveMid entries, part1 and part2, so the list header reads 共2部分 and the second
     * completion reaches the end screen.
     */
    static final String LIVE = "{\"id\":\"88\",\"liveName\":\"周末野球\",\"liveStatus\":\"3\",\"chatRoomOwnerName\":\"老张\","
            + "\"chatRoomOwnerURL\":\"\",\"liveMid\":[{\"liveVedioInfo\":{\"vedioUrl\":\"http://127.0.0.1/part1.m3u8\"}},"
            + "{\"liveVedioInfo\":{\"vedioUrl\":\"http://127.0.0.1/part2.m3u8\"}}]}";

    private PlayActivity activity;

    @Before
    public void setUp() {
        backend().reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("datas", new Gson().fromJson(LIVE, LiveDetailBean.class));
        activity = AmateurMatchActivityTest.started(Robolectric.buildActivity(PlayActivity.class, intent));
        // Every test begins with part1 already playing.
        waitUntil("playing", () -> player() != null && player().isPlaying());
    }

    @org.junit.After
    public void tearDown() {
        AmateurMatchActivityTest.closeAll();
    }

    private KSYTextureView player() {
        // Returns null until a KSYTextureView has been added to videoContainer.
        ViewGroup container = activity.findViewById(R.id.videoContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof KSYTextureView) {
                return (KSYTextureView) container.getChildAt(i);
            }
        }
        return null;
    }

    private <T> T listener(String name) {
        // Reads a private field of the activity, not of the player, so the callbacks are the ones
        // the activity registered.
        return AmateurMatchActivityTest.field(activity, name);
    }

    private void choosePart(int position) {
        RecyclerView parts = activity.findViewById(R.id.rv_videolist);
        // The fixed 1000 by 200 measure and layout pass makes the RecyclerView create its rows;
        // without a layout pass getChildAt returns null.
        parts.measure(0, 0);
        parts.layout(0, 0, 1000, 200);
        parts.getChildAt(position).findViewById(R.id.iv_fengmian).performClick();
    }

    @Test
    public void playsThePartsAndEndsWithTheEndScreen() {
        assertEquals("http://127.0.0.1/part1.m3u8", player().getDataSource());
        assertTrue(visibleTexts(activity.findViewById(R.id.rl_videolist)).contains("| 共2部分"));
        assertEquals("老张", ((android.widget.TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        KSYTextureView player = player();
        IMediaPlayer.OnCompletionListener completion = listener("mOnCompletionListener");
        // The first completion moves to part2; the second, with no part left, shows rl_end with
        // liveName 周末野球 and 回放结束.
        completion.onCompletion(player);
        assertEquals("http://127.0.0.1/part2.m3u8", player.getDataSource());
        completion.onCompletion(player);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_end).getVisibility());
        assertTrue(visibleTexts(activity.findViewById(R.id.rl_end)).containsAll(java.util.Arrays.asList("周末野球", "回放结束")));
    }

    @Test
    public void pauseTapOnTheEndScreenIsIgnored() {
        IMediaPlayer.OnCompletionListener completion = listener("mOnCompletionListener");
        KSYTextureView player = player();
        completion.onCompletion(player);
        completion.onCompletion(player);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_end).getVisibility());

        // Tapping pause while the end screen shows must leave that screen up.
        activity.findViewById(R.id.iv_zanting).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_end).getVisibility());
    }

    @Test
    public void playerRules() {
        choosePart(1);
        assertEquals("http://127.0.0.1/part2.m3u8", player().getDataSource());
        IMediaPlayer.OnErrorListener errors = listener("mOnErrorListener");
        // Error -10011 is expected to reload the part in play, part2, and not go back to part1.
        errors.onError(player(), -10011, 0);
        assertEquals("the part in play is reloaded", "http://127.0.0.1/part2.m3u8", player().getDataSource());

        // The same button toggles between pause and play.
        activity.findViewById(R.id.iv_zanting).performClick();
        assertFalse(player().isPlaying());
        activity.findViewById(R.id.iv_zanting).performClick();
        assertTrue(player().isPlaying());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network plus a CONNECTIVITY_ACTION broadcast, then idling the main looper
        // so the receiver runs and its toast is shown before the check.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("没有监测到网络,请检查网络连接", ShadowToast.getTextOfLatestToast());
    }
}
