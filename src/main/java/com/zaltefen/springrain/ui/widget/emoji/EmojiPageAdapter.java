/*
 * Pages a caller-owned list of ready-built RecyclerViews. Each page's key object is the view
 * itself, which is why isViewFromObject compares identity. Destroyed pages stay in the list, so
 * the same instance is added again when its page returns.
 */
package com.zaltefen.springrain.ui.widget.emoji;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情翻页适配器，每一页是一个表情列表
 */
public class EmojiPageAdapter extends PagerAdapter {
    private List<RecyclerView> mViews;

    public EmojiPageAdapter(List<RecyclerView> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView view = mViews.get(position);
        // Views are added only when they have no parent; addView would throw for a view that
        // already has one.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed from the container only; the list still holds it for reuse by instantiateItem.
        container.removeView((View) object);
    }
}
