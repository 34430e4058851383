/*
 * Tests the core helper's dp-to-pixel conversion, its key-value settings store, toasts raised off
 * the main thread and the update check's version comparison. The setup initialises the helper with
 * the Robolectric application before every test, so each test can call its static methods
 * directly. The xhdpi qualifier fixes the screen density the pixel conversion depends on.
 */
package com.drarevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarevo.utils.SystemUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sizes in dp, the app's settings, toasts from any thread and the update check's version compare. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class TcoreTest {

    @Before
    public void setUp() {
        // The helper must be initialised with a context before any of its static calls, so this
        // runs before every test.
        Tcore.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void convertsDpToPixels() {
        // At xhdpi the density is 2, so 45 dp becomes 45 × 2 = 90 px.
        assertEquals(90, Tcore.dip2px(45));
    }

    @Test
    public void keepsSettings() {
        // Reading a key that was never saved returns the default passed in, here true.
        assertTrue(Tcore.getBoolean("sp_clear", true));
        Tcore.saveString("inviter_id", "42");
        Tcore.saveBoolean("sp_clear", false);
        assertEquals("42", Tcore.getString("inviter_id", ""));
        assertFalse(Tcore.getBoolean("sp_clear", true));
        // After removal the key reads back as the default, the empty string.
        Tcore.remove("inviter_id");
        assertEquals("", Tcore.getString("inviter_id", ""));
        Tcore.saveString("statistics_key_spring", "[]");
        // Clearing drops every saved key, the boolean included. Both reads that follow fall back
        // to their defaults, "none" and true.
        Tcore.clear();
        assertEquals("none", Tcore.getString("statistics_key_spring", "none"));
        assertTrue(Tcore.getBoolean("sp_clear", true));
    }

    @Test
    public void toastFromAWorkerThreadShowsOnTheMainThread() throws Exception {
        // The toast is raised on a worker thread, which has no looper of its own.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Tcore.toast("请先登录");
            }
        });
        worker.start();
        // Joining first ensures the worker has posted its toast before the main looper is run.
        worker.join();
        // The toast appears only once the main looper runs what was posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comparesVersionsPartByPart() {
        // Parts are compared as numbers, not as text: 10 > 9, so 1.10.0 is bigger even though
        // "1.1" sorts before "1.9".
        assertTrue(SystemUtils.isBiggerVersion("1.10.0", "1.9.3"));
        assertTrue(SystemUtils.isBiggerVersion("2.0", "1.9.9"));
        // An extra non-zero part makes a version bigger, while the case below shows that a
        // trailing 0 does not.
        assertTrue(SystemUtils.isBiggerVersion("1.8.1", "1.8"));
        assertFalse(SystemUtils.isBiggerVersion("1.8.0", "1.8"));
        assertFalse(SystemUtils.isBiggerVersion("1.7.9", "1.8.0"));
    }
}
