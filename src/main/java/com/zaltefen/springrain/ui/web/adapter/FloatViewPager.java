/*
 * Adds a vertical drag of the current page on top of normal horizontal paging.
 * onInterceptTouchEvent records the down point and takes over the gesture once a one-finger move
 * is clearly vertical. From then on onTouchEvent moves the page through moveTo and tracks its
 * velocity. On release it hands the page to animateTo, either off-screen or back to zero. While
 * that 200 ms animation runs, mAnimator is non-null and no new vertical drag can start.
 * mDownX/mDownY, mDraggingVertical and mDragView are the per-gesture state shared by these
 * methods.
 */
package com.zaltefen.springrain.ui.web.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 可上下拖动当前页的 ViewPager（看大图时下拉/上拉关闭）
 * 拖动时回调 onPositionChange(初始 top, 当前 top, 拖动距离占高度的比例 0..1)；
 * 松手时拖过高度的四分之一或快速甩动，当前页滑出屏幕后回调 onFlingOutFinish，否则弹回原处。
 * DisallowInterruptHandler 返回 true 时（如图片已放大）不接管拖动。
 */
public class FloatViewPager extends ViewPager {
    /**
     * Example: with a pager height of 1600 px, releasing after more than 400 px of drag sends the
     * page out.
     */
    private static final float OUT_RATIO = 0.25f;

    private OnPositionChangeListener mPositionListener;
    private DisallowInterruptHandler mDisallowInterruptHandler;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private float mDownX, mDownY;
    private boolean mDraggingVertical;
    private View mDragView;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public FloatViewPager(Context context) {
        this(context, null);
    }

    public FloatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // The fling threshold is eight times the system minimum. A system minimum of 50 px/s would
        // need 400 px/s to throw the page out.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    public void setPositionListener(OnPositionChangeListener listener) {
        mPositionListener = listener;
    }

    public void setDisallowInterruptHandler(DisallowInterruptHandler handler) {
        mDisallowInterruptHandler = handler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the offset is not skewed when moveTo
                // translates the pager itself.
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDraggingVertical = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A vertical drag starts only with no exit or return animation running, with
                // exactly one pointer (so pinch zoom is left alone), and when the handler does not
                // forbid it.
                if (mAnimator == null && ev.getPointerCount() == 1
                        && (mDisallowInterruptHandler == null || !mDisallowInterruptHandler.disallowInterrupt())) {
                    float dx = ev.getRawX() - mDownX;
                    float dy = ev.getRawY() - mDownY;
                    // Vertical must exceed the touch slop and twice the horizontal distance. With
                    // dx 10 and dy 30, 30 > 20 and a vertical drag starts; with dx 20 and dy 30 it
                    // does not, and paging proceeds.
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx) * 2) {
                        startVerticalDrag();
                        // Returning true steals the gesture: the child receives ACTION_CANCEL and
                        // later events arrive in onTouchEvent.
                        return true;
                    }
                }
                break;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 多指缩放时 ViewPager 可能拿不到 pointer
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a vertical drag, normal paging applies. The same pointer exception is swallowed
        // here as in the intercept path.
        if (!mDraggingVertical) {
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        // Created on the first event of the drag, so the velocity comes from the moves seen after
        // the takeover, not from the down event.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        // Measured from the original down point, so the page jumps at once by the slop distance
        // that was already travelled.
        float dy = ev.getRawY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A unit of 1000 gives the velocity in pixels per second, the same unit as
                // mMinFlingVelocity.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                // Recycled as soon as the velocity is read, and nulled so the next drag obtains a
                // fresh tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDraggingVertical = false;
                // A cancel never throws the page out. Example: height 1600 and dy -500 on
                // ACTION_UP gives 500 > 400, so the page leaves upward.
                boolean out = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (Math.abs(dy) > getHeight() * OUT_RATIO || Math.abs(velocity) > mMinFlingVelocity);
                if (out) {
                    // The direction follows the drag; only when dy is exactly 0 does the sign of
                    // the velocity decide. The target of plus or minus the full height moves the
                    // page completely off-screen.
                    float direction = dy != 0 ? Math.signum(dy) : Math.signum(velocity);
                    animateTo(dy, direction * getHeight(), true);
                } else {
                    animateTo(dy, 0, false);
                }
                break;
        }
        // Every event of a vertical drag is consumed, so the ViewPager never sees it.
        return true;
    }

    private void startVerticalDrag() {
        mDraggingVertical = true;
        // The page is picked once when the drag starts and stays the target until release.
        mDragView = currentPage();
        if (getParent() != null) {
            // Stops ancestors such as scroll containers from taking the vertical gesture away
            // mid-drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 当前显示的那一页
     */
    private View currentPage() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The page whose left edge matches the scroll offset within 1 px is the one on screen.
            // With 1080 px pages and scrollX 1080, that is the child at left 1080. If none
            // matches, the pager itself is dragged.
            if (Math.abs(child.getLeft() - getScrollX()) < 1) {
                return child;
            }
        }
        return this;
    }

    private void moveTo(float offset) {
        View view = mDragView == null ? this : mDragView;
        view.setTranslationY(offset);
        // Skipped while the height is 0, which would divide by zero in the ratio.
        if (mPositionListener != null && getHeight() > 0) {
            // getTop ignores translation, so initTop stays fixed while nowTop follows the offset.
            // The ratio is capped at 1: height 1600 with offset 800 gives 0.5, and offset 2000
            // gives 1.
            int initTop = view.getTop();
            mPositionListener.onPositionChange(initTop, (int) (initTop + offset),
                    Math.min(1f, Math.abs(offset) / getHeight()));
        }
    }

    private void animateTo(float from, float to, final boolean out) {
        // Starts from the current offset, so the motion continues from where the finger let go.
        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the callback, which re-enables dragging once the page has settled
                // or left.
                mAnimator = null;
                if (out && mPositionListener != null) {
                    mPositionListener.onFlingOutFinish();
                }
            }
        });
        mAnimator.start();
    }

    public interface OnPositionChangeListener {
        void onPositionChange(int initTop, int nowTop, float ratio);

        void onFlingOutFinish();
    }

    public interface DisallowInterruptHandler {
        boolean disallowInterrupt();
    }
}
