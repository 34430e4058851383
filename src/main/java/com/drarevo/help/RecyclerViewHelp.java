/*
 * Scrolls a RecyclerView driven by a LinearLayoutManager so that a chosen item comes to rest with
 * its top mOffsetY pixels below the list's top. movePosition picks one of three paths, based on
 * where the target sits among the visible items. When a smooth scroll can only bring the target
 * into view, it sets a flag, and the inner scroll listener checks that flag in later callbacks to
 * finish the alignment. The listener's constructor fills the layout manager, list and offset that
 * movePosition reads, so it must be built and attached before movePosition is called. After its
 * own handling, each scroll event is passed on to an optional callback.
 */
package com.drarevo.help;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewHelp {
    /**
     * 回调
     */
    private OnRecyclerHelpListener mOnRecyclerHelpListener;
    /**
     * RecyclerView
     */
    private RecyclerView mRvList;
    /**
     * LayoutManager
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * 定位索引
     */
    private int mIndex;
    /**
     * 偏移高度
     */
    private int mOffsetY;
    /**
     * 移动
     */
    private boolean isMove;
    /**
     * 定位上一次移动
     */
    private boolean isLashMove;
    /**
     * 定位上一次偏移
     */
    private boolean isLashMoveOffset;

    /**
     * 定位移动
     *
     * @param position 定位
     */
    public void movePosition(int position) {
        // Stored so that the listener can find the target again once the scroll has moved.
        mIndex = position;
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        // If the target is at or above the first visible item, smoothScrollToPosition brings it in
        // at the top edge. isLashMove then lets onScrolled push it down by the offset.
        if (position <= firstItem) {
            mRvList.smoothScrollToPosition(position);
            isLashMove = true;
        } else if (position <= lastItem) {
            // A visible target's child index is position minus firstItem. For example, position 7
            // with firstItem 5 is child 2, and scrolling by its top minus mOffsetY leaves its top
            // at mOffsetY.
            int top = mRvList.getChildAt(position - firstItem).getTop();
            mRvList.smoothScrollBy(0, top - mOffsetY);
        } else {
            // A target below the visible range only reaches the bottom edge, so isMove asks the
            // listener to align it once it is attached.
            mRvList.smoothScrollToPosition(position);
            isMove = true;
        }
    }

    /**
     * 设置向上定位时是否偏移
     */
    public void lastMoveOffset(boolean flag) {
        // Read only when the upward correction runs; with false, that correction scrolls by zero
        // and just clears the flag.
        isLashMoveOffset = flag;
    }

    public void setOnRecyclerHelpListener(OnRecyclerHelpListener l) {
        mOnRecyclerHelpListener = l;
    }

    /**
     * 监听RecyclerView
     */
    public class RecyclerViewListener extends RecyclerView.OnScrollListener {

        /**
         * @param layoutManager LinearLayoutManager
         * @param rvList RecyclerView
         * @param offsetY 偏移量
         */
        public RecyclerViewListener(LinearLayoutManager layoutManager, RecyclerView rvList, int offsetY) {
            // These assignments write the outer helper's fields, which is why the listener must
            // exist before movePosition can work.
            mLayoutManager = layoutManager;
            mRvList = rvList;
            mOffsetY = offsetY;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling settles and isMove is still set, the same child-index alignment is
            // applied. The range check skips it if the target is not among the attached children.
            if (isMove && newState == RecyclerView.SCROLL_STATE_IDLE) {
                isMove = false;
                int n = mIndex - mLayoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < mRvList.getChildCount()) {
                    int top = mRvList.getChildAt(n).getTop();
                    mRvList.smoothScrollBy(0, top - mOffsetY);
                }
            }
            // Called after the helper's own correction, for every state change.
            if (mOnRecyclerHelpListener != null) {
                mOnRecyclerHelpListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // isMove stays set until the target is on screen. Then whichever callback sees it
            // first clears it, so the correction runs at most once per move.
            if (isMove) {
                int n = mIndex - mLayoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < mRvList.getChildCount()) {
                    isMove = false;
                    int top = mRvList.getChildAt(n).getTop();
                    mRvList.smoothScrollBy(0, top - mOffsetY);
                }
            }
            // After an upward move, the correction runs once the target is the first visible item
            // (n is 0) or just above it (n is -1). The negative scroll moves the content down by
            // the offset.
            if (isLashMove) {
                int n = mIndex - mLayoutManager.findFirstVisibleItemPosition();
                if ((n == -1 || n == 0) && n < mRvList.getChildCount()) {
                    isLashMove = false;
                    int height = 0;
                    if (isLashMoveOffset) {
                        height = mOffsetY;
                    }
                    mRvList.scrollBy(0, -height);
                }
            }
            // Forwarded after any correction has been started.
            if (mOnRecyclerHelpListener != null) {
                mOnRecyclerHelpListener.onScrolled(recyclerView, dx, dy);
            }
        }
    }

    /**
     * 回调
     */
    public interface OnRecyclerHelpListener {

        /**
         * 状态变化
         *
         * @param recyclerView RecyclerView
         */
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        /**
         * Scroll 滑动
         *
         * @param recyclerView RecyclerView
         */
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }
}
