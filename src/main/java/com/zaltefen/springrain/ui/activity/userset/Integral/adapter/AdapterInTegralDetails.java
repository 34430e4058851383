/*
 * Binds each points-history entry to a list row: a status of "1" gives green text and a plus sign,
 * and any other status gives red text and a minus sign. The row then shows the score, a unit
 * string resource, the title and the formatted creation time.
 */
package com.zaltefen.springrain.ui.activity.userset.Integral.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.userset.Integral.bean.IntegralDetailsBean;
import com.zaltefen.springrain.utils.DateGetUtils;
import com.drarevo.app.Tcore;

import java.util.Date;
import java.util.List;

public class AdapterInTegralDetails extends BaseQuickAdapter<IntegralDetailsBean.ObjBean,BaseViewHolder> {
    public AdapterInTegralDetails(@Nullable List<IntegralDetailsBean.ObjBean> data) {
        super(R.layout.item_my_integral_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralDetailsBean.ObjBean item) {

        TextView tv_integral_details_source = helper.getView(R.id.tv_integral_details_source);
        TextView tv_integral_details_num = helper.getView(R.id.tv_integral_details_num);
        TextView tv_integral_details_time = helper.getView(R.id.tv_integral_details_time);
        // A null status throws NullPointerException here, since equals is called on it directly.
        int color = Tcore.getColor(item.status.equals("1") ? R.color.color_green : R.color.color_red);
        String flag = item.status.equals("1") ? "+" : "-";
        tv_integral_details_num.setTextColor(color);
        tv_integral_details_num.setText( flag+item.score+ Tcore.getString(R.string.integration));
        tv_integral_details_source.setText(item.title);
        // createTime must be a decimal millisecond count, e.g. "1000" is one second after the
        // epoch; a non-numeric value makes Long.parseLong throw.
        tv_integral_details_time.setText(DateGetUtils.dateToStringA(new Date(Long.parseLong(item.createTime))));

    }

}
