/*
 * Draws the axes on every pass and, once setData has supplied values, a line through them. Points
 * are spaced evenly across the padded width and scaled so the largest value reaches the padded
 * top. setData keeps the array as given and triggers a redraw.
 */
package com.zaltefen.springrain.ui.widget.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 折线图：按先后顺序画出直播期间的在线人数，最高值在顶部，0 在底部
 */
public class LineChartView extends View {
    private float[] mData;
    private Paint mLinePaint;
    private Paint mAxisPaint;
    private Path mPath = new Path();

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.parseColor("#FFDE00"));
        mLinePaint.setStrokeWidth(4);
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisPaint.setColor(Color.parseColor("#666666"));
        mAxisPaint.setStrokeWidth(2);
    }

    public void setData(float[] data) {
        mData = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        // Drawn before the data check, so an empty chart still shows its axes.
        canvas.drawLine(left, bottom, right, bottom, mAxisPaint);
        canvas.drawLine(left, top, left, bottom, mAxisPaint);
        if (mData == null || mData.length == 0 || right <= left || bottom <= top) {
            return;
        }
        // Starting at 0 means all-zero or all-negative data gives max 0, and the line then lies
        // flat on the bottom axis.
        float max = 0;
        for (float v : mData) {
            max = Math.max(max, v);
        }
        // Example: a 300 px plotting width with 4 points gives stepX 100, so x is left + 0, 100,
        // 200 and 300.
        float stepX = mData.length > 1 ? (right - left) / (float) (mData.length - 1) : 0;
        mPath.reset();
        for (int i = 0; i < mData.length; i++) {
            float x = left + stepX * i;
            // Negative values are clamped to 0. Example: top 0, bottom 200, max 50 and a value of
            // 25 give y = 200 - 200 * 25 / 50 = 100.
            float y = max > 0 ? bottom - (bottom - top) * Math.max(0, mData[i]) / max : bottom;
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        if (mData.length == 1) {
            // A single point has stepX 0 and sits at max, so this draws a flat line from the left
            // edge to the right edge at that height.
            mPath.lineTo(right, max > 0 ? top : bottom);
        }
        canvas.drawPath(mPath, mLinePaint);
    }
}
