/*
 * Binds one league-table row: a rank badge colored by promotion zone, a movement arrow, the team
 * logo, and the numeric columns. Every field is written on each bind, so a recycled row never
 * shows a previous team's values. Only the team name is registered for child clicks.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.fragment.bean.IntergrationData;
import com.drarevo.app.loader.XGlide;

import java.util.List;

/**
 * 描述：积分Adapter
 */
public class AdapterIntegration extends BaseQuickAdapter<IntergrationData.ObjBean.LeaguerankBean, BaseViewHolder> {
    private boolean isMoreGroup;

    public void setMoreGroup(boolean moreGroup) {
        isMoreGroup = moreGroup;
    }

    public AdapterIntegration(int layoutResId, @Nullable List<IntergrationData.ObjBean.LeaguerankBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntergrationData.ObjBean.LeaguerankBean item) {
        TextView tv_ranking = helper.getView(R.id.tv_ranking);
        // mutate gives this view its own drawable state, so recoloring one badge does not recolor
        // other rows that share the background. The cast requires the background to be a
        // GradientDrawable.
        GradientDrawable myGrad = (GradientDrawable) tv_ranking.getBackground().mutate();
        if (TextUtils.isEmpty(item.promotioncolor)) {
            myGrad.setColor(mContext.getResources().getColor(R.color.color_item_bg_121212));
        } else {
            // promotioncolor must be a form Color.parseColor accepts, such as "#RRGGBB" or
            // "#AARRGGBB", or it throws IllegalArgumentException. An empty value uses the default
            // item color.
            myGrad.setColor(Color.parseColor(item.promotioncolor));
        }
        // change "1" shows the down arrow, "3" shows the up arrow, and any other value, including
        // null, shows the neutral icon.
        if ("1".equals(item.change)) {
            helper.setImageResource(R.id.iv_state, R.drawable.integration_state_down);
        } else if ("3".equals(item.change)) {
            helper.setImageResource(R.id.iv_state, R.drawable.integration_state_up);
        } else {
            helper.setImageResource(R.id.iv_state, R.drawable.integration_state_nomal);
        }
        ImageView iv_team = helper.getView(R.id.iv_team);
        XGlide.with(mContext)
                .fitCenter()
                .load(item.teamLogo)
                .isNoLoad(App.picstate)
                .placeholder(R.drawable.thumbil_team_icon)
                .error(R.drawable.thumbil_team_icon)
                .into(iv_team);

        // The standings fields are passed straight to setText, so each must be text rather than a
        // resource id.
        helper.setText(R.id.tv_ranking, item.rank);
        helper.setText(R.id.tv_name, item.teamName);
        helper.setText(R.id.tv_count, item.matchs);
        helper.setText(R.id.tv_victory, item.win);
        helper.setText(R.id.tv_equal, item.draw);
        helper.setText(R.id.tv_fail, item.lose);
        helper.setText(R.id.tv_in, item.goal);
        helper.setText(R.id.tv_lost, item.concede);
        helper.setText(R.id.tv_score, item.score);
        helper.addOnClickListener(R.id.tv_name);
    }
}
