/*
 * Binds one row per DfbData.RowsBean: home and away logos, shortened team names, and a date/time
 * or score line. Rows with periodId "1" show the date and kickoff time, or a waiting text if no
 * time is set. Every other period shows date plus time on one line and "home:away" score on the
 * other. Taps on both logos and the details area go to the adapter's child-click listener.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.fragment.bean.DfbData;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.app.Tcore;
import com.drarevo.app.loader.XGlide;

import java.util.List;

/**
 * List adapter for match rows; the layout resource is supplied by the caller.
 */
public class AdapterDfb extends BaseQuickAdapter<DfbData.RowsBean, BaseViewHolder> {

    public AdapterDfb(int layoutResId, @Nullable List<DfbData.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DfbData.RowsBean item) {

        // Both logos pass App.picstate to isNoLoad and fall back to the team placeholder while
        // loading and on error.
        ImageView iv_left = helper.getView(R.id.iv_left);
        ImageView iv_right = helper.getView(R.id.iv_right);
        XGlide.with(mContext)
                .fitCenter()
                .load(item.homeLogo)
                .isNoLoad(App.picstate)
                .placeholder(R.drawable.thumbil_team_icon)
                .error(R.drawable.thumbil_team_icon)
                .into(iv_left);
        XGlide.with(mContext)
                .fitCenter()
                .load(item.awayLogo)
                .isNoLoad(App.picstate)
                .placeholder(R.drawable.thumbil_team_icon)
                .error(R.drawable.thumbil_team_icon)
                .into(iv_right);

        // Names go through getStringNot, so long or empty names never overflow the label.
        helper.setText(R.id.tv_left, getStringNot(item.homeName));
        helper.setText(R.id.tv_right, getStringNot(item.awayName));
        LogUtils.d("比赛时间" + new Gson().toJson(item));

        if ("1".equals(item.periodId)) {
            // Keeps the last five characters of date, so date must be at least five characters
            // long or substring throws.
            helper.setText(R.id.tv_date, item.date.substring(item.date.length() - 5));
            // A row with no time shows the wait_give string instead of an empty label.
            if (!TextUtils.isEmpty(item.time)) {
                helper.setText(R.id.tv_time, item.time);
            } else {
                helper.setText(R.id.tv_time, mContext.getResources().getString(R.string.wait_give));
            }
        } else {
            // Other periods put the time next to the date, separated by the balank_half string.
            // The second label holds the scores joined by the colon string, for example 2 and 1
            // give "2:1" with a plain colon.
            helper.setText(R.id.tv_date, item.date.substring(item.date.length() - 5) + Tcore.getString(R.string.balank_half) + item.time);
            helper.setText(R.id.tv_time, item.homeScore + mContext.getString(R.string.colon) + item.awayScore);

        }


        // Registering these ids routes their taps to the adapter's child-click listener instead of
        // the row click.
        helper.addOnClickListener(R.id.iv_left);
        helper.addOnClickListener(R.id.iv_right);
        helper.addOnClickListener(R.id.ll_details);

    }

    /**
     * Returns "" for null or empty input and keeps names of up to seven characters. Longer names
     * are cut to seven characters plus six dots, for example "ABCDEFGHIJ" becomes "ABCDEFG......".
     */
    public String getStringNot(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.length() > 7) {
                str = str.substring(0, 7) + "......";
            }
        } else {
            str = "";
        }

        return str;
    }
}
