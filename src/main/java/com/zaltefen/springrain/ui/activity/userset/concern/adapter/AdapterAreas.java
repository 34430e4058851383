/*
 * Renders area chips whose highlight follows each item's own isSelect flag, so changing that flag
 * and refreshing the row updates the chip.
 */
package com.zaltefen.springrain.ui.activity.userset.concern.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.AreaList;

import java.util.List;

public class AdapterAreas extends BaseQuickAdapter<AreaList.ObjBean, BaseViewHolder> {
    public AdapterAreas(int layoutResId, @Nullable List<AreaList.ObjBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaList.ObjBean item) {
        TextView tv_text = helper.getView(R.id.tv_texted);
        tv_text.setText(item.regionName);
        // Selected state and text color are both set on every bind, so a reused holder shows the
        // current item's flag rather than the previous row's.
        tv_text.setSelected(item.isSelect);

        if (item.isSelect) {
            tv_text.setTextColor(mContext.getResources().getColor(R.color.color_text_yellow_in_333333));
        } else {
            tv_text.setTextColor(mContext.getResources().getColor(R.color.color_yellow_ffde00));
        }

    }
}
