/*
 * Helpers that let a panel take the soft keyboard's place. attach wires a switch button to toggle
 * between showPanel and showKeyboard. showPanel hides the keyboard and shows the panel;
 * showKeyboard focuses the input view, asks for the keyboard and hides the panel.
 * hidePanelAndKeyboard closes both.
 */
package com.drarevo.widget.keyboard.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Switches between the soft keyboard and a panel in its place.
 */
public class KPSwitchConflictUtil {

    public interface SwitchClickListener {
        /**
         * @param switchToPanel true when the panel was opened, false when the keyboard was
         */
        void onClickSwitch(boolean switchToPanel);

        /**
         * @return false to ignore this tap
         */
        boolean onClick();
    }

    /**
     * A tap on switchBtn shows the panel (keyboard hidden) or, while the panel shows, the
     * keyboard again.
     */
    public static void attach(final View panel, View switchBtn, final View focusView, final SwitchClickListener listener) {
        if (switchBtn == null) return;
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener's onClick can veto the tap before anything changes. onClickSwitch
                // runs after the switch and receives the direction taken.
                if (listener != null && !listener.onClick()) return;
                // The panel's visibility decides the direction: a GONE or INVISIBLE panel opens,
                // and a VISIBLE one gives way to the keyboard.
                boolean switchToPanel = panel.getVisibility() != View.VISIBLE;
                if (switchToPanel) {
                    showPanel(panel);
                } else {
                    showKeyboard(panel, focusView);
                }
                if (listener != null) {
                    listener.onClickSwitch(switchToPanel);
                }
            }
        });
    }

    public static void showPanel(View panel) {
        // The activity's focused view supplies the window token for hiding the keyboard. With no
        // focus, or outside an activity context, the panel's own token is used.
        View focus = panel.getContext() instanceof Activity ? ((Activity) panel.getContext()).getCurrentFocus() : null;
        hideKeyboard(focus != null ? focus : panel);
        panel.setVisibility(View.VISIBLE);
    }

    public static void showKeyboard(View panel, View focusView) {
        // Focus moves to the input view first, since showSoftInput acts on the view that has input
        // focus.
        focusView.requestFocus();
        InputMethodManager imm = (InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
        if (panel != null) panel.setVisibility(View.GONE);
    }

    public static void hidePanelAndKeyboard(View panel) {
        View focus = panel.getContext() instanceof Activity ? ((Activity) panel.getContext()).getCurrentFocus() : null;
        hideKeyboard(focus != null ? focus : panel);
        if (focus != null) focus.clearFocus();
        panel.setVisibility(View.GONE);
    }

    private static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
