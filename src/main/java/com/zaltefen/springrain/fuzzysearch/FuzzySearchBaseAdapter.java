/*
 * Holds a full item list and shows in a RecyclerView the part of it that matches the latest filter
 * input. setDataList replaces the full list and shows all of it; getFilter().filter(text) runs
 * ItemFilter, which tests each item's text and spellings against the rule off the main thread and
 * then swaps mDataList on the main thread.
 */
package com.zaltefen.springrain.fuzzysearch;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * 可按拼音模糊搜索的列表适配器
 * 全部数据由 setDataList 给出，getFilter().filter(输入) 按规则筛选后显示在 mDataList；输入为空时显示全部
 */
public abstract class FuzzySearchBaseAdapter<ITEM extends IFuzzySearchItem, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements Filterable {

    private IFuzzySearchRule mFuzzySearchRule;
    private List<ITEM> mSourceList;
    private ItemFilter mFilter;
    /**
     * 当前显示的数据
     */
    protected List<ITEM> mDataList;

    public FuzzySearchBaseAdapter(IFuzzySearchRule rule) {
        this(rule, null);
    }

    public FuzzySearchBaseAdapter(IFuzzySearchRule rule, List<ITEM> dataList) {
        mFuzzySearchRule = rule == null ? new DefaultFuzzySearchRule() : rule;
        setDataList(dataList);
    }

    public void setDataList(List<ITEM> dataList) {
        // A null list becomes an empty one, so filtering and getItemCount never meet null; the
        // display list is the source list object itself until a filter publishes.
        mSourceList = dataList == null ? new ArrayList<ITEM>() : dataList;
        mDataList = mSourceList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Filter getFilter() {
        // One filter per adapter, created on first use.
        if (mFilter == null) {
            mFilter = new ItemFilter();
        }
        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The source list is read once, so a setDataList during filtering does not mix two
            // lists into one result.
            List<ITEM> source = mSourceList;
            List<ITEM> filtered;
            // Empty or whitespace-only input skips the rule and shows every item.
            if (TextUtils.isEmpty(constraint) || TextUtils.isEmpty(constraint.toString().trim())) {
                filtered = source;
            } else {
                filtered = new ArrayList<>();
                for (ITEM item : source) {
                    if (mFuzzySearchRule.accept(constraint, item.getSourceKey(), item.getFuzzyKey())) {
                        filtered.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mDataList = (List<ITEM>) results.values;
            notifyDataSetChanged();
        }
    }
}
