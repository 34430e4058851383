/*
 * Detects the soft keyboard showing or hiding on every global layout of the content view, by
 * comparing the visible window frame with the root view height. While the keyboard shows, its
 * measured height goes to the panel. On each change, the panel is hidden if the keyboard appeared
 * and the listener is told.
 */
package com.drarevo.widget.keyboard.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.drarevo.widget.keyboard.widget.KPSwitchPanelLinearLayout;

/**
 * Watches the activity's visible area to tell when the soft keyboard shows or hides; gives the
 * panel the keyboard's height and hides the panel while the keyboard shows.
 */
public class KeyboardUtil {

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    public static ViewTreeObserver.OnGlobalLayoutListener attach(final Activity activity,
                                                                 final KPSwitchPanelLinearLayout panel,
                                                                 final OnKeyboardShowingListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean lastShowing;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                content.getWindowVisibleDisplayFrame(r);
                int screenHeight = content.getRootView().getHeight();
                int keyboardHeight = screenHeight - r.bottom;
                // More than a quarter of the root height counts as a keyboard: a 1920 px root with
                // a visible bottom at 1100 gives 820 > 480, so showing.
                boolean showing = screenHeight > 0 && keyboardHeight > screenHeight / 4;
                if (showing) {
                    panel.refreshHeight(keyboardHeight);
                }
                // lastShowing makes the panel hiding and the listener call happen only on a
                // change, not on every layout pass.
                if (showing != lastShowing) {
                    lastShowing = showing;
                    if (showing) {
                        panel.setVisibility(View.GONE);
                    }
                    if (listener != null) {
                        listener.onKeyboardShowing(showing);
                    }
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Returned so the caller can later remove it from the view tree observer.
        return layoutListener;
    }
}
