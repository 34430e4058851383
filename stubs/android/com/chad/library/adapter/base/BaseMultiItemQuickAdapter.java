/*
 * Replacement for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter (com.chad.library): each item's
 * MultiItemEntity.getItemType() picks the layout registered with addItemType(type, layout).
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : -0xff;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layout = layouts == null ? -1 : layouts.get(viewType, -1);
        // An item type with no added layout throws here; BRVAH instead looks it up as its
        // not-found id and fails only on inflating.
        if (layout == -1) throw new IllegalArgumentException("no layout added for item type " + viewType);
        return createBaseViewHolder(parent, layout);
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) layouts = new SparseIntArray();
        layouts.put(type, layoutResId);
    }
}
