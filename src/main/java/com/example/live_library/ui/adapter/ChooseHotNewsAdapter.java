/*
 * Binds news items into hot-news tip rows, showing each title underlined.
 */
package com.example.live_library.ui.adapter;

import android.support.annotation.Nullable;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.b_common.domain.NewsListBean;
import com.example.live_library.R;

import java.util.List;

public class ChooseHotNewsAdapter extends BaseQuickAdapter<NewsListBean,BaseViewHolder> {
	public ChooseHotNewsAdapter(@Nullable List<NewsListBean> data) {
		super(R.layout.live_item_hotnewstips, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, NewsListBean item) {
		// The title is wrapped in <u> and passed through Html.fromHtml to get the underline, so
		// any HTML markup inside the title is rendered too rather than shown as text.
		helper.setText(R.id.tv_title,Html.fromHtml("<u>" + item.getTitle() + "</u>"));
	}
}
