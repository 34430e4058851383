/*
 * FrameLayout that switches between its own children (the content) and three built-in views: a
 * progress spinner, an empty notice and a tappable error notice. The constructor adds the built-in
 * views through super.addView, so they bypass the addView override, which records every other
 * child as content. setViewState stores the state, and applyState shows only the views of that
 * state and hides the rest. A tap on the error notice moves the view to LOADING and calls the
 * reload listener.
 */
package com.drarevo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Container that shows one of four states: its own (XML) children as CONTENT, or a loading
 * spinner, an empty notice or an error notice in their place. Tapping the error notice switches
 * to LOADING and asks the OnErrorReloadListener to load again. Starts in CONTENT.
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, LOADING, EMPTY, ERROR
    }

    public interface OnErrorReloadListener {
        void reload();
    }

    private View mLoadingView;
    private TextView mEmptyView;
    private TextView mErrorView;
    private final List<View> mContentViews = new ArrayList<>();
    /**
     * Starts as CONTENT, so children inflated from XML stay visible until another state is set.
     */
    private ViewState mViewState = ViewState.CONTENT;
    private OnErrorReloadListener mOnErrorReloadListener;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ProgressBar progressBar = new ProgressBar(context);
        mLoadingView = progressBar;
        mEmptyView = notice(context, "暂无数据");
        mErrorView = notice(context, "网络异常，点击重试");
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state becomes LOADING before reload runs, so a listener that fails at once
                // can set ERROR without it being overwritten.
                setViewState(ViewState.LOADING);
                if (mOnErrorReloadListener != null) {
                    mOnErrorReloadListener.reload();
                }
            }
        });
        // super.addView calls the FrameLayout method directly. Index -1 appends the view after the
        // existing children.
        super.addView(mLoadingView, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        super.addView(mEmptyView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(mErrorView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyState();
    }

    private static TextView notice(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tv;
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Every other child, including those inflated from XML, becomes content and is visible
        // only while the current state is CONTENT.
        if (child != mLoadingView && child != mEmptyView && child != mErrorView) {
            mContentViews.add(child);
            child.setVisibility(mViewState == ViewState.CONTENT ? VISIBLE : GONE);
        }
    }

    @Override
    public void removeView(View view) {
        // Drops the view from the content list before detaching it; for a state view the list
        // removal does nothing.
        mContentViews.remove(view);
        super.removeView(view);
    }

    public void setViewState(ViewState state) {
        if (state == null) return;
        mViewState = state;
        applyState();
    }

    public ViewState getViewState() {
        return mViewState;
    }

    private void applyState() {
        mLoadingView.setVisibility(mViewState == ViewState.LOADING ? VISIBLE : GONE);
        mEmptyView.setVisibility(mViewState == ViewState.EMPTY ? VISIBLE : GONE);
        mErrorView.setVisibility(mViewState == ViewState.ERROR ? VISIBLE : GONE);
        for (View v : mContentViews) {
            v.setVisibility(mViewState == ViewState.CONTENT ? VISIBLE : GONE);
        }
        if (mViewState != ViewState.CONTENT) {
            // Moves the state's view to the end of the child order, so it draws over the other
            // children.
            bringChildToFront(mViewState == ViewState.LOADING ? mLoadingView
                    : mViewState == ViewState.EMPTY ? mEmptyView : mErrorView);
        }
    }

    public void setOnErrorReloadListener(OnErrorReloadListener onErrorReloadListener) {
        this.mOnErrorReloadListener = onErrorReloadListener;
    }
}
