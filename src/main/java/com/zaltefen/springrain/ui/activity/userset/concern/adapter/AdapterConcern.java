/*
 * Renders a mixed list of coaches, clubs, players and matches, choosing the layout and the binding
 * branch from each ConcernBean's item type. Person rows show a name, a location line, honors, a
 * heat count and a club or team. Match rows show a cover, a state badge and a details line built
 * from optional fields. Every branch renders the follow toggle from isAtten, and values are set,
 * cleared or hidden explicitly on bind because holders are reused across rows. After the switch,
 * row and toggle taps are registered for the host.
 */
package com.zaltefen.springrain.ui.activity.userset.concern.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.ConcernBean;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.app.Tcore;
import com.drarevo.app.loader.XGlide;
import com.drarevo.widget.circleimage.GlideRoundTransform;

import java.util.List;

public class AdapterConcern extends BaseMultiItemQuickAdapter<ConcernBean, BaseViewHolder> {

    /**
     * Item types 1, 2 and 3 (coach, club, player) share the person row layout and differ only in
     * binding; type 4 (match) has its own layout.
     */
    public AdapterConcern(List<ConcernBean> data) {
        super(data);
        addItemType(1, R.layout.item_concern_person);
        addItemType(2, R.layout.item_concern_person);
        addItemType(3, R.layout.item_concern_person);
        addItemType(4, R.layout.item_concern_match);

    }

    @Override
    protected void convert(BaseViewHolder helper, ConcernBean item) {
        switch (item.getItemType()) {
            case 1:
                //教练listitem
                helper.setText(R.id.tv_name, item.coachName);
                // Only coaches show the level badge. The club and player branches hide it, so it
                // is turned back on here for reused holders.
                helper.setGone(R.id.iv_level, true);
                ImageView ivLevel2 = helper.getView(R.id.iv_level);
                ConcernBean.QualificationBean qualification = item.qualification;
                // With no qualification, the badge is unselected and tv_province is cleared.
                if (qualification != null) {
                    // The badge is drawn selected only when renzheng is exactly the string "1";
                    // any other value, including null, leaves it unselected.
                    if ("1".equals(qualification.renzheng)) {
                        ivLevel2.setSelected(true);
                    } else {
                        ivLevel2.setSelected(false);
                    }
                    // tv_province reads the city, a half-width blank, then the age followed by the
                    // year suffix.
                    helper.setText(R.id.tv_province, item.city + mContext.getResources().getString(R.string.balank_half) + item.age + mContext.getString(R.string.year));
                } else {
                    ivLevel2.setSelected(false);
                    helper.setText(R.id.tv_province, "");
                }
                TextView tv_quit = helper.getView(R.id.tv_quit);
                // An isAtten of 1 shows the unfollow text, grey and unselected; any other value
                // shows the follow-plus text, yellow and selected. Each branch repeats this rule.
                if (1 == (item.isAtten)) {
                    //关注
                    tv_quit.setSelected(false);
                    tv_quit.setText(mContext.getResources().getString(R.string.quit_concern));
                    tv_quit.setTextColor(mContext.getResources().getColor(R.color.color_text_grey_999999));
                } else {
                    //未关注
                    tv_quit.setSelected(true);
                    tv_quit.setText(mContext.getResources().getString(R.string.concern_plus));
                    tv_quit.setTextColor(mContext.getResources().getColor(R.color.color_text_yellow_in_333333));
                }
                // Only the first honor entry is displayed. Its prefix is the trimmed compSeason
                // plus the 年 suffix, added only when compSeason is non-empty and honorType is "2";
                // otherwise the prefix is empty.
                if (item.honorlist != null && item.honorlist.size() > 0) {
                    String s = "";
                    if (TextUtils.isEmpty(item.honorlist.get(0).compSeason)) {
                        s = "";
                    } else {
                        LogUtils.d("个人荣誉" + String.valueOf(item.honorlist.get(0)));
                        if (item.honorlist.get(0).honorType.equals("2")) {
                            s = item.honorlist.get(0).compSeason.trim() + "年";
                        } else {
                            s = "";
                        }
                    }
                    helper.setGone(R.id.tv_honor_concern, true);
                    // Without a competition name the line is the prefix plus honor. With one, it
                    // is the prefix, compName, the half-width blank, then honor. For example,
                    // compSeason "S1 ", honorType "2", compName "Cup" and honor "Gold" give
                    // "S1年Cup", the blank, then "Gold".
                    if (TextUtils.isEmpty(item.honorlist.get(0).compName)) {
                        helper.setText(R.id.tv_honor_concern, s + item.honorlist.get(0).honor);
                    } else {
                        helper.setText(R.id.tv_honor_concern, s + item.honorlist.get(0).compName + Tcore.getString(R.string.balank_half) + item.honorlist.get(0).honor);
                    }
                } else {
                    // Clearing the text and hiding the view keeps a reused holder from showing
                    // another row's honor.
                    helper.setText(R.id.tv_honor_concern, "");
                    helper.setGone(R.id.tv_honor_concern, false);
                }
                helper.setText(R.id.tv_hot, Tcore.getString(R.string.hot_details_front) + item.hotNum);

                // tv_club prefers the registered value from the qualification, falls back to
                // clubName, and is hidden when both are empty.
                if (item.qualification == null || TextUtils.isEmpty(item.qualification.registered)) {
                    if (TextUtils.isEmpty(item.clubName)) {
                        helper.setText(R.id.tv_club, "");
                        helper.setGone(R.id.tv_club, false);
                    } else {
                        helper.setText(R.id.tv_club, item.clubName);
                        helper.setGone(R.id.tv_club, true);
                    }
                } else {
                    helper.setText(R.id.tv_club, item.qualification.registered);
                    helper.setGone(R.id.tv_club, true);
                }

                // tv_warning is hidden first and shown again only when the first honor entry is
                // non-null, carrying that entry's compName.
                helper.setGone(R.id.tv_warning, false);
                if (item.honorlist != null && item.honorlist.size() > 0 && item.honorlist.get(0) != null) {
                    helper.setText(R.id.tv_warning, item.honorlist.get(0).compName);
                    helper.setGone(R.id.tv_warning, true);
                }
                ImageView view = helper.getView(R.id.iv_icon);
                // Only the coach avatar load passes App.picstate to isNoLoad; the user placeholder
                // is shown while loading and on error.
                XGlide.with(mContext).fitCenter().load(item.coachlogo).isNoLoad(App.picstate).placeholder(R.drawable.user_icon_thumil).error(R.drawable.user_icon_thumil).into(view);
                break;
            case 2:
                //俱乐部
                helper.setText(R.id.tv_name, item.clubName);
                helper.setGone(R.id.iv_level, false);

                // Unlike coaches and players, the club location line is only the city, with no
                // age.
                helper.setText(R.id.tv_province, item.city);
                TextView tv_quitd = helper.getView(R.id.tv_quit);
                if (1 == (item.isAtten)) {
                    //关注
                    tv_quitd.setSelected(false);
                    tv_quitd.setText(mContext.getResources().getString(R.string.quit_concern));
                    tv_quitd.setTextColor(mContext.getResources().getColor(R.color.color_text_grey_999999));
                } else {
                    //未关注
                    tv_quitd.setSelected(true);
                    tv_quitd.setText(mContext.getResources().getString(R.string.concern_plus));
                    tv_quitd.setTextColor(mContext.getResources().getColor(R.color.color_text_yellow_in_333333));
                }
                helper.setText(R.id.tv_hot, Tcore.getString(R.string.hot_details_front) + item.hotNum);
                // tv_club is cleared, then set to the first team's clubName, then overwritten by
                // the first honor's compName and honor joined with no separator. So team "A" with
                // compName "Cup" and honor "Gold" shows "CupGold".
                helper.setText(R.id.tv_club, "");
                if (item.teamlist != null && item.teamlist.size() > 0 && item.teamlist.get(0) != null) {
                    helper.setText(R.id.tv_club, item.teamlist.get(0).clubName);
                }
                if (item.honorlist != null && item.honorlist.size() > 0 && item.honorlist.get(0) != null) {
                    helper.setText(R.id.tv_club, item.honorlist.get(0).compName + item.honorlist.get(0).honor);
                }
                // The warning line is always hidden for clubs.
                helper.setGone(R.id.tv_warning, false);
                ImageView viewd = helper.getView(R.id.iv_icon);
                // Club logos fall back to the team thumbnail rather than the user icon.
                XGlide.with(mContext).fitCenter().load(item.clubLogo).placeholder(R.drawable.thumbil_team_icon).error(R.drawable.thumbil_team_icon).into(viewd);
                break;
            case 3:
                //球员
                helper.setText(R.id.tv_name, item.playName);
                // Player honors follow the same first-entry and prefix rules as coaches; only the
                // debug log differs, writing the entry as JSON through Gson.
                if (item.honorlist != null && item.honorlist.size() > 0) {
                    String s = "";
                    if (TextUtils.isEmpty(item.honorlist.get(0).compSeason)) {
                        s = "";
                    } else {
                        LogUtils.d("个人荣誉" + new Gson().toJson(item.honorlist.get(0)));
                        if (item.honorlist.get(0).honorType.equals("2")) {
                            s = item.honorlist.get(0).compSeason.trim() + "年";
                        } else {
                            s = "";
                        }
                    }
                    helper.setGone(R.id.tv_honor_concern, true);
                    if (TextUtils.isEmpty(item.honorlist.get(0).compName)) {
                        helper.setText(R.id.tv_honor_concern, s + item.honorlist.get(0).honor);
                    } else {
                        helper.setText(R.id.tv_honor_concern, s + item.honorlist.get(0).compName + Tcore.getString(R.string.balank_half) + item.honorlist.get(0).honor);
                    }
                } else {
                    helper.setText(R.id.tv_honor_concern, "");
                    helper.setGone(R.id.tv_honor_concern, false);
                }
                // Players hide the level badge and, unlike coaches, always fill tv_province with
                // city and age, whether or not a qualification exists.
                helper.setGone(R.id.iv_level, false);
                helper.setText(R.id.tv_province, item.city + mContext.getResources().getString(R.string.balank_half) + item.age + mContext.getString(R.string.year));

                TextView tv_quitc = helper.getView(R.id.tv_quit);
                if (1 == (item.isAtten)) {
                    //关注
                    tv_quitc.setSelected(false);
                    tv_quitc.setText(mContext.getResources().getString(R.string.quit_concern));
                    tv_quitc.setTextColor(mContext.getResources().getColor(R.color.color_text_grey_999999));
                } else {
                    //未关注
                    tv_quitc.setSelected(true);
                    tv_quitc.setText(mContext.getResources().getString(R.string.concern_plus));
                    tv_quitc.setTextColor(mContext.getResources().getColor(R.color.color_text_yellow_in_333333));
                }
                helper.setText(R.id.tv_hot, Tcore.getString(R.string.hot_details_front) + item.hotNum);
                // tv_club is cleared first, and set to the first team's clubName only when that
                // entry exists.
                helper.setText(R.id.tv_club, "");
                if (item.teamlist != null && item.teamlist.size() > 0 && item.teamlist.get(0) != null) {
                    helper.setText(R.id.tv_club, item.teamlist.get(0).clubName);
                }


                // Uses the coach rule: hidden unless a non-null first honor supplies its compName.
                helper.setGone(R.id.tv_warning, false);
                if (item.honorlist != null && item.honorlist.size() > 0 && item.honorlist.get(0) != null) {
                    helper.setText(R.id.tv_warning, item.honorlist.get(0).compName);
                    helper.setGone(R.id.tv_warning, true);
                }

                ImageView viewc = helper.getView(R.id.iv_icon);
                XGlide.with(mContext).fitCenter().load(item.playlogo).placeholder(R.drawable.user_icon_thumil).error(R.drawable.user_icon_thumil).into(viewc);
                break;
            case 4:
                //赛事
                //赛事名字和logo
                ImageView iv_icon = helper.getView(R.id.iv_icon);
                // Match covers use plain Glide with a center crop and a rounded-corner transform,
                // falling back to the match thumbnail.
                Glide.with(mContext)
                        .load(item.compListImg)
                        .centerCrop()
                        .transform(new GlideRoundTransform(mContext))
                        .placeholder(R.drawable.thumbil_match_item)
                        .error(R.drawable.thumbil_match_item)
                        .into(iv_icon);
                helper.setGone(R.id.iv_icon_hot, item.isHot == 1);
                // States "1" to "4" each set a label, text color and background, and only "4" uses
                // grey text. A null or any other state sets nothing on tv_state.
                if (item.state != null) {
                    switch (item.state) {
                        case "1":
                            helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.match_state_one));
                            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_text_white_fff));
                            helper.setBackgroundRes(R.id.tv_state, R.drawable.shap_macth_state_one);
                            break;
                        case "2":
                            helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.match_state_tow));
                            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_text_white_fff));
                            helper.setBackgroundRes(R.id.tv_state, R.drawable.shap_macth_state_tow);
                            break;
                        case "3":
                            helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.match_state_three));
                            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_text_white_fff));
                            helper.setBackgroundRes(R.id.tv_state, R.drawable.shap_macth_state_three);
                            break;
                        case "4":
                            helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.match_state_four));
                            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_text_grey_999999));
                            helper.setBackgroundRes(R.id.tv_state, R.drawable.shap_macth_state_four);
                            break;
                    }
                }
                //赛事名字
                helper.setText(R.id.tv_match_name, item.compName);
                //赛事时间地点
                TextView tv_match_details = helper.getView(R.id.tv_match_details);

                // Joins each non-empty field in a fixed order, each followed by a half-width
                // blank. ageGroup gets the year suffix, competitionTeam the branch suffix and
                // competitionPerson the person suffix, and stadName closes the line with no blank.
                // For example, startTime "T", format "F" and stadName "S", with the others empty,
                // give "T", blank, "F", blank, "S". When stadName is empty, the text ends with a
                // blank.
                String str = "";
                if (!TextUtils.isEmpty(item.startTime))
                    str = str + item.startTime + mContext.getString(R.string.balank_half);
                if (!TextUtils.isEmpty(item.format))
                    str = str + item.format + mContext.getString(R.string.balank_half);
                if (!TextUtils.isEmpty(item.ageGroup))
                    str = str + item.ageGroup + mContext.getString(R.string.year) + mContext.getString(R.string.balank_half);
                if (!TextUtils.isEmpty(item.competitionTeam))
                    str = str + item.competitionTeam + mContext.getString(R.string.branch) + mContext.getString(R.string.balank_half);
                if (!TextUtils.isEmpty(item.competitionPerson))
                    str = str + item.competitionPerson + mContext.getString(R.string.person) + mContext.getString(R.string.balank_half);
                if (!TextUtils.isEmpty(item.stadName))
                    str = str + item.stadName;
                tv_match_details.setText(str);

                TextView tv_quitm = helper.getView(R.id.tv_quit);
                if (1 == (item.isAtten)) {
                    //关注
                    tv_quitm.setSelected(false);
                    tv_quitm.setText(mContext.getResources().getString(R.string.quit_concern));
                    tv_quitm.setTextColor(mContext.getResources().getColor(R.color.color_text_grey_999999));
                } else {
                    //未关注
                    tv_quitm.setSelected(true);
                    tv_quitm.setText(mContext.getResources().getString(R.string.concern_plus));
                    tv_quitm.setTextColor(mContext.getResources().getColor(R.color.color_text_yellow_in_333333));
                }

                break;
        }

        // Registered after the switch so every item type reports taps on ll_item and tv_quit
        // through the adapter's child-click listener; the host tells a row tap from a
        // follow-toggle tap by the view id.
        helper.addOnClickListener(R.id.ll_item);
        helper.addOnClickListener(R.id.tv_quit);
    }

}
