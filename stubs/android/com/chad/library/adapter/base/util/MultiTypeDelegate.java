/*
 * Replacement for BaseRecyclerViewAdapterHelper's MultiTypeDelegate (com.chad.library): picks each item's view type
 * (getItemType) and the layout registered for that type.
 */
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    public MultiTypeDelegate() {
    }

    protected abstract int getItemType(T t);

    public final int getDefItemViewType(List<T> data, int position) {
        T item = data.get(position);
        return item == null ? 0 : getItemType(item);
    }

    public final int getLayoutId(int viewType) {
        int layout = layouts.get(viewType, -1);
        // An unregistered type throws in this stub, where the library returns a not-found marker
        // value instead of throwing.
        if (layout == -1) throw new IllegalArgumentException("no layout registered for item type " + viewType);
        return layout;
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }
}
