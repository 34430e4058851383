/*
 * Checks the deep-link entry screen under Robolectric. Built with a VIEW intent for a
 * custom-scheme link, it must start SplashActivity with FLAG_ACTIVITY_NEW_TASK kept and stay open.
 * When a copy of the link arrives again flagged as brought to front, it must finish.
 */
package com.zaltefen.springrain.ui.activity.linkedme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.zaltefen.springrain.ui.activity.home.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A deep link opens the app through its launch screen; brought to the front again, the link screen closes. */
@RunWith(RobolectricTestRunner.class)
public class UriSchemeProcessActivityTest {

    @Test
    public void aLinkStartsTheAppWithTheLinksFlags() {
        // The intent names the entry screen explicitly, so Robolectric builds that screen directly
        // rather than resolving the scheme.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("springrain://open?information=abc"))
                .setClass(RuntimeEnvironment.getApplication(), UriSchemeProcessActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<UriSchemeProcessActivity> screen = Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup();

        Intent started = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_NEW_TASK checks just that bit, so other flags on the started
        // intent do not fail the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertFalse(screen.get().isFinishing());

        // pause, newIntent and resume replay how a running activity receives a new intent. The
        // copy keeps the link's data and adds only the brought-to-front flag.
        screen.pause().newIntent(new Intent(link).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).resume();
        assertTrue(screen.get().isFinishing());
    }
}
