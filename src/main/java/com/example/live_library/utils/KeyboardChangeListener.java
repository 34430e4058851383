package com.example.live_library.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the global layout of a view's window and reports when the soft keyboard opens or closes
 * (the visible part of the window shrinks by more than a quarter of the screen).
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mView;
    private KeyBoardListener mKeyBoardListener;
    private boolean mShowing = false;

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public KeyboardChangeListener(View view) {
        mView = view;
        mView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.mKeyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = mView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        boolean show = screenHeight > 0 && keyboardHeight > screenHeight / 4;
        if (show != mShowing) {
            mShowing = show;
            if (mKeyBoardListener != null) {
                mKeyBoardListener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }
}
