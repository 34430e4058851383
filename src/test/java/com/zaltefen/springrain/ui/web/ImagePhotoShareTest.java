/*
 * Tests both routes to the gallery's share sheet: the share button, and a long press on a picture
 * followed by the "分享" entry of the save-photo sheet. Each test opens the gallery directly with
 * news id 9, a title and type "7", backed by a one-picture picGather response. Both check that an
 * XDialog is shown and that a transmitNews request reaches the backend.
 */
package com.zaltefen.springrain.ui.web;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.drarevo.widget.dialog.XDialog;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.ShownDialogs;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.widget.dialog.SavePhotoDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.BackendServer;

/** Sharing a news picture gallery: from its share button or from a long press on a picture. */
public class ImagePhotoShareTest extends AppTestCase {

    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        server.reset();
        // One picture, so the pager's only page carries tag 0.
        server.put("soccerFactory_news/api/news/flash/picGather",
                "{\"code\":200,\"obj\":[{\"picUrl\":\"http://127.0.0.1:1/1.jpg\",\"picDetail\":\"开球\"}]}");
    }

    static ImagePhotoActivity gallery() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePhotoActivity.class)
                .putExtra(InfoDetailsActivity.INFOID, 9)
                .putExtra(ImagePhotoActivity.NEWTITLE, "春雨杯图集")
                .putExtra(ImagePhotoActivity.NEWTYPE, "7");
        // setup() takes the activity through create, start and resume, so its views exist and its
        // load has been started.
        return Robolectric.buildActivity(ImagePhotoActivity.class, intent).setup().get();
    }

    @Test
    public void sharingOpensTheSheetAndCountsTheShare() {
        ImagePhotoActivity activity = gallery();

        Screens.tap(activity.findViewById(R.id.iv_share));

        assertNotNull(ShownDialogs.shown(activity, XDialog.class));
        // The share is counted by a request that is not sent synchronously with the tap, so the
        // test waits for it instead of asserting at once.
        waitUntil("share counted", () -> server.lastRequest("transmitNews") != null);
    }

    @Test
    public void aLongPressOffersSharingThePicture() {
        ImagePhotoActivity activity = gallery();
        View pager = activity.findViewById(R.id.viewPager);
        // Waits until page 0 has a drawable, because the long press is dispatched to that
        // picture's view.
        waitUntil("picture", () -> pager.findViewWithTag(0) != null
                && ((ImageView) pager.findViewWithTag(0)).getDrawable() != null);

        View photo = pager.findViewWithTag(0);
        // The same down time is used for both events so the up belongs to this press.
        long down = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // 800 ms exceeds Android's default long-press timeout of 500 ms, so the held press is
        // reported as a long press before the up arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800)); // held down: a long press
        photo.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 20, 0));
        // Runs what the long press posted, so the save-photo sheet is shown before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        SavePhotoDialog sheet = ShownDialogs.shown(activity, SavePhotoDialog.class);
        Screens.tap(ShownDialogs.viewWithText(sheet.getView(), "分享"));

        // Choosing share first closes the save-photo sheet, then the share sheet appears.
        assertNull(ShownDialogs.shown(activity, SavePhotoDialog.class));
        assertNotNull("share sheet", ShownDialogs.shown(activity, XDialog.class));
        waitUntil("share counted", () -> server.lastRequest("transmitNews") != null);
    }
}
