/*
 * Shows one competition: it loads the competition record for the id in its launch extras, fills a
 * header, and builds a tab pager whose tabs depend on the competition's numeric state. Loading,
 * following and sharing all go through the presenter, which answers through onSuccess or
 * onErrorInfo for the details, onSuccessIntegral and onSuccessConcern or onError for following,
 * and onSuccessIntegrationShare for standings data. mBean holds the loaded record and is read by
 * the header, tab, follow and share-image code, so those steps assume a successful load. A
 * background thread renders the share bitmap, and EventBus events show the share icon or rebuild
 * the bitmap for another season.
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
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.event.EventRefeshMatch;
import com.zaltefen.springrain.event.EventScheduleRefresh;
import com.zaltefen.springrain.event.EventShareIntegrationChange;
import com.zaltefen.springrain.event.EventShareMatches;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.match.bean.MatchDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.Integral.MyIntegralActivity;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.PageStlAdapter;
import com.zaltefen.springrain.ui.fragment.bean.IntergrationData;
import com.zaltefen.springrain.ui.fragment.bean.MatchDetailBean;
import com.zaltefen.springrain.ui.fragment.main.MatchFragment;
import com.zaltefen.springrain.ui.fragment.match.BallTeamFragment;
import com.zaltefen.springrain.ui.fragment.match.DataFragment;
import com.zaltefen.springrain.ui.fragment.match.ScheduleFragment;
import com.zaltefen.springrain.ui.fragment.match.TagInfomationFragment;
import com.zaltefen.springrain.ui.fragment.match.data.MarkFragment;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.ioc.CheckNet;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.zaltefen.springrain.utils.share.ShareMatchIntegrationBitmap;
import com.zaltefen.springrain.utils.share.ShareUtil;
import com.drarevo.app.loader.XGlide;
import com.drarevo.widget.MultiStateView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this route path so other screens can open it by path; the caller must still put
 * the competition id under MATCHID in the extras.
 */
@Route(path = "/app/professionMatch")
public class MatchDetailsActivity extends BasemvpSkinActivity<MatchDetailsPresenterIml> implements
        MatchDetailsContract.MatchDetailsView{

    /**
     * Keys for the launch extras and for fragment argument Bundles; MATCHID is read in initView,
     * and the COMPID, COMPSEASON, RULES and TYPEID keys fill the shared tab arguments.
     */
    public static String MATCHSTATE="matchstate";
    public static String MATCHID="matchid";
    public static String MATCHBEAN="matchbean";
    public static String COMPID="compid";
    public static String COMPSEASON="compseason";
    public static String TYPEID="typeid";
    public static String RULES="scoreRules";
    public static String COMPNAME="compName";
    @ViewById(R.id.iv_head_pic)
    private ImageView mIvHeadPic;
    @ViewById(R.id.tv_state)
    private TextView mTvState;
    @ViewById(R.id.tv_name)
    private TextView mTvName;
    @ViewById(R.id.tv_details)
    private TextView mTvDetails;
    @ViewById(R.id.tv_concern)
    private TextView mTvConcern;
    @ViewById(R.id.viewPager)
    private ViewPager mViewPager;
    @ViewById(R.id.stl_bar)
    private SlidingTabLayout mStlBar;
    @ViewById(R.id.state_view)
    private MultiStateView mStateView;
    /**
     * Share icon, made visible only in isShowShareIcon once the share bitmap exists.
     */
    @ViewById(R.id.iv_share_info)
    private ImageView iv_share_info;
    @ViewById(R.id.iv_shushare_two)
    private ImageView iv_shushare_two;
    /**
     * Competition state from 1 to 4, replaced by the parsed mBean.state in initFragment; it
     * selects the tab set, the opening tab and the page-change behaviour.
     */
    private int matchState=1;
    private String matchId;
    private MatchDetailBean mBean;
    /**
     * The same instance createPresenter returns, kept with its concrete type so getInfo,
     * addConcern, deleteConcern and the other requests can be called directly.
     */
    private MatchDetailsPresenterIml mPresenter;
    /**
     * Share image written by the thread in getShareBitmap; it stays null until the first render
     * finishes and is recycled in onDestroy.
     */
    private Bitmap bitmap;
    /**
     * True while a follow or unfollow request is pending; tvConcernClick ignores taps while it is
     * set, so a double tap cannot send two requests.
     */
    private boolean isControlConcern;
    private ShareUtil shareUtil;
    private static String TAG="MatchDetailsActivity";
    @Override
    protected int getLayoutId() {
        setInitDeafaultBar(false);
        return R.layout.activity_match_details;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new MatchDetailsPresenterIml();
        return mPresenter ;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fullScreen();
       View mStatusView = findViewById(R.id.view_status);
       View mLayoutBar = findViewById(R.id.layout_titlebar);
        // mutate() gives each background its own drawable state, so setting alpha 0 makes the bars
        // transparent over the header image without changing other views that share the same
        // drawable.
        mLayoutBar.getBackground().mutate().setAlpha(0);
        mStatusView.getBackground().mutate().setAlpha(0);
        findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchDetailsActivity.this.finish();
            }
        });

        // The competition id from the launch extras; the details request, the history tab and the
        // standings request all use it.
        matchId=getIntent().getExtras().getString(MATCHID);
        // Retry from the error view simply repeats initData, which requests the details again.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });
    }

    /**
     * Builds the tabs for mBean's state, so it must run after mBean is set, as onSuccess does;
     * matchDetails itself is only handed to the data tabs.
     */
    private void initFragment(MatchDetails matchDetails) {
        List<Fragment> fragments=new ArrayList<>();
        String[] titles=null;
        //信息fragment
        Bundle bundleIdSeason=new Bundle();
        // One Bundle instance becomes the arguments of every tab except the history list, so all
        // of them read the same competition id, season, rules and type id "7".
        bundleIdSeason.putString(COMPID,mBean.compId);
        bundleIdSeason.putString(COMPSEASON,mBean.compSeason);
        bundleIdSeason.putString(RULES,mBean.scoreRules);
        bundleIdSeason.putString(TYPEID,"7");
        // This literal key has the same value as COMPNAME.
        bundleIdSeason.putString("compName",mBean.compName);
        TagInfomationFragment tagInfomationFragment=new TagInfomationFragment();
        // Lets the tab ask this screen to run its login check.
        tagInfomationFragment.setOnLoginShowInActivity(new BaseFragment.LoginShowInActivity() {
            @Override
            public void showLoginDialog() {
                isLogin();
            }
        });
        tagInfomationFragment. setArguments(bundleIdSeason);

        // mBean.state must be numeric text, since Integer.parseInt throws on anything else. Only 1
        // to 4 add tabs: 1 gives information and history, 2 information, schedule and teams, 3
        // information, data and teams, and 4 adds a score tab to those of 3.
        matchState=Integer.parseInt(mBean.state);
        switch (matchState){
            case 1:
                titles=new String[]{getString(R.string.home_information),getString(R.string.history)};
                fragments.add(tagInfomationFragment);
                MatchFragment matchFragment=new MatchFragment();
                Bundle bundle=new Bundle();
                // The history list is keyed by this competition's id, with list type 2.
                bundle.putString(MatchFragment.HISTORYMATCHID, matchId);
                bundle.putInt(MatchFragment.LISTTYPE,2);
                matchFragment.setArguments(bundle);
                fragments.add(matchFragment);
                break;
            case 2:
                 titles=new String[]{getString(R.string.home_information),getString(R.string.schedule),getString(R.string.ball_team)};
                fragments.add(tagInfomationFragment);
                ScheduleFragment scheduleFragment=new ScheduleFragment();
                scheduleFragment. setArguments(bundleIdSeason);
                scheduleFragment.setOnLoginShowInActivity(new BaseFragment.LoginShowInActivity() {
                    @Override
                    public void showLoginDialog() {
                        isLogin();
                    }
                });
                fragments.add(scheduleFragment);
                BallTeamFragment ballTeamFragment= new BallTeamFragment();
                ballTeamFragment.setArguments(bundleIdSeason);
                fragments.add(ballTeamFragment);
                break;
            case 3:
                titles=new String[]{getString(R.string.home_information),getString(R.string.data),getString(R.string.ball_team)};
                fragments.add(tagInfomationFragment);
                DataFragment dataFragment=new DataFragment();
                // The data tab receives the whole details response as well as the shared
                // arguments.
                dataFragment.setData(matchDetails);
                dataFragment. setArguments(bundleIdSeason);
                fragments.add(dataFragment);
                BallTeamFragment ballTeamFragment1=new BallTeamFragment();
                ballTeamFragment1. setArguments(bundleIdSeason);
                fragments.add(ballTeamFragment1);
                break;
            case 4:
                titles=new String[]{getString(R.string.home_information),getString(R.string.data),getString(R.string.ball_team),getString(R.string.score)};
                fragments.add(tagInfomationFragment);
                DataFragment dataFragment2=new DataFragment();
                dataFragment2.setData(matchDetails);
                dataFragment2 .setArguments(bundleIdSeason);
                fragments.add(dataFragment2);
                BallTeamFragment ballTeamFragment2=new BallTeamFragment();
                ballTeamFragment2.setArguments(bundleIdSeason);
                fragments.add(ballTeamFragment2);
                MarkFragment markFragment=new MarkFragment();
                markFragment .setArguments(bundleIdSeason);
                fragments.add(markFragment);
                break;
        }
        // titles and fragments are filled in step, so tab labels match pages by index.
        PageStlAdapter pageStlAdapter=new PageStlAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(pageStlAdapter);
        mStlBar.setViewPager(mViewPager,titles);
        // States 3 and 4 open on index 1, which is the data tab in both.
        if (matchState>2){
            mViewPager.setCurrentItem(1);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 0 is the information tab in every state, so selecting it is reported to
                // statistics.
                if (position==0){
                    App.umStatistics("L3_",getString(R.string.home_match)+"_"+ getString(R.string.home_information));
                }
                // From state 2 upward, each page change posts a refresh event whose start flag is
                // true only for index 1 (schedule in state 2, data in states 3 and 4); state 1
                // posts nothing.
                if (matchState>=2){
                    EventScheduleRefresh eventScheduleRefresh=new EventScheduleRefresh();
                    if (position==1) eventScheduleRefresh.setStart(true);
                    EventBus.getDefault().post(eventScheduleRefresh);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        // The request is built from the user id in App.id and matchId; the presenter answers
        // through onLoading, then onSuccess or onErrorInfo.
        HttpParams httpParams= ConstantParams.getMatchDetailsParam(App.id,matchId);
      mPresenter .getInfo(httpParams);
    }
    /**
     * Fills the header from mBean; a null mBean leaves the header as it was.
     */
    private void initDetails(){
       if ( mBean!=null){
           // Passes the global App.picstate flag to the loader's isNoLoad option; the same
           // drawable serves as both placeholder and error image.
           XGlide.with(this).centerCrop().load(mBean.compDetailImg).isNoLoad(App.picstate).
                   placeholder(R.drawable.thumbil_match_item)
                   .error(R.drawable.thumbil_match_item)
                   .into(mIvHeadPic);
           // Matches the raw state string; a value outside 1 to 4 leaves the label as laid out.
           switch (mBean.state){
               case "1"://未开始
                   mTvState.setText(getString(R.string.match_state_one));
                   mTvState.setTextColor(getResources().getColor(R.color.color_text_white_fff));
                   mTvState.setBackgroundResource(R.drawable.shap_macth_state_one);
                   break;
               case "2"://报名中
                   mTvState.setText(getString(R.string.match_state_tow));
                   mTvState.setTextColor(getResources().getColor(R.color.color_text_white_fff));
                   mTvState.setBackgroundResource(R.drawable.shap_macth_state_tow);
                   break;
               case "3"://进行中
                   mTvState.setText(getString(R.string.match_state_three));
                   mTvState.setTextColor(getResources().getColor(R.color.color_text_white_fff));
                   mTvState.setBackgroundResource(R.drawable.shap_macth_state_three);
                   break;
               case "4"://已结束
                   mTvState.setText(getString(R.string.match_state_four));
                   // Only the finished state uses grey text.
                   mTvState.setTextColor(getResources().getColor(R.color.color_text_grey_999999));
                   mTvState.setBackgroundResource(R.drawable.shap_macth_state_four);
                   break;
           }
           mTvName.setText(mBean.compName);
           // Joins the non-empty parts, each followed by the balank_half separator except the
           // stadium name, which ends the text. Example: format "5v5" and ageGroup "12" with
           // nothing else set give "5v5", separator, "12", the year text, separator, so a trailing
           // separator remains when there is no stadium.
           String details="";
           if (!TextUtils.isEmpty(mBean.startTime))
               details=details+mBean.startTime+getString(R.string.balank_half);
           if (!TextUtils.isEmpty(mBean.format))
               details=details+mBean.format+getString(R.string.balank_half);
           if (!TextUtils.isEmpty(mBean.ageGroup))
               details=details+mBean.ageGroup+getString(R.string.year)+getString(R.string.balank_half);
           if (!TextUtils.isEmpty(mBean.competitionTeam))
               details=details+mBean.competitionTeam+getString(R.string.branch)+getString(R.string.balank_half);
           if (!TextUtils.isEmpty(mBean.competitionPerson))
               details=details+mBean.competitionPerson+getString(R.string.person)+getString(R.string.balank_half);
           if (!TextUtils.isEmpty(mBean.stadName))
               details=details+mBean.stadName;
           mTvDetails.setText(details);
           // The follow button is set up only when mBean exists.
           setConcernState();
       }
    }
    /**
     * isAtten 1 means followed: the button then reads as unfollow in grey with selected false; any
     * other value shows the follow prompt, selected, in the yellow colour.
     */
    private void setConcernState() {
        if (1==mBean.isAtten){
            mTvConcern.setSelected(false);
            mTvConcern.setText(getString(R.string.quit_concern));
            mTvConcern.setTextColor(getResources().getColor(R.color.color_text_grey_999999));
        }else{
            mTvConcern.setSelected(true);
            mTvConcern.setText(getString(R.string.concern_plus));
            mTvConcern.setTextColor(getResources().getColor(R.color.color_text_yellow_in_333333));
        }
    }

    @Override
    public void onLoading() {
        showPd();
    }

    @Override
    public void onSuccess(MatchDetails matchDetails) {
        // The progress dialog closes first, whatever the outcome.
        hidePd();
        // Code 200 with an obj gives content; 200 without obj gives the empty view; a null
        // response or any other code gives the error view, whose retry calls initData.
        if (matchDetails!=null && matchDetails.code==200){
            if (matchDetails.obj!=null){
                mBean=matchDetails.obj;
                // mBean must be set before these three calls because all of them read it;
                // setIntegralData also starts the share-image request.
                initFragment(matchDetails);
                initDetails();
                setIntegralData();
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }else{
                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
        }else{
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    @Override
    public void onError(int code, String reason ) {
        hidePd();
        isControlConcern = false;
    }
    @Override
    public void onSuccessConcern(CommentResult commentResult) {
        hidePd();
        // The flag is cleared before the result is checked, so the button is usable again whatever
        // the response.
        isControlConcern=false;
        if (commentResult != null) {
            if (commentResult.code == 200) {
                // Success flips isAtten locally instead of reloading: 1 becomes 0 with the
                // unfollow toast, any other value becomes 1 with the follow toast.
                if (mBean.isAtten ==1){
                    showTopYellowToast(getString(R.string.quit_concern_success));
                    mBean.isAtten =0;
                }else{
                    showTopYellowToast(getString(R.string.concern_success));
                    mBean.isAtten =1;
                }
                setConcernState();
                //刷新
                EventRefeshMatch matchRefresh=new EventRefeshMatch();
                // Tells other screens through EventBus that their match lists need refreshing.
                matchRefresh.setRefreshMatch(true);
                EventBus.getDefault().post(matchRefresh);
            } else {
                // A non-200 code shows the server message and keeps the old follow state.
                showTopYellowToast(commentResult.msg);
            }
        }
    }

    /**
     * 成功获积分信息
     * @param scoreType
     *
     */
    @Override
    public void onSuccessIntegral(CheckScoreType scoreType) {

            // Answer to the points check started from tvConcernClick. The notice joins freeNum and
            // score, so freeNum 5 and score 10 give a two-line message naming 5 free follows and
            // 10 points for each extra follow.
            if (scoreType != null) {
                if (scoreType.code == 200) {
                    String title = "免费关注数量:" + scoreType.freeNum + "\n超出关注需要消耗" + scoreType.score + "个积分";
                    // scoreType picks the path: 1 shows a notice whose button leads to the top-up
                    // dialog, 2 shows a notice whose button sends the follow, and 3 follows at
                    // once; other values do nothing.
                    switch (scoreType.scoreType) {
                        case 1:
                            showPhoneRegistedNew(title, "有钱任性", "1",scoreType.score);
                            break;
                        case 2:
                            showPhoneRegistedNew(title, "有钱任性", "2",scoreType.score);
                            break;
                        case 3:
                            // attType must be numeric text for parseInt.
                            HttpParams httpParams1= ConstantParams.getConcernParam(App.id,Integer.parseInt(mBean.attType),mBean.compId);
                            mPresenter.addConcern(httpParams1);
                            break;
                    }
                } else {
                    showTopYellowToast(scoreType.msg);
                }
            }

    }

    @Override
    public void onSuccessIntegrationShare(IntergrationData intergrationData) {
        // Only a response with at least one league-rank row starts the image render; otherwise
        // bitmap keeps its previous value.
        if (intergrationData!=null && intergrationData.obj!=null&&intergrationData.obj.leaguerank!=null && intergrationData.obj.leaguerank.size()>0){
            getShareBitmap(intergrationData.obj.leaguerank,intergrationData.obj.promotionlist,intergrationData.obj.competitionType);
        }
    }

    /**
     * Kept in fields so that each click listener, created before its dialog is assigned, can
     * dismiss its own dialog.
     */
    PhoneRegistedDialog phoneRegistedDialog;
    PhoneRegistedDialog integralDialog;
    private void showPhoneRegistedNew(String title, String PositiveText, final String type, final int score) {
        // The pending flag is cleared here because any follow now waits on the user's choice in
        // this dialog.
        isControlConcern=false;
        phoneRegistedDialog = new PhoneRegistedDialog().setTitle(getString(R.string.notice)).
                setMessage(title).setPositiveText(PositiveText).setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" opens the top-up dialog with the same score, type "2" sends the follow
                // request, and the notice closes in either case.
                if ("1".equals(type)){
                    String title="积分余额不足,请先充值";
                    showIntegralDialog(title,"前往充值","1",score);
                }else if ("2".equals(type)){
                    HttpParams httpParams= ConstantParams.getConcernParam(App.id,Integer.parseInt(mBean.attType),mBean.compId);
                    mPresenter.addConcern(httpParams);
                }
                phoneRegistedDialog.dismiss();
            }
        });
        phoneRegistedDialog.showd(getSupportFragmentManager());
    }

    private void showIntegralDialog(String title, String PositiveText, final String type, final int score) {
        isControlConcern=false;
        integralDialog = new PhoneRegistedDialog().setTitle(getString(R.string.notice))
                .setMessage(title).setPositiveText(PositiveText).setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button opens the points screen and then closes this dialog.
                MatchDetailsActivity.this.startActivity(MyIntegralActivity.class, null);
                integralDialog.dismiss();
            }
        });
        integralDialog.showd(getSupportFragmentManager());
    }

    //错误
    @Override
    public void onErrorIntegral(int code, String reason) {
        // A failed points check clears the pending flag and shows the reason.
        hidePd();
        isControlConcern=false;
        showTopYellowToast(reason);
    }


    @Override
    public void onErrorInfo(int code, String reason) {
        hidePd();
        // A failed details load shows the error view, whose retry runs initData.
        mStateView.setViewState(MultiStateView.ViewState.ERROR);
    }

    @CheckNet
    @OnClick(R.id.tv_concern)
    private void tvConcernClick(){
        // Gates in order: logged in, phone bound, then no request pending. Unfollowing calls
        // deleteConcern at once; following first goes through the points check with type "3".
        if (isLogin()){
            if (isBindPhone()){
                if (isControlConcern){
                    return; //不可以关注
                }else{
                    isControlConcern = true;
                    // These params are used only by deleteConcern; the follow path builds its own
                    // params after the points check.
                    HttpParams httpParams= ConstantParams.getConcernParam(App.id, Integer.parseInt(mBean.attType),mBean.compId);
                    if (1==mBean.isAtten){
                        mPresenter. deleteConcern(httpParams);
                    }else{
                        getIntegralInfo("3");
                    }

                }

            }
        }

    }
    private void getIntegralInfo(String type) {
        // The type string goes with the user id to the points check, answered in onSuccessIntegral
        // or onErrorIntegral.
        HttpParams httpJudgeParams= ConstantParams.getCheckScoreTypeParam(App.id,type);
        mPresenter.getIntegralData(httpJudgeParams);

    }
    @OnClick(R.id.tv_share)
    private void tvShareClick(){
         // Shares whatever bitmap exists at the moment; if rendering has not finished, shareToAll
         // only logs.
         shareToAll(null);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK, which needs them to complete share flows that
        // open other apps.
        UMShareAPI.get(MatchDetailsActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wraps the current bitmap as a PNG share image compressed for quality and hands it to
     * ShareUtil; success shows a toast, while failure and cancel are silent.
     */
    private void shareToAll(@Nullable SHARE_MEDIA share_media) {
        if (bitmap != null) {
            UMImage image = new UMImage(this, bitmap);
            image.compressStyle = UMImage.CompressStyle.QUALITY;// 压缩方式设置
            image.compressFormat = Bitmap.CompressFormat.PNG;
            shareUtil = new ShareUtil.Builder().setActivity(this).setImage(image).setNeedCallBack(new ShareUtil.ShareResult() {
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
            shareUtil.shareToAll();

        } else {
            LogUtils.i(TAG, "DrawingCache=null");
        }

    }
    /**
     * Requests standings data for the loaded season; the reply renders the share image.
     */
    private void setIntegralData() {
        refreshBitmap(mBean.compSeason);

    }
    private void refreshBitmap(String compSeason) {
        // Serves both the initial season and any season posted by EventShareIntegrationChange.
        HttpParams httpParams= ConstantParams.getCompParams(1,matchId,compSeason);
        mPresenter.getIntegrationShare(httpParams);
    }
    /**
     * Renders the standings image off the main thread and stores it in bitmap when done, using
     * mBean's score rules, season and name as well as the rank rows.
     */
    private void getShareBitmap(final List<IntergrationData.ObjBean.LeaguerankBean> list ,final List<IntergrationData.ObjBean.PromotionlistBean> plist ,final String competitionType ){
        new Thread(new Runnable() {
            @Override
            public void run() {
                MatchDetailsActivity.this.bitmap = ShareMatchIntegrationBitmap.getBitmapByView4(list,mBean.scoreRules,competitionType,mBean.compSeason,mBean.compName);
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from a share target, hides ShareUtil's progress dialog if a share was started.
        if (shareUtil!=null) shareUtil.hidePd();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the unregister in onDestroy; both subscribers below run on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Recycles the share bitmap to free its pixel memory once the screen is gone.
        if (bitmap!=null&&!bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap=null;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShowShareIcon(EventShareMatches eventScan){
        if (eventScan!=null){
            if( eventScan.isShowShare()){
                if (bitmap!=null){
                    iv_share_info.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  refreshShareBitmap(EventShareIntegrationChange eventShareIntegrationChange){
        if (eventShareIntegrationChange!=null){
            if (!TextUtils.isEmpty(eventShareIntegrationChange.getCompSeason())){
                refreshBitmap(eventShareIntegrationChange.getCompSeason());
            }
        }
    }
}
