/*
 * A copy of the league-table row binder for a shareable image, with group headers and no click
 * listeners. The first-ranked row of each group can show a title bar naming the group, controlled
 * by setMoreGroup. The badge color and movement arrow follow the same rules as the on-screen
 * table. Logos come from ImageUtils.getBitMBitmap instead of an async loader.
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
import com.zaltefen.springrain.ui.fragment.bean.IntergrationData;
import com.zaltefen.springrain.utils.share.ImageUtils;

import java.util.List;

/**
 * 描述：积分Adapter
 */
public class AdapterIntegrationShare extends BaseQuickAdapter<IntergrationData.ObjBean.LeaguerankBean, BaseViewHolder> {
    private boolean isMoreGroup;
    List<IntergrationData.ObjBean.LeaguerankBean> listData;
    /**
     * Decides whether rank-1 rows show the group title bar; set it before the list is bound,
     * because convert reads it on each bind.
     */
    public void setMoreGroup(boolean moreGroup) {
        isMoreGroup = moreGroup;
    }

    public AdapterIntegrationShare(int layoutResId, @Nullable List<IntergrationData.ObjBean.LeaguerankBean> data) {
        super(layoutResId, data);
        listData=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, IntergrationData.ObjBean.LeaguerankBean item) {




        TextView tv_ranking = helper.getView(R.id.tv_ranking);

        // Only the row with rank "1" can carry the header. With more than one group, ll_title and
        // tv_title become VISIBLE; otherwise they are GONE. Every other row hides ll_title, so
        // recycled views drop a stale header.
        if ("1".equals(item.rank)) {





            if (isMoreGroup) {
                helper.setGone(R.id.ll_title, true);

            } else {
                helper.setGone(R.id.ll_title, false);
            }
            helper.setGone(R.id.tv_title, isMoreGroup);

        } else {

            helper.setGone(R.id.ll_title, false);

        }


        // mutate keeps the badge recolor from leaking to other rows that share the drawable; an
        // empty promotioncolor uses the default color.
        GradientDrawable myGrad = (GradientDrawable) tv_ranking.getBackground().mutate();
        if (TextUtils.isEmpty(item.promotioncolor)) {
            myGrad.setColor(mContext.getResources().getColor(R.color.color_item_bg_121212));
        } else {
            myGrad.setColor(Color.parseColor(item.promotioncolor));
        }
        if ("1".equals(item.change)) {
            helper.setImageResource(R.id.iv_state, R.drawable.integration_state_down);
        } else if ("3".equals(item.change)) {
            helper.setImageResource(R.id.iv_state, R.drawable.integration_state_up);
        } else {
            helper.setImageResource(R.id.iv_state, R.drawable.integration_state_nomal);
        }
        ImageView iv_team = helper.getView(R.id.iv_team);
        // No placeholder or error image is set, so the image shows whatever bitmap getBitMBitmap
        // returns.
        iv_team.setImageBitmap(ImageUtils.getBitMBitmap(item.teamLogo));

        // group must be non-null. "N" is checked before "S", so a group containing both letters is
        // titled 北 (north). For example, group "A" matches neither letter and yields "A" followed
        // by the integration_socore_title string.
        if (item.group.contains("N")) {
            helper.setText(R.id.tv_title, "北"+mContext.getString(R.string.integration_socore_title2));
        } else if (item.group.contains("S")) {
            helper.setText(R.id.tv_title, "南"+mContext.getString(R.string.integration_socore_title2));

        } else {
            helper.setText(R.id.tv_title, item.group+mContext.getString(R.string.integration_socore_title));

        }


        helper.setText(R.id.tv_ranking, item.rank);
        helper.setText(R.id.tv_name, item.teamName);
        helper.setText(R.id.tv_count, item.matchs);
        helper.setText(R.id.tv_victory, item.win);
        helper.setText(R.id.tv_equal, item.draw);
        helper.setText(R.id.tv_fail, item.lose);
        helper.setText(R.id.tv_in, item.goal);
        helper.setText(R.id.tv_lost, item.concede);
        helper.setText(R.id.tv_score, item.score);

    }
}
