/*
 * Renders area chips whose highlight comes from a preselected list fixed at construction. The
 * selected names are copied once into a string list, and each bind compares the item's region name
 * against it to pick the selected state and color.
 */
package com.zaltefen.springrain.ui.activity.userset.concern.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.AreaList;

import java.util.ArrayList;
import java.util.List;

public class AdapterArea extends BaseQuickAdapter<AreaList.ObjBean, BaseViewHolder> {
    /**
     * Holds region names of the preselected items. Matching is by name, so two items that share a
     * name are highlighted together.
     */
    private List<String> mSelect = new ArrayList<>();

    public AdapterArea(int layoutResId, @Nullable List<AreaList.ObjBean> data, List<AreaList.ObjBean> select) {
        super(layoutResId, data);
        // A null or empty selection leaves mSelect empty, and every chip binds unselected and
        // grey.
        if (select != null && select.size() > 0) {
            for (int i = 0; i < select.size(); i++) {
                mSelect.add(select.get(i).regionName);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaList.ObjBean item) {
        TextView tv_text = helper.getView(R.id.tv_text);
        tv_text.setText(item.regionName);
        // Both branches set the selected state and the color, so a reused holder never keeps the
        // previous row's look. For example, with selection [North], rows North and South bind
        // yellow-selected and grey.
        if (mSelect.contains(item.regionName)) {
            tv_text.setSelected(true);
            tv_text.setTextColor(mContext.getResources().getColor(R.color.color_text_yellow_in_333333));
        } else {
            tv_text.setSelected(false);
            tv_text.setTextColor(mContext.getResources().getColor(R.color.color_text_grey_999999));
        }
    }
}
