/*
 * A ViewPager that loops through images. The adapter reports a very large page count and maps each
 * page to data by position modulo the url count. builder starts near the middle on a multiple of
 * that count, so swiping works in both directions and the first page shown is url 0. A Handler
 * moves one page ahead every mLoopTime ms; touching stops it, and lifting or cancelling restarts
 * it. Each page change updates an optional dot row and text view from the same modulo index.
 * setUrls must come before setDotContainer and builder, since both read mUrls.
 */
package com.drarevo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片无限轮播
 */

public class LoopPageView extends ViewPager {

    /**
     * Handler msg 类型
     */
    private static final int UPDATE_MESSAGE = 0;

    /**
     * 图片路径
     */
    private List<String> mUrls = new ArrayList<>();
    /**
     * 内容list
     */
    private List<String> mContents = new ArrayList<>();
    /**
     * 当前轮播页
     */
    private int mCurrentPosition;

    /**
     * 未选中的dot图片
     */
    private int mImgDotNormal;
    /**
     * 选中的dot图片
     */
    private int mImgDotSelected;
    /**
     * dot view的间隔
     */
    private float mImgDotGap;
    /**
     * dot view的size
     */
    private float mImgDotSize;
    /**
     * 滚动的时间间隔
     */
    private int mLoopTime;

    /**
     * 最大值
     */
    private int MAX_VALUE;

    /**
     * dot viewgroup
     */
    private LinearLayout mDotLayout;
    /**
     * view  内容
     */
    private TextView mTextContent;

    /**
     * 监听接口
     */
    private OnExecuteLoadModeListener mOnExecuteLoadModeListener;
    /**
     * 适配器
     */
    private LoopPageAdapter mAdapter;

    /**
     * 定义ACTION_DOWN的x、y
     */
    private int mDownX;
    /**
     * Together with mDownX, recorded on ACTION_DOWN and compared on ACTION_MOVE to judge the swipe
     * direction.
     */
    private int mDownY;

    /**
     * handler
     */
    private Handler mHandler = new Handler() {
        // Bound to the looper of the thread that builds the view. Each message schedules the next
        // one, so the loop continues until stop removes the pending message.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 运动间隔mLoopTime
            setCurrentItem(++mCurrentPosition, true);
            mHandler.sendEmptyMessageDelayed(UPDATE_MESSAGE, mLoopTime);
        }
    };

    public LoopPageView(Context context) {
        this(context, null);
    }

    /**
     * Attributes are read before init, so mLoopTime and the dot images are set before any page or
     * dot is created.
     */
    public LoopPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LoopPageView);
        // The dot images fall back to built-in drawables. Gap and size default to 0, which leaves
        // the dots zero-sized unless set.
        mImgDotNormal = typedArray.getResourceId(R.styleable.LoopPageView_loop_dot_img_normal, R.drawable.point_white2tra);
        mImgDotSelected = typedArray.getResourceId(R.styleable.LoopPageView_loop_dot_img_selected, R.drawable.point_red);
        mImgDotGap = typedArray.getDimension(R.styleable.LoopPageView_loop_dot_gap, 0);
        mImgDotSize = typedArray.getDimension(R.styleable.LoopPageView_loop_dot_size, 0);
        // Without the attribute, the carousel advances every 5000 ms.
        mLoopTime = typedArray.getInteger(R.styleable.LoopPageView_loop_time, 5000);
        typedArray.recycle();
    }

    private void init() {
        // Integer.MAX_VALUE >> 10 is 2097151 pages, the count reported when there is more than one
        // url.
        MAX_VALUE = Integer.MAX_VALUE >> 10;
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mCurrentPosition as the raw pager position, so the handler continues from
                // wherever the user swiped.
                mCurrentPosition = position;
                // Data index; for example, with 4 urls, page 1048573 gives 1.
                int count = position % mUrls.size();
                if (mDotLayout != null) {
                    for (int i = 0; i < mDotLayout.getChildCount(); i++) {
                        View view = mDotLayout.getChildAt(i);
                        view.setBackgroundResource(count == i ? mImgDotSelected : mImgDotNormal);
                    }
                }
                if(mTextContent != null){
                    // mContents needs at least as many entries as mUrls when a text view is set,
                    // because the same index is used for both.
                    mTextContent.setText("" + mContents.get(count));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Autoplay stops as soon as a finger lands, and the point is recorded for
                // direction checks.
                stop();
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) Math.abs(ev.getX() - mDownX);
                int moveY = (int) Math.abs(ev.getY() - mDownY);
                // A mostly horizontal move stops the parent from intercepting, so a vertical
                // scrolling parent cannot take a sideways swipe. A mostly vertical move lets the
                // parent take it.
                if (moveX > moveY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Autoplay resumes on cancel. ACTION_UP is handled in onTouchEvent.
                start();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Any press or drag the pager handles keeps autoplay paused.
                stop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing or cancelling restarts the full mLoopTime delay.
                start();
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 轮播图片地址
     */
    public void setUrls(List<String> urls) {
        // A null list is ignored. Otherwise the entries are copied, so later changes to the
        // caller's list have no effect.
        if (urls == null) return;
        mUrls.clear();
        mUrls.addAll(urls);
    }

    /**
     * 轮播内容
     */
    public void setContents(List<String> contents) {
        if (contents == null) return;
        mContents.clear();
        mContents.addAll(contents);
    }

    public void setTextView(TextView textView) {
        mTextContent = textView;
    }

    /**
     * 初始化dot viewgroup
     *
     * @param view dot viewgroup
     */
    public void setDotContainer(View view) {
        // A view that is not a LinearLayout is ignored. If the container already has children, it
        // is kept as it is, even if the url count has changed.
        if (view instanceof LinearLayout) {
            mDotLayout = (LinearLayout) view;
            if (mDotLayout.getChildCount() > 0) {
                return;
            }
            for (int i = 0; i < mUrls.size(); i++) {
                View dotView = new View(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) mImgDotSize, (int) mImgDotSize);
                dotView.setLayoutParams(layoutParams);
                // The first dot starts selected, matching builder's start at data index 0. The gap
                // is applied only between dots.
                if (i != 0) {
                    layoutParams.leftMargin = (int) mImgDotGap;
                    dotView.setBackgroundResource(mImgDotNormal);
                } else {
                    dotView.setBackgroundResource(mImgDotSelected);
                }
                mDotLayout.addView(dotView);
            }
        }
    }

    /**
     * 开始轮播
     */
    public void start() {
        // With one url or none, there is no autoplay. Removing the pending message first stops
        // repeated start calls from stacking messages.
        if (mUrls.size() > 1) {
            mHandler.removeMessages(UPDATE_MESSAGE);
            mHandler.sendEmptyMessageDelayed(UPDATE_MESSAGE, mLoopTime);
        }
    }

    /**
     * 停止轮播
     */
    public void stop() {
        mHandler.removeMessages(UPDATE_MESSAGE);
    }

    /**
     * 初始化item数据
     */
    public void builder() {
        // The first call creates the adapter. Later calls notify it, and POSITION_NONE makes the
        // pager rebuild its pages.
        if (mAdapter == null) {
            mAdapter = new LoopPageAdapter();
            setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // 设置整个    MAX_VALUE / 2是为了 默认首位置出现0的下标
        int tempCurrentItem = MAX_VALUE >> 1;
        // 减去余数，使 tempCurrentItem 能被mUrls的size整除
        int mod = tempCurrentItem % mUrls.size();
        // MAX_VALUE >> 1 is 1048575; with 4 urls, the remainder is 3, so the start is 1048572, and
        // 1048572 % 4 is 0.
        tempCurrentItem -= mod;
        // With a single url, the count is 1, and ViewPager clamps this large index to page 0.
        setCurrentItem(tempCurrentItem);
    }

    public void setOnExecuteLoadModeListener(OnExecuteLoadModeListener listener) {
        mOnExecuteLoadModeListener = listener;
    }

    /**
     * 加载图片 和 点击item 两个回调
     */
    public interface OnExecuteLoadModeListener {
        /**
         * 加载图片
         *
         * @param position 位置
         * @param imageView view
         */
        void loadMode(int position, ImageView imageView);

        /**
         * 点击item
         *
         * @param position 位置
         */
        void itemClick(int position);
    }

    /**
     * adapter
     */
    class LoopPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // More than one url gives the looping count. One url or none gives a single page,
            // which cannot be swiped further.
            return mUrls.size() > 1 ? MAX_VALUE : 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every existing page as changed, so notifyDataSetChanged recreates all of them.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // 代码实例化一个ImageView
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (mOnExecuteLoadModeListener != null) {
                // The listener loads data by modulo index. A click reports the currently selected
                // page's data index and restarts the autoplay delay. With no listener set, the
                // image is neither loaded nor clickable.
                mOnExecuteLoadModeListener.loadMode(position % mUrls.size(), iv);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start();
                        mOnExecuteLoadModeListener.itemClick(mCurrentPosition % mUrls.size());
                    }
                });
            }
            // The pager passes itself as container, so adding to this view is the same as adding
            // to container.
            addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are created fresh in instantiateItem, so removed views are not reused.
            container.removeView((View) object);
        }
    }
}
