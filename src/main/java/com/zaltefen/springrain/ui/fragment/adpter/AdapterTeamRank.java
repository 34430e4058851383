/*
 * Binds team ranking rows with a name and logo. When isShowLocation is set, each row also gets a
 * rank marker taken from the rank string in the data. Ranks "1", "2" and "3" get medal icons and
 * any other rank is shown as text; with isShowLocation off, both markers are hidden.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.fragment.bean.TeanRankingData;
import com.drarevo.app.loader.XGlide;

import java.util.List;

public class AdapterTeamRank extends BaseQuickAdapter<TeanRankingData.RowsBean, BaseViewHolder> {
    private boolean isShowLocation;

    public AdapterTeamRank(int layoutResId, @Nullable List<TeanRankingData.RowsBean> data, boolean isShowLocation) {
        super(layoutResId, data);
        this.isShowLocation = isShowLocation;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeanRankingData.RowsBean item) {
        if (isShowLocation) {
            // Both marker views are set on every bind because rows are recycled: one is shown and
            // the other hidden.
            if ("1".equals(item.rank) || "2".equals(item.rank) || "3".equals(item.rank)) {
                helper.setGone(R.id.iv_ranking, isShowLocation);
                helper.setGone(R.id.tv_ranking, false);
                // The switch covers exactly the three values checked above, and each picks its own
                // medal drawable.
                switch (item.rank) {
                    case "1":
                        helper.setImageResource(R.id.iv_ranking, R.drawable.icon_ranking_one);
                        break;
                    case "2":
                        helper.setImageResource(R.id.iv_ranking, R.drawable.icon_ranking_tow);
                        break;
                    case "3":
                        helper.setImageResource(R.id.iv_ranking, R.drawable.icon_ranking_three);
                        break;
                }
            } else {
                helper.setGone(R.id.iv_ranking, false);
                helper.setGone(R.id.tv_ranking, isShowLocation);
                helper.setText(R.id.tv_ranking, item.rank);
            }
        } else {
            // setGone with false hides both markers.
            helper.setGone(R.id.tv_ranking, isShowLocation);
            helper.setGone(R.id.iv_ranking, isShowLocation);
        }
        helper.setText(R.id.tv_name, item.teamName);
        ImageView iv_team = (ImageView) helper.getView(R.id.iv_team);
        // The logo uses the team icon as placeholder and as fallback on error.
        XGlide.with(mContext).fitCenter().load(item.teamLogo).isNoLoad(App.picstate).placeholder(R.drawable.thumbil_team_icon).error(R.drawable.thumbil_team_icon).into(iv_team);

    }
}
