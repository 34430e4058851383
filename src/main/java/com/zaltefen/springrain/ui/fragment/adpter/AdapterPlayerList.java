/*
 * Binds scorer-ranking rows. Each row shows the rank with the player name, the club name and the
 * goal total. The rank-name and team-name views are registered for child clicks.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.fragment.bean.ListDataBean;

import java.util.List;

/**
 * 联赛专区
 */
public class AdapterPlayerList extends BaseQuickAdapter<ListDataBean.GoalBean, BaseViewHolder> {
    public AdapterPlayerList(int layoutResId, @Nullable List<ListDataBean.GoalBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListDataBean.GoalBean item) {


        //名次+球员名字
        helper.setText(R.id.tv_rank_name, item.rank + mContext.getResources().getString(R.string.balank) + item.playName);
        helper.setText(R.id.tv_team_name, item.clubName);

        //入球数，判断是否含有点球数
        String goal_score = item.total + "" + (item.penalty > 0 ? "（" + item.penalty + "）" : "");
        // The penalty count is added in full-width parentheses only when it is positive. A total
        // of 5 with penalty 2 gives 5（2）, and with penalty 0 gives just 5.
        helper.setText(R.id.tv_score_point, goal_score);
        helper.addOnClickListener(R.id.tv_rank_name);
        helper.addOnClickListener(R.id.tv_team_name);

    }
}
