/*
 * Shows each color string as the background of one list item; Color.parseColor throws
 * IllegalArgumentException for any string it cannot parse, such as one without the leading '#'.
 */
package com.zaltefen.springrain.ui.activity.live.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;

import java.util.List;

public class AdapterDanmuColor extends BaseQuickAdapter<String, BaseViewHolder> {
    public AdapterDanmuColor(@Nullable List<String> data) {
        super(R.layout.item_danmu_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setBackgroundColor(R.id.iv_color_danmu, Color.parseColor(item));
    }
}
