/*
 * Binds each LiveDatasBean to one row of the item_my_live layout. convert first fills the row
 * body. Type 2 rows get two team logos, names and competition text. Any other type gets a single
 * logo and name plus place and site. It then sets the score, the middle icon and the state label.
 * These depend on the status, the constructor flag, whether App.id matches the row's hostId, and
 * how far now is from the row's start or match time. Rows are reused, so each branch sets the
 * visibility of the views it controls, and later steps may overwrite earlier ones. The click ids
 * registered at the end reach the owner through BaseQuickAdapter's item-child click callback.
 */
package com.zaltefen.springrain.ui.activity.userset.live.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.utils.DateGetUtils;
import com.drarevo.app.loader.XGlide;

import java.util.Date;
import java.util.List;

public class AdapterMyLive extends BaseQuickAdapter<LiveDatasBean, BaseViewHolder> {

    /**
     * Chooses the display mode in convert: true uses the plain status switch, false shows host
     * controls and time-based colouring.
     */
    private boolean isFragment;

    /**
     * The data list may be null, and the row layout is always item_my_live.
     */
    public AdapterMyLive(@Nullable List<LiveDatasBean> data, boolean isFragment) {
        super(R.layout.item_my_live, data);
        this.isFragment = isFragment;
    }

    /**
     * Runs for each bound position, so every view it changes must be set again for the next item
     * that reuses this holder.
     */
    @Override
    protected void convert(BaseViewHolder helper, LiveDatasBean item) {
        ImageView iv_left = helper.getView(R.id.iv_left);
        ImageView iv_right = helper.getView(R.id.iv_right);
        // Only type 2 uses the right-hand logo and name, and only this branch fills them.
        if (item.type == 2) {
            //比赛的直播
            XGlide.with(mContext).fitCenter().load(item.homeLogo)
                    .isNoLoad(App.picstate)
                    .placeholder(R.drawable.thumbil_team_icon).error(R.drawable.thumbil_team_icon).into(iv_left);
            XGlide.with(mContext).fitCenter().load(item.awayLogo)
                    .isNoLoad(App.picstate)
                    .placeholder(R.drawable.thumbil_team_icon).error(R.drawable.thumbil_team_icon).into(iv_right);
            helper.setText(R.id.tv_left, item.homeName);
            helper.setText(R.id.tv_right, item.awayName);
            //联赛时间 轮次
            helper.setText(R.id.tv_middle, DateGetUtils.dateToStringM(new Date(item.matchDate))
                    + mContext.getString(R.string.balank_half) + item.compName + mContext.getString(R.string.balank_half) + item.roundName);
            // Both branches set a background on rl_commen, so a reused row switches between the
            // plain colour and the drawable.
            helper.setBackgroundColor(R.id.rl_commen, mContext.getResources().getColor(R.color.color_item_bg_121212));
            // ll_commen and ll_match are toggled in opposite ways, and the else branch reverses
            // them.
            helper.setGone(R.id.ll_commen, false);
            helper.setVisible(R.id.ll_match, true);
        } else {
            //自建的直播
            XGlide.with(mContext).fitCenter().load(item.logo)
                    .isNoLoad(App.picstate)
                    .placeholder(R.drawable.thumbil_team_icon).error(R.drawable.thumbil_team_icon).into(iv_left);
            helper.setText(R.id.tv_left, item.name);
            // matchDate is read as epoch milliseconds by new Date(long).
            helper.setText(R.id.tv_middle, DateGetUtils.dateToStringM(new Date(item.matchDate)));
            helper.setGone(R.id.ll_commen, true);
            helper.setVisible(R.id.ll_match, false);
            helper.setText(R.id.tv_commen_place, item.place);
            helper.setText(R.id.tv_commen_site, item.site);
            helper.setBackgroundRes(R.id.rl_commen, R.drawable.live_commen_bg);
        }
        //都需要设置这个得分
        helper.setText(R.id.tv_result_score, item.homeScore + mContext.getString(R.string.colin) + item.awayScore);

        // iv_middle is hidden first, and only statuses 1 and 3 show it again.
        if (isFragment) {
            helper.setGone(R.id.iv_middle, false);
            switch (item.status) {
                // Status 1 hides both the score and the label and shows iv_middle in their place.
                case 1://未开始
                    helper.setGone(R.id.tv_result_score, false);
                    helper.setGone(R.id.iv_middle, true);
                    helper.setGone(R.id.tv_live_state, false);
                    break;
                // Statuses 2 and 4 show the score with a label, and they differ only in the string
                // used.
                case 2://直播中
                    helper.setGone(R.id.tv_result_score, true);
                    helper.setGone(R.id.tv_live_state, true);
                    helper.setText(R.id.tv_live_state, mContext.getString(R.string.living));
                    break;
                case 3://即将开始
                    helper.setGone(R.id.tv_result_score, false);
                    helper.setGone(R.id.iv_middle, true);
                    helper.setGone(R.id.tv_live_state, true);
                    // This is a text comparison: App.id 7 becomes "7" and matches only a hostId of
                    // exactly "7", not "007".
                    if ((App.id + "").equals(item.hostId)) {
                        helper.setText(R.id.tv_live_state, mContext.getString(R.string.quit_living));
                    } else {
                        helper.setText(R.id.tv_live_state, mContext.getString(R.string.will_living));
                    }
                    break;
                case 4://直播结束
                    helper.setGone(R.id.tv_result_score, true);
                    helper.setGone(R.id.tv_live_state, true);
                    helper.setText(R.id.tv_live_state, mContext.getString(R.string.live_replay));
                    break;
                // Status 5 keeps the score but hides the label.
                case 5:
                    helper.setGone(R.id.tv_result_score, true);
                    helper.setGone(R.id.tv_live_state, false);
                    break;
            }

        } else {
            // Only a host's coming row shows a tag, so a reused row starts with both hidden.
            helper.setGone(R.id.iv_live_will_tag, false);
            helper.setGone(R.id.iv_live_outtime_tag, false);
            if (!TextUtils.isEmpty(item.hostId)) {
                // Unlike fragment mode this compares numbers, so a hostId of "007" parses to 7 and
                // matches App.id 7.
                if (App.id == Integer.parseInt(item.hostId)) {
                    // The signed-in host sees four action views instead of the label.
                    helper.setGone(R.id.tv_live_state, false);
                    helper.setGone(R.id.iv_live, true);
                    helper.setGone(R.id.iv_score, true);
                    helper.setGone(R.id.iv_first, true);
                    helper.setGone(R.id.iv_data, true);
                    int type = item.lineupStatus;

                    View iv_data = helper.getView(R.id.iv_data);
                    // iv_data is selected exactly when dataStatus is 0.
                    iv_data.setSelected(item.dataStatus == 0);
                    int liveType = item.dataStatus;

                    TextView iv_live = helper.getView(R.id.iv_live);
                    if (item.status == 1 || item.status == 3) {//未开始 即将开始
                        // will is in milliseconds: a positive value means the start is still
                        // ahead, a negative value means it has passed.
                        long will = item.startTime - System.currentTimeMillis();//不大于10分钟
                        // The window runs from two hours past (-7,200,000) to ten minutes ahead
                        // (600,000), both ends included. A start five minutes ahead gives 300,000,
                        // so the row turns red and shows the will tag.
                        if (will <= 10 * 60 * 1000 && will >= -2 * 60 * 60 * 1000) {//红色
                            iv_live.setBackgroundResource(R.drawable.shap_live_round_spe);
                            iv_live.setTextColor(mContext.getResources().getColor(R.color.color_red));
                            helper.setGone(R.id.iv_live_will_tag, true);
                            helper.setGone(R.id.iv_live_outtime_tag, false);
                        } else if (will < -2 * 60 * 60 * 1000) {//过期
                            helper.setGone(R.id.iv_live_will_tag, false);
                            helper.setGone(R.id.iv_live_outtime_tag, true);
                            iv_live.setBackgroundResource(R.drawable.live_my_selector);
                            iv_live.setTextColor(mContext.getResources().getColor(R.color.color_text_white_fff));
                            iv_live.setSelected(true);
                        } else {
                            helper.setGone(R.id.iv_live_will_tag, false);
                            helper.setGone(R.id.iv_live_outtime_tag, false);
                            iv_live.setBackgroundResource(R.drawable.live_my_selector);
                            iv_live.setTextColor(mContext.getResources().getColor(R.color.color_text_white_fff));
                            iv_live.setSelected(true);
                        }

                    } else {
                        // Any status other than 1 or 3 shows iv_live grey and unselected.
                        iv_live.setBackgroundResource(R.drawable.live_my_selector);
                        iv_live.setTextColor(mContext.getResources().getColor(R.color.color_text_grey_999999));
                        iv_live.setSelected(false);
                    }
                } else {
                    // Another user's row hides the action views and shows the host name with a
                    // fixed suffix. Status 1 or 3 picks one suffix, 2 another, and any other value
                    // the third.
                    helper.setGone(R.id.tv_live_state, true);
                    helper.setGone(R.id.iv_live, false);
                    helper.setGone(R.id.iv_first, false);
                    helper.setGone(R.id.iv_data, false);
                    helper.setGone(R.id.iv_score, false);
                    if (item.status == 1 || item.status == 3) {//未开始 即将开始
                        helper.setText(R.id.tv_live_state, item.hostName + "开启直播");
                    } else if (item.status == 2) {
                        helper.setText(R.id.tv_live_state, item.hostName + "正在直播");
                    } else {
                        helper.setText(R.id.tv_live_state, item.hostName + "直播结束");
                    }

                    helper.setTextColor(R.id.tv_live_state, mContext.getResources().getColor(R.color.color_red));

                }

            } else {
                // A row with no host offers goto_live and hides all host actions.
                helper.setGone(R.id.tv_live_state, true);
                helper.setText(R.id.tv_live_state, mContext.getString(R.string.goto_live));
                helper.setGone(R.id.iv_live, false);
                helper.setGone(R.id.iv_first, false);
                helper.setGone(R.id.iv_data, false);
                helper.setGone(R.id.iv_score, false);

                TextView tv_live_state = helper.getView(R.id.tv_live_state);
                // Only type 2 rows set the label's colour and background here.
                if (item.type == 2) {//赛事类型的需要设置
                    long time = item.matchDate - System.currentTimeMillis();
                    // A match that began one hour ago gives -3,600,000, which is not below
                    // -7,200,000, so the label stays yellow. Only matches more than two hours past
                    // turn grey.
                    if (time < -2 * 60 * 60 * 1000) {
                        tv_live_state.setTextColor(mContext.getResources().getColor(R.color.color_text_grey_999999));
                        tv_live_state.setBackgroundResource(R.drawable.live_item_line_button_bg);
                    } else {
                        tv_live_state.setTextColor(mContext.getResources().getColor(R.color.color_text_yellow_in_333333));
                        tv_live_state.setBackgroundResource(R.drawable.live_item_yellow_button_bgnine);
                    }
                }


            }

            // In this mode, statuses 1 and 3 show iv_middle instead of the score, and every other
            // status shows the score instead of iv_middle.
            if (item.status == 1 || item.status == 3) {//未开始 即将开始
                helper.setGone(R.id.tv_result_score, false);
                helper.setGone(R.id.iv_middle, true);
            } else {
                helper.setGone(R.id.tv_result_score, true);
                helper.setGone(R.id.iv_middle, false);
            }

        }

        // This runs after both modes, so type 1 rows always hide the score and show iv_middle.
        if (item.type == 1) {
            helper.setGone(R.id.tv_result_score, false);
            helper.setGone(R.id.iv_middle, true);
        }
        ImageView iv_middle = helper.getView(R.id.iv_middle);
        // iv_middle is selected only when collection is exactly 1.
        iv_middle.setSelected(item.collection == 1 ? true : false);


        // Listeners are added again on each bind, and a click on any of these ids is passed to the
        // item-child click listener with the row position.
        helper.addOnClickListener(R.id.iv_left);
        helper.addOnClickListener(R.id.iv_right);
        helper.addOnClickListener(R.id.tv_live_state);
        helper.addOnClickListener(R.id.iv_live);
        helper.addOnClickListener(R.id.iv_first);
        helper.addOnClickListener(R.id.iv_data);
        helper.addOnClickListener(R.id.iv_score);
        helper.addOnClickListener(R.id.ll_middle);
        helper.addOnClickListener(R.id.iv_middle);
        helper.addOnClickListener(R.id.rl_commen);
        helper.addOnClickListener(R.id.ll_left);
    }
}
