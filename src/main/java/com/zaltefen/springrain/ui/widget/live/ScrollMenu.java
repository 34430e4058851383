/*
 * Moves all children of this RelativeLayout sideways together, following a horizontal finger drag,
 * but only after sliding is switched on. onInterceptTouchEvent records the down point and takes
 * over the gesture once a move is mostly horizontal and past the touch slop. onTouchEvent then
 * shifts the children by the drag, clamped to 0..width, and on release animates them to 0 or to
 * the full width. mOffset is the position both share: setOffset moves the children at once, while
 * animateTo sets mOffset to the target and animates there.
 */
package com.zaltefen.springrain.ui.widget.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 聊天区容器：打开横向滑动后，向右滑可把内容整体滑出屏幕，向左滑再滑回来
 * 松手时滑过宽度的三分之一就滑到底，否则回到原处
 */
public class ScrollMenu extends RelativeLayout {
    private boolean mOpenHorizontalSlide;
    private int mTouchSlop;
    private float mDownX, mDownY;
    /**
     * Offset at the start of the gesture. The drag distance is added to it, and whether it is 0
     * decides which release rule applies.
     */
    private float mStartOffset;
    /**
     * Current translation of the children, from 0 (in place) to the view width (fully out to the
     * right).
     */
    private float mOffset;
    /**
     * Set once a horizontal drag is recognised, here or in onTouchEvent, so later moves follow the
     * finger without passing the slop again.
     */
    private boolean mDragging;

    public ScrollMenu(Context context) {
        this(context, null);
    }

    public ScrollMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Turning sliding off puts the children back at offset 0 at once; turning it on only lets the
     * touch methods act.
     */
    public void setOpenHorizontalSlide(boolean open) {
        mOpenHorizontalSlide = open;
        if (!open) {
            setOffset(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mOpenHorizontalSlide) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = mOffset;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a move wider than the slop and more horizontal than vertical is taken. With
                // a slop of 16, dx 30 and dy 10 is taken, while dx 30 and dy 40 stays with the
                // children.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    // Keeps ancestors such as a scrolling list from taking the rest of this
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mOpenHorizontalSlide) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = mOffset;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (mDragging || Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    // Clamped so the content never goes left of its place or past one width; with
                    // width 1080, a start of 1080 and dx +50 the offset stays 1080.
                    setOffset(Math.max(0, Math.min(getWidth(), mStartOffset + dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    float target;
                    // Starting closed, a drag past a third of the width (360 of 1080) opens the
                    // content fully. Starting open, it must come back below two thirds (720) to
                    // close, or it springs open again.
                    if (mStartOffset == 0) {
                        target = mOffset > getWidth() / 3f ? getWidth() : 0;
                    } else {
                        target = mOffset < getWidth() * 2 / 3f ? 0 : getWidth();
                    }
                    animateTo(target);
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void setOffset(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(offset);
        }
    }

    private void animateTo(float target) {
        // mOffset jumps to the target before the animation runs, so a drag started mid-animation
        // begins from the target, not from where the children are drawn.
        mOffset = target;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationX(target).setDuration(200).start();
        }
    }
}
