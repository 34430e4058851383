/*
 * Binds league entries into list rows, with two images, a hot marker, a state label, a details
 * line and a follow toggle. Hot or followed entries use a large-icon arrangement with a state
 * badge. Other entries use a small-logo arrangement and put the state name in front of the details
 * text. Taps on iv_icon, iv_team_logo, ll_details and tv_quit go to the adapter's child-click
 * listener.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.fragment.bean.MatchDetailBean;
import com.drarevo.app.loader.XGlide;

import java.util.List;

/**
 * 联赛专区
 */
public class AdapterMatch extends BaseQuickAdapter<MatchDetailBean, BaseViewHolder> {
    public AdapterMatch(int layoutResId, @Nullable List<MatchDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchDetailBean item) {

        //logo头像icon
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        // compListImg feeds the large icon and smallLogo the small logo. Both images load
        // whichever one the branch below makes visible, and each passes the global App.picstate
        // flag to isNoLoad.
        XGlide.with(mContext).load(item.compListImg)
                .isNoLoad(App.picstate)
                .centerCrop()
                .transForm()
                .placeholder(R.drawable.thumbil_match_item)
                .error(R.drawable.thumbil_match_item)
                .into(iv_icon);
        ImageView iv_team_logo = helper.getView(R.id.iv_team_logo);
        XGlide.with(mContext).load(item.smallLogo)
                .isNoLoad(App.picstate)
                .centerCrop()
                .transForm()
                .placeholder(R.drawable.thumil_match_item_small)
                .error(R.drawable.thumil_match_item_small)
                .into(iv_team_logo);


        helper.setGone(R.id.iv_icon_hot, item.isHot == 1);
        // Serializes the whole item with Gson for a debug log on every bind.
        Log.d(TAG, "setData比赛: " + new Gson().toJson(item));
        String state_Name = "";
        // item.state must be non-null, because a switch on a null String throws
        // NullPointerException. Any value outside 1 to 4 leaves state_Name empty and does not
        // reset the tv_state background.
        switch (item.state) {
            case "1":
                state_Name = mContext.getResources().getString(R.string.match_state_one);
                helper.setBackgroundRes(R.id.tv_state, R.drawable.home_match_state_one);
                break;
            case "2":
                state_Name = mContext.getResources().getString(R.string.match_state_tow);
                helper.setBackgroundRes(R.id.tv_state, R.drawable.home_match_state_tow);
                break;
            case "3":
                state_Name = mContext.getResources().getString(R.string.match_state_three);
                helper.setBackgroundRes(R.id.tv_state, R.drawable.home_match_state_three);
                break;
            case "4":
                state_Name = mContext.getResources().getString(R.string.match_state_four);
                helper.setBackgroundRes(R.id.tv_state, R.drawable.home_match_state_four);
                break;
        }

        helper.setText(R.id.tv_match_name, item.compName);
        // Each non-empty field is appended and followed by the balank_half string, with unit
        // strings after ageGroup, competitionTeam and competitionPerson. stadName comes last and
        // has no separator after it. With only startTime and stadName set, details is startTime,
        // then balank_half, then stadName.
        String details = "";
        if (!TextUtils.isEmpty(item.startTime)) {
            details += item.startTime + mContext.getString(R.string.balank_half);
        }
        if (!TextUtils.isEmpty(item.format)) {
            details += item.format + mContext.getString(R.string.balank_half);
        }
        if (!TextUtils.isEmpty(item.ageGroup)) {
            details += item.ageGroup + mContext.getString(R.string.year) + mContext.getString(R.string.balank_half);
        }
        if (!TextUtils.isEmpty(item.competitionTeam)) {
            details += item.competitionTeam + mContext.getString(R.string.branch) + mContext.getString(R.string.balank_half);
        }
        if (!TextUtils.isEmpty(item.competitionPerson)) {
            details += item.competitionPerson + mContext.getString(R.string.person) + mContext.getString(R.string.balank_half);
        }
        if (!TextUtils.isEmpty(item.stadName)) {
            details += item.stadName;
        }

        TextView tv_quitm = helper.getView(R.id.tv_quit);
        // tv_quit is selected when the entry is not followed (isAtten other than 1) and unselected
        // when it is followed.
        if (1 == item.isAtten) {
            tv_quitm.setSelected(false);
        } else {
            tv_quitm.setSelected(true);
        }

        // The live tag shows only when isRun is the string 1. TextUtils.equals returns false for a
        // null isRun, so that case needs no separate check.
        helper.setGone(R.id.tv_living_tag, TextUtils.equals("1", item.isRun));

        //下面这个item的展示
        if (item.isHot == 1 || 1 == item.isAtten) {
            //热门展示
            helper.setGone(R.id.iv_icon, true);
            // Both branches set all six views, so a recycled row never mixes the two arrangements.
            // A hot or followed entry shows the large icon, the state badge, tv_control and
            // line_height, and hides the small logo and line_low.
            helper.setGone(R.id.iv_team_logo, false);
            helper.setGone(R.id.tv_state, true);
            helper.setGone(R.id.tv_control, true);
            helper.setGone(R.id.line_height, true);
            helper.setGone(R.id.line_low, false);
            helper.setText(R.id.tv_match_details, details);
        } else {
            helper.setGone(R.id.iv_icon, false);
            helper.setGone(R.id.iv_team_logo, true);
            helper.setGone(R.id.tv_state, false);
            helper.setGone(R.id.tv_control, false);
            helper.setGone(R.id.line_height, false);
            helper.setGone(R.id.line_low, true);
            // The state name is placed before details here, so an unrecognised state leaves just a
            // leading space before the details text.
            helper.setText(R.id.tv_match_details, state_Name + " " + details);
        }
        // Taps on these four views reach the adapter's child-click listener together with the id
        // of the tapped view.
        helper.addOnClickListener(R.id.iv_icon);
        helper.addOnClickListener(R.id.iv_team_logo);
        helper.addOnClickListener(R.id.ll_details);
        helper.addOnClickListener(R.id.tv_quit);
    }

}
