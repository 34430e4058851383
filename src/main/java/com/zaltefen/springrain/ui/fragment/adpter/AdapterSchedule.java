/*
 * Binds match schedule rows for a RecyclerView through BaseQuickAdapter. Each convert call loads
 * both team logos and writes the team names. It then lets periodId choose what the time, date and
 * score lines show, and finally sets the live-state label. periodId drives three display modes
 * ("1", "11", anything else) and, separately, whether the state label appears. isMiddle only adds
 * a group or zone suffix to the date line.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.fragment.bean.ScheduleBean;
import com.drarevo.app.loader.XGlide;

import java.util.List;

public class AdapterSchedule extends BaseQuickAdapter<ScheduleBean, BaseViewHolder> {
    /**
     * Fixed at construction; when true, the date line gets a suffix built from item.group.
     */
    private boolean isMiddle;

    public AdapterSchedule(int layoutResId, @Nullable List<ScheduleBean> data, boolean isMiddle) {
        super(layoutResId, data);
        this.isMiddle = isMiddle;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleBean item) {
        ImageView iv_left = (ImageView) helper.getView(R.id.iv_left);
        ImageView iv_right = (ImageView) helper.getView(R.id.iv_right);
        // Both logos use the team icon as placeholder and on load error, so a recycled view
        // doesn't keep the previous row's logo while the new one loads.
        XGlide.with(mContext).fitCenter().load(item.homeLogo).isNoLoad(App.picstate)
                .placeholder(R.drawable.thumbil_team_icon).error(R.drawable.thumbil_team_icon).into(iv_left);
        XGlide.with(mContext).fitCenter().load(item.awayLogo).isNoLoad(App.picstate)
                .placeholder(R.drawable.thumbil_team_icon).error(R.drawable.thumbil_team_icon).into(iv_right);
        helper.setText(R.id.tv_left, item.homeName);
        helper.setText(R.id.tv_right, item.awayName);
        // periodId "1" puts the start time where other states put the score, and hides the extra
        // score line.
        if ("1".equals(item.periodId)) {
            // matchdate is cut by fixed offsets, e.g. "2019-03-02 19:35:00" gives time "19:35" and
            // date "03-02". Shorter dates show wait_give instead, and dates under 10 characters
            // show an empty date.
            if (item.matchdate.length() > 11) {
                helper.setText(R.id.tv_time, item.matchdate.substring(11, 16));
            } else {
                helper.setText(R.id.tv_time, mContext.getResources().getString(R.string.wait_give));
            }
            // The suffix is added only when isMiddle is set and group is non-empty: "N" gives "
            // 北区", "S" gives " 南区", and any other value such as "A" gives " A组". So matchdate
            // "2019-05-18 20:00:00" with group "A" reads "05-18 A组".
            helper.setText(R.id.tv_date, (item.matchdate.length() >= 10 ? item.matchdate.substring(5, 10) : "") + (isMiddle && !TextUtils.isEmpty(item.group) ? " " + (!TextUtils.equals("N", item.group) && !TextUtils.equals("S", item.group) ? item.group :
                    (TextUtils.equals("N", item.group) ? "北区" : "南区")) + (!TextUtils.equals("N", item.group) && !TextUtils.equals("S", item.group) ? "组" : "") : ""));
            // setGone with false hides the view and true shows it, which is why the extra score
            // line is hidden here.
            helper.setGone(R.id.tv_score, false);
        } else {
            if (TextUtils.equals("11", item.periodId)) {
                // periodId "11" shows the period text where the time normally goes and a short
                // date with no group suffix.
                helper.setText(R.id.tv_time, item.period);
                helper.setText(R.id.tv_date, item.matchdate.length() >= 10 ? item.matchdate.substring(5, 10) : "");
                helper.setGone(R.id.tv_score, false);
            } else {
                // Other periods show the score in tv_time, so the date line carries the clock time
                // as well when matchdate is long enough: "2019-05-18 20:00:00" gives "05-18
                // 20:00".
                if (item.periodId != null && item.matchdate.length() > 11) {
                    helper.setText(R.id.tv_date, item.matchdate.substring(5, 16) + (isMiddle && !TextUtils.isEmpty(item.group) ? " " + (!TextUtils.equals("N", item.group) && !TextUtils.equals("S", item.group) ? item.group :
                            (TextUtils.equals("N", item.group) ? "北区" : "南区")) + (!TextUtils.equals("N", item.group) && !TextUtils.equals("S", item.group) ? "组" : "") : ""));
                } else {
                    helper.setText(R.id.tv_date, (item.matchdate.length() >= 10 ? item.matchdate.substring(5, 10) : "") + (isMiddle && !TextUtils.isEmpty(item.group) ? " " + (!TextUtils.equals("N", item.group) && !TextUtils.equals("S", item.group) ? item.group :
                            (TextUtils.equals("N", item.group) ? "北区" : "南区")) + (!TextUtils.equals("N", item.group) && !TextUtils.equals("S", item.group) ? "组" : "") : ""));
                }
                // Score text is the home score, the colon resource, then the away score.
                helper.setText(R.id.tv_time, item.homeScore + mContext.getString(R.string.colon) + item.awayScore);
                // Stays null when neither extra-time nor penalty scores exist; otherwise it holds
                // one or both bracketed parts joined by a comma. For example, extra "1" and "1"
                // with penalties "4" and "3" gives the extra_score text, "[1", colin, "1]", a
                // comma, then the penalty_score text, "[4", colin, "3]".
                String extraPlenty = null;
                if (!TextUtils.isEmpty(item.homeExtra)) {
                    extraPlenty = mContext.getResources().getString(R.string.extra_score) + "[" + item.homeExtra + mContext.getResources().getString(R.string.colin) + item.awayExtra + "]";
                }
                if (!TextUtils.isEmpty(item.homePenalty)) {
                    if (TextUtils.isEmpty(extraPlenty)) {
                        extraPlenty = mContext.getResources().getString(R.string.penalty_score) + "[" + item.homePenalty + mContext.getResources().getString(R.string.colin) + item.awayPenalty + "]";
                    } else {
                        extraPlenty = extraPlenty + "," + mContext.getResources().getString(R.string.penalty_score) + "[" + item.homePenalty + mContext.getResources().getString(R.string.colin) + item.awayPenalty + "]";
                    }
                }
                helper.setText(R.id.tv_score, extraPlenty);
                // The extra line is shown only when some text was built.
                helper.setGone(R.id.tv_score, !TextUtils.isEmpty(extraPlenty));
            }
        }
        // The label appears only for periodId 2 to 7, so "1" and "11" fall outside it. A non-empty
        // periodId must parse as an integer, since parseInt throws NumberFormatException
        // otherwise.
        if (!TextUtils.isEmpty(item.periodId) && Integer.parseInt(item.periodId) > 1 && Integer.parseInt(item.periodId) < 8) {
            helper.setGone(R.id.tv_state, true);
            if ("3".equals(item.periodId)) {
                // periodId 3 shows the match_middle_wait text instead of a minute.
                helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.match_middle_wait));
            } else if (TextUtils.isEmpty(item.matchTime)) {
                helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.match_living));
            } else {
                // A known match minute gets an apostrophe, e.g. "67" becomes "67'".
                helper.setText(R.id.tv_state, item.matchTime + "'");
            }
        } else {
            // The text is cleared as well as hidden, so a recycled view carries no stale state.
            helper.setText(R.id.tv_state, "");
            helper.setGone(R.id.tv_state, false);
        }
        // Registering these child clicks lets the adapter's child click listener tell the details
        // area from each team logo.
        helper.addOnClickListener(R.id.ll_details);
        helper.addOnClickListener(R.id.iv_left);
        helper.addOnClickListener(R.id.iv_right);
    }
}
