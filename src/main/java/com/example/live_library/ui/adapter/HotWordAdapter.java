/*
 * Binds plain strings into hot-word rows, one word per tv_hotword.
 */
package com.example.live_library.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.live_library.R;

import java.util.List;

public class HotWordAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
	/**
	 * The list is raw-typed, so it must hold only Strings for convert to receive them.
	 */
	public HotWordAdapter(@Nullable List data) {
		super(R.layout.live_item_hotwords, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, String item) {
		helper.setText(R.id.tv_hotword,item);
	}
}
