/*
 * Tests VideoFragment hosted in a bare AppCompatActivity, with arguments for the video URL, cover,
 * picture state and record flag, plus a BindPhoneInActivity callback. When the callback returns
 * true, tapping play starts nothing. Player errors and completion are raised by calling the
 * player's private listeners, fetched by reflection. The last test runs AmateurMain's own demo
 * player and its video-switch button.
 */
package com.example.live_library.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.live_library.R;
import com.example.live_library.ui.activity.AmateurMain;
import com.example.live_library.ui.widget.MyVideoView;
import com.ksyun.media.player.IMediaPlayer;
import com.zaltefen.springrain.testsupport.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The news video player (job E) and the module's debug player (job F). */
public class VideoFragmentTest extends AppTestCase {

    private AppCompatActivity host;

    /**
     * commitNow attaches the fragment at once, so its views exist before the wait for the player
     * view.
     */
    private VideoFragment show(boolean record, VideoFragment.BindPhoneInActivity veto) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle(); // as the app's news detail page passes them
        args.putString(VideoFragment.VIEDOURL, "http://127.0.0.1/news/video.mp4");
        args.putString(VideoFragment.VIEDOIMAGEBG, "");
        args.putBoolean(VideoFragment.VIEDOPICSTATE, false);
        args.putBoolean(VideoFragment.VIEDOISRECORD, record);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        fragment.setOnBindPhoneInActivity(veto);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitUntil("prepared", () -> player() != null);
        return fragment;
    }

    private MyVideoView player() {
        return host.findViewById(R.id.my_video_view);
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * is not found; any reflective failure becomes an IllegalStateException that fails the test.
     */
    private <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            @SuppressWarnings("unchecked") T value = (T) f.get(owner);
            return value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void newsVideoShowsItsCoverAndPlaysOnTap() {
        // Record mode with a callback that always allows play; the cover and play-state label stay
        // visible until the tap.
        show(true, () -> false);
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_play_state).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.iv_bg).getVisibility());
        assertFalse(player().isPlaying());

        host.findViewById(R.id.iv_play).performClick();
        assertTrue(player().isPlaying());
        assertEquals("http://127.0.0.1/news/video.mp4", player().getDataSource());
        // The cover is hidden as INVISIBLE, not GONE, so the layout keeps its size.
        assertEquals(View.INVISIBLE, host.findViewById(R.id.iv_bg).getVisibility());

        // after an error, the retry prepares the video again and the play button starts it
        IMediaPlayer.OnErrorListener errors = field(player(), "mOnErrorListener");
        // Calling the listener directly reproduces the player's error path without real decoding.
        errors.onError(player(), -10008, 0);
        host.findViewById(R.id.tv_state).performClick();
        // The retry's UI updates are posted, so the looper is idled before the play button is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.iv_play).getVisibility());
        host.findViewById(R.id.iv_play).performClick();
        assertTrue(player().isPlaying());
    }

    @Test
    public void playerRules() {
        // The callback returns true, so the fragment is told to hold playback.
        show(false, () -> true);
        host.findViewById(R.id.iv_play).performClick();
        assertFalse("the page vetoes playing", player().isPlaying());

        IMediaPlayer.OnErrorListener errors = field(player(), "mOnErrorListener");
        errors.onError(player(), -10008, 0);
        TextView state = host.findViewById(R.id.tv_state);
        assertEquals("播放错误，点击重试", state.getText().toString());
        // Tapping the error label hides it and prepares the same URL again.
        state.performClick();
        assertEquals(View.GONE, state.getVisibility());
        waitUntil("prepared again", () -> player().getDataSource() != null);

        IMediaPlayer.OnCompletionListener completion = field(player(), "mOnCompletionListener");
        // Completion turns the same state label into the replay prompt.
        completion.onCompletion(player());
        assertEquals("点击再次播放", state.getText().toString());
    }

    @Test
    public void debugPlayerPlaysAndSwitchesTheDemoVideo() {
        AmateurMain main = Robolectric.buildActivity(AmateurMain.class).setup().get();
        MyVideoView player = main.findViewById(R.id.my_video_view);
        main.findViewById(R.id.iv_play).performClick();
        // The demo player starts from the activity's built-in playlist address, checked only by
        // its path ending.
        waitUntil("playing", player::isPlaying);
        assertTrue(player.getDataSource().endsWith("/20180403/1522725782859/index.m3u8"));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_play).getVisibility());

        // The switch button loads the second demo video and keeps playing.
        main.findViewById(R.id.bt_change_video).performClick();
        waitUntil("switched", () -> player.isPlaying() && player.getDataSource().endsWith("/20180329/1522305001165/index.m3u8"));
    }
}
