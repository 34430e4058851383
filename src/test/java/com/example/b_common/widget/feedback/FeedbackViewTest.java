/*
 * Tests the feedback tab that the base activity adds to the live module's screens. A small test
 * screen is opened through Robolectric, and the tab is found among the direct children of the
 * content view. Time is then advanced on the main looper to check that the tab slides out on a tap
 * and hides again by itself. A subclass named like the advice screen gets no tab.
 */
package com.example.b_common.widget.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.drarevo.app.Tcore;
import com.example.b_common.R;
import com.example.b_common.base.BaseActivity;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.userset.service.MyServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The feedback tab at the edge of the live module's screens: a tap slides it out, it hides again by itself. */
public class FeedbackViewTest extends AppTestCase {

    /**
     * A minimal screen on top of the base activity that reuses a shared layout and sets up nothing
     * of its own, so the only extra view is the one the base class adds.
     */
    public static class LiveScreen extends BaseActivity {
        @Override
        protected int getLayoutId() {
            return R.layout.common_fragment_baseweb;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
        }
    }

    /** Named like the advice screen itself, which shows no feedback tab. */
    public static class AdviceActivity extends LiveScreen {
    }

    /**
     * The AppCompat theme is set on the activity before setup runs its lifecycle.
     */
    static <T extends BaseActivity> T open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen);
        controller.get().setTheme(com.zaltefen.springrain.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    /**
     * Looks only at the direct children of the content view, where the tab is added, and gives
     * null when there is none.
     */
    static FeedbackView tab(BaseActivity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof FeedbackView) {
                return (FeedbackView) child;
            }
        }
        return null;
    }

    @Test
    public void slidesOutOnATapAndHidesAgain() {
        FeedbackView feedback = tab(open(LiveScreen.class));
        assertNotNull(feedback);
        // When hidden, the tab sits shifted 43 dp to the right, and that shift is compared in
        // pixels.
        float hidden = Tcore.dip2px(43);
        assertEquals(hidden, feedback.getTranslationX(), 0.5f);

        feedback.performClick();
        // One second of looper time lets the slide-out animation finish at translation 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0f, feedback.getTranslationX(), 0.5f);
        // A tap on the tab while it is out opens the app's advice screen instead of moving the
        // tab.
        feedback.performClick(); // out: a tap opens the app's advice screen
        assertEquals(MyServiceActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // After six more seconds the tab has slid back to its hidden position without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(hidden, feedback.getTranslationX(), 0.5f);
    }

    @Test
    public void theAdviceScreenHasNoFeedbackTab() {
        // The screen named AdviceActivity gets no tab at all.
        assertNull(tab(open(AdviceActivity.class)));
    }
}
