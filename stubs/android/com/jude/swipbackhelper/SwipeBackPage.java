/*
 * Replacement for SwipeBackHelper's SwipeBackPage (own code, written from the app's callers): the
 * swipe-back settings of one activity. attach() wraps the window's content in a layout that watches
 * for a drag starting at the left edge, moves the content with the finger (with a scrim behind),
 * and finishes the activity when it is let go past the close fraction (or flung); otherwise the
 * content slides back. Relating to the previous activity (setSwipeRelate*) is only stored.
 */
package com.jude.swipbackhelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SwipeBackPage {
    private final WeakReference<Activity> mActivity;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private boolean mEnable = true;
    private int mEdgePx = -1;
    private float mEdgePercent = 0.1f;
    private float mSensitivity = 0.5f;
    private int mScrimColor = 0x99000000;
    private float mClosePercent = 0.4f;
    private boolean mRelateEnable;
    private int mRelateOffset;
    private boolean mDisallowIntercept;
    private SwipeLayout mLayout;

    SwipeBackPage(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    /** Width of the edge (px) a drag must start in; replaces a percent set before. */
    public SwipeBackPage setSwipeEdge(int swipeEdge) {
        mEdgePx = swipeEdge;
        mEdgePercent = -1;
        return this;
    }

    /** Width of the edge as a fraction of the page width; replaces a px value set before. */
    public SwipeBackPage setSwipeEdgePercent(float swipeEdgePercent) {
        mEdgePercent = swipeEdgePercent;
        mEdgePx = -1;
        return this;
    }

    /** 0 = needs a long sideways move before the drag starts, 1 = starts at once. */
    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        mSensitivity = Math.max(0f, Math.min(1f, sensitivity));
        return this;
    }

    public SwipeBackPage setScrimColor(int color) {
        mScrimColor = color;
        return this;
    }

    /** Fraction of the width the page must be dragged for it to close when let go. */
    public SwipeBackPage setClosePercent(float percent) {
        mClosePercent = percent;
        return this;
    }

    /**
     * In SwipeBackHelper this makes the previous activity slide along during the drag, by the
     * offset set below, but here neither value is ever read.
     */
    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        mRelateEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        mRelateOffset = offset;
        return this;
    }

    /** True: the page never takes a gesture from its children; it only gets drags nothing else used. */
    public SwipeBackPage setDisallowInterceptTouchEvent(boolean disallow) {
        mDisallowIntercept = disallow;
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        return this;
    }

    public SwipeBackPage removeListener(SwipeListener listener) {
        mListeners.remove(listener);
        return this;
    }

    void attach() {
        Activity activity = mActivity.get();
        if (activity == null || mLayout != null || activity.getWindow() == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        mLayout = new SwipeLayout(activity);
        mLayout.addView(content);
        decor.addView(mLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void detach() {
        mListeners.clear();
    }

    private void finishActivity() {
        for (SwipeListener l : new ArrayList<>(mListeners)) {
            l.onScrollToClose();
        }
        Activity activity = mActivity.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    /** The wrapper around the window content that tracks the edge drag. */
    private class SwipeLayout extends FrameLayout {
        private final int mTouchSlop;
        private final int mMinFling;
        private final Paint mScrimPaint = new Paint();
        private VelocityTracker mVelocity;
        private float mDownX;
        private float mDownY;
        private boolean mEdgeDown;
        private boolean mDragging;
        private float mOffset;
        private ValueAnimator mAnimator;

        SwipeLayout(Context context) {
            super(context);
            ViewConfiguration vc = ViewConfiguration.get(context);
            mTouchSlop = vc.getScaledTouchSlop();
            mMinFling = vc.getScaledMinimumFlingVelocity() * 8;
            setWillNotDraw(false);
        }

        private View content() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        private int edgeSize() {
            if (mEdgePx >= 0) {
                return mEdgePx;
            }
            return (int) (getWidth() * Math.max(0f, mEdgePercent));
        }

        private float slop() {
            return mTouchSlop * (2f - 1.5f * mSensitivity);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!mEnable || mDisallowIntercept) {
                return false;
            }
            return handle(ev, true);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!mEnable) {
                return false;
            }
            return handle(ev, false);
        }

        /** Records where a gesture starts; true when it starts at the edge. */
        private boolean trackDown(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mEdgeDown = mEnable && mDownX <= edgeSize();
                mDragging = false;
            }
            return mEdgeDown;
        }

        private boolean handle(MotionEvent ev, boolean intercepting) {
            if (mVelocity == null) {
                mVelocity = VelocityTracker.obtain();
            }
            mVelocity.addMovement(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    trackDown(ev);
                    // Outside an intercept (no child took the touch) the edge gesture is ours.
                    return !intercepting && mEdgeDown;
                case MotionEvent.ACTION_MOVE: {
                    if (!mEdgeDown) {
                        return false;
                    }
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    if (!mDragging) {
                        if (dx > slop() && dx > Math.abs(dy)) {
                            mDragging = true;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            for (SwipeListener l : new ArrayList<>(mListeners)) {
                                l.onEdgeTouch();
                            }
                        } else {
                            return false;
                        }
                    }
                    setOffset(Math.max(0f, dx));
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    boolean was = mDragging;
                    if (mDragging) {
                        mVelocity.computeCurrentVelocity(1000);
                        float vx = mVelocity.getXVelocity();
                        boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                                && (mOffset >= getWidth() * mClosePercent || vx > mMinFling);
                        settle(close);
                    }
                    mDragging = false;
                    mEdgeDown = false;
                    mVelocity.recycle();
                    mVelocity = null;
                    return was;
                }
                default:
                    return mDragging;
            }
        }

        private void setOffset(float offset) {
            mOffset = offset;
            View content = content();
            if (content != null) {
                content.setTranslationX(offset);
            }
            invalidate();
            float percent = getWidth() == 0 ? 0f : offset / getWidth();
            for (SwipeListener l : new ArrayList<>(mListeners)) {
                l.onScroll(percent, (int) offset);
            }
        }

        private void settle(final boolean close) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            mAnimator = ValueAnimator.ofFloat(mOffset, close ? getWidth() : 0f);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Float) animation.getAnimatedValue());
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (close && !cancelled) {
                        finishActivity();
                    }
                }
            });
            mAnimator.start();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (mOffset > 0 && getWidth() > 0) {
                float left = 1f - mOffset / getWidth();
                int alpha = (int) (Color.alpha(mScrimColor) * left);
                mScrimPaint.setColor((mScrimColor & 0x00FFFFFF) | (alpha << 24));
                canvas.drawRect(0, 0, mOffset, getHeight(), mScrimPaint);
            }
            super.dispatchDraw(canvas);
        }
    }
}
