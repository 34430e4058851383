/*
 * Pull-to-refresh header for PtrFrameLayout that inflates a layout with a loading image.
 * onUIRefreshPrepare shows that image and starts its drawable as an AnimationDrawable, and
 * onUIRefreshComplete drops the reference. The reset, begin and position-change callbacks do
 * nothing. dip2px converts dp to pixels with the display density and is used for the padding.
 */
package com.example.b_common.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.b_common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class RefreshHeader extends RelativeLayout implements PtrUIHandler {
    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;
    private int mRotateAniTime;
    private ImageView mHeadLoading;
    private AnimationDrawable mAnimationDrawable;
    private boolean isLoadMore;

    public RefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.mRotateAniTime = 180;
        init();
    }

    public RefreshHeader(Context context) {
        this(context, (AttributeSet) null);
    }

    public RefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        View.inflate(getContext(), R.layout.common_view_refresh_head, this);
        // Top and bottom padding of 10 dp, converted with the local dip2px.
        setPadding(0, dip2px(10), 0, dip2px(10));
        mHeadLoading = (ImageView) findViewById(R.id.iv_load);
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // The image is made visible before starting, so the animation is seen from the first
        // frame.
        mHeadLoading.setVisibility(View.VISIBLE);
        // The cast needs the drawable of iv_load to be an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        mAnimationDrawable = (AnimationDrawable) mHeadLoading.getDrawable();
        mAnimationDrawable.start();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Only the reference is cleared; the next onUIRefreshPrepare fetches the drawable from the
        // image again and calls start.
        if (mAnimationDrawable != null) {
            mAnimationDrawable = null;
        }

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }

    public int dip2px(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5F);
    }
}
