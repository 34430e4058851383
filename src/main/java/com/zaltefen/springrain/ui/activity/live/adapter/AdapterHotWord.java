/*
 * Lists hot words as plain text, one string per item in tv_hotword; the raw List parameter lets
 * any list through without a check against String.
 */
package com.zaltefen.springrain.ui.activity.live.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;

import java.util.List;

public class AdapterHotWord extends BaseQuickAdapter<String, BaseViewHolder> {
    public AdapterHotWord(@Nullable List data) {
        super(R.layout.item_live_hotwords, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_hotword, item);
    }
}
