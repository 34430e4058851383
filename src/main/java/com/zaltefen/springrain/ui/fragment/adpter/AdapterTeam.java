/*
 * Binds team rows with a name and logo. When isShowLocation is set, each row also gets a rank
 * marker taken from its row position rather than from the data. The first three positions show
 * medal icons and later ones show their one-based position as text; with isShowLocation off, both
 * markers are hidden.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.fragment.bean.TeamList;
import com.drarevo.app.loader.XGlide;

import java.util.List;

public class AdapterTeam extends BaseQuickAdapter<TeamList.RowsBean, BaseViewHolder> {
    /**
     * Fixed at construction; decides whether any rank marker is shown.
     */
    private boolean isShowLocation;

    public AdapterTeam(int layoutResId, @Nullable List<TeamList.RowsBean> data, boolean isShowLocation) {
        super(layoutResId, data);
        this.isShowLocation = isShowLocation;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamList.RowsBean item) {
        if (isShowLocation) {
            // Positions from 3 on show the number, e.g. position 3 shows "4". The icon is hidden
            // so a recycled view from the top three doesn't keep its medal.
            if (helper.getPosition() > 2) {
                helper.setGone(R.id.iv_ranking, false);
                helper.setGone(R.id.tv_ranking, isShowLocation);
                helper.setText(R.id.tv_ranking, (helper.getAdapterPosition() + 1) + "");
            } else {
                helper.setGone(R.id.iv_ranking, isShowLocation);
                helper.setGone(R.id.tv_ranking, false);
                // Each of the first three positions maps to its own medal drawable.
                switch (helper.getAdapterPosition()) {
                    case 0:
                        helper.setImageResource(R.id.iv_ranking, R.drawable.icon_ranking_one);
                        break;
                    case 1:
                        helper.setImageResource(R.id.iv_ranking, R.drawable.icon_ranking_tow);
                        break;
                    case 2:
                        helper.setImageResource(R.id.iv_ranking, R.drawable.icon_ranking_three);
                        break;
                }
            }
        } else {
            helper.setGone(R.id.tv_ranking, isShowLocation);
            helper.setGone(R.id.iv_ranking, isShowLocation);
        }
        helper.setText(R.id.tv_name, item.teamName);
        ImageView iv_team = (ImageView) helper.getView(R.id.iv_team);
        XGlide.with(mContext).fitCenter().load(item.logoUrl).isNoLoad(App.picstate).placeholder(R.drawable.thumbil_team_icon).error(R.drawable.thumbil_team_icon).into(iv_team);
    }
}
