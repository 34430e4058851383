/*
 * Binds each year string into the tv_year text view of the item_year row layout.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;

import java.util.List;

public class AdapterYear extends BaseQuickAdapter<String, BaseViewHolder> {
    public AdapterYear(int layoutResId, @Nullable List<String> data) {
        super(R.layout.item_year, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The string is shown as given, with no formatting.
        helper.setText(R.id.tv_year, item);
    }
}
