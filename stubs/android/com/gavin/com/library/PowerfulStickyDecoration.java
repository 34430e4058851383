/*
 * Replacement for StickyDecoration's PowerfulStickyDecoration (own code, written from the app's
 * callers): a RecyclerView.ItemDecoration that leaves room above the first row of each group
 * (a run of rows with the same group name), draws the listener's group view there, and keeps the
 * header of the top-most visible group pinned to the top of the list (pushed up by the next one).
 */
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.gavin.com.library.listener.PowerGroupListener;

public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {
    private final PowerGroupListener mListener;
    private final int mGroupHeight;
    private final Paint mBackgroundPaint = new Paint();

    private PowerfulStickyDecoration(PowerGroupListener listener, int groupHeight, int groupBackground) {
        mListener = listener;
        mGroupHeight = groupHeight;
        mBackgroundPaint.setColor(groupBackground);
    }

    private String groupName(int position) {
        if (position < 0) {
            return null;
        }
        return mListener.getGroupName(position);
    }

    /** True when the row at this position starts a new group (and so gets a header above it). */
    private boolean isFirstInGroup(int position) {
        String name = groupName(position);
        if (name == null) {
            return false;
        }
        return position == 0 || !TextUtils.equals(name, groupName(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = mGroupHeight;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        boolean stickyDrawn = false;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String name = groupName(position);
            if (name == null) {
                continue;
            }
            if (!stickyDrawn) {
                // Top-most visible row: its group's header stays pinned at the top, pushed up when
                // the last row of the group scrolls past it.
                stickyDrawn = true;
                int bottom = Math.max(mGroupHeight, child.getTop());
                String next = groupName(position + 1);
                if (next != null && !TextUtils.equals(name, next) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
                drawHeader(c, parent, position, left, right, bottom);
            } else if (isFirstInGroup(position)) {
                drawHeader(c, parent, position, left, right, child.getTop());
            }
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, int position, int left, int right, int bottom) {
        int top = bottom - mGroupHeight;
        c.drawRect(left, top, right, bottom, mBackgroundPaint);
        View header = mListener.getGroupView(position);
        if (header == null) {
            return;
        }
        int width = right - left;
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mGroupHeight, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, width, mGroupHeight);
        int save = c.save();
        c.clipRect(left, Math.max(top, parent.getPaddingTop()), right, bottom);
        c.translate(left, top);
        header.draw(c);
        c.restoreToCount(save);
    }

    public static class Builder {
        private final PowerGroupListener mListener;
        private int mGroupHeight = 120;
        private int mGroupBackground = 0xFF48BDFF;

        private Builder(PowerGroupListener listener) {
            mListener = listener;
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int groupHeight) {
            mGroupHeight = groupHeight;
            return this;
        }

        public Builder setGroupBackground(int background) {
            mGroupBackground = background;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return new PowerfulStickyDecoration(mListener, mGroupHeight, mGroupBackground);
        }
    }
}
