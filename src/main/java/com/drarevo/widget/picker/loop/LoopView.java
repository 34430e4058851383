/*
 * Custom-drawn wheel picker whose whole position is the float mScroll, in pixels, with item i
 * centred at i × mItemHeight. Touches move mScroll directly. On release a target is rounded to a
 * whole item and settleTo animates there; only the animation's normal end sets mSelected and calls
 * the listener. onDraw paints the row nearest mScroll and four rows on each side, wrapping indices
 * with index() when looping and skipping out-of-range rows otherwise.
 */
package com.drarevo.widget.picker.loop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: a vertical list of texts with the selected one in the middle. Dragging or
 * flinging turns the wheel; when it comes to rest on an item, that item is selected and the
 * listener is told. A tap on a row above or below the middle turns the wheel to it. By default
 * the wheel loops (after the last item comes the first); setNotLoop stops it at both ends.
 */
public class LoopView extends View {

    /**
     * The default height is seven rows; onDraw also paints one extra row beyond each edge, so rows
     * sliding in are already drawn.
     */
    private static final int VISIBLE_ITEMS = 7;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;
    private final int mTouchSlop;

    private List<String> mItems = new ArrayList<>();
    private boolean isLoop = true;
    private int mSelected;
    /** Wheel position in px: item i is in the middle at i * mItemHeight. */
    private float mScroll;
    private float mLastY;
    private float mDownY;
    private boolean mMoved;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;
    private OnItemSelectedListener mListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        // Row height is 40 dp converted to px, e.g. 120 px at density 3.
        mItemHeight = 40 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextSize(16 * scaled);
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setTextSize(18 * scaled);
        mCenterPaint.setColor(Color.parseColor("#333333"));
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#dddddd"));
        mLinePaint.setStrokeWidth(density);
    }

    public void setItems(List<String> items) {
        mItems = items == null ? new ArrayList<String>() : items;
        // Keeps the selection inside the new list. An empty list gives 0, because the max is
        // applied last.
        mSelected = Math.max(0, Math.min(mSelected, mItems.size() - 1));
        stopAnimation();
        mScroll = mSelected * mItemHeight;
        invalidate();
    }

    public void setNotLoop() {
        isLoop = false;
    }

    /**
     * Position shown first; a negative one means the first item.
     */
    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    /**
     * Turns the wheel to the position at once (without telling the listener).
     */
    public void setCurrentPosition(int position) {
        // Negative positions clamp to 0, but a position past the end is ignored and leaves the
        // wheel unchanged.
        if (position < 0) {
            position = 0;
        } else if (position >= mItems.size()) {
            return;
        }
        stopAnimation();
        mSelected = position;
        mScroll = position * mItemHeight;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public int getSelectedItem() {
        return mSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize honours an exact height from the parent and otherwise asks for seven rows,
        // capped by any AT_MOST limit.
        int height = resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = mItems.size();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
        if (size == 0) return;
        // This is the item nearest the middle: mScroll 130 with 40 px rows rounds 3.25 to 3.
        int center = Math.round(mScroll / mItemHeight);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = center - half; i <= center + half; i++) {
            if (!isLoop && (i < 0 || i >= size)) continue;
            String text = mItems.get(index(i));
            // Row i is offset from the middle by its distance from mScroll: with 40 px rows and
            // mScroll 100, row 3 sits 20 px below the centre.
            float y = centerY + i * mItemHeight - mScroll;
            // Only the row within half a row of the centre uses the larger, darker paint.
            Paint paint = Math.abs(y - centerY) < mItemHeight / 2 ? mCenterPaint : mTextPaint;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text == null ? "" : text, centerX, baseline, paint);
        }
    }

    private int index(int position) {
        int size = mItems.size();
        // Adding size before the second modulo maps negative positions into range: position -1
        // with 5 items gives ((-1 % 5) + 5) % 5 = 4.
        return ((position % size) + size) % size;
    }

    private float clamp(float scroll) {
        // A looping wheel has no bounds; otherwise the scroll stays between the positions of the
        // first and last items.
        if (isLoop) return scroll;
        float max = Math.max(0, (mItems.size() - 1) * mItemHeight);
        return Math.max(0, Math.min(max, scroll));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are declined, which also keeps index() from dividing by zero.
        if (mItems.isEmpty()) return false;
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                mLastY = mDownY = event.getY();
                mMoved = false;
                // Stops parents such as scroll views from taking over the vertical drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) mMoved = true;
                // Dragging up (y decreasing) raises mScroll, which brings later items into the
                // middle.
                mScroll = clamp(mScroll + mLastY - event.getY());
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target;
                if (!mMoved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap without movement turns the wheel by the tap's distance from the
                    // centre, so tapping two rows below the middle selects that row.
                    target = mScroll + (event.getY() - getHeight() / 2f);
                } else {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    // A fling carries on for a quarter second of its speed: an upward 2000 px/s
                    // flick adds 500 px, about 12 rows of 40 px.
                    target = mScroll - mVelocityTracker.getYVelocity() * 0.25f;
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // The target snaps to a whole row and is then clamped, which keeps a non-looping
                // wheel on a valid item.
                settleTo(clamp(Math.round(target / mItemHeight) * mItemHeight));
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void settleTo(final float target) {
        stopAnimation();
        mAnimator = ValueAnimator.ofFloat(mScroll, target);
        // Duration starts at 150 ms and grows 40 ms per row travelled, capped at 600 ms: a 5-row
        // move takes 350 ms.
        mAnimator.setDuration(Math.min(600, 150 + (long) (Math.abs(target - mScroll) / mItemHeight * 40)));
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScroll = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // A per-animator flag: a cancelled animation still receives onAnimationEnd, and this
            // flag keeps it from changing the selection.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                mAnimator = null;
                // When looping, the target may lie beyond the list, so index() wraps it; mScroll
                // is reset to the wrapped row so it stays bounded.
                mSelected = index(Math.round(target / mItemHeight));
                mScroll = mSelected * mItemHeight;
                invalidate();
                if (mListener != null) {
                    mListener.onItemSelected(mSelected);
                }
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            // The field is cleared before cancel, so the cancelled animator no longer counts as
            // the running one.
            mAnimator = null;
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running animation, so it neither changes the selection nor calls the listener
        // after the view is detached.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
