/*
 * Binds a player's career rows into the fixed item_work_last layout. Season, club, shirt number,
 * games, goals and ranking each go to their own text view.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.fragment.bean.PlayerJobIntruduce;

import java.util.List;

public class AdapterWork extends BaseQuickAdapter<PlayerJobIntruduce.RowsBean, BaseViewHolder> {
    /**
     * No layout argument is taken: the row layout is always item_work_last.
     */
    public AdapterWork(@Nullable List<PlayerJobIntruduce.RowsBean> data) {
        super(R.layout.item_work_last, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayerJobIntruduce.RowsBean item) {
        helper.setText(R.id.tv_season, item.season);
        helper.setText(R.id.tv_club, item.clubName);
        helper.setText(R.id.tv_num, item.shirtNumber);
        helper.setText(R.id.tv_play_num, item.games);
        helper.setText(R.id.tv_shoot_num, item.goal);
        helper.setText(R.id.tv_ranking, item.ranking);
    }
}
