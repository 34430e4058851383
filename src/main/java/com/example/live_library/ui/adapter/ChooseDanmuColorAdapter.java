/*
 * Fills each colour row's ll_color background with the colour parsed from the item's colour
 * string.
 */
package com.example.live_library.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.b_common.domain.ColorListBean;
import com.example.live_library.R;

import java.util.List;

public class ChooseDanmuColorAdapter extends BaseQuickAdapter<ColorListBean,BaseViewHolder> {
	public ChooseDanmuColorAdapter(@Nullable List<ColorListBean> data) {
		super(R.layout.live_item_danmucolor, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, ColorListBean item) {
		// Color.parseColor throws on a null or malformed string; the catch only logs it, so that
		// row keeps whatever background it had, possibly from a recycled row.
		try {
			String color = item.getColorValue();
			helper.setBackgroundColor(R.id.ll_color,Color.parseColor(color));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
