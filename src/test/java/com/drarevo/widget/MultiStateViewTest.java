/*
 * Tests the state view that swaps between content, loading, empty and error children. The first
 * child added is the content. Setting a state leaves only that state's view visible. A tap on the
 * error notice calls the reload listener and moves the view to loading. The helper at the bottom
 * finds the notice by looking for the visible text view among the children.
 */
package com.drarevo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lists and web pages show content, loading, empty or a retry notice; the notice reloads. */
@RunWith(RobolectricTestRunner.class)
public class MultiStateViewTest {

    @Test
    public void showsOneStateAtATimeAndReloadsFromError() {
        MultiStateView stateView = new MultiStateView(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        // The child added here is treated as the content and is visible by default.
        stateView.addView(content);
        assertEquals(View.VISIBLE, content.getVisibility());

        // The empty state hides the content and shows a notice carrying the empty-data text.
        stateView.setViewState(MultiStateView.ViewState.EMPTY);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals("暂无数据", shownNotice(stateView).getText().toString());

        // A one-element array lets the anonymous listener count calls, since it can only capture
        // effectively final locals.
        final int[] reloads = {0};
        stateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                reloads[0]++;
            }
        });
        stateView.setViewState(MultiStateView.ViewState.ERROR);
        TextView error = shownNotice(stateView);
        assertTrue(error.getText().toString().contains("重试"));
        // A tap on the error notice calls reload exactly once and switches to LOADING. This hides
        // both the notice and the content.
        error.performClick();
        assertEquals(1, reloads[0]);
        assertEquals(MultiStateView.ViewState.LOADING, stateView.getViewState());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        stateView.setViewState(MultiStateView.ViewState.CONTENT);
        assertEquals(View.VISIBLE, content.getVisibility());
        // In the content state every other child, notices and loading view alike, must be gone.
        for (int i = 0; i < stateView.getChildCount(); i++) {
            View child = stateView.getChildAt(i);
            if (child != content) assertEquals(View.GONE, child.getVisibility());
        }
    }

    /**
     * Returns the first visible TextView child. The content is a plain View, so it never matches.
     * Throws an AssertionError when no notice is showing, so the test fails with a clear message.
     */
    private static TextView shownNotice(MultiStateView stateView) {
        for (int i = 0; i < stateView.getChildCount(); i++) {
            View child = stateView.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) return (TextView) child;
        }
        throw new AssertionError("no notice shown");
    }
}
