/*
 * Draws a square ring centred in the view: a grey full circle, a red arc that starts at the top
 * and covers progress/max of the circle clockwise, and the number from setProgress followed by an
 * apostrophe in the middle. setProgress stores the values and calls invalidate, so onDraw repaints
 * from them.
 */
package com.example.b_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing progress of max (the match minute of the match length) with the minute as text in
 * the middle ("37'").
 */
public class RoundProgressBar extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;
    private int mText;
    private int mMax = 100;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Density turns dp into pixels, so both strokes are 2 dp, for example 6 px at density 3.
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2 * density);
        mRingPaint.setColor(Color.parseColor("#e5e5e5"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(2 * density);
        mProgressPaint.setColor(Color.parseColor("#d21e1f"));
        mTextPaint.setColor(Color.parseColor("#d21e1f"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the 11 sp text follow the user's font-size setting.
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param progress value of the ring (0..max)
     * @param text     number shown in the middle
     * @param max      full ring
     */
    public void setProgress(int progress, int text, int max) {
        // A max of zero or less becomes 1, so the division in onDraw never divides by zero.
        mMax = max <= 0 ? 1 : max;
        // Progress is clamped into 0..mMax, so progress 120 with max 90 draws a full ring and -5
        // draws none.
        mProgress = Math.max(0, Math.min(progress, mMax));
        mText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mRingPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The ring fits the shorter side and is inset by half the stroke so the stroke stays
        // inside the view; for a 200x100 view with a 6 px stroke, size is 100 and the oval spans
        // 53..147 by 3..97.
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        mOval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        // -90 degrees is twelve o'clock; 45 of 90 sweeps 180 degrees, and the float factor keeps
        // the sweep from being cut to whole units.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mProgressPaint);
        // Subtracting half of ascent plus descent centres the glyphs vertically on the view's
        // middle.
        float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mText + "'", getWidth() / 2f, baseline, mTextPaint);
    }
}
