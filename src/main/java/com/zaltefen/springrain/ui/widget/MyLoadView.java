/*
 * Draws one arc inside the largest square centred in the view and redraws it on every animation
 * frame. startAnim runs a repeating, linear 0 to 360 animator lasting one second, and feeds each
 * value in as the arc's start angle, so the arc turns once per second. Detaching from the window
 * stops the animator, so it does not keep redrawing a view that is gone.
 */
package com.zaltefen.springrain.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆形加载动画：一段圆弧绕中心旋转，startAnim 开始，stopAnim 停止
 */
public class MyLoadView extends View {
    private Paint mPaint;
    private RectF mRect = new RectF();
    private float mStartAngle;
    private ValueAnimator mAnimator;

    public MyLoadView(Context context) {
        this(context, null);
    }

    public MyLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startAnim() {
        // Stopping first keeps repeated starts from stacking several animators that would all
        // drive mStartAngle.
        stopAnim();
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStartAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            // Cancelling leaves mStartAngle at its last value, so a stopped arc stays frozen at
            // that angle.
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The side of the square is the smaller dimension. Nothing is drawn before layout gives
        // the view a size.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The stroke is one tenth of the side. Example: in a 100x60 view the side is 60 and the
        // stroke 6; left = 20 + 6 = 26, top = 6, and the oval spans 26..74 by 6..54. Half of each
        // stroke lies outside this oval, leaving a small margin.
        float stroke = size / 10f;
        mPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        mRect.set(left, top, left + size - stroke * 2, top + size - stroke * 2);
        // 270 degrees leaves a quarter-circle gap. With useCenter false only the outline is drawn,
        // and angles run clockwise from three o'clock.
        canvas.drawArc(mRect, mStartAngle, 270, false, mPaint);
    }
}
