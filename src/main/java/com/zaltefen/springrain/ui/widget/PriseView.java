/*
 * A like-style toggle. A centered ImageView shows praise_on or praise_off according to
 * currentState, whose starting value comes from attribute 0. A click on the whole layout first
 * reports the pre-click state to OnPriseClickListener. Then, only if the state was off, it turns
 * it on, swaps the image and starts the animation built by AnimatorUtil. A click while already on
 * changes nothing in the view; turning the state off is left to setCurrentState or
 * setUnselectState.
 */
package com.zaltefen.springrain.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.utils.AnimatorUtil;

public class PriseView extends RelativeLayout {

    private ImageView imageView;

    /**
     * Shared by the click handler and the setters, each of which updates the image to match it.
     */
    private boolean currentState = false;
    
    private OnPriseClickListener onPriseClickListener;
    private Context context;


    public PriseView(Context context) {
        this(context,null);
    }

    public PriseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PriseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PriseView);
        currentState = typedArray.getBoolean(0, false);
        typedArray.recycle();

        init();
    }

    private void init() {
        imageView = new ImageView(context);

        //设置点击控件的大小
        imageView.setPadding(10,10,10,10);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);

        imageView.setImageResource(currentState ? R.drawable.praise_on : R.drawable.praise_off);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 全局的方法回调

                if (onPriseClickListener != null) {
                    // The listener gets the value from before the click, so false here means this
                    // click is about to turn the like on.
                    onPriseClickListener.onClick(currentState);
                }


                // A click only goes from off to on. Further clicks while on still notify the
                // listener with true but leave the image and state as they are.
                if (!currentState) {
                    currentState = !currentState;

                    imageView.setImageResource(currentState ? R.drawable.praise_on : R.drawable.praise_off);

                    AnimatorUtil.generateEnterAnimation(imageView).start();
                }

            }
        });

        addView(imageView);
    }

    /**
     * 设置选中点赞图片
     */
    public void setCurrentState(boolean isPrise){
        this.currentState = isPrise;
        // Unlike setUnselectState, the state is stored before the null check. Neither setter plays
        // the animation.
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(currentState ? R.drawable.praise_on : R.drawable.praise_off);
    }

    public void setUnselectState(){
        if (imageView == null) {
            return;
        }
        currentState = false;
        imageView.setImageResource(currentState ? R.drawable.praise_on : R.drawable.praise_off);
    }

    /**
     * 获得当前点次点赞是否是选中状态
     * @return 点赞状态
     */
    public boolean getCurrentState(){
        return currentState;
    }

    public void setOnPriseClickListener(OnPriseClickListener onPriseClickListener){
        this.onPriseClickListener = onPriseClickListener;
    }

    public interface OnPriseClickListener{
        /**
         * 点击回调
         * @param currentState 当前点赞的状态
         */
        void onClick(boolean currentState);
    }

}
