/*
 * Shows a team or club profile page. initView reads the team id and the optional competition id
 * and season from the launching intent, initData asks the presenter for details, and onSuccess
 * fills the header and builds four tab fragments. The follow button runs a two-step flow: it first
 * asks for the points cost through getIntegralData, then, depending on the returned scoreType,
 * either calls addConcern at once or shows a confirm dialog; unfollowing calls deleteConcern
 * directly. The isControlConcern flag blocks repeat taps until a result or error callback ends the
 * flow, or until a confirm dialog is shown. mBean holds the loaded details and is updated in place
 * when the follow state changes.
 */
package com.zaltefen.springrain.ui.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.info.bean.ShareBean;
import com.zaltefen.springrain.ui.activity.match.bean.TeamDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.Integral.MyIntegralActivity;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.PageStlAdapter;
import com.zaltefen.springrain.ui.fragment.match.TagInfomationFragment;
import com.zaltefen.springrain.ui.fragment.match.data.DfbFragment;
import com.zaltefen.springrain.ui.fragment.match.data.LineupFragment;
import com.zaltefen.springrain.ui.fragment.match.data.StatisticsTeamFragment;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.utils.DateGetUtils;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.ioc.CheckNet;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.zaltefen.springrain.utils.share.ShareUtil;
import com.drarevo.app.loader.XGlide;
import com.drarevo.widget.MultiStateView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered under an ARouter path so it can be opened by path string; callers must still supply
 * the extras that initView reads.
 */
@Route(path = "/app/professionTeam")
public class TeamDetailsActivity extends BasemvpSkinActivity<TeamDetailsPresenterIml> implements TeamDetailsContract.TeamDetailsView {

    /**
     * Intent extra key for the team id; the id is also passed to the tab fragments and used in the
     * share URL.
     */
    public static String TEAMID = "teamid";
    public static String TEAMTYPE = "teamtype";
    @ViewById(R.id.state_view)
    private MultiStateView mStateView;

    @ViewById(R.id.iv_shushare_two)
    private ImageView iv_shushare_two;

    @ViewById(R.id.iv_icon)
    private ImageView mIvIcon;

    @ViewById(R.id.tv_hot)
    private TextView mTvHot;

    @ViewById(R.id.tv_details)
    private TextView mTvDetails;
    @ViewById(R.id.tv_provice)
    private TextView mTvProvice;

    @ViewById(R.id.tv_concern)
    private TextView mTvConcern;

    @ViewById(R.id.tv_club_name)
    private TextView mTvClubName;
    @ViewById(R.id.stl_bar)
    private SlidingTabLayout mStlBar;

    @ViewById(R.id.viewPager)
    private ViewPager mViewPager;
    /**
     * The same object createPresenter returns, kept with its concrete type so the activity can
     * call its request methods directly.
     */
    private TeamDetailsPresenterIml mPresenter;
    /**
     * True while a follow or unfollow round trip is pending; tvConcernClick ignores taps while it
     * is set.
     */
    private boolean isControlConcern;
    /**
     * Details from the last load; while it is null, follow clicks do nothing.
     */
    private TeamDetails.ObjBean mBean;
    private ShareUtil shareBuilde;
    /**
     * Kept so share can read the competition currently chosen in the statistics tab.
     */
    private StatisticsTeamFragment statisticsTeamFragment;
    private String teamid;
    private String compid, compseason;//赛事id和赛季
    private boolean isClub;//是否是俱乐部

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_details;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new TeamDetailsPresenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Extras are read through getExtras() with no null check, so the launching intent must
        // carry a bundle; the competition id and season may be absent and are then null.
        initTitleNobar();
        iv_shushare_two.setVisibility(View.GONE);
        teamid = getIntent().getExtras().getString(TEAMID);
        compid = getIntent().getExtras().getString(MatchDetailsActivity.COMPID);
        compseason = getIntent().getExtras().getString(MatchDetailsActivity.COMPSEASON);
        // A reload after an error simply repeats initData with the same team id.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // Builds the request from the team id and App.id; the answer comes back through onSuccess
        // or onError.
        HttpParams teamDetailsParam = ConstantParams.getTeamDetailsParam(teamid, App.id);
        mPresenter.getInfo(teamDetailsParam);
    }


    @Override
    public void onLoading() {


    }

    @Override
    public void onSuccess(TeamDetails teamDetails) {
        Log.d("登录", "onSuccess: ");
        // Only code 200 with a non-null obj leads to content; any other response shows the empty
        // state, while the error state is set only in onError.
        if (teamDetails != null && teamDetails.code == 200) {
            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
            TeamDetails.ObjBean obj = teamDetails.obj;
            // Stored before the null check, so a 200 response without obj also sets mBean to null
            // and disables follow clicks.
            mBean = teamDetails.obj;
            if (obj != null) {
                XGlide.with(this).fitCenter().load(obj.clubLogo)
                        .isNoLoad(App.picstate)
                        .placeholder(R.drawable.thumbil_team_icon)
                        .error(R.drawable.thumbil_team_icon).into(mIvIcon);
                if (TextUtils.isEmpty(obj.clubName)) {
                    mTvClubName.setText("");
                    mTvClubName.setVisibility(View.GONE);
                } else {
                    mTvClubName.setText(obj.clubName);
                }

                // A missing city and the literal placeholder value both hide the province label.
                if (!TextUtils.isEmpty(obj.city)) {
                    if (TextUtils.equals(obj.city, "未知")) {
                        mTvProvice.setText("");
                        mTvProvice.setVisibility(View.GONE);
                    } else {
                        mTvProvice.setText(obj.city);
                        mTvProvice.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTvProvice.setText("");
                    mTvProvice.setVisibility(View.GONE);
                }

                // type picks the detail line. For "1" it is the first teamlist clubName, or the
                // first two joined by the R.string.balank separator, so entries A, B, C show A,
                // the separator, then B; an empty list leaves the text as laid out. For "2" it is
                // the first honor's compName followed by its honor, or the line is hidden. isClub
                // is false for "1" and true for "2".
                if ("1".equals(obj.type)) {//俱乐部
                    isClub = false;
                    if (obj.teamlist.size() == 1) {
                        mTvDetails.setText(obj.teamlist.get(0).clubName);
                    } else if (obj.teamlist.size() > 1) {
                        mTvDetails.setText(obj.teamlist.get(0).clubName + getString(R.string.balank) + obj.teamlist.get(1).clubName);
                    }
                } else if ("2".equals(obj.type)) {//球队
                    isClub = true;
                    if (obj.honorlist.size() > 0) {
                        mTvDetails.setText(obj.honorlist.get(0).compName + obj.honorlist.get(0).honor);
                    } else {
                        mTvDetails.setVisibility(View.GONE);
                    }
                } else {
                    // Any other type with both clubId and type empty counts as no data and stops
                    // before the heat label and tabs are set up; an unknown non-empty type carries
                    // on with the details line untouched.
                    if (TextUtils.isEmpty(obj.clubId) && TextUtils.isEmpty(obj.type)) {
                        // 隐藏控件或者设置默认的
                        mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        return;
                    }
                }

                // Heat above 1000 gets selected styling, e.g. 1500 selects the label and 800
                // leaves it as it was.
                if (obj.hotNum > 0 && obj.hotNum > 1000) {
                    mTvHot.setSelected(true);
                }
                mTvHot.setText("热度" + DateGetUtils.getNumberFormat(obj.hotNum));
                // setConcernState reads mBean, which here is the same object as obj.
                setConcernState();

                // Runs last because setFragment depends on isClub and mBean.complist set above.
                setFragment(obj);
            } else {
                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
        } else {
            mStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
    }

    /**
     * isAtten 1 means followed: the label shows the unfollow text in grey and unselected; any
     * other value shows the follow text highlighted and selected.
     */
    private void setConcernState() {
        if (1 == mBean.isAtten) {
            mTvConcern.setSelected(false);
            mTvConcern.setText(getString(R.string.quit_concern));
            mTvConcern.setTextColor(getResources().getColor(R.color.color_text_grey_999999));
        } else {
            mTvConcern.setSelected(true);
            mTvConcern.setText(getString(R.string.concern_plus));
            mTvConcern.setTextColor(getResources().getColor(R.color.color_text_yellow_in_333333));
        }
    }

    @Override
    public void onSuccessConcern(CommentResult commentResult) {
        // Cleared first so the button works again even when the response is null or not 200.
        isControlConcern = false;
        if (commentResult != null) {
            if (commentResult.code == 200) {
                // The local state is toggled and hotNum moved by one, e.g. unfollowing at 1001
                // gives 1001 - 1 = 1000 and following at 1000 gives 1001; the decrement is skipped
                // at zero so the count never goes negative.
                if (mBean.isAtten == 1) {
                    mBean.isAtten = 0;
                    if (mBean.hotNum > 0) {
                        int temp = mBean.hotNum;
                        temp--;
                        mBean.hotNum = temp;
                        mTvHot.setText("热度" + DateGetUtils.getNumberFormat(mBean.hotNum));
                    }
                } else {
                    mBean.isAtten = 1;
                    int temp = mBean.hotNum;
                    temp++;
                    mBean.hotNum = temp;
                    mTvHot.setText("热度" + DateGetUtils.getNumberFormat(mBean.hotNum));
                }
                // Same 1000 threshold as in onSuccess.
                if (mBean.hotNum > 0 && mBean.hotNum > 1000) {
                    mTvHot.setSelected(true);
                }


                setConcernState();

            }
            // The server message is shown for success and failure alike.
            showTopYellowToast(commentResult.msg);
        }
    }

    //设置页面
    private void setFragment(TeamDetails.ObjBean objBean) {
        // Tabs are built in the fixed order info, statistics, match, lineup; the titles array and
        // the onPageSelected switch rely on the same index order.
        List<Fragment> fragments = new ArrayList<>();
        String[] titles;
        if (isClub) {
            titles = new String[]{getString(R.string.home_information), getString(R.string.satistics), getString(R.string.match), getString(R.string.lineup)};
        } else {
            titles = new String[]{getString(R.string.home_information), getString(R.string.satistics), getString(R.string.match), getString(R.string.lineup)};
        }

        // Competition id for the info tab: the intent's compid if set, else the first complist
        // entry's compId, else the empty intent value.
        Bundle bundleIdSeason = new Bundle();
        if (!TextUtils.isEmpty(compid)) {
            bundleIdSeason.putString(MatchDetailsActivity.COMPID, compid);
        } else {
            if (mBean.complist.size() > 0) {
                bundleIdSeason.putString(MatchDetailsActivity.COMPID, mBean.complist.get(0).compId);
            } else {
                bundleIdSeason.putString(MatchDetailsActivity.COMPID, compid);
            }
        }

        bundleIdSeason.putString(MatchDetailsActivity.COMPSEASON, teamid);
        bundleIdSeason.putString(TEAMID, teamid);
        bundleIdSeason.putString(MatchDetailsActivity.TYPEID, "2");

        TagInfomationFragment tagInfomationFragment = new TagInfomationFragment();
        tagInfomationFragment.setArguments(bundleIdSeason);
        // Fragments hand login prompts back to the activity through isLogin(), the same check the
        // follow button uses.
        tagInfomationFragment.setOnLoginShowInActivity(new BaseFragment.LoginShowInActivity() {
            @Override
            public void showLoginDialog() {
                isLogin();
            }
        });
        fragments.add(tagInfomationFragment);
        // The statistics, match and lineup tabs get the intent's compid and compseason unchanged,
        // without the complist fallback the info tab uses.
        statisticsTeamFragment = new StatisticsTeamFragment().setData(objBean).setCompid(compid).setCompSeason(compseason);
        fragments.add(statisticsTeamFragment);
        DfbFragment dfbFragment = new DfbFragment().setIsClub(isClub).setCompid(compid).setData(objBean).setCompSeason(compseason);
        dfbFragment.setOnLoginShowInActivity(new BaseFragment.LoginShowInActivity() {
            @Override
            public void showLoginDialog() {
                isLogin();
            }
        });
        fragments.add(dfbFragment);
        fragments.add(new LineupFragment().setIsClub(isClub).setCompid(compid).setData(objBean).setCompSeason(compseason));

        PageStlAdapter pageStlAdapter = new PageStlAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pageStlAdapter);
        mStlBar.setViewPager(mViewPager, titles);
        // Opens on the statistics tab at index 1, the only tab that shows the share icon; because
        // the listener is added afterwards, this first selection sends no analytics event.
        mViewPager.setCurrentItem(1);
        iv_shushare_two.setVisibility(View.VISIBLE);

        // 设置onPageChangeListener()
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The share icon belongs only to the statistics tab at index 1.
                if (position == 1) {
                    iv_shushare_two.setVisibility(View.VISIBLE);
                } else {
                    iv_shushare_two.setVisibility(View.GONE);
                }
                // Sends one analytics event per tab switch, named from the team label and the
                // tab's string.
                switch (position) {
                    case 0://资讯
                        App.umStatistics("D_", getString(R.string.ball_team) + "_" + getString(R.string.home_information));
                        break;
                    case 1://统计
                        App.umStatistics("D_", getString(R.string.ball_team) + "_" + getString(R.string.honor));
                        break;
                    case 2://赛事
                        App.umStatistics("D_", getString(R.string.ball_team) + "_" + getString(R.string.match));
                        break;
                    case 3://阵容
                        App.umStatistics("D_", getString(R.string.ball_team) + "_" + getString(R.string.lineup));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onError(int code, String reason) {
        // Also resets the follow flag, so a later tap is not blocked, and swaps the whole page for
        // the error view.
        isControlConcern = false;
        mStateView.setViewState(MultiStateView.ViewState.ERROR);
    }

    /**
     * type is sent as given; the follow click passes "3".
     */
    private void getIntegralInfo(String type) {
        HttpParams httpParams = ConstantParams.getCheckScoreTypeParam(App.id, type);
        mPresenter.getIntegralData(httpParams);
    }

    @Override
    public void onSuccessIntegral(CheckScoreType scoreType) {
        LogUtils.d("积分数据" + new Gson().toJson(scoreType));
        if (scoreType != null) {
            if (scoreType.code == 200) {
                // The message shows the free follow count and the points cost of going over it,
                // e.g. freeNum 5 and score 10 give two lines with 5 and 10.
                String title = "免费关注数量:" + scoreType.freeNum + "\n" + "超出关注需要消耗" + scoreType.score + "个积分";
                // scoreType 1 and 2 show a confirm dialog whose button leads to the recharge
                // prompt or to the follow request; 3 follows at once with no prompt; any other
                // value ends the flow.
                switch (scoreType.scoreType) {
                    case 1:
                        showPhoneRegistedNew(title, "有钱任性", "1", scoreType.score);
                        break;
                    case 2:
                        showPhoneRegistedNew(title, "有钱任性", "2", scoreType.score);
                        break;
                    case 3:
                        // mBean.attType must hold a decimal integer for Integer.parseInt, or an
                        // exception is thrown here.
                        HttpParams concernParam = ConstantParams.getConcernParam(App.id, Integer.parseInt(mBean.attType), teamid);
                        mPresenter.addConcern(concernParam);
                        break;
                    default:
                        isControlConcern = false;
                        break;
                }
            } else {
                isControlConcern = false;
                showTopYellowToast(scoreType.msg);
            }
        } else {
            isControlConcern = false;
        }
    }

    /**
     * Held in a field so its own click listener can dismiss it.
     */
    PhoneRegistedDialog phoneRegistedDialog;

    //type 1是积分充值 2.是关注
    private void showPhoneRegistedNew(String title, String PositiveText, final String type, final int score) {
        // Cleared before the dialog opens because nothing else clears it if the positive button is
        // never pressed; a confirmed follow then runs without the flag set.
        isControlConcern = false;
        phoneRegistedDialog = new PhoneRegistedDialog()
                .setTitle(getString(R.string.notice))
                .setMessage(title)
                .setPositiveText(PositiveText)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type "1" opens a second dialog that points to the points page instead of
                        // sending any request.
                        if ("1".equals(type)) {
                            String title = "积分余额不足,请先充值";
                            showIntegralDialog(title, "前往充值", "1", score);
                        } else if ("2".equals(type)) {
                            HttpParams concernParam = ConstantParams.getConcernParam(App.id, Integer.parseInt(mBean.attType), teamid);
                            mPresenter.addConcern(concernParam);
                        }
                        phoneRegistedDialog.dismiss();

                    }

                });
        phoneRegistedDialog.showd(getSupportFragmentManager());
    }

    PhoneRegistedDialog integralDialog;

    /**
     * Shown when the points balance is too low; its button opens MyIntegralActivity with no extras
     * and closes the dialog.
     */
    private void showIntegralDialog(String title, String PositiveText, final String type, final int score) {
        isControlConcern = false;
        integralDialog = new PhoneRegistedDialog()
                .setTitle(getString(R.string.notice))
                .setMessage(title)
                .setPositiveText(PositiveText)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(MyIntegralActivity.class, null);
                        integralDialog.dismiss();
                    }

                });
        integralDialog.showd(getSupportFragmentManager());
    }

    @Override
    public void onErrorIntegral(int code, String reason) {
        // Unlike onError, this keeps the loaded page and only shows the reason.
        isControlConcern = false;
        showTopYellowToast(reason);
    }

    /**
     * Needs a login and a bound phone (both checked by the base activity) and no pending request;
     * a followed team is unfollowed directly, otherwise the points check starts and its answer
     * arrives in onSuccessIntegral.
     */
    @CheckNet
    @OnClick(R.id.tv_concern)
    private void tvConcernClick() {
        //登陆状态
        if (isLogin() && isBindPhone()) {
            if (!isControlConcern) {
                if (mBean != null) {
                    isControlConcern = true;
                    // Used only by the unfollow branch; the follow path builds its own params
                    // after the points check.
                    HttpParams concernParam = ConstantParams.getConcernParam(App.id, Integer.parseInt(mBean.attType), teamid);
                    LogUtils.d("ddd", "d" + App.id);
                    if (1 == mBean.isAtten) {
                        mPresenter.deleteConcern(concernParam);
                    } else {
                        getIntegralInfo("3");
                    }
                }
            }
        }
    }

    /**
     * 分享
     */
    @OnClick(R.id.iv_shushare_two)
    private void share() {

        LogUtils.d("分享成功啦");
        String shareTitle = "";
        String shareMessage = "";
        //用于获取名字
        String nameStr = "";
        String shareTitle_Weixin = "";
        String identityStr = "teamHonor";
        // Title and message are filled only when isClub is true; otherwise every share entry
        // carries empty text, but the URL is still built.
        if (isClub) {
            if (mBean.clubName.length() > 0) {
                nameStr = mBean.clubName;
            }
            shareTitle = "球星工厂：" + nameStr + "统计记录";
            shareTitle_Weixin = "还等什么？点击立即查看" + nameStr + "统计记录";
            shareMessage = "还等什么？点击立即查看" + nameStr + "统计记录。";
        }

        String textComp = "";
        // Adds the competition chosen in the statistics tab as query parameters, e.g. id 12 and
        // season 7 give ?compId=12&compSeason=7.
        if (statisticsTeamFragment != null && !TextUtils.isEmpty(statisticsTeamFragment.getmCompId())) {
            textComp = "?compId=" + statisticsTeamFragment.getmCompId() + "&compSeason=" + statisticsTeamFragment.getmCompSeason();
        }

        // The link is ConstantParams.H5_URL followed by teamHonor/, the team id and the optional
        // query.
        String url = ConstantParams.H5_URL + identityStr + "/" + teamid + textComp;
        LogUtils.d("分享成功啦" + url);

        UMImage appLogo = new UMImage(this, R.mipmap.ic_icon);
        Map<SHARE_MEDIA, ShareBean> map = new HashMap<>();
        ShareBean bean = new ShareBean(SHARE_MEDIA.WEIXIN, shareTitle, shareMessage, appLogo, url);
        map.put(SHARE_MEDIA.WEIXIN, bean);
        // WeChat Moments gets its own title; the other four targets share shareTitle.
        map.put(SHARE_MEDIA.WEIXIN_CIRCLE, new ShareBean(SHARE_MEDIA.WEIXIN_CIRCLE,
                shareTitle_Weixin, shareMessage, appLogo, url));
        map.put(SHARE_MEDIA.SINA, new ShareBean(SHARE_MEDIA.SINA, shareTitle, shareMessage, appLogo, url));
        map.put(SHARE_MEDIA.QQ, new ShareBean(SHARE_MEDIA.QQ, shareTitle, shareMessage, appLogo, url));
        map.put(SHARE_MEDIA.QZONE, new ShareBean(SHARE_MEDIA.QZONE, shareTitle, shareMessage, appLogo, url));
        // Kept in a field so the callbacks and onResume can hide its progress indicator.
        shareBuilde = new ShareUtil.Builder()
                .setActivity(this)
                .setShareMap(map)
                .setNeedCallBack(new ShareUtil.ShareResult() {
                    @Override
                    public void shareSuccess() {
                        showTopYellowToast(getString(R.string.share_success));
                        shareBuilde.hidePd();
                    }

                    @Override
                    public void shareFail() {
                        shareBuilde.hidePd();
                    }

                    @Override
                    public void shareCancle() {

                        shareBuilde.hidePd();
                    }
                }).builde();

        shareBuilde.shareToAll();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any share progress still showing when the activity returns to the front, e.g.
        // after coming back from a share app.
        if (null != shareBuilde)
            shareBuilde.hidePd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards results to the Umeng share SDK so its share callbacks can run.
        super.onActivityResult(requestCode, resultCode, data);
        /**回调结果*/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
