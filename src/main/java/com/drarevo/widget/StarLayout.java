/*
 * A rating bar made of five equal-weight ImageViews whose state lives in view tags: star_count
 * holds each star's 1-based index, and star_is_select records whether it shows the focus image.
 * Attributes give the normal and focus images and the starting count. Every change keeps the
 * selection a prefix: clicking an unselected star selects it and every star before it, and
 * clicking a selected star clears only the stars after it. Because the selection stays a prefix,
 * the clicked index passed to the listener equals the new selected count. onClick never updates
 * mCount, so after clicks getmCount can differ from getStarCount.
 */
package com.drarevo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarevo.R;

import java.util.ArrayList;

public class StarLayout extends LinearLayout implements View.OnClickListener {
    /**
     * 星星数目
     */
    private static final int STAR_TOTAL_COUNT = 5;
    /**
     * 星星控件
     */
    private ArrayList<ImageView> STARS = new ArrayList<>();

    /**
     * 监听接口
     */
    private OnChangeListener mOnChangeListener;
    /**
     * 选中星星数
     */
    private int mCount;

    /**
     * res id
     */
    private int mResNormalId;
    private int mResFocusId;

    public StarLayout(Context context) {
        this(context, null);
    }

    public StarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.StarLayout);
        // A missing image attribute gives -1.
        mResNormalId = array.getResourceId(R.styleable.StarLayout_resNormal, -1);
        mResFocusId = array.getResourceId(R.styleable.StarLayout_resFocus, -1);
        // The starting count is applied by init once all five stars exist.
        mCount = array.getInt(R.styleable.StarLayout_count, 0);
        array.recycle();
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // 星星button
        for (int i = 1; i <= STAR_TOTAL_COUNT; i++) {
            ImageView imageView = new ImageView(getContext());
            // Weight 1 on each star splits the space equally among the five.
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            imageView.setLayoutParams(params);
            imageView.setImageResource(mResNormalId);
            // The stored index is read back in onClick to know how far to select or clear.
            imageView.setTag(R.id.star_count, i);
            imageView.setTag(R.id.star_is_select, false);
            imageView.setOnClickListener(this);
            STARS.add(imageView);
            addView(imageView);
        }
        selectStar(mCount);
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
        // Unlike clicks, this path also updates mCount.
        selectStar(mCount);
    }

    /**
     * 获取选中星星数
     * @return count
     */
    public int getStarCount() {
        // Counts the tags, so it reflects clicks that mCount does not.
        int count = 0;
        for (int i = 1; i <= STAR_TOTAL_COUNT; i++) {
            ImageView imageView = STARS.get(i - 1);
            boolean isSelect = (boolean) imageView.getTag(R.id.star_is_select);
            if (isSelect) count++;
        }
        return count;
    }

    /**
     * 选中多少个星星
     *
     * @param count 星星
     */
    private void selectStar(int count) {
        // 先全不选，再选择
        unSelectStar(0);
        // A count of 0 or less leaves every star cleared; a count above 5 selects all five.
        for (int i = 1; i <= STAR_TOTAL_COUNT; i++) {
            if (i <= count) {
                ImageView imageView = STARS.get(i - 1);
                imageView.setImageResource(mResFocusId);
                imageView.setTag(R.id.star_is_select, true);
            }
        }
    }

    /**
     * 不选中多少个星星
     *
     * @param count 星星
     */
    private void unSelectStar(int count) {
        // Resets every star whose index is above count, so unSelectStar(0) clears all of them.
        for (int i = 1; i <= STAR_TOTAL_COUNT; i++) {
            if (i > count) {
                ImageView imageView = STARS.get(i - 1);
                imageView.setImageResource(mResNormalId);
                imageView.setTag(R.id.star_is_select, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        ImageView imageView = (ImageView) v;
        int count = (int) imageView.getTag(R.id.star_count);
        boolean isSelect = (boolean) imageView.getTag(R.id.star_is_select);
        // For example, with 3 selected, clicking star 2 clears star 3 and leaves 2. Clicking star
        // 3 changes nothing. Clicking star 5 selects all five.
        if (!isSelect) {
            selectStar(count);
        } else {
            unSelectStar(count);
        }
        if (mOnChangeListener != null) {
            // Called on every click, including a click on the last selected star that changes
            // nothing.
            mOnChangeListener.change(count);
        }
    }

    public void setOnChangeListener(OnChangeListener listener){
        mOnChangeListener = listener;
    }

    public interface OnChangeListener {
        /**
         * 监听星星数变化
         *
         * @param count 数
         */
        void change(int count);
    }
}
