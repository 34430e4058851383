/*
 * Binds a list of titles, writing each name and marking the row selected when isSelect is true.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.fragment.bean.ListTitleData;

import java.util.List;

public class AdapterTitle extends BaseQuickAdapter<ListTitleData.RowsBean,BaseViewHolder> {


    public AdapterTitle(int layoutResId, @Nullable List<ListTitleData.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListTitleData.RowsBean item) {
        TextView tv_title = (TextView) helper.getView(R.id.tv_title);
        tv_title.setText(item.name);
        // The selected state is set on every bind, so a recycled view drops the state of the row
        // it showed before.
        tv_title.setSelected(item.isSelect);
    }
}
