/*
 * A ScrollView that reports scrolling to a single OnZdyScrollViewListener and can be frozen
 * against touch. Every scroll change calls ScrollListener and ScrollTo, and reaching the exact
 * bottom also calls ZdyScrollViewListener. flag latches that bottom event so it fires once until
 * loadingComponent re-arms it.
 */
package com.zaltefen.springrain.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MainScllowView extends ScrollView {

    /**
     * 0 means the bottom event is armed, 1 means it has already fired.
     */
    private int flag;
    private OnZdyScrollViewListener onZdyScrollViewListener;
    private boolean isCanScrll = true;

    public MainScllowView(Context context) {
        super(context);
    }

    public MainScllowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainScllowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadingComponent(){
        flag=0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View view = getChildAt(0);
        // The bottom is reached when the viewport height plus the scroll offset equals the first
        // child's height, for example 800 + 1200 == 2000. The listener has to be set before the
        // first scroll, since every change calls it.
        if(getHeight()+getScrollY()==view.getHeight() && flag == 0){
            flag = 1;
            onZdyScrollViewListener.ZdyScrollViewListener();
        }

        onZdyScrollViewListener.ScrollListener();
        onZdyScrollViewListener.ScrollTo(l,t);
    }

    public void setOnZdyScrollViewListener(OnZdyScrollViewListener onZdyScrollViewListener) {
        this.onZdyScrollViewListener = onZdyScrollViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, touch events are consumed here and never reach the scrolling
        // logic.
        if(!isCanScrll) return true;
        return super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean b){
        isCanScrll = b;
    }

    public interface OnZdyScrollViewListener {
        void ZdyScrollViewListener();
        void ScrollListener();
        void ScrollTo(int l, int t);
    }


}
