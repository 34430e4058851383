/*
 * Shows each tag of a news detail as a single text row using its tagname.
 */
package com.zaltefen.springrain.ui.activity.info.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.info.bean.InfoDetailsBean;

import java.util.List;

public class AdapterNewsTags extends BaseQuickAdapter<InfoDetailsBean.ObjBean.TagInfosBean, BaseViewHolder> {
    private boolean isInfo;

    public AdapterNewsTags(@Nullable List<InfoDetailsBean.ObjBean.TagInfosBean> data, boolean isInfo) {
        super(R.layout.item_news_details_tag, data);
        this.isInfo = isInfo;
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoDetailsBean.ObjBean.TagInfosBean item) {
        // Only tagname is shown. A null tagname leaves the row blank, since TextView treats null
        // text as empty.
        helper.setText(R.id.tv_tag, item.tagname);
    }
}
