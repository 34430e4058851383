/*
 * An EditText that hides its background and cursor and draws a row of underlined cells, one
 * character centred in each. The cell count is read from android:maxLength at construction, and a
 * LengthFilter with that count also caps the input. Each text change keeps the caret at the end,
 * reports to the listener and redraws. onDraw then lays out the cells from the current text and
 * focus.
 */
package com.zaltefen.springrain.ui.widget.verificationCode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 分格输入框（验证码、手机号）：每位一格，格数取布局里的 android:maxLength（默认 6），
 * 内容变化回调 onVerCodeChanged，输满回调 onInputCompleted
 */
public class VerificationCodeEditText extends EditText implements VerificationAction {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private int mFigures;
    private OnVerificationCodeChangedListener mListener;
    private Paint mLinePaint;
    private Paint mTextPaint;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads maxLength straight from the layout attributes; without attributes the count is 6,
        // and a zero or negative value also becomes 6.
        mFigures = attrs == null ? 6 : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 6);
        if (mFigures <= 0) {
            mFigures = 6;
        }
        // Replaces any existing filters, so there can never be more characters than cells.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mFigures)});
        setCursorVisible(false);
        setSingleLine();
        setBackgroundColor(Color.TRANSPARENT);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(3);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // 构造时（TextView 设初始文字）还没有位数
        if (mFigures == 0) {
            return;
        }
        // 光标总在末尾
        if (getSelectionStart() != s.length()) {
            // With the caret kept at the end, typing and backspace always act on the last filled
            // cell.
            setSelection(s.length());
        }
        if (mListener != null) {
            mListener.onVerCodeChanged(s, start, before, count);
            // Completion fires on every change that leaves the text at full length, and only while
            // a listener is set.
            if (s.length() == mFigures) {
                mListener.onInputCompleted(s);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        // The gap is a fifth of an even share of the width. With width 600 and 6 cells, the gap is
        // 20 and a cell is (600 - 100) / 6 ≈ 83.3.
        float gap = width / (float) mFigures / 5;
        float cell = (width - gap * (mFigures - 1)) / mFigures;
        CharSequence text = getText();
        mTextPaint.setTextSize(getTextSize());
        mTextPaint.setColor(getCurrentTextColor());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Font top is negative and bottom positive, so this baseline centres the glyph box in the
        // view height.
        float baseline = (getHeight() - fm.bottom - fm.top) / 2;
        for (int i = 0; i < mFigures; i++) {
            float left = getPaddingLeft() + i * (cell + gap);
            // The cell at index text.length(), the next one to fill, is highlighted while focused;
            // when all cells are full, none is highlighted.
            mLinePaint.setColor(i == text.length() && isFocused() ? Color.parseColor("#FFDE00") : Color.parseColor("#999999"));
            canvas.drawLine(left, bottom - 2, left + cell, bottom - 2, mLinePaint);
            if (i < text.length()) {
                canvas.drawText(String.valueOf(text.charAt(i)), left + cell / 2, baseline, mTextPaint);
            }
        }
    }
}
