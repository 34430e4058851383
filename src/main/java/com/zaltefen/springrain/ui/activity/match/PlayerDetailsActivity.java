/*
 * Shows a profile page for either a player or a coach, chosen by a boolean intent extra, and lets
 * a logged-in user follow or unfollow that person and share the page. initView reads the identity
 * from the extras, initData asks the presenter for player or coach data, and the matching success
 * callback fills the header views and then builds a four-tab pager that opens on its second tab.
 * Following goes through a points check: tvConcernClick either asks the presenter to delete the
 * follow or to check points, and onSuccessIntegral then follows at once or opens a dialog.
 * onSuccessConcern flips the cached follow flag and adjusts the heat count locally, while
 * isControlConcern is shared across these callbacks to block overlapping taps.
 */
package com.zaltefen.springrain.ui.activity.match;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.zaltefen.springrain.ui.activity.match.bean.CoachData;
import com.zaltefen.springrain.ui.activity.match.bean.PlayerData;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.Integral.MyIntegralActivity;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.PageStlAdapter;
import com.zaltefen.springrain.ui.fragment.main.MatchFragment;
import com.zaltefen.springrain.ui.fragment.match.TagInfomationFragment;
import com.zaltefen.springrain.ui.fragment.match.data.AptitudeFragment;
import com.zaltefen.springrain.ui.fragment.match.data.CoachMatchFragment;
import com.zaltefen.springrain.ui.fragment.match.data.PlayerInfoFragment;
import com.zaltefen.springrain.ui.fragment.match.data.PlayerMatchFragment;
import com.zaltefen.springrain.ui.fragment.match.data.StatisticsCoachFragment;
import com.zaltefen.springrain.ui.fragment.match.data.StatisticsFragment;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.utils.DateGetUtils;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.ioc.CheckNet;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.zaltefen.springrain.utils.share.ShareBitmap;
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
 * Registered under this router path; the screen reads ISPLAYER, PLAYERID, COMPID and the
 * MatchDetailsActivity season key from the launching intent's extras.
 */
@Route(path = "/app/professionPlayer")
public class PlayerDetailsActivity extends BasemvpSkinActivity<PlayerDetailsPresenterIml> implements PlayerDetailsContract.PlayerDetailsView {

    /**
     * Extra keys read in initView; COMPID is also reused as the argument key for the information
     * tab bundle built in setFragment and setFragmentPlay.
     */
    public static String ISPLAYER = "isplayer";
    public static String PLAYERID = "playerid";
    public static String COMPID = "compid";
    /**
     * True selects the player path (getPlayerInfo, player tabs, player share link) and false the
     * coach path; it stays false when the intent carries no extras.
     */
    private boolean mIsPlayer;
    private String mPlayerId;
    /**
     * Competition id and season from the intent, passed unchanged to the match and statistics
     * tabs; both stay null when the extras lack them.
     */
    private String compid;
    private String compseason;
    /**
     * Set while a follow or unfollow request or a points check is in flight, so repeated taps send
     * nothing. It is cleared by the concern result, by onError, by onErrorIntegral, by a points
     * check result that sends no follow, and when a points dialog opens.
     */
    private boolean isControlConcern;
    /**
     * True only after the coach aptitude tab (index 3) is selected while the share bitmap exists;
     * it makes the share button send the rendered image instead of a link.
     */
    private boolean isShareAuthor;

    @ViewById(R.id.iv_icon)
    private ImageView mIvIcon;
    @ViewById(R.id.tv_player_name)
    private TextView mTvPlayerName;
    @ViewById(R.id.tv_club_name)
    private TextView mTvClubName;
    @ViewById(R.id.tv_concern)
    private TextView mTvConcern;
    @ViewById(R.id.tv_details)
    private TextView mTvDetails;
    @ViewById(R.id.tv_hot)
    private TextView mTvHot;
    @ViewById(R.id.tv_provice)
    private TextView mTvProvice;
    @ViewById(R.id.stl_bar)
    private SlidingTabLayout mStlBar;
    @ViewById(R.id.viewPager)
    private ViewPager mViewPager;
    @ViewById(R.id.state_view)
    private MultiStateView mStateView;

    /**
     * Share button; hidden in initView and shown once the pager is built, then toggled per
     * selected tab.
     */
    @ViewById(R.id.iv_shushare_two)
    private ImageView iv_shushare_two;

    private PlayerDetailsPresenterIml mPresenter;
    /**
     * Latest player response object, kept so follow state and heat count can be changed in place
     * after a follow result; only set on the player path.
     */
    private PlayerData.ObjBean mPlayerBean;
    /**
     * Latest coach response object, used the same way as mPlayerBean; only set on the coach path.
     */
    private CoachData.ObjBean mCoachBean;
    /**
     * Last share helper built by share or shareAuthorPic, kept so share callbacks and onResume can
     * hide its progress indicator.
     */
    private ShareUtil shareBuilde;
    /**
     * Written by the background thread started in getShareBitmap and read on the main thread; null
     * until that thread finishes, and stays null if rendering returns null.
     */
    private Bitmap bitmap;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleNobar();
        // The share button stays hidden until a successful response has built the tabs, so nothing
        // can be shared before data exists.
        iv_shushare_two.setVisibility(View.GONE);


        // Without extras every identity field keeps its default (false or null), so initData then
        // requests coach info with a null id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mIsPlayer = bundle.getBoolean(ISPLAYER);
            mPlayerId = bundle.getString(PLAYERID);
            compid = bundle.getString(COMPID);
            compseason = bundle.getString(MatchDetailsActivity.COMPSEASON);
        }

        // A reload after an error sends the same request as the first load, since initData
        // rebuilds the params from the unchanged fields.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player_details;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new PlayerDetailsPresenterIml();
        return mPresenter;
    }

    @Override
    protected void initData() {
        // The params are built once from mIsPlayer, mPlayerId and the logged-in App.id; the flag
        // picks which presenter call is made, and the result returns through onSuccessPlayer or
        // onSuccessCoach.
        HttpParams httpParams = ConstantParams.getPlayerInfoParam(mIsPlayer, mPlayerId, App.id);
        if (mIsPlayer) {
            mPresenter.getPlayerInfo(httpParams);
        } else {
            mPresenter.getInfo(httpParams);
        }
    }

    /**
     * No loading indicator is driven from here; the state view keeps its current state until a
     * result callback changes it.
     */
    @Override
    public void onLoading() {
    }

    @Override
    public void onSuccessCoach(CoachData coachData) {
        // A null response or any code other than 200 shows the empty state, not the error state;
        // the error state is set only by onErrorInit.
        if (coachData != null && coachData.code == 200) {
            // Content is shown first and may be switched to empty just below if the object is
            // missing or has no identity.
            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
            CoachData.ObjBean obj = coachData.obj;
            // Stored before the null check, so mCoachBean can be null here; tvConcernClick checks
            // it before use.
            mCoachBean = coachData.obj;
            if (obj != null) {
                // A response with both id and name empty counts as no coach, e.g. coachId "" and
                // coachName null show the empty state and build no tabs.
                if (TextUtils.isEmpty(obj.coachId) && TextUtils.isEmpty(obj.coachName)) {
                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    return;
                }

                // The avatar falls back to the default user icon both while loading and on
                // failure; App.picstate is passed to isNoLoad.
                XGlide.with(this)
                        .fitCenter()
                        .load(obj.coachlogo)
                        .isNoLoad(App.picstate)
                        .placeholder(R.drawable.user_icon_thumil)
                        .error(R.drawable.user_icon_thumil)
                        .into(mIvIcon);
                if (!TextUtils.isEmpty(obj.coachName)) {
                    mTvPlayerName.setText(obj.coachName);
                } else {
                    mTvPlayerName.setText("");
                }

                String proviceText = "";
                // City is skipped when empty or equal to that fixed literal; age is then appended.
                // For city "X" and age "30" the line reads "X", the balank string, "30", then the
                // year string; with neither the line is hidden.
                if (!TextUtils.isEmpty(obj.city) && !TextUtils.equals(obj.city, "未知")) {
                    proviceText = proviceText + obj.city + getString(R.string.balank);
                }
                if (!TextUtils.isEmpty(obj.age)) {
                    proviceText = proviceText + obj.age + getString(R.string.year);
                }
                if (TextUtils.isEmpty(proviceText)) {
                    mTvProvice.setVisibility(View.GONE);
                } else {
                    mTvProvice.setVisibility(View.VISIBLE);
                }
                mTvProvice.setText(proviceText);

                LogUtils.d("教练的数据","数据"+new Gson().toJson(obj));

                // Club line priority: registered club, else teaching club, else clubName; with all
                // three empty the line is hidden.
                if (TextUtils.isEmpty(obj.qualification.registered)) {
                    if (TextUtils.isEmpty(obj.qualification.teaching)) {
                        //注册球会为空
                        if (TextUtils.isEmpty(obj.clubName)) {
                            mTvClubName.setText("");
                            mTvClubName.setVisibility(View.GONE);
                        } else {
                            //执教球会为空
                            mTvClubName.setText(obj.clubName);
                        }
                    } else {
                        mTvClubName.setText(obj.qualification.teaching);
                    }
                } else {
                    mTvClubName.setText(obj.qualification.registered);
                }

                // Only the first honor is shown. A season prefix is added only when honorType is
                // "2" and the season is non-empty, trimmed and followed by 年; e.g. season " A ",
                // type "2", compName "Cup", honor "Win" gives "A年Cup" + balank_half + "Win".
                if (obj.honorlist.size() > 0) {
                    String compSeason = "";
                    if (TextUtils.isEmpty(obj.honorlist.get(0).compSeason)) {
                        compSeason = "";
                    } else {
                        if (obj.honorlist.get(0).honorType.equals("2")) {
                            compSeason = obj.honorlist.get(0).compSeason.trim() + "年";
                        } else {
                            compSeason = "";
                        }
                    }

                    if (TextUtils.isEmpty(obj.honorlist.get(0).compName)) {
                        mTvDetails.setText(compSeason + obj.honorlist.get(0).honor);
                    } else {
                        mTvDetails.setText(compSeason + obj.honorlist.get(0).compName + getString(R.string.balank_half) + obj.honorlist.get(0).honor);
                    }
                } else {
                    mTvDetails.setText("");
                    mTvDetails.setVisibility(View.GONE);
                }

                // The heat count is formatted by DateGetUtils; the label is highlighted (selected)
                // only above 1000, so 1000 stays plain and 1001 is highlighted.
                mTvHot.setText("热度" + DateGetUtils.getNumberFormat(obj.hotNum));
                if (obj.hotNum > 0) {
                    if (obj.hotNum > 1000) {
                        mTvHot.setSelected(true);
                    }
                }
                //控制关注按钮的状态
               setCoachConcern();
                setFragment(obj);
            } else {
                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
        } else {
            mStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
    }


    /**
     * isAtten 1 means already followed: the button is unselected, shows the quit-follow text and
     * turns grey. Any other value shows the follow-plus text, selected and in the other colour. It
     * reads mCoachBean, so it must only run after a non-null coach object is stored.
     */
    private void setCoachConcern(){
        if(1==mCoachBean.isAtten){
            mTvConcern.setSelected(false);
            mTvConcern.setText(getString(R.string.quit_concern));
            mTvConcern.setTextColor(getResources().getColor(R.color.color_text_grey_999999));
        }else{
            mTvConcern.setSelected(true);
            mTvConcern.setText(getString(R.string.concern_plus));
            mTvConcern.setTextColor(getResources().getColor(R.color.color_text_yellow_in_333333));
        }
    }

    /**
     * Same mapping as setCoachConcern, read from mPlayerBean, which must already be non-null.
     */
    private void setPlayerConcern(){
        if(1==mPlayerBean.isAtten){
            mTvConcern.setSelected(false);
            mTvConcern.setText(getString(R.string.quit_concern));
            mTvConcern.setTextColor(getResources().getColor(R.color.color_text_grey_999999));
        }else{
            mTvConcern.setSelected(true);
            mTvConcern.setText(getString(R.string.concern_plus));
            mTvConcern.setTextColor(getResources().getColor(R.color.color_text_yellow_in_333333));
        }
    }


    /**
     * Builds the coach tabs in the order information, statistics, match, aptitude; the titles
     * array and the indices tested in onPageSelected depend on this order.
     */
    private void setFragment(CoachData.ObjBean obj) {
        List<Fragment> fragments = new ArrayList<>();
        String[] titles = new String[]{getString(R.string.home_information), getString(R.string.satistics), getString(R.string.match), getString(R.string.aptitude)};

        // Arguments for the information tab; TYPEID is "3" for players and "1" otherwise, and on
        // this coach path mIsPlayer is false, so "1" is sent.
        Bundle bundle = new Bundle();
        bundle.putString(COMPID, mPlayerId);
        bundle.putString(MatchDetailsActivity.COMPSEASON, mPlayerId);
        if(mIsPlayer) {
            bundle.putString(MatchDetailsActivity.TYPEID, "3");
        }else{
            bundle.putString(MatchDetailsActivity.TYPEID, "1");
        }

        TagInfomationFragment TagInfomationFragment = new TagInfomationFragment();
        TagInfomationFragment.setArguments(bundle);
        // Fragments that need a login prompt call back into the activity, which shows it through
        // isLogin.
        TagInfomationFragment.setOnLoginShowInActivity(new BaseFragment.LoginShowInActivity() {
            @Override
            public void showLoginDialog() {
                isLogin();
            }
        });
        fragments.add(TagInfomationFragment);

        //统计
        fragments.add(new StatisticsCoachFragment().setData(obj));

        // The match tab receives the coach object plus compid and compseason from the intent.
        CoachMatchFragment dfbFragment = new CoachMatchFragment().setIsClub(true).setCompid(compid).setData(obj).setCompSeason(compseason);
        dfbFragment.setOnLoginShowInActivity(new BaseFragment.LoginShowInActivity() {
            @Override
            public void showLoginDialog() {
                isLogin();
            }
        });
        fragments.add(dfbFragment);
        //资质
        fragments.add(new AptitudeFragment().setData(obj.qualification,obj.city));

        // The adapter keeps the list order, so tab index 3 is the aptitude fragment that the share
        // logic checks.
        PageStlAdapter pageStlAdapter = new PageStlAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pageStlAdapter);
        mStlBar.setViewPager(mViewPager, titles);
        // Statistics (index 1) is selected before the listener is attached, so onPageSelected does
        // not run for this first selection and isShareAuthor stays false; the button is shown
        // directly instead.
        mViewPager.setCurrentItem(1);
        iv_shushare_two.setVisibility(View.VISIBLE);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 1 always shares the link; index 3 shares the image only if the bitmap is
                // ready at the moment of selection. If rendering finishes later, the button
                // appears only after the tab is selected again.
                if (position == 1) {
                    iv_shushare_two.setVisibility(View.VISIBLE);
                    isShareAuthor = false;
                } else if (position == 3 && !mIsPlayer && bitmap != null) {
                    iv_shushare_two.setVisibility(View.VISIBLE);
                    isShareAuthor = true;
                } else {
                    iv_shushare_two.setVisibility(View.GONE);
                }
                // Sends one analytics event per selected tab; index 1 reports under the honor
                // string rather than the statistics title.
                switch (position) {
                    case 0:
                        App.umStatistics("D_", getString(R.string.player) + "_" + getString(R.string.home_information));
                        break;
                    case 1:
                        App.umStatistics("D_", getString(R.string.player) + "_" + getString(R.string.honor));
                        break;
                    case 2:
                        App.umStatistics("D_", getString(R.string.player) + "_" + getString(R.string.match));
                        break;
                    case 3:
                        App.umStatistics("D_", getString(R.string.player) + "_" + getString(R.string.aptitude));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Rendering starts only after the tabs exist, so a quick switch to the aptitude tab can
        // still find bitmap null.
        getShareBitmap(obj.qualification,obj.city);
    }

    /**
     * Renders the coach share image on a plain background thread and stores it in bitmap; nothing
     * waits for it, and readers check for null instead.
     */
    private void getShareBitmap(final CoachData.ObjBean.QualificationBean qualification, final String cityParams) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap = ShareBitmap.getBitmapShareAuthor(qualification,cityParams);
                LogUtils.d("bitmap" + (bitmap == null));
            }
        }).start();

    }

    @Override
    public void onSuccessPlayer(PlayerData playerBean) {
        // Same outcome rules as onSuccessCoach: a null response or non-200 code shows the empty
        // state.
        if (playerBean != null && playerBean.code == 200) {
            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
            PlayerData.ObjBean obj = playerBean.obj;
            // Stored before the null check, so mPlayerBean can be null; tvConcernClick and share
            // rely on it being set once content is shown.
            mPlayerBean = playerBean.obj;
            if (obj != null) {
                // Both playId and playName empty counts as no player and stops before any view or
                // tab is filled.
                if (TextUtils.isEmpty(obj.playId) && TextUtils.isEmpty(obj.playName)) {
                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    return;
                }

                XGlide.with(this)
                        .fitCenter()
                        .load(obj.playlogo)
                        .isNoLoad(App.picstate)
                        .placeholder(R.drawable.user_icon_thumil)
                        .error(R.drawable.user_icon_thumil)
                        .into(mIvIcon);
                if (!TextUtils.isEmpty(obj.playName)) {
                    mTvPlayerName.setText(obj.playName);
                } else {
                    mTvPlayerName.setText("");
                }

                String proviceText = "";
                // Same city and age rule as the coach header: the fixed literal is treated as no
                // city, and an empty result hides the line.
                if (!TextUtils.isEmpty(obj.city) && !TextUtils.equals(obj.city, "未知")) {
                    proviceText = proviceText + obj.city + getString(R.string.balank);
                }
                if (!TextUtils.isEmpty(obj.age)) {
                    proviceText = proviceText + obj.age + getString(R.string.year);
                }
                if (TextUtils.isEmpty(proviceText)) {
                    mTvProvice.setVisibility(View.GONE);
                } else {
                    mTvProvice.setVisibility(View.VISIBLE);
                }
                mTvProvice.setText(proviceText);

                // Club line comes from the team list: the first club alone, or the first two
                // joined by the balank string when there are two or more, e.g. clubs "A", "B", "C"
                // show "A" + balank + "B"; an empty first club name hides the line.
                if (obj.teamlist.size() > 0) {
                    if (TextUtils.isEmpty(obj.teamlist.get(0).clubName)) {
                        mTvClubName.setText("");
                        mTvClubName.setVisibility(View.GONE);
                    } else {
                        if (obj.teamlist.size() > 1) {
                            mTvClubName.setText(obj.teamlist.get(0).clubName + getString(R.string.balank)
                                    + obj.teamlist.get(1).clubName);
                        } else {
                            mTvClubName.setText(obj.teamlist.get(0).clubName);
                        }
                    }
                } else {
                    mTvClubName.setText("");
                    mTvClubName.setVisibility(View.GONE);
                }

                // Same first-honor rule as the coach header: the season prefix is used only for
                // honorType "2".
                if (obj.honorlist.size() > 0) {
                    String compSeason = "";
                    if (TextUtils.isEmpty(obj.honorlist.get(0).compSeason)) {
                        compSeason = "";
                    } else {
                        if (obj.honorlist.get(0).honorType.equals("2")) {
                            compSeason = obj.honorlist.get(0).compSeason.trim() + "年";
                        } else {
                            compSeason = "";
                        }
                    }

                    if (TextUtils.isEmpty(obj.honorlist.get(0).compName)) {
                        mTvDetails.setText(compSeason + obj.honorlist.get(0).honor);
                    } else {
                        mTvDetails.setText(compSeason + obj.honorlist.get(0).compName + getString(R.string.balank_half) + obj.honorlist.get(0).honor);
                    }
                } else {
                    mTvDetails.setText("");
                    mTvDetails.setVisibility(View.GONE);
                }

                // Same heat formatting and highlight threshold as the coach header.
                mTvHot.setText("热度" + DateGetUtils.getNumberFormat(obj.hotNum));
                if (obj.hotNum > 0) {
                    if (obj.hotNum > 1000) {
                        mTvHot.setSelected(true);
                    }
                }

                //控制关注按钮的状态
                setPlayerConcern();

                // Player tabs are built only after a valid response, mirroring setFragment for
                // coaches.
                setFragmentPlay(obj);
            } else {
                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
        } else {
            mStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
    }

    @Override
    public void onSuccessConcern(CommentResult commentResult) {
        // Cleared first so the follow button works again even when the server rejects the request.
        isControlConcern = false;
        if(commentResult!=null) {
            if (commentResult.code == 200) {
                // On success the cached follow flag is flipped rather than reloaded, so the UI
                // assumes the request matched the state shown when the button was tapped.
                if (mIsPlayer) {
                    if (mPlayerBean.isAtten == 1) {
                        mPlayerBean.isAtten = 0;
                        // Unfollowing lowers heat only while it is above 0, so it never goes
                        // negative; following always adds 1.
                        if (mPlayerBean.hotNum > 0) {
                            mPlayerBean.hotNum -= 1;
                            mTvHot.setText("热度" + DateGetUtils.getNumberFormat(mPlayerBean.hotNum));
                        }
                    } else {
                        mPlayerBean.isAtten = 1;
                        mPlayerBean.hotNum += 1;
                        mTvHot.setText("热度" + DateGetUtils.getNumberFormat(mPlayerBean.hotNum));
                    }
                    // The highlight is recomputed from scratch: e.g. 1001 with an unfollow drops
                    // to 1000 and loses its highlight.
                    mTvHot.setSelected(false);
                    if (mPlayerBean.hotNum > 0) {

                        if (mPlayerBean.hotNum > 1000) {
                            mTvHot.setSelected(true);
                        }
                    }
                    setPlayerConcern();
                } else {
                    if (mCoachBean.isAtten == 1) {
                        mCoachBean.isAtten = 0;
                        if (mCoachBean.hotNum > 0) {
                            mCoachBean.hotNum -= 1;
                            mTvHot.setText("热度" + DateGetUtils.getNumberFormat(mCoachBean.hotNum));
                        }
                    } else {
                        mCoachBean.isAtten = 1;
                        mCoachBean.hotNum += 1;
                        mTvHot.setText("热度" + DateGetUtils.getNumberFormat(mCoachBean.hotNum));
                    }
                    mTvHot.setSelected(false);
                    if (mCoachBean.hotNum > 0) {
                        if (mCoachBean.hotNum > 1000) {
                            mTvHot.setSelected(true);
                        }
                    }
                    setCoachConcern();
                }
            }
            // The server message is shown for every non-null response, success or not.
            showTopYellowToast(commentResult.msg);
        }
    }


    /**
     * Kept so share can read the competition id and season the statistics tab currently holds; set
     * only on the player path.
     */
    private StatisticsFragment statisticsFragment;

    /**
     * Builds the player tabs in the order information, statistics, match, summary; index 3 here is
     * a PlayerInfoFragment instead of aptitude.
     */
    private void setFragmentPlay(PlayerData.ObjBean obj) {
        List<Fragment> fragments = new ArrayList<>();
        String[] titles = new String[]{getString(R.string.home_information), getString(R.string.satistics), getString(R.string.match), getString(R.string.smmary)};

        Bundle bundle = new Bundle();
        bundle.putString(COMPID, mPlayerId);
        bundle.putString(MatchDetailsActivity.COMPSEASON, mPlayerId);
        if(mIsPlayer) {
            bundle.putString(MatchDetailsActivity.TYPEID, "3");
        }else{
            bundle.putString(MatchDetailsActivity.TYPEID, "1");
        }

        TagInfomationFragment TagInfomationFragment = new TagInfomationFragment();
        TagInfomationFragment.setArguments(bundle);
        TagInfomationFragment.setOnLoginShowInActivity(new BaseFragment.LoginShowInActivity() {
            @Override
            public void showLoginDialog() {
                isLogin();
            }
        });
        fragments.add(TagInfomationFragment);

        //统计
        statisticsFragment = new StatisticsFragment().setData(obj).setCompid(compid).setCompSeason(compseason);
        fragments.add(statisticsFragment);

        PlayerMatchFragment dfbFragment = new PlayerMatchFragment().setIsClub(true).setCompid(compid).setData(obj).setCompSeason(compseason);
        dfbFragment.setOnLoginShowInActivity(new BaseFragment.LoginShowInActivity() {
            @Override
            public void showLoginDialog() {
                isLogin();
            }
        });
        fragments.add(dfbFragment);

        PlayerInfoFragment playerInfoFragment = new PlayerInfoFragment();
        // The summary tab receives its profile fields through arguments: id, city, birthplace, age
        // and birthday.
        Bundle bundlep = new Bundle();
        bundlep.putString(MatchFragment.PLAYID, obj.playId);
        bundlep.putString(PlayerInfoFragment.NATIVEPLACE, obj.city);
        bundlep.putString(PlayerInfoFragment.BIRCHCITY, obj.birthplace);
        bundlep.putString(PlayerInfoFragment.AGE, obj.age);
        bundlep.putString(PlayerInfoFragment.BIRTHYEAR, obj.birthday);
        playerInfoFragment.setArguments(bundlep);
        fragments.add(playerInfoFragment);

        PageStlAdapter pageStlAdapter = new PageStlAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pageStlAdapter);
        mStlBar.setViewPager(mViewPager, titles);
        mViewPager.setCurrentItem(1);
        iv_shushare_two.setVisibility(View.VISIBLE);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For players only index 1 shows the share button, and isShareAuthor is never set
                // here, so a player share is always a link.
                if (position == 1) {
                    iv_shushare_two.setVisibility(View.VISIBLE);
                } else {
                    iv_shushare_two.setVisibility(View.GONE);
                }
                switch (position) {
                    case 0:
                        App.umStatistics("D_", getString(R.string.player) + "_" + getString(R.string.home_information));
                        break;
                    case 1:
                        App.umStatistics("D_", getString(R.string.player) + "_" + getString(R.string.honor));
                        break;
                    case 2:
                        App.umStatistics("D_", getString(R.string.player) + "_" + getString(R.string.match));
                        break;
                    case 3:
                        App.umStatistics("D_", getString(R.string.player) + "_" + getString(R.string.smmary));
                        break;
                    default:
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
        isControlConcern = false;
    }

    @Override
    public void onErrorInit(int code, String reason) {
        mStateView.setViewState(MultiStateView.ViewState.ERROR);
    }


    /**
     * Asks the server what following costs for this user; the result arrives in onSuccessIntegral
     * or onErrorIntegral.
     */
    private void getIntegralInfo(String type) {
        HttpParams httpParams = ConstantParams.getCheckScoreTypeParam(App.id, type);
        mPresenter.getIntegralData(httpParams);
    }


    @Override
    public void onSuccessIntegral(CheckScoreType checkScoreType) {
        LogUtils.d("积分数据" +new Gson().toJson(checkScoreType));
        // Cleared first so a points result that sends no follow leaves the button usable.
        isControlConcern = false;
        if(checkScoreType!=null) {
            if (checkScoreType.code == 200) {
                // The prompt states the free follow count and the points cost, e.g. freeNum 5 and
                // score 10 read "免费关注数量:5" then "超出关注需要消耗10个积分" on a second line.
                String title = "免费关注数量:" + checkScoreType.freeNum + "\n超出关注需要消耗" + checkScoreType.score + "个积分";
                // scoreType 1 opens a dialog whose confirm leads to the top-up dialog; 2 opens a
                // dialog whose confirm sends the follow; 3 follows at once; other values do
                // nothing.
                switch (checkScoreType.scoreType) {
                    case 1:
                        showPhoneRegistedNew(title, "有钱任性", "1", checkScoreType.score);
                        break;
                    case 2:
                        showPhoneRegistedNew(title, "有钱任性", "2", checkScoreType.score);

                        break;
                    case 3:
                        // The lock is taken again before the follow is sent, so taps stay blocked
                        // until onSuccessConcern or onError.
                        isControlConcern = true;
                        HttpParams httpParams;
                        if(mIsPlayer){
                            httpParams = ConstantParams.getConcernParam(App.id, Integer.parseInt(mPlayerBean.attType), mPlayerId);
                        }else{
                            httpParams = ConstantParams.getConcernParam(App.id, Integer.parseInt(mCoachBean.attType), mPlayerId);
                        }
                        mPresenter.addConcern(httpParams);
                        break;
                    default:
                        break;
                }
            } else {
                showTopYellowToast(checkScoreType.msg);
            }
        }
    }

    /**
     * Kept in a field so the confirm listener can dismiss the dialog it belongs to.
     */
    PhoneRegistedDialog phoneRegistedDialog;

    /**
     * Confirm with types "1" chains to showIntegralDialog; "2" sends the same follow request as
     * scoreType 3; the dialog is dismissed after either branch.
     */
    private void showPhoneRegistedNew(String string, String PositiveText, String types, int scoresLimit) {
        isControlConcern = false;
        phoneRegistedDialog = new PhoneRegistedDialog()
                .setTitle(getString(R.string.notice))
                .setMessage(string)
                .setPositiveText(PositiveText)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(types)) {
                            String title = "积分余额不足,请先充值";
                            showIntegralDialog(title, "前往充值", "1", scoresLimit);
                        } else if ("2".equals(types)) {
                            HttpParams httpParams;
                            if(mIsPlayer){
                                httpParams = ConstantParams.getConcernParam(App.id, Integer.parseInt(mPlayerBean.attType), mPlayerId);
                            }else{
                                httpParams = ConstantParams.getConcernParam(App.id, Integer.parseInt(mCoachBean.attType), mPlayerId);
                            }
                            mPresenter.addConcern(httpParams);
                        }
                        phoneRegistedDialog.dismiss();
                    }
                });
        phoneRegistedDialog.showd(getSupportFragmentManager());
    }


    /**
     * Kept in a field so its confirm listener can dismiss it.
     */
    PhoneRegistedDialog integralDialog;

    /**
     * Confirm opens MyIntegralActivity with no extras and then dismisses the dialog.
     */
    private void showIntegralDialog(String string, String PositiveText, String types, int scoresLimit) {
        isControlConcern = false;
        integralDialog = new PhoneRegistedDialog()
                .setTitle(getString(R.string.notice))
                .setMessage(string)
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
        isControlConcern = false;
        showTopYellowToast(reason);
    }


    @OnClick(R.id.iv_shushare_two)
    private void share() {
        LogUtils.d("分享成功啦");
        if (isShareAuthor) {
            shareAuthorPic();
            return;
        }
        String shareTitle, shareTitle_Weixin, shareMessage;
        String identityStr, textComp = "", nameStr = "";
        if (mIsPlayer) {
            identityStr = "playerHonor";
        } else {
            identityStr = "coachHonor";
        }
        if (mIsPlayer) {
            // An empty name leaves nameStr empty, so the titles read without a name.
            if (mPlayerBean.playName.length() > 0) {
                nameStr = mPlayerBean.playName;
            }
            shareTitle = "球星工厂：" + nameStr + "统计记录";
            shareTitle_Weixin = "还等什么？点击立即查看" + nameStr + "统计记录";
            shareMessage = "还等什么？点击立即查看" + nameStr + "统计记录。";
            // Only player links carry the statistics tab's competition; e.g. id "p1" with compId
            // "c" and season "s" gives H5_URL + "playerHonor/p1?compId=c&compSeason=s". Coach
            // links have no query.
            if (statisticsFragment != null && !TextUtils.isEmpty(statisticsFragment.getmCompId())) {
                textComp = textComp + "?compId=" + statisticsFragment.getmCompId() + "&compSeason=" + statisticsFragment.getmCompSeason();
            }
        } else {
            if (mCoachBean.coachName.length() > 0) {
                nameStr = mCoachBean.coachName;
            }
            shareTitle = "球星工厂：" + nameStr + "统计记录";
            shareTitle_Weixin = "还等什么？点击立即查看" + nameStr + "统计记录";
            shareMessage = "还等什么？点击立即查看" + nameStr + "统计记录。";
        }
        String shareUrl = ConstantParams.H5_URL + identityStr + "/" + mPlayerId + textComp;
        LogUtils.d("分享成功啦" + shareUrl);

        // The app icon is used as the thumbnail on every platform.
        UMImage thumb = new UMImage(this, R.mipmap.ic_icon);
        // Five platforms share one URL and message; only the moments entry uses the WeChat-style
        // title.
        Map<SHARE_MEDIA, ShareBean> map = new HashMap<>();
        map.put(SHARE_MEDIA.WEIXIN, new ShareBean(SHARE_MEDIA.WEIXIN, shareTitle, shareMessage, thumb, shareUrl));
        map.put(SHARE_MEDIA.WEIXIN_CIRCLE, new ShareBean(SHARE_MEDIA.WEIXIN_CIRCLE, shareTitle_Weixin, shareMessage, thumb, shareUrl));
        map.put(SHARE_MEDIA.SINA, new ShareBean(SHARE_MEDIA.SINA, shareTitle, shareMessage, thumb, shareUrl));
        map.put(SHARE_MEDIA.QQ, new ShareBean(SHARE_MEDIA.QQ, shareTitle, shareMessage, thumb, shareUrl));
        map.put(SHARE_MEDIA.QZONE, new ShareBean(SHARE_MEDIA.QZONE, shareTitle, shareMessage, thumb, shareUrl));
        shareBuilde = new ShareUtil.Builder()
                .setActivity(this)
                .setShareMap(map)
                .setNeedCallBack(new ShareUtil.ShareResult() {
                    // Each outcome hides the progress indicator the helper shows while sharing.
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

    /**
     * Shares the rendered bitmap, using it as its own thumbnail; these callbacks hide no progress,
     * which is left to onResume.
     */
    private void shareAuthorPic() {
        if (bitmap != null) {
            UMImage image = new UMImage(this, bitmap);
            image.setThumb(image);
            shareBuilde = new ShareUtil.Builder()
                    .setActivity(this)
                    .setImage(image)
                    .setNeedCallBack(new ShareUtil.ShareResult() {
                        @Override
                        public void shareSuccess() {
                            showTopYellowToast("分享成功");
                        }

                        @Override
                        public void shareFail() {

                        }

                        @Override
                        public void shareCancle() {

                        }
                    }).builde();
            shareBuilde.shareToAll();
        } else {
            // Nothing is shared when the background render has not produced a bitmap.
            LogUtils.i("DrawingCache=null");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any share progress still showing when the user comes back from the target app.
        if (shareBuilde != null) shareBuilde.hidePd();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so its share callbacks can fire.
        UMShareAPI.get(PlayerDetailsActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks run in order: login, bound phone, then the in-flight lock; any failing check stops
     * the tap without a request.
     */
    @CheckNet
    @OnClick(R.id.tv_concern)
    private void tvConcernClick() {
        if (!isLogin()) {
            return;
        }
        if (!isBindPhone()) {
            return;
        }
        if (isControlConcern) {
            return;
        }

        HttpParams httpParams;
        if (mIsPlayer) {
            // A null bean means data is not loaded yet; the tap then does nothing and the lock is
            // left unset.
            if (mPlayerBean != null) {
                isControlConcern = true;
                httpParams = ConstantParams.getConcernParam(App.id, Integer.parseInt(mPlayerBean.attType), mPlayerId);
                // Unfollowing goes straight to the server, while following first runs the points
                // check with type "3". The follow itself is sent later from onSuccessIntegral or
                // its dialog, and the params built here are used only for the delete.
                if (1 == mPlayerBean.isAtten) {
                    mPresenter.deleteConcern(httpParams);
                } else {
                    getIntegralInfo("3");
                }
            }

        } else {
            // Coach path mirrors the player path using mCoachBean's follow flag and attType.
            if (mCoachBean != null) {
                isControlConcern = true;
                httpParams = ConstantParams.getConcernParam(App.id, Integer.parseInt(mCoachBean.attType), mPlayerId);
                if (1 == mCoachBean.isAtten) {
                    mPresenter.deleteConcern(httpParams);
                } else {
                    getIntegralInfo("3");
                }
            }

        }
    }
}
