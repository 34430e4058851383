/*
 * Binds team statistic rows. The first line joins rank and club name with the balank string, and
 * the value line's format depends on the statistic's nameEng key.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.fragment.bean.ListDataBean;

import java.util.List;

public class AdapterTeamList extends BaseQuickAdapter<ListDataBean.GoalBean, BaseViewHolder> {
    public AdapterTeamList(int layoutResId, @Nullable List<ListDataBean.GoalBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListDataBean.GoalBean item) {
        helper.setText(R.id.tv_rank_name, item.rank + mContext.getResources().getString(R.string.balank) + item.clubName);
        if (TextUtils.equals("netmatchtime", item.nameEng)) {
            helper.setText(R.id.tv_score_point, item.time);
        } else if(TextUtils.equals("possessionpercentage", item.nameEng)) {
            helper.setText(R.id.tv_score_point, item.total + "%");
        } else {
            // Other statistics show total, with the penalty count in full-width parentheses only
            // when it is above zero. For example, total 5 with penalty 2 gives "5（2）", and with
            // penalty 0 gives "5".
            helper.setText(R.id.tv_score_point, (item.total + "") + ((item.penalty > 0) ? "（" + item.penalty + "）" : ""));
        }

    }
}
