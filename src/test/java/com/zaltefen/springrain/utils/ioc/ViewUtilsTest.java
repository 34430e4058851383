/*
 * Checks ViewUtils.inject on a small activity. After setContentView(view_feed), inject fills the
 * @ViewById fields with views of that content and turns the @OnClick methods, private ones
 * included, into click listeners. @CheckNet lets a click method run only with an active network,
 * and the click counters show which methods ran.
 */
package com.zaltefen.springrain.utils.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * BasemvpActivity's injection: @ViewById fields get the views of the content, @OnClick methods
 * become the click listeners, and @CheckNet methods run only while a network is connected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ViewUtilsTest {

    /**
     * Public and static so Robolectric can create it without an outer instance.
     */
    public static class InjectedActivity extends Activity {
        @ViewById(R.id.iv_feed)
        private ImageView ivFeed;
        @ViewById(R.id.tv_share)
        private TextView tvShare;
        int shareClicks;
        int feedClicks;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.view_feed);
            // Comes after setContentView, since the fields and listeners it sets up refer to views
            // of that content.
            ViewUtils.inject(this);
        }

        /**
         * One method serves both ids, so a click on each adds to shareClicks: two clicks give 2.
         */
        @OnClick({R.id.tv_share, R.id.iv_feed})
        private void shareClick() {
            shareClicks++;
        }

        @CheckNet
        @OnClick(R.id.ll_feed)
        private void feedClick() {
            feedClicks++;
        }
    }

    @Test
    public void injectsViewsAndClickMethods() {
        InjectedActivity activity = Robolectric.buildActivity(InjectedActivity.class).setup().get();

        assertNotNull(activity.ivFeed);
        assertSame(activity.findViewById(R.id.tv_share), activity.tvShare);

        activity.tvShare.performClick();
        activity.ivFeed.performClick();
        assertEquals(2, activity.shareClicks);
    }

    @Test
    public void checkNetMethodRunsOnlyWithNetwork() {
        InjectedActivity activity = Robolectric.buildActivity(InjectedActivity.class).setup().get();
        View feed = activity.findViewById(R.id.ll_feed);

        // Robolectric's ConnectivityManager starts with a connected active network, so this click
        // runs.
        feed.performClick();
        assertEquals(1, activity.feedClicks);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the @CheckNet method is skipped and a toast is shown instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        feed.performClick();
        assertEquals(1, activity.feedClicks);
        assertEquals("请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
