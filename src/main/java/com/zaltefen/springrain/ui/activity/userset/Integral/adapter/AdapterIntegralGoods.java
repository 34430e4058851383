/*
 * Renders point packages as tiles that show points and price, and highlights the tile at one
 * stored position with the selected background and darker text. The selection starts at 0, is
 * changed with setSelectItem, which redraws every row, and is read back with getSelectItem.
 */
package com.zaltefen.springrain.ui.activity.userset.Integral.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.userset.Integral.bean.IntegralGoodsRowsBean;
import com.drarevo.app.Tcore;

import java.util.List;

public class AdapterIntegralGoods extends BaseQuickAdapter<IntegralGoodsRowsBean,BaseViewHolder> {
    /**
     * Not bounds-checked, so an out-of-range value highlights no tile.
     */
    private int selectPosition = 0;

    public AdapterIntegralGoods(@Nullable List<IntegralGoodsRowsBean> data) {
        super(R.layout.item_integral_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralGoodsRowsBean item) {
        helper.setText(R.id.tv_glod,item.goodnum+"积分");
        helper.setText(R.id.tv_money,"售价"+item.price+"元");
        int resId =R.drawable.shap_yellow_intergal_item;
        int color =Tcore.getColor(R.color.color_yellow_ffde00);
        // Colors and background are reset on every bind, so a recycled holder never keeps an old
        // highlight.
        if(helper.getLayoutPosition() == selectPosition){
            resId = R.drawable.shap_yellow_intergal_item_selected;
            color = Tcore.getColor(R.color.color_text_yellow_in_333333);
        }
        helper.setBackgroundRes(R.id.linearLayout,resId);
        helper.setTextColor(R.id.tv_glod,color);
        helper.setTextColor(R.id.tv_money,color);
    }

    public void setSelectItem(int position) {
        // Reselecting the current tile skips the full-list rebind.
        if (position == selectPosition) {
            return;
        }
        selectPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectItem() {
        return selectPosition;
    }
}
