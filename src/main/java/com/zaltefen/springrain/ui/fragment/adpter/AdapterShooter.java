/*
 * Binds player ranking rows with rank, player name and team name, plus two number columns whose
 * meaning depends on the row. Rows with a total show total and penalty, and rows without one show
 * yellow and red counts, so one layout serves both kinds of row.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.fragment.bean.ShooterList;

import java.util.List;

public class AdapterShooter extends BaseQuickAdapter<ShooterList.RowsBean, BaseViewHolder> {


    public AdapterShooter(int layoutResId, @Nullable List<ShooterList.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShooterList.RowsBean item) {
        // Ranks "1" to "3" get the highlighted drawable, and every other rank resets to the plain
        // color, which a recycled view needs.
        if ("1".equals(item.rank) || "2".equals(item.rank) || "3".equals(item.rank)) {
            helper.setBackgroundRes(R.id.tv_ranking, R.drawable.shap_macth_state_three);
        } else {
            helper.setBackgroundColor(R.id.tv_ranking, mContext.getResources().getColor(R.color.color_item_bg_121212));
        }
        helper.setText(R.id.tv_ranking, item.rank);
        helper.setText(R.id.tv_name, item.playerName);
        helper.setText(R.id.tv_name_team, item.teamName);
        if (TextUtils.isEmpty(item.total)) {
            helper.setText(R.id.tv_count, item.yellow);
            helper.setText(R.id.tv_point, item.red);
        } else {
            helper.setText(R.id.tv_count, item.total);
            helper.setText(R.id.tv_point, item.penalty);
        }
        // Name and team clicks go to the adapter's child click listener.
        helper.addOnClickListener(R.id.tv_name);
        helper.addOnClickListener(R.id.tv_name_team);
    }
}
