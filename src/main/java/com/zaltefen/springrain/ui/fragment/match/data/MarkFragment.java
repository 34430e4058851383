/*
 * Shows a competition's points summary: a podium of the top three teams, the top scorer, and lists
 * of team and individual awards, or an empty panel with an optional retry button. initView reads
 * the competition id and season from the arguments and wires the two buttons. initData posts the
 * awards request and then, without waiting, calls setData for the team ranking, so both replies
 * can arrive in either order. Each failing callback sets its own flag (isNoData or isNoRanking)
 * and calls setNoData, which swaps to the empty panel only once both flags are set. The shared
 * isNetError flag decides whether the retry button shows.
 */
package com.zaltefen.springrain.ui.fragment.match.data;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.MatchTeamsActivity;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.bean.MarkData;
import com.zaltefen.springrain.ui.fragment.bean.TeanRankingData;
import com.zaltefen.springrain.utils.HttpStringUtils;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.app.loader.CircleTransform;

import java.util.List;

/**
 * @Description: 比赛-数据-积分-积分排行
 */

public class MarkFragment extends BaseFragment {

    private static String TAG = "MarkFragment";
    private ImageView iv_first;
    private ImageView iv_second;
    private ImageView iv_third;
    private LinearLayout ll_team_warning;
    private LinearLayout ll_self_warning;
    private ImageView iv_shooter;
    private TextView tv_more;
    private TextView tv_firs_name;
    private TextView tv_second_name;
    private TextView tv_thire_name;
    private TextView tv_shooter_name;
    private TextView tv_shooter_club;

    /**
     * Competition id and season from the fragment arguments. Without arguments both stay null, and
     * they are then sent as they are in both requests and in the bundle for the teams screen.
     */
    private String mCompid;
    private String mCompSeason;
    private View ll_wining;
    private View rl_ranking_title;
    private View rl_ranking;
    private View ll_empty;
    private TextView tv_empty;
    /**
     * Set when the awards request fails or returns no usable object. Only the retry button clears
     * it.
     */
    private boolean isNoData;
    private View     but_action;
    /**
     * Shared by both callbacks: each success clears it and each error with code -1 sets it. The
     * retry button therefore follows whichever callback ran last before setNoData.
     */
    private boolean isNetError;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mark;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {

        //接收Activity传递过来的值
        Bundle arguments = getArguments();
        if (arguments!= null){
            mCompid = arguments.getString(MatchDetailsActivity.COMPID);
            mCompSeason = arguments.getString(MatchDetailsActivity.COMPSEASON);
        }
        iv_first = (ImageView) view.findViewById(R.id.iv_first);
        iv_second = (ImageView) view.findViewById(R.id.iv_second);
        iv_third = (ImageView) view.findViewById(R.id.iv_third);
        iv_shooter = (ImageView) view.findViewById(R.id.iv_shooter);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        tv_firs_name = (TextView) view.findViewById(R.id.tv_firs_name);
        tv_second_name = (TextView) view.findViewById(R.id.tv_second_name);
        tv_thire_name = (TextView) view.findViewById(R.id.tv_thire_name);
        tv_shooter_name = (TextView) view.findViewById(R.id.tv_shooter_name);
        tv_shooter_club = (TextView) view.findViewById(R.id.tv_shooter_club);
        ll_team_warning = (LinearLayout) view.findViewById(R.id.ll_team_warning);
        ll_self_warning = (LinearLayout) view.findViewById(R.id.ll_self_warning);
        ll_wining = view.findViewById(R.id.ll_wining);
        rl_ranking_title = view.findViewById(R.id.rl_ranking_title);
        rl_ranking = view.findViewById(R.id.rl_ranking);
        ll_empty = view.findViewById(R.id.ll_empty);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);

        // Opens the full team list for the same competition and season.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(MatchDetailsActivity.COMPID, mCompid);
                bundle.putString(MatchDetailsActivity.COMPSEASON, mCompSeason);
                startActivity(MatchTeamsActivity.class, bundle);
            }
        });

        but_action = view.findViewById( R.id.but_action );
        // Retry reruns initData, which sends both the awards request and the ranking request
        // again. isNoData and isNoRanking are cleared and the sections shown again before a retry.
        but_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNoData = false;
                isNoRanking = false;
                rl_ranking_title.setVisibility(View.VISIBLE);
                rl_ranking.setVisibility(View.VISIBLE);
                ll_wining.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
                but_action.setVisibility(View.GONE);
                initData();
            }
        });
        App.umStatistics("L3_", getString(R.string.home_match) + "_" + getString(R.string.score) );
    }

    /**
     *  请求排名前三的球队排名数据
     */
    private void setData() {
        // Only the first page is requested, and the podium uses at most its first three rows.
        int page = 1;
        HttpParams compParmas = ConstantParams.getCompParams(page, mCompid, mCompSeason);
        PostRequest<TeanRankingData> request = OkGo.<TeanRankingData>post(ConstantParams.BALLTEAMRANKURL)
                .tag(this)
                .params(compParmas);
        request.execute(new JsonCallback<TeanRankingData>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }
            @Override
            public void onSuccess(TeanRankingData teamList) {
                // Clearing this here means a successful ranking reply hides the retry button on
                // the next setNoData call, even if the awards request failed with a network error
                // before it.
                isNetError = false;
                // A reply counts as ranking data only with code 200 and at least one row. Anything
                // else, including a null reply, marks the ranking as missing.
                if (teamList != null && teamList.code == 200
                        && teamList.rows != null && teamList.rows.size() > 0) {
                    List<TeanRankingData.RowsBean> rows = teamList.rows;
                    // The podium is filled with as many of the first three rows as arrive. Places
                    // without a row keep their layout defaults.
                    if (rows.size() > 0) {
                        TeanRankingData.RowsBean rowsBeanFirst = rows.get(0);
                        TeanRankingData.RowsBean rowsBeanSecond = rows.size() > 1 ? rows.get(1) : null;
                        TeanRankingData.RowsBean rowsBeanThird = rows.size() > 2 ? rows.get(2) : null;
                        String teamLog1 = rowsBeanFirst.teamLogo;
                        // Each logo is cropped to a circle, and the team icon is shown while it
                        // loads and if loading fails.
                        Glide.with((Activity) mActivity)
                                .load(teamLog1)
                                .transform(new BitmapTransformation[]{
                                        new CircleTransform(mActivity)})
                                .placeholder(R.drawable.thumbil_team_icon)
                                .error(R.drawable.thumbil_team_icon)
                                .into(iv_first);
                        tv_firs_name.setText(rowsBeanFirst.teamName);

                        if (rowsBeanSecond != null) {
                        String teamLog2 = rowsBeanSecond.teamLogo;
                        Glide.with((Activity) mActivity)
                                .load(teamLog2)
                                .transform(new BitmapTransformation[]{
                                        new CircleTransform(mActivity)})
                                .placeholder(R.drawable.thumbil_team_icon)
                                .error(R.drawable.thumbil_team_icon)
                                .into(iv_second);
                        tv_second_name.setText(rowsBeanSecond.teamName);
                        }
                        if (rowsBeanThird != null) {
                        String teamLog3 = rowsBeanThird.teamLogo;
                        Glide.with((Activity) mActivity)
                                .load(teamLog3)
                                .transform(new BitmapTransformation[]{
                                        new CircleTransform(mActivity)})
                                .placeholder(R.drawable.thumbil_team_icon)
                                .error(R.drawable.thumbil_team_icon)
                                .into(iv_third);
                        tv_thire_name.setText(rowsBeanThird.teamName);
                        }
                    }
                } else {
                    isNoRanking = true;
                    setNoData();
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d(TAG, "访问结束" + "onError" + code + msg);
                // Only code -1 is treated as a network error and sets isNetError. Any other code
                // leaves the flag as the other callback left it, so the retry button may still
                // show.
                if (code == -1 ) {
                    isNetError = true;
                }
                isNoRanking = true;
                setNoData();
            }
        });
    }

    /**
     * Set when the ranking request fails or returns no rows. Together with isNoData it decides
     * whether the empty panel replaces the content.
     */
    boolean isNoRanking;
    /**
     *  ui没有数据时显示界面
     */
    public void setNoData(){
        // Both sections must be missing before the ranking and awards are hidden in favour of the
        // empty text. Example: the awards fail but the ranking returns 3 rows, so isNoRanking
        // stays false and nothing is hidden here. Only the awards area, which the caller already
        // made invisible, is affected.
        if (isNoData && isNoRanking) {
            rl_ranking_title.setVisibility(View.GONE);
            rl_ranking.setVisibility(View.GONE);
            ll_wining.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
            tv_empty.setText(getString(R.string.now_no_data));
        }
        // This runs on every call, not only when both sections are missing, so a single network
        // failure already shows the retry button above the remaining content.
        if (isNetError){
            but_action.setVisibility(View.VISIBLE);
        } else {
            but_action.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        int page = 1;
        HttpParams compParmas = ConstantParams.getCompParams(page, mCompid, mCompSeason);
        HttpStringUtils.getResult(compParmas,ConstantParams.MARKURL);
        // The awards request uses the same page-1 parameters as the ranking request.
        PostRequest<MarkData> request = OkGo.<MarkData>post(ConstantParams.MARKURL)
                .tag(this)
                .params(compParmas);
        request.execute(new JsonCallback<MarkData>() {
            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(MarkData markData) {
                isNetError = false;
                // Code 200 with a non-null obj counts as success, even if all three parts inside
                // it are empty or null.
                if (markData !=  null && markData.code == 200 && markData.obj!= null){
                    MarkData.ObjBean.ShootBean shootBean = markData.obj.shoot;                 //射手榜
                    List<MarkData.ObjBean.TeamAwardsBean> teamAwards = markData.obj.teamAwards; //球队奖项
                    List<MarkData.ObjBean.IndividualAwardBean> individualAward = markData.obj.individualAward;//个人奖项
                    // When shoot is null, the scorer block keeps its layout defaults.
                    if (shootBean != null){
                        String playLogo = shootBean.playLogo;
                        Glide.with((Activity) mActivity)
                                .load(playLogo)
                                .transform(new BitmapTransformation[]{new CircleTransform(mActivity)})
                                .placeholder(R.drawable.user_icon_thumil)
                                .error(R.drawable.user_icon_thumil)
                                .into(iv_shooter);
                        tv_shooter_name.setText(shootBean.playName);
                        tv_shooter_club.setText(shootBean.teamName);
                    }
                    if (teamAwards != null && teamAwards.size() > 0){
                        // Old rows are removed before new ones are added, so a retry does not
                        // duplicate them. A null or empty list leaves the previous rows in place.
                        ll_team_warning.removeAllViews();
                        for (int i = 0; i < teamAwards.size(); i++) {
                            // Each award becomes one inflated text view, added in list order. Its
                            // text reads prize, colon, half-width blank, then the winning team.
                            TextView textView = (TextView) mInflater.inflate(R.layout.warning_text, null);
                            textView.setText(teamAwards.get(i).prize + getString(R.string.colon)
                                    + getString(R.string.balank_half) + teamAwards.get(i).prizeTeam);
                            ll_team_warning.addView(textView);
                        }
                    }
                    if (individualAward != null && individualAward.size() > 0){
                        ll_self_warning.removeAllViews();
                        for (int i = 0; i < individualAward.size(); i++) {
                            TextView textView = (TextView) mInflater.inflate(R.layout.warning_text, null);
                            // Individual lines read prize, colon, blank, player name, blank, then
                            // the team name in parentheses.
                            textView.setText(individualAward.get(i).prize + getString(R.string.colon)
                                    + getString(R.string.balank_half) + individualAward.get(i).playName
                                    +  getString(R.string.balank_half)+ "("+  individualAward.get(i).teamName  + ")");
                            ll_self_warning.addView(textView);
                        }
                    }
                }else {
                    // INVISIBLE keeps the awards area's space while hiding it. setNoData changes
                    // it to GONE only when the ranking is missing as well.
                    ll_wining.setVisibility(View.INVISIBLE);
                    isNoData = true;
                    setNoData();
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d(TAG, "成绩获取失败" + msg);
                ll_wining.setVisibility(View.INVISIBLE);
                isNoData = true;
                if (code == -1){
                    isNetError = true;
                }
                setNoData();
            }
        });
        // The ranking request is started right after the awards request is queued, not from its
        // callback. For that reason setNoData checks both flags on every call instead of relying
        // on the order of the replies.
        setData();
    }
}
