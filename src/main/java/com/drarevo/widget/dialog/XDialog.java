/*
 * Dialog whose BaseDialog hooks return values stored by chained setters, so callers choose layout,
 * size, gravity, dim and cancel behaviour without writing a subclass. The setters must be called
 * before show, because the hooks are read in onCreate, onCreateView and onStart. The caller fills
 * in the content through ViewListener.
 */
package com.drarevo.widget.dialog;

import android.view.View;

import com.drarevo.R;

public class XDialog extends BaseDialog {

    private int mLayoutId;

    private ViewListener mViewListener;

    private int mTheme;

    private int mGravity;

    private View mView;

    private String mTag;

    /**
     * Unset it is 0, so the background is not dimmed unless setDimAmount is called.
     */
    private float mDimAmount;

    /**
     * false by default, so neither a touch outside nor the back key closes the dialog.
     */
    private boolean mCancelOutside;

    /**
     * 0 or a negative value makes BaseDialog use MATCH_PARENT width.
     */
    private int mWidth;

    /**
     * 0 makes BaseDialog fall back to WRAP_CONTENT height.
     */
    private int mHeight;

    /**
     * 用于controller控制layout
     */
    public interface ViewListener {
        void initView(View view);
    }

    @Override
    protected int getLayoutId() {
        // Used only when no view was given through setLayoutView.
        return mLayoutId;
    }

    @Override
    protected View getLayoutView() {
        return mView;
    }

    @Override
    protected void initView(View view) {
        // Without a listener the inflated layout is shown unchanged.
        if (mViewListener != null) {
            mViewListener.initView(view);
        }
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    protected int gravity() {
        return mGravity;
    }

    @Override
    protected float getDimAmount() {
        return mDimAmount;
    }

    @Override
    protected int theme() {
        // 0 means unset and falls back to R.style.SlideBottomDialog.
        if (mTheme != 0) {
            return mTheme;
        } else {
            return R.style.SlideBottomDialog;
        }
    }

    public XDialog setLayoutId(int layoutId) {
        this.mLayoutId = layoutId;
        return this;
    }

    public XDialog setTheme(int themeResId) {
        this.mTheme = themeResId;
        return this;
    }

    public XDialog setGravity(int gravity) {
        this.mGravity = gravity;
        return this;
    }

    public XDialog setViewListener(ViewListener viewListener) {
        this.mViewListener = viewListener;
        return this;
    }

    public XDialog setLayoutView(View view) {
        this.mView = view;
        return this;
    }

    @Override
    protected boolean getCancelOutside() {
        return mCancelOutside;
    }

    public XDialog setCancelOutside(boolean cancel) {
        mCancelOutside = cancel;
        return this;
    }

    public XDialog setTag(String tag) {
        mTag = tag;
        return this;
    }

    /**
     * 设置dialog背景透明度
     */
    public XDialog setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public XDialog setWidth(int widthPx) {
        mWidth = widthPx;
        return this;
    }

    public XDialog setHeight(int heightPx) {
        mHeight = heightPx;
        return this;
    }


    public XDialog setOnDismissListener(OnBaseDismissListener onBaseDismissListener) {
        setOnBaseDismissListener(onBaseDismissListener);
        return this;
    }
}
