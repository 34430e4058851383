/*
 * Shows one news article, chosen by an integer id from the launching intent, together with its
 * header, recommended links, hot comments, tags, praise avatars, collect state, an optional video
 * and a body whose form depends on reportId. initData asks the presenter for the article, and the
 * callback onSuccess fills the page. showType then routes the body to split HTML rows, to a match
 * header with a one-second countdown driven by mHandler, or to nothing. Praise, comment, collect
 * and share actions go through the same presenter; their success callbacks either patch local
 * lists or call refreshData, and the flags isCommentSuccess and isPraiseSuccess tell onSuccess how
 * far to redraw. EventBus events from comment pages feed the same paths, and finish reports how
 * far the reader scrolled.
 */
package com.zaltefen.springrain.ui.activity.info;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.b_common.utils.ConstantUtils;
import com.example.b_common.utils.DateUtils;
import com.example.b_common.widget.RoundProgressBar;
import com.example.live_library.ui.fragment.VideoFragment;
import com.example.live_library.ui.widget.MTimerProgressView;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.event.EventPraise;
import com.zaltefen.springrain.event.EventRefeshNewsComment;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.account.UserJumpActivity;
import com.zaltefen.springrain.ui.activity.home.MainActivity;
import com.zaltefen.springrain.ui.activity.info.adapter.AdapterNewsComment;
import com.zaltefen.springrain.ui.activity.info.adapter.AdapterNewsTags;
import com.zaltefen.springrain.ui.activity.info.adapter.AdapterPick;
import com.zaltefen.springrain.ui.activity.info.adapter.AdapterPickNew;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.info.bean.CommetnDetailBean;
import com.zaltefen.springrain.ui.activity.info.bean.ContentListBean;
import com.zaltefen.springrain.ui.activity.info.bean.HtmlDivBean;
import com.zaltefen.springrain.ui.activity.info.bean.InfoDetailsBean;
import com.zaltefen.springrain.ui.activity.info.bean.ShareBean;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.login.LoginActivity;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.PlayerDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.fragment.bean.MatchDetailBean;
import com.zaltefen.springrain.ui.web.ImagePickerActivity;
import com.zaltefen.springrain.ui.web.JsBridge;
import com.zaltefen.springrain.ui.widget.AccountItemView;
import com.zaltefen.springrain.ui.widget.MainScllowView;
import com.zaltefen.springrain.ui.widget.emoji.BottomEditTextLayout;
import com.zaltefen.springrain.ui.widget.live.MyPushController;
import com.zaltefen.springrain.utils.DateGetUtils;
import com.zaltefen.springrain.utils.DensityUtils;
import com.zaltefen.springrain.utils.HttpStringUtils;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.bean.ShareSmallAppBean;
import com.zaltefen.springrain.utils.ioc.CheckNet;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.zaltefen.springrain.utils.share.ShareUtil;
import com.drarevo.app.loader.XGlide;
import com.drarevo.utils.NetworkState;
import com.drarevo.widget.MultiStateView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资讯详情数据
 */
@Route(path = "/app/newsDetail")
public class InfoDetailsActivity extends BasemvpSkinActivity<InfoDetailsPresenterIml>
        implements InfoDetailsConstruct.InfoDetailsView {
    private static String TAG = "InfoDetailsActivity";
    @ViewById(R.id.wbv_news)
    private WebView mWbvNews;
    @ViewById(R.id.tv_news_title)
    private TextView mTvNewsTitle;
    @ViewById(R.id.tv_news_time)
    private TextView mTvNewsTime;
    @ViewById(R.id.tv_hot)
    private TextView mTvNewsHot;
    @ViewById(R.id.ib_back)
    private ImageButton mIbBack;
    @ViewById(R.id.ib_comment_num)
    private TextView mIbCommentNum;
    @ViewById(R.id.tv_prisenum)
    private TextView mTvPrisenum;
    @ViewById(R.id.ib_praise)
    private ImageButton mIbPraise;
    @ViewById(R.id.state_view)
    private MultiStateView mStateView;
    /**
     * Intent extra key for the article id, read in initView; jumpRecommend puts the same key when
     * it opens another article in a new instance of this page.
     */
    public static String INFOID = "infoid";
    /**
     * Intent extra key for a boolean; when it is true, finish also starts MainActivity, so leaving
     * the article opens MainActivity.
     */
    public static String ISSPLASHJUMP = "issplashjump";
    private int mInfoId;
    private boolean mIsSplashJump;
    /**
     * False until the first showWebview call. Both onPageFinished and a progress of 100 call
     * showWebview, and only a call made after the flag is set posts the message that switches the
     * state view to content.
     */
    private boolean isLoadingWeb;
    @ViewById(R.id.rv_tag_list)
    private RecyclerView mRvTagList;
    @ViewById(R.id.tv_recommend_one)
    private TextView mTvRecommendOne;
    @ViewById(R.id.tv_recommend_tow)
    private TextView mTvRecommendTow;
    @ViewById(R.id.tv_recommend_three)
    private TextView mTvRecommendThree;
    @ViewById(R.id.iv_head)
    private ImageView mIvHead;
    @ViewById(R.id.iv_home)
    private ImageView mIvHome;
    @ViewById(R.id.iv_away)
    private ImageView mIvAway;
    @ViewById(R.id.tv_date)
    private TextView mTvDate;
    @ViewById(R.id.tv_location)
    private TextView mTvLocation;
    @ViewById(R.id.tv_home)
    private TextView mTvHome;
    @ViewById(R.id.tv_away)
    private TextView mTvAway;
    @ViewById(R.id.aiv_match_time)
    private AccountItemView mAivMatchTime;
    @ViewById(R.id.aiv_match)
    private AccountItemView mAivMatch;
    @ViewById(R.id.aiv_match_round)
    private AccountItemView mAivMatchRound;
    @ViewById(R.id.aiv_match_format)
    private AccountItemView mAivMatchFormat;
    @ViewById(R.id.aiv_match_place)
    private AccountItemView mAivMatchPlace;
    @ViewById(R.id.ll_comment)
    private LinearLayout mLlComment;
    @ViewById(R.id.tv_comment_num)
    private TextView mTvCommentNum;
    @ViewById(R.id.tv_prisenum_details)
    private TextView mTvPrisenumDetails;
    @ViewById(R.id.ll_content)
    private LinearLayout mLlContent;
    @ViewById(R.id.tv_prise_notice)
    private TextView mTvPriseNotice;
    @ViewById(R.id.iv_share)
    private ImageView mIvShare;
    @ViewById(R.id.iv_share_wet)
    private ImageView mIvShareWet;
    @ViewById(R.id.iv_share_wetfri)
    private ImageView mIvShareWetfri;
    @ViewById(R.id.iv_share_sina)
    private ImageView mIvShareSina;
    @ViewById(R.id.iv_share_qq)
    private ImageView mIvShareQq;
    @ViewById(R.id.iv_share_qqcz)
    private ImageView mIvShareQqcz;
    @ViewById(R.id.rl_comment_num)
    private RelativeLayout mRlCommentNum;
    @ViewById(R.id.rv_comment_list)
    private RecyclerView mRvCommentList;
    @ViewById(R.id.tv_add_comment)
    private TextView mTvAddComment;
    @ViewById(R.id.ll_news_title)
    private LinearLayout mLlNewsTitle;
    @ViewById(R.id.tv_no_comment)
    private TextView mTvNoComment;
    @ViewById(R.id.msv_news)
    private MainScllowView mMsvNews;
    /**
     * Deepest vertical scroll offset seen so far. ScrollTo only ever raises it, so scrolling back
     * to the top does not lower the reading percentage that translateState reports.
     */
    private int scrollY;
    @ViewById(R.id.iv_concern)
    private ImageView mIvConcern;
    private AdapterNewsComment mAdapterComment;
    private String mType;
    private InfoDetailsPresenterIml mPresenter;
    private ShareUtil shareBuilde;
    @ViewById(R.id.ll_video)
    private LinearLayout mLlVideo;
    private String videoUrl;
    /**
     * Set by the first showVideo call that has a non-empty URL, so later refreshes do not add a
     * second VideoFragment.
     */
    private boolean haveVideo;
    private String videoBg;
    @ViewById(R.id.betl_comment)
    private BottomEditTextLayout mBetlComment;
    /**
     * True while in landscape, set by enterFullScreen; while it is true the back key rotates to
     * portrait instead of closing the page.
     */
    private boolean isHP;
    /**
     * Real display size captured once in initView; enterFullScreen uses it swapped, with the
     * height as the width of the landscape video box.
     */
    private int screenHeight;
    private int screenWidth;
    @ViewById(R.id.fl_title)
    private FrameLayout mFlTitle;
    @ViewById(R.id.rl_header)
    private RelativeLayout mRlHeader;

    @ViewById(R.id.tv_title)
    private TextView mTvTitle;
    private ArrayList<String> listPic;
    private AdapterPick mAdapterPick;

    /**
     * Guards initState so that match_startTime is taken from timeStemp only on the first call;
     * initStateGm overwrites match_startTime with matchDate on each of its calls regardless.
     */
    private boolean isFirstRefresh;
    /**
     * 普通赛事隐藏参数
     */
    protected int matchStage;
    protected String matchSorce;
    protected String matchSorceDot;
    /**
     * Match state handed to the timer in setPushState. initStateGm overwrites these fields from
     * the server, except extra_matchstage and extra_singletime, which nothing here changes. The
     * defaults of 90 total minutes over 2 stages give 45 minutes per stage.
     */
    protected int matchStatus = 1;
    protected long matchStartTime;
    protected int matchType;
    protected int extra_matchstage = 2;
    protected int extra_singletime = 15;
    protected int totaltime = 90;
    protected int zongjieshu = 2; //赛制,默认分为半场
    protected int singletime = 45;//小节时间

    /**
     * Kick-off instant compared with System.currentTimeMillis in countDown, so it has to be in
     * epoch milliseconds for the countdown text to be right.
     */
    protected long match_startTime;
    /**
     * Message code for one countdown tick; handleMessage routes it to countDown, while the what
     * value 0 instead switches the state view to content.
     */
    private static final int MESSAGE_COUNT_DOWN = 10;

    /**
     * 赛事详情
     */
    @ViewById(R.id.ll_match)
    private LinearLayout mLlMatch;

    /**
     * These views are looked up with findViewById in initView rather than injected, so they stay
     * null until initView has run; initState, initStateGm, countDown and the push controller
     * listener all write to them.
     */
    private TextView tv_startTime;
    private TextView tv_daotime;
    private View ll_three;
    private TextView tv_tishi2;
    private TextView tv_mins;
    private TextView tv_tishi;
    private TextView tv_stage1;
    private TextView tv_stage2;
    private RoundProgressBar rpb;
    private String matchId;
    private String liveId;
    private String compId;
    private boolean isJumpPic;
    private String compSeasonId;
    @ViewById(R.id.rl_match_details)
    private RelativeLayout mRlMatchDetails;
    private String reportId;
    @ViewById(R.id.rl_rv_details)
    private RelativeLayout mRlRvDetails;
    @ViewById(R.id.rv_list)
    private RecyclerView mRvList;
    @ViewById(R.id.rv_list_text)
    private RecyclerView mRvListText;
    private AdapterPickNew mAdapterPickNew;
    private List<ContentListBean> listContent;
    @ViewById(R.id.tv_news_author)
    private TextView tv_news_author;
    private List<InfoDetailsBean.ObjBean.NewsFlashBean> newsFlash;

    @ViewById(R.id.ll_recommend)
    private LinearLayout mLlRecommend;
    @ViewById(R.id.ll_match_result)
    private LinearLayout mLlMatchResult;
    private List<CommetnDetailBean> commetnDetail;
    private List<InfoDetailsBean.ObjBean.TagInfosBean> tagInfos;

    @ViewById(R.id.rl_praise_details)
    private RelativeLayout mRlPraiseDetails;
    /**
     * Reply target for the next comment. The value -1 with a null rootUserId means a top-level
     * comment; tapping a comment's text sets both from that comment, and tvAddCommentClick resets
     * them.
     */
    private int mRefeedId = -1;
    private String rootUserId = null;
    private CommetnDetailBean mComentRefeed;
    private int mPriseType; //点赞类型 (1.资讯点赞评论 2.点赞评论)
    private boolean isPraiseSuccess; //是否点赞成功
    private boolean isCommentSuccess; //是否评论成功
    @ViewById(R.id.iv_praise_one)
    private ImageView mIvPraiseOne;
    @ViewById(R.id.iv_praise_tow)
    private ImageView mIvPraiseTow;
    @ViewById(R.id.iv_praise_three)
    private ImageView mIvPraiseThree;
    @ViewById(R.id.iv_praise_four)
    private ImageView mIvPraiseFour;
    /**
     * False only for the first refreshData call. Its value is passed to getInfoDetails before it
     * is set, so the presenter sees false exactly once per page.
     */
    private boolean isInitCoach;
    @ViewById(R.id.tv_match_go)
    private TextView mTvMatchGo;

    @ViewById(R.id.tv_match_go_tow)
    private TextView mTvMatchGoTow;
    /**
     * Created on demand by initPushController and kept, so later match updates reconfigure the
     * same controller instead of making a new one.
     */
    private MyPushController myPushControllerView;
    /**
     * Row of the comment being praised. receivePraise stores it so that onSuccessPraise can bump
     * that same row once the request returns.
     */
    private int positionConmmentPraise;
    /**
     * Handles two message codes on the main thread: what 0 switches the state view to content
     * (posted after the body is set up), and MESSAGE_COUNT_DOWN runs one countdown tick. onDestroy
     * clears all pending messages, so the tick chain stops with the page.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mStateView != null && msg.what == 0) {
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
            if (msg.what == MESSAGE_COUNT_DOWN) {
                countDown();
            }
        }
    };
    /**
     * Time the page was set up; translateState sends it, together with the time of finish, as the
     * reading interval.
     */
    private long openTime;
    /**
     * First image URL of the article, used as the share thumbnail and the mini-program logo; while
     * it is null, shareToAll falls back to the app icon.
     */
    private String shareImage;
    private String shareTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_details;
    }

    /**
     * The presenter is also kept in mPresenter because every request in this class calls it
     * directly.
     */
    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new InfoDetailsPresenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // On API level 26 only, swipe-to-go-back is turned off for this page.
        if (Build.VERSION.SDK_INT == 26) {
            SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        }
        // Without extras, mInfoId stays 0 and mIsSplashJump stays false, and the request in
        // refreshData goes out with id 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mInfoId = extras.getInt(INFOID);
            mIsSplashJump = extras.getBoolean(ISSPLASHJUMP, false);
        }
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_daotime = (TextView) findViewById(R.id.tv_daotime);
        ll_three = findViewById(R.id.ll_three);
        tv_tishi2 = (TextView) findViewById(R.id.tv_tishi2);
        tv_mins = (TextView) findViewById(R.id.tv_mins);
        tv_stage1 = (TextView) findViewById(R.id.tv_stage1);
        tv_stage2 = (TextView) findViewById(R.id.tv_stage2);
        rpb = (RoundProgressBar) findViewById(R.id.rpb);
        // Sending from the bottom input box goes to sendComment, which posts with whatever reply
        // target mRefeedId and rootUserId hold at that moment.
        mBetlComment.setIgnoreRecommendHeight(true);
        mBetlComment.setListener(this, new BottomEditTextLayout.OnButtonClickListener() {
            @Override
            public void sendMessage(String message) {
                sendComment(message);
            }
        });

        mMsvNews.setOnZdyScrollViewListener(new MainScllowView.OnZdyScrollViewListener() {
            @Override
            public void ScrollListener() {
            }

            @Override
            public void ScrollTo(int x, int y) {
                // Keeps the running maximum: offsets 300, 800 and then 500 leave scrollY at 800.
                if (y >= scrollY) {
                    scrollY = y;
                }
            }

            @Override
            public void ZdyScrollViewListener() {
            }
        });
        // Scrolling starts enabled; enterFullScreen turns it off and quitFullScreen turns it back
        // on.
        mMsvNews.setCanScroll(true);

        // Reload from the error view clears both success flags first, so onSuccess redraws the
        // whole page instead of stopping after the comment or praise section.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                isCommentSuccess = false;
                isPraiseSuccess = false;
                refreshData();
            }
        });

        // On API 17 and later, getRealMetrics measures the full display including system bars;
        // older devices fall back to getMetrics, which can report a smaller area.
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        }
        screenHeight = outMetrics.heightPixels;
        screenWidth = outMetrics.widthPixels;
        openTime = System.currentTimeMillis();
    }

    /**
     * Builds the comment request from the article id, the current user id and the reply target;
     * the answer arrives in onSuccessComment.
     */
    private void sendComment(String message) {
        HttpParams params = ConstantParams.submitComment(mInfoId, App.id, rootUserId, mRefeedId, message);
        mPresenter.submitComment(params);
    }

    /**
     * The mini-program share config is requested once here, not on every refresh, and
     * onSuccessMinprogram keeps it for shareToAll.
     */
    @Override
    protected void initData() {
        refreshData();
        mPresenter.getMinProgramInfo();
    }


    /**
     * Every reload of the article goes through here: initData, the error reload, third-party
     * login, a posted comment, an article praise and the comment-refresh event.
     */
    private void refreshData() {
        HttpParams infoDetalisParams = ConstantParams.getInfoDetalisParams(mInfoId, App.id);
        mPresenter.getInfoDetails(infoDetalisParams, mInfoId, isInitCoach);
        if (!isInitCoach) {
            isInitCoach = true;
        }
    }

    @Override
    public void onLoading() {

    }

    /**
     * Draws the page in a fixed order and may stop part way. After a comment post, only the
     * header, recommendations and hot comments are redrawn. After an article praise, it goes on
     * through the tags and the praise row and stops there. Otherwise the collect state, video and
     * body follow. A null bean or a non-200 code shows the error view, and a null obj shows the
     * empty view.
     */
    @Override
    public void onSuccess(InfoDetailsBean infoDetailsBean) {
        if (infoDetailsBean != null) {
            if (infoDetailsBean.code == 200) {
                if (infoDetailsBean.obj != null) {
                    InfoDetailsBean.ObjBean obj = infoDetailsBean.obj;
                    compId = infoDetailsBean.obj.compId;
                    // Only the first image is kept, for sharing.
                    if (obj.imageUrls != null && obj.imageUrls.size() > 0) {
                        shareImage = obj.imageUrls.get(0).imageUrl;
                    }
                    mType = obj.type;
                    shareTitle = obj.title;
                    reportId = obj.reportId;
                    mTvNewsTitle.setText(obj.title);
                    // publishTime is taken as epoch milliseconds for the Date.
                    mTvNewsTime.setText(DateGetUtils.dateToStringA(new Date(obj.publishTime)));
                    if (!TextUtils.isEmpty(obj.author)) {
                        // The author is shown between slashes; an empty author shows the app name
                        // in the same form.
                        tv_news_author.setText("/"+obj.author+"/");
                    } else {
                        tv_news_author.setText("/"+getString(R.string.app_name)+"/");
                    }
                    // A count above 999 also selects the view: readNum "1500" sets it selected,
                    // while "999" does not.
                    if (obj.readNum != null) {
                        mTvNewsHot.setText(DateGetUtils.getNumberFormat(Integer.parseInt(obj.readNum)));
                        mTvNewsHot.setSelected(Integer.parseInt(obj.readNum) > 999);
                    }
                    mIbCommentNum.setVisibility(View.VISIBLE);
                    mLlComment.setVisibility(View.VISIBLE);
                    mIbCommentNum.setText(obj.commentNum + getString(R.string.comment_text));
                    mTvCommentNum.setText(obj.commentNum);
                    newsFlash = obj.newsFlash;
                    initRecommend();
                    commetnDetail = obj.commetnDetail;
                    iniHotComment();
                    // Clearing the flag before returning means the next refresh, from any source,
                    // draws the whole page again.
                    if (isCommentSuccess) {
                        isCommentSuccess = false;
                        return;
                    }
                    tagInfos = obj.tagInfos;
                    initTags();
                    initPraise(infoDetailsBean);
                    // initPraise has just read this flag to add the user's avatar, so it must be
                    // cleared here and not earlier.
                    if (isPraiseSuccess) {
                        isPraiseSuccess = false;
                        return;
                    }
                    // isCollect "1" selects the collect icon, and any other number clears it.
                    if (obj!=null&&!TextUtils.isEmpty(obj.isCollect)) {
                        mIvConcern.setSelected(Integer.parseInt(obj.isCollect) == 1);
                    }
                    // Video and body are drawn only on a full refresh, so a comment or praise
                    // refresh leaves the player and the body untouched.
                    showVideo(obj.liveUrl, obj.imageUrls);
                    showType(infoDetailsBean, obj.imageUrls);

                } else {
                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            } else {
                mStateView.setViewState(MultiStateView.ViewState.ERROR);
                showTopYellowToast(infoDetailsBean.msg);
            }
        } else {
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    /**
     * Chooses the body layout from reportId. "1" hides the web view and fills mRvListText from
     * contentList or content. "2" shows the match header and loads the match. "3" hides both the
     * web view and the match block. Any other value draws the article body into mRvList. The first
     * three post message 0 at once to show content; the last relies on the parse methods to post
     * it.
     */
    private void showType(InfoDetailsBean infoDetailsBean, List<InfoDetailsBean.ObjBean.ImageUrlsBean> imageUrls) {
        liveId = infoDetailsBean.obj.liveId;
        matchId = infoDetailsBean.obj.matchId;
        compSeasonId = infoDetailsBean.obj.compSeasonId;
        // The text branch runs only when content is non-empty, even if contentList has items.
        if (TextUtils.equals(reportId, "1")) {//比赛
            mWbvNews.setVisibility(View.GONE);
            mRlMatchDetails.setVisibility(View.VISIBLE);
            mLlMatchResult.setVisibility(View.VISIBLE);
            mLlMatch.setVisibility(View.GONE);
            if (infoDetailsBean.obj != null && !TextUtils.isEmpty(infoDetailsBean.obj.content)) {
                if (infoDetailsBean.obj.contentList != null && infoDetailsBean.obj.contentList.size() > 0) {
                    parshContentListText(infoDetailsBean.obj.contentList);
                } else {
                    parchContentText(infoDetailsBean.obj.content);
                }
            }
            if (infoDetailsBean.obj.content != null) {
                LogUtils.d(TAG, "比赛展播" + Html.fromHtml(infoDetailsBean.obj.content));
            }
            // A zero delay still goes through the message queue, so the view switches to content
            // after this callback has finished.
            mHandler.sendEmptyMessageDelayed(0, 0);
        } else if (TextUtils.equals(reportId, "2")) {//赛事
            mWbvNews.setVisibility(View.GONE);
            mRlMatchDetails.setVisibility(View.VISIBLE);
            mLlMatchResult.setVisibility(View.GONE);
            mLlMatch.setVisibility(View.VISIBLE);
            if (imageUrls != null && imageUrls.size() > 0) {
                videoBg = imageUrls.get(0).imageUrl;
            }
            if (infoDetailsBean.obj != null && infoDetailsBean.obj.matchDetail != null) {
                initDetails(infoDetailsBean.obj.matchDetail);
            }
            mHandler.sendEmptyMessageDelayed(0, 0);
        } else if (TextUtils.equals(reportId, "3")) {
            mWbvNews.setVisibility(View.GONE);
            mRlMatchDetails.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(0, 0);
        } else {//普通资讯详情
            mRlMatchDetails.setVisibility(View.GONE);
            // A prepared contentList wins over raw content. With neither, parchContent gets null,
            // its loop does not run, and an empty list is shown.
            if (infoDetailsBean.obj.contentList != null && infoDetailsBean.obj.contentList.size() > 0) {
                parshContentList(infoDetailsBean.obj.contentList);
            } else {
                parchContent(infoDetailsBean.obj.content);
            }
        }
    }

    /**
     * Shows server-split body items. Each item with a non-empty src is also collected into
     * listPic, in order, so the image viewer can page through every picture of the article.
     */
    private void parshContentList(List<ContentListBean> contentList) {
        if (contentList != null && contentList.size() > 0) {
            mRlRvDetails.setVisibility(View.VISIBLE);
            listContent = contentList;
            listPic = new ArrayList<>();
            for (int i = 0; i < listContent.size(); i++) {
                if (!TextUtils.isEmpty(listContent.get(i).src)) {
                    listPic.add(listContent.get(i).src);
                }
            }
            // The adapter and layout manager are made only once; the manager refuses vertical
            // scrolling, which leaves scrolling to the outer scroll view.
            if (mAdapterPickNew == null) {
                LinearLayoutManager mRvManager = new LinearLayoutManager(this) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                mRvList.setLayoutManager(mRvManager);
                mAdapterPickNew = new AdapterPickNew(listContent, screenWidth);
                mAdapterPickNew.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Item type 1 is a picture. Its position in listPic, not in the adapter,
                        // is sent to the viewer: a picture that is the third item but the first
                        // image opens at index 0.
                        if (listContent.get(position).getItemType() == 1) {//图片
                            int index = listPic.indexOf(listContent.get(position).src);
                            Intent intent = new Intent(InfoDetailsActivity.this, ImagePickerActivity.class);
                            intent.putExtra(ImagePickerActivity.IAMGEURLS, listPic);
                            intent.putExtra(ImagePickerActivity.IAMGEPOSITION, index);
                            startActivity(intent);
                            isJumpPic = true;
                        }
                    }
                });
                mRvList.setAdapter(mAdapterPickNew);
                // The content state is shown 200 ms later, and only on this first build; a later
                // refresh does not post it again.
                mHandler.sendEmptyMessageDelayed(0, 200);
            } else {
                // A reused adapter takes the new list only when the item count changes; with the
                // same count, it keeps showing its current items.
                if (listContent.size() != mAdapterPickNew.getItemCount()) {
                    mAdapterPickNew.setNewData(listContent);
                }
            }
        }
    }

    /**
     * Text and picture rows parsed from raw HTML by parchContent or parchContentText and shown by
     * mAdapterPick.
     */
    private List<HtmlDivBean> listSub;

    /**
     * Splits the HTML into pieces that each end at the next '>' and turns them into rows. Pieces
     * holding an img src become picture rows; the rest are stripped of tags and kept as text rows
     * unless they are blank. For <p>Hi</p><img src="x.png"> the pieces are "<p>", "Hi</p>" and the
     * img tag, giving a text row "Hi" and a picture row "x.png".
     */
    private void parchContent(String content) {//普通资讯详情分割txt和图片内容
        mRlRvDetails.setVisibility(View.VISIBLE);
        listSub = new ArrayList<>();
        listPic = new ArrayList<>();
        String srouce = content;
        // Each pass cuts off one piece, so the loop ends once no '>' is left or the remainder is
        // empty.
        while (!TextUtils.isEmpty(srouce)) {
            int index = 0;
            String pick;
            if (srouce.contains(">")) {
                index = srouce.indexOf(">");
                pick = srouce.substring(0, index + 1);
            } else {
                pick = srouce;
            }
            LogUtils.d("splite", "内容是" + pick);
            // Any piece containing the letters src goes this way; if getImgStr finds no img tag in
            // it, nothing is added for that piece.
            if (pick.contains("src")) {
                List<String> imgStr = getImgStr(pick);
                if (imgStr != null && imgStr.size() > 0) {
                    for (int i = 0; i < imgStr.size(); i++) {
                        HtmlDivBean htmlDivBean = new HtmlDivBean();
                        htmlDivBean.setType(2);
                        htmlDivBean.setContent(imgStr.get(i));
                        listPic.add(imgStr.get(i));
                        listSub.add(htmlDivBean);
                        LogUtils.d("splite", "单条内容是图片" + imgStr.get(i));
                    }
                }
            } else {
                String textHtml = getTextHtml(pick);
                // Pieces that are empty after stripping, or that hold only non-breaking spaces,
                // add no row: "<p>" alone becomes "" and is dropped.
                if (!TextUtils.isEmpty(textHtml) && !isOnlyBalance(textHtml)) {
                    HtmlDivBean htmlDivBean = new HtmlDivBean();
                    htmlDivBean.setType(1);
                    htmlDivBean.setContent(textHtml);
                    listSub.add(htmlDivBean);
                }
            }
            // The remainder starts right after the '>', so a final piece without '>' is consumed
            // whole and ends the loop.
            if (srouce.contains(">")) {
                srouce = srouce.substring(index + 1);
            } else {
                srouce = null;
            }
        }
        // Same one-time setup as in parshContentList, except that the image index is looked up in
        // listPic by the row's URL.
        if (mAdapterPick == null) {
            LinearLayoutManager mRvManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRvList.setLayoutManager(mRvManager);
            mAdapterPick = new AdapterPick(listSub);
            mAdapterPick.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (listSub.get(position).getItemType() == HtmlDivBean.TYPTPIC) {//图片
                        int index = listPic.indexOf(listSub.get(position).getContent());
                        Intent intent = new Intent(InfoDetailsActivity.this, ImagePickerActivity.class);
                        intent.putExtra(ImagePickerActivity.IAMGEURLS, listPic);
                        intent.putExtra(ImagePickerActivity.IAMGEPOSITION, index);
                        startActivity(intent);
                        isJumpPic = true;
                    }
                }
            });
            mRvList.setAdapter(mAdapterPick);
            mHandler.sendEmptyMessageDelayed(0, 200);

        } else {
            // As in parshContentList, a new list with the same row count is not pushed to the
            // adapter.
            if (listSub.size() != mAdapterPick.getItemCount()) {
                mAdapterPick.setNewData(listSub);
            }
        }
    }

    /**
     * 是否只是空格
     */
    private boolean isOnlyBalance(String textHtml) {
        // Html.fromHtml turns "&nbsp;" into U+00A0, which is removed before the emptiness test, so
        // "&nbsp;&nbsp;" counts as blank.
        if (TextUtils.isEmpty((Html.fromHtml(textHtml).toString().replace("\u00a0", "")))) {
            return true;
        }
        return false;
    }

    /**
     * 去掉特殊符号空格,换行,制表符
     */
    private String regFormat = "\t|\r|\n";
    /**
     * Matches any tag from '<' to the nearest '>', such as "<span class=x>".
     */
    private String regTag = "<[^>]*>"; // 定义HTML标签的正则表达式

    /**
     * Removes tabs, carriage returns and newlines first, then every tag: "\tHi</p>\n" gives "Hi".
     */
    private String getTextHtml(String htmlStr) {
        String text = htmlStr.replaceAll(regFormat, "").replaceAll(regTag, "");
        return text;
    }

    /**
     * 初始化比赛详情
     */
    private void initDetails(LiveDatasBean mBean) {
        // Fills the match header from the bean, draws the status box, shows a progress dialog and
        // asks for the live match state; onSuccessGetMatchDeatils hides the dialog and redraws the
        // box with initStateGm.
        XGlide.with(this).centerCrop().load(videoBg).isNoLoad(App.picstate).placeholder(R.drawable.thumbil_item_details)
                .error(R.drawable.thumbil_item_details).into(mIvHead);
        XGlide.with(this).fitCenter().load(mBean.homeLogo).isNoLoad(App.picstate).placeholder(R.drawable.thumbil_team_icon)
                .error(R.drawable.thumbil_team_icon).into(mIvHome);
        XGlide.with(this).fitCenter().load(mBean.awayLogo).isNoLoad(App.picstate).placeholder(R.drawable.thumbil_team_icon)
                .error(R.drawable.thumbil_team_icon).into(mIvAway);
        mTvLocation.setText(mBean.stadName);
        mTvHome.setText(mBean.homeName);
        mTvAway.setText(mBean.awayName);
        // The date line is set only when both date and week are present; the time row below is set
        // regardless.
        if (!TextUtils.isEmpty(mBean.date) && !TextUtils.isEmpty(mBean.week)) {
            mTvDate.setText(mBean.date + getString(R.string.balank_half) + mBean.week);
        }
        mAivMatchTime.setRightText(mBean.date + getString(R.string.balank_half) + mBean.time);
        mAivMatch.setRightText(mBean.compName);
        mAivMatchRound.setRightText(mBean.roundName);
        // An empty format shows the string resource format_eleven instead.
        if (TextUtils.isEmpty(mBean.format)) {
            mAivMatchFormat.setRightText(getString(R.string.format_eleven));
        } else {
            mAivMatchFormat.setRightText(mBean.format);
        }
        mAivMatchPlace.setRightText(mBean.stadName);
        // initState draws from this bean first; the match details requested below can later redraw
        // the same views through initStateGm.
        initState(mBean);
        showPd();
        HttpParams homeLiveParams = ConstantParams.getLiveStateParam(liveId, matchId, compId, compSeasonId);
        mPresenter.getMatchDetails(homeLiveParams);

    }

    /**
     * Countdown texts for days-hours-minutes, hours-minutes-seconds, minutes-seconds and seconds
     * alone, picked by the first entry of the array from DateUtils.transForDate.
     */
    String format1 = "%s天 %s时 %s分";
    String format2 = "%s时 %s分 %s秒";
    String format3 = "%s分 %s秒";
    String format4 = "%s秒";

    //倒计时
    private void countDown() {
        // Runs one tick. While now is before match_startTime, it writes the remaining time and
        // posts the next tick one second later. Once the start is reached, it cancels the pending
        // ticks and shows the in-progress text.
        long nowTime = System.currentTimeMillis();
        if (nowTime < match_startTime) {//天/时/分----时/分/秒--分/秒
            // Entry 0 selects the format, from "3" down to "0", and the following entries fill it;
            // a null array skips the text but still schedules the next tick.
            String[] times = DateUtils.transForDate(match_startTime, nowTime);
            if (times != null) {
                if ("3".equals(times[0])) {
                    tv_daotime.setText(String.format(format1, times[1], times[2], times[3]));
                } else if ("2".equals(times[0])) {
                    tv_daotime.setText(String.format(format2, times[1], times[2], times[3]));
                } else if ("1".equals(times[0])) {
                    tv_daotime.setText(String.format(format3, times[1], times[2]));
                } else if ("0".equals(times[0])) {
                    tv_daotime.setText(String.format(format4, times[2]));
                }
            }
            // Each tick schedules the next, so the chain continues until the start time is reached
            // or the messages are removed.
            mHandler.sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, 1000);
        } else {
            if (mHandler != null) {
                mHandler.removeMessages(MESSAGE_COUNT_DOWN);
            }
            tv_daotime.setText("比赛进行中");
        }
    }

    /**
     * Draws the match status box from periodId. 1 shows the countdown; 5, 6, 7 and 3 show round
     * name, period and a score; 2 and 4 show the progress ring with minutes; 8 shows the final,
     * extra-time and penalty scores that are present; 9 and 10 show period and time. Other values
     * leave the views as they are, and then ll_three is hidden when both lines are empty.
     */
    private void initState(LiveDatasBean mBean) {
        if (mBean != null) {
            // Only the first bean sets the countdown target, so later calls keep the kick-off time
            // already in use.
            if (!isFirstRefresh) {
                match_startTime = ConstantUtils.parseLong(mBean.timeStemp);
                isFirstRefresh = true;
            }
            int state = ConstantUtils.parseInt(mBean.periodId);
            if (state == 1) {//未开赛
                tv_tishi.setText("距比赛开始");
                tv_startTime.setText("开球时间：" + mBean.time);
                tv_daotime.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, 0);
            } else if (state == 5 || state == 6 || state == 7 || state == 3) {
                tv_tishi.setVisibility(View.VISIBLE);
                tv_tishi2.setVisibility(View.GONE);
                tv_daotime.setVisibility(View.VISIBLE);
                rpb.setVisibility(View.INVISIBLE);
                tv_mins.setVisibility(View.INVISIBLE);
                tv_tishi.setText(mBean.compName + mBean.roundName);
                tv_daotime.setText(mBean.period);
                // State 3 shows the half-time score; the other states in this group show the
                // current score.
                if (state == 3) {
                    tv_startTime.setText(mBean.homeHalfScore + ":" + mBean.awayHalfScore);
                } else {
                    tv_startTime.setText(mBean.homeScore + ":" + mBean.awayScore);
                }
            } else if (state == 2 || state == 4) {//比赛中
                tv_tishi.setVisibility(View.INVISIBLE);
                tv_daotime.setVisibility(View.INVISIBLE);
                rpb.setVisibility(View.VISIBLE);
                tv_mins.setVisibility(View.VISIBLE);
                tv_tishi2.setVisibility(View.GONE);
                tv_tishi2.setText("");
                tv_startTime.setText(mBean.homeScore + " : " + mBean.awayScore);
                // matchTime is parsed as an integer and passed with totalTime to the ring: "30"
                // with 90 calls setProgress(30, 30, 90) and shows "30'".
                rpb.setProgress(Integer.parseInt(mBean.matchTime), Integer.parseInt(mBean.matchTime), mBean.totalTime);
                tv_mins.setText(mBean.matchTime + "'");
            } else if (state == 8) {
                if (mHandler != null) {
                    mHandler.removeMessages(1);
                }
                tv_tishi.setVisibility(View.VISIBLE);
                tv_daotime.setVisibility(View.VISIBLE);
                rpb.setVisibility(View.INVISIBLE);
                tv_mins.setVisibility(View.INVISIBLE);
                tv_tishi2.setVisibility(View.GONE);
                tv_tishi.setText(mBean.compName + mBean.roundName);
                // With extra-time and penalty scores both present, all three lines are used. With
                // only one of them, that score goes in the main line and the full-time score moves
                // to tv_startTime. With neither, only the final score is shown.
                if (TextUtils.isEmpty(mBean.homeExtra) || TextUtils.isEmpty(mBean.awayExtra)) {
                    if (TextUtils.isEmpty(mBean.homePenalty) || TextUtils.isEmpty(mBean.awayPenalty)) {
                        tv_daotime.setText(mBean.homeScore + ":" + mBean.awayScore);
                    } else {
                        tv_stage1.setText("点球 ");

                        tv_daotime.setText(mBean.homePenalty + ":" + mBean.awayPenalty);
                        tv_startTime.setText("全场 " + mBean.homeScore + ":" + mBean.awayScore);
                    }
                } else {
                    if (TextUtils.isEmpty(mBean.homePenalty) || TextUtils.isEmpty(mBean.awayPenalty)) {
                        tv_stage1.setText("加时 ");
                        tv_daotime.setText(mBean.homeExtra + ":" + mBean.awayExtra);
                        tv_startTime.setText("全场 " + mBean.homeScore + ":" + mBean.awayScore);
                    } else {
                        tv_stage1.setText("点球 ");
                        tv_daotime.setText(mBean.homePenalty + ":" + mBean.awayPenalty);
                        tv_stage2.setText("加时 " + mBean.homeExtra + ":" + mBean.awayExtra);
                        tv_startTime.setText("全场 " + mBean.homeScore + ":" + mBean.awayScore);
                    }
                }
            } else if (state == 9 || state == 10) {
                tv_tishi.setVisibility(View.VISIBLE);
                tv_tishi2.setVisibility(View.GONE);
                tv_daotime.setVisibility(View.VISIBLE);
                rpb.setVisibility(View.INVISIBLE);
                tv_mins.setVisibility(View.INVISIBLE);
                tv_daotime.setText(mBean.period);
                tv_startTime.setText(mBean.time);
            }
            // Same rule as setThreeVisible: ll_three stays visible if either tv_tishi2 or
            // tv_startTime holds text.
            if (TextUtils.isEmpty(tv_tishi2.getText()) && TextUtils.isEmpty(tv_startTime.getText())) {
                ll_three.setVisibility(View.GONE);
            } else {
                ll_three.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the recommendation lines in order from newsFlash: one entry shows the first line, two
     * entries the first two, and three entries all three. Their clicks pass the slot index to
     * jumpRecommend.
     */
    private void initRecommend() {
        if (newsFlash != null && newsFlash.size() > 0) {
            if (newsFlash.size() == 1) {
                mTvRecommendOne.setVisibility(View.VISIBLE);
                mTvRecommendOne.setText(newsFlash.get(0).title);
            }
            if (newsFlash.size() == 2) {
                mTvRecommendOne.setVisibility(View.VISIBLE);
                mTvRecommendOne.setText(newsFlash.get(0).title);
                mTvRecommendTow.setVisibility(View.VISIBLE);
                mTvRecommendTow.setText(newsFlash.get(1).title);
            }
            if (newsFlash.size() == 3) {
                mTvRecommendOne.setVisibility(View.VISIBLE);
                mTvRecommendOne.setText(newsFlash.get(0).title);
                mTvRecommendTow.setVisibility(View.VISIBLE);
                mTvRecommendTow.setText(newsFlash.get(1).title);
                mTvRecommendThree.setVisibility(View.VISIBLE);
                mTvRecommendThree.setText(newsFlash.get(2).title);
            }
        }
    }

    /**
     * Builds a new horizontal tag strip on every full refresh, with horizontal scrolling switched
     * off in the layout manager. Each click opens a page picked by the tag's typeId; unknown types
     * open TagInfoListActivity for the tag itself.
     */
    private void initTags() {
        if (tagInfos != null && tagInfos.size() > 0) {
            mRvTagList.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvTagList.setLayoutManager(linearLayoutManager);
            AdapterNewsTags adapterNewsTags = new AdapterNewsTags(tagInfos, true);
            mRvTagList.setAdapter(adapterNewsTags);
            adapterNewsTags.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Team, player and coach pages also receive this article's compId.
                    if ("2".equals(tagInfos.get(position).typeId)) {//球队
                        Bundle bundle = new Bundle();
                        bundle.putString(MatchDetailsActivity.TYPEID, tagInfos.get(position).typeId);
                        bundle.putString(MatchDetailsActivity.COMPID, compId);
                        bundle.putString(TeamDetailsActivity.TEAMID, tagInfos.get(position).fileId);
                        startActivity(TeamDetailsActivity.class, bundle);
                    } else if ("3".equals(tagInfos.get(position).typeId)) {//球员
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(PlayerDetailsActivity.ISPLAYER, true);
                        bundle.putString(MatchDetailsActivity.COMPID, compId);
                        bundle.putString(PlayerDetailsActivity.PLAYERID, tagInfos.get(position).fileId);
                        startActivity(PlayerDetailsActivity.class, bundle);
                    } else if ("4".equals(tagInfos.get(position).typeId)) {//教练
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(PlayerDetailsActivity.ISPLAYER, false);
                        bundle.putString(MatchDetailsActivity.COMPID, compId);
                        bundle.putString(PlayerDetailsActivity.PLAYERID, tagInfos.get(position).fileId);
                        startActivity(PlayerDetailsActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(TagInfoListActivity.TAGBEAN, tagInfos.get(position));
                        startActivity(TagInfoListActivity.class, bundle);
                    }
                }
            });
        } else {
            mRvTagList.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the praise button from isPraise, where anything other than "0" counts as praised, and
     * shows up to four avatars plus counts taken from the size of newsPraise. Right after a
     * successful article praise, it also puts the user's own avatar first when the server list
     * does not yet contain the user.
     */
    private void initPraise(InfoDetailsBean infoDetailsBean) {
        String isPraise = infoDetailsBean.obj.isPraise;
        mIbPraise.setSelected(!"0".equals(isPraise));
        List<InfoDetailsBean.ObjBean.NewsPraiseBean> newsPraise = infoDetailsBean.obj.newsPraise;
        if (isPraiseSuccess) {
            mIbPraise.setSelected(true);
            if (newsPraise != null) {
                if (newsPraise.size() > 0) {
                    boolean isHavePraise = false;
                    for (int i = 0; i < newsPraise.size(); i++) {
                        // The user is matched by comparing App.id as a string with each userId; on
                        // a match nothing is added, so the avatar is not shown twice.
                        if (TextUtils.equals("" + App.id, newsPraise.get(i).userId)) {
                            isHavePraise = true;
                            break;
                        }
                    }
                    if (!isHavePraise) {
                        InfoDetailsBean.ObjBean.NewsPraiseBean newsPraiseBean = new InfoDetailsBean.ObjBean.NewsPraiseBean();
                        newsPraiseBean.userImg = App.getUserHead();
                        newsPraise.add(0, newsPraiseBean);
                    }
                } else {
                    InfoDetailsBean.ObjBean.NewsPraiseBean newsPraiseBean = new InfoDetailsBean.ObjBean.NewsPraiseBean();
                    newsPraiseBean.userImg = App.getUserHead();
                    newsPraise.add(0, newsPraiseBean);
                }
            } else {
                newsPraise = new ArrayList<InfoDetailsBean.ObjBean.NewsPraiseBean>();
                InfoDetailsBean.ObjBean.NewsPraiseBean newsPraiseBean = new InfoDetailsBean.ObjBean.NewsPraiseBean();
                newsPraiseBean.userImg = App.getUserHead();
                newsPraise.add(0, newsPraiseBean);
            }
        }
        // All four slots are hidden first, then the first one to four are shown: six praises show
        // four avatars.
        if (newsPraise != null && newsPraise.size() > 0) {
            mTvPriseNotice.setVisibility(View.GONE);
            mTvPrisenum.setVisibility(View.VISIBLE);
            mTvPrisenumDetails.setVisibility(View.VISIBLE);

            mIvPraiseOne.setVisibility(View.GONE);
            mIvPraiseTow.setVisibility(View.GONE);
            mIvPraiseThree.setVisibility(View.GONE);
            mIvPraiseFour.setVisibility(View.GONE);

            if (newsPraise.size() == 1) {
                mIvPraiseOne.setVisibility(View.VISIBLE);
                setImage(1, newsPraise);
            } else if (newsPraise.size() == 2) {
                mIvPraiseOne.setVisibility(View.VISIBLE);
                mIvPraiseTow.setVisibility(View.VISIBLE);
                setImage(1, newsPraise);
                setImage(2, newsPraise);

            } else if (newsPraise.size() == 3) {
                mIvPraiseOne.setVisibility(View.VISIBLE);
                mIvPraiseTow.setVisibility(View.VISIBLE);
                mIvPraiseThree.setVisibility(View.VISIBLE);
                setImage(1, newsPraise);
                setImage(2, newsPraise);
                setImage(3, newsPraise);

            } else if (newsPraise.size() > 3) {
                mIvPraiseOne.setVisibility(View.VISIBLE);
                mIvPraiseTow.setVisibility(View.VISIBLE);
                mIvPraiseThree.setVisibility(View.VISIBLE);
                mIvPraiseFour.setVisibility(View.VISIBLE);
                setImage(1, newsPraise);
                setImage(2, newsPraise);
                setImage(3, newsPraise);
                setImage(4, newsPraise);
            }
            // The badge caps at 99, so 150 praises show the plus icon with "99", while the details
            // line still states 150.
            if (newsPraise.size() > 99) {
                mTvPrisenum.setText(getString(R.string.plus_icon) + "99");
            } else {
                mTvPrisenum.setText(getString(R.string.plus_icon) + newsPraise.size());
            }
            mTvPrisenumDetails.setText(getString(R.string.already_have)
                    + newsPraise.size() + getString(R.string.text_praised));
        } else {
            mIvPraiseOne.setVisibility(View.GONE);
            mIvPraiseTow.setVisibility(View.GONE);
            mIvPraiseThree.setVisibility(View.GONE);
            mIvPraiseFour.setVisibility(View.GONE);
            mTvPrisenum.setVisibility(View.GONE);
            mTvPrisenumDetails.setVisibility(View.GONE);
            mTvPriseNotice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the avatar of praiser number i (1 to 4) into the matching slot and crops it to a
     * circle with RoundedBitmapDrawable once the bitmap arrives. A missing entry leaves the slot
     * untouched, and a failed load shows the user placeholder icon.
     */
    private void setImage(int i, List<InfoDetailsBean.ObjBean.NewsPraiseBean> newsPraise) {
        switch (i) {
            case 1:
                if (newsPraise != null && newsPraise.size() > 0 && newsPraise.get(0) != null) {
                    Glide.with(this).load(newsPraise.get(0).userImg).asBitmap().placeholder(R.drawable.user_icon_thumil)
                            .error(R.drawable.user_icon_thumil).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new BitmapImageViewTarget(mIvPraiseOne) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    mIvPraiseOne.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                }
                break;
            case 2:
                if (newsPraise != null && newsPraise.size() > 1 && newsPraise.get(1) != null) {
                    Glide.with(this).load(newsPraise.get(1).userImg).asBitmap().placeholder(R.drawable.user_icon_thumil)
                            .error(R.drawable.user_icon_thumil).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new BitmapImageViewTarget(mIvPraiseTow) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    mIvPraiseTow.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                }
                break;
            case 3:
                if (newsPraise != null && newsPraise.size() > 2 && newsPraise.get(2) != null) {
                    Glide.with(this).load(newsPraise.get(2).userImg).asBitmap().placeholder(R.drawable.user_icon_thumil)
                            .error(R.drawable.user_icon_thumil).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new BitmapImageViewTarget(mIvPraiseThree) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    mIvPraiseThree.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                }
                break;
            case 4:
                if (newsPraise != null && newsPraise.size() > 3 && newsPraise.get(3) != null) {
                    Glide.with(this).load(newsPraise.get(3).userImg).asBitmap().placeholder(R.drawable.user_icon_thumil)
                            .error(R.drawable.user_icon_thumil).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new BitmapImageViewTarget(mIvPraiseFour) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    mIvPraiseFour.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                }
                break;
        }
    }

    /**
     * On success, the flag makes the refresh stop after the header and comments, so the new
     * comment appears in the hot list without redrawing the body. A null result does nothing.
     */
    @Override
    public void onSuccessComment(CommentResult commentResult) {
        if (commentResult != null) {
            if (commentResult.code == 200) {
                showTopYellowToast(getString(R.string.comment_success));
                isCommentSuccess = true;
                refreshData();
            } else {
                showTopYellowToast(commentResult.msg);
            }
        }
    }

    /**
     * An article praise (type 1) reloads the page with isPraiseSuccess set. A comment praise (type
     * 2) only bumps the stored row: its praiseSum grows by one, so 4 becomes 5, and isPraise
     * becomes "1".
     */
    @Override
    public void onSuccessPraise(CommentResult commentResult) {
        if (commentResult != null) {
            if (commentResult.code == 200) {
                if (mPriseType == 1) {
                    isPraiseSuccess = true;
                    refreshData();
                } else if (mPriseType == 2) {//评论点赞成功
                    // The bounds check covers the comment list having changed size since the tap.
                    if (mAdapterComment != null && commetnDetail != null && positionConmmentPraise >= 0
                            && positionConmmentPraise < commetnDetail.size()) {
                        CommetnDetailBean commetnDetailBean = commetnDetail.get(positionConmmentPraise);
                        commetnDetailBean.praiseSum += 1;
                        commetnDetailBean.isPraise = "1";
                        commetnDetail.set(positionConmmentPraise, commetnDetailBean);
                        mAdapterComment.notifyDataSetChanged();
                    }
                }
            } else {
                showTopYellowToast(commentResult.msg);
            }
        }
    }

    /**
     * Flips the icon: an unselected icon becomes selected and shows a toast, and a selected one is
     * cleared. A failed request shows the server message and clears the icon.
     */
    @Override
    public void onSuccessCollect(CommentResult commentResult) {
        if (commentResult != null) {
            if (commentResult.code == 200) {
                if (!mIvConcern.isSelected()) {
                    mIvConcern.setSelected(true);
                    showTopYellowToast(getString(R.string.collect_success));
                } else {
                    mIvConcern.setSelected(false);
                }
            } else {
                showTopYellowToast(commentResult.msg);
                mIvConcern.setSelected(false);
            }
        }
    }

    /**
     * Answer to jumpMatchDetails from the match buttons or a recommendation: it hides the progress
     * dialog and opens MatchPlayActivity with the whole match bean.
     */
    @Override
    public void onSuccessJumpMatchDeatils(LiveDetails liveDetails) {
        hidePd();
        if (liveDetails != null) {
            if (liveDetails.code == 200) {
                LiveDatasBean obj = liveDetails.obj;
                if (obj != null) {
                    Bundle bundle = new Bundle();
                    // The ISGUANGMINGBEAN flag is always true for a match opened from this page.
                    bundle.putSerializable(MatchPlayActivity.DETAILSBEAN, obj);
                    bundle.putBoolean(MatchPlayActivity.ISGUANGMINGBEAN, true);
                    LogUtils.d(TAG, "传递的数据" + new Gson().toJson(obj));
                    Intent intent = new Intent(this, MatchPlayActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                showTopYellowToast(liveDetails.msg);
            }
        }
    }

    /**
     * Answer to getMatchDetails from initDetails. A bean with an id redraws the status box, and
     * status 2 also sets up the push controller timer.
     */
    @Override
    public void onSuccessGetMatchDeatils(LiveDetails liveDetails) {
        hidePd();
        if (liveDetails != null) {
            if (liveDetails.code == 200) {
                LiveDatasBean obj = liveDetails.obj;
                if (obj != null && !TextUtils.isEmpty(obj.id)) {
                    initStateGm(obj);
                    if (obj.status == 2) {
                        initPushController();
                    }
                }
            } else {
                showTopYellowToast(liveDetails.msg);
            }
        }
    }

    /**
     * Stored for shareToAll; if this answer has not arrived yet, sharing goes ahead without the
     * mini-program option.
     */
    @Override
    public void onSuccessMinprogram(ShareSmallAppBean result) {
        mShareSmallAppBean = result;

    }

    /**
     * Copies the live match fields into the protected state used by setPushState, then redraws the
     * status box from matchStatus in this order: 4 (or 3 with matchType 3), then 2, then 3; every
     * other value is treated as not started. It ends by cancelling the countdown for any status
     * above 1 and re-evaluating ll_three.
     */
    private void initStateGm(LiveDatasBean mBean) {
        matchType = mBean.matchType;
        if (!TextUtils.isEmpty(mBean.matchStartTime)) {
            matchStartTime = Long.parseLong(mBean.matchStartTime);
        }
        matchSorce = mBean.homeScore + getString(R.string.score_icon) + mBean.awayScore;
        matchSorceDot = mBean.homePenalty + getString(R.string.colon) + mBean.awayPenalty;
        matchStatus = mBean.matchStatus;
        zongjieshu = mBean.matchStage;
        totaltime = mBean.totalTime;
        // Per-stage minutes come from the total, so 90 over 2 stages gives 45; a stage count of 0
        // keeps the previous singletime instead of dividing by zero.
        if (zongjieshu > 0) {
            singletime = totaltime / zongjieshu;
        }
        // A currentStage of "p" leaves matchStage as it was; any other non-null value must be
        // numeric for parseInt.
        if (mBean.currentStage != null && !"p".equals(mBean.currentStage)) {
            matchStage = Integer.parseInt(mBean.currentStage);
        }
        // Unlike initState, this overwrites the countdown target on every call.
        match_startTime = mBean.matchDate;
        int matchFullStage = mBean.matchFullStage;
        // && binds tighter than ||, so this reads as status 4, or status 3 together with matchType
        // 3.
        if (matchStatus == 4 || matchStatus == 3 && matchType == 3) {//完场
            tv_tishi.setText(mBean.compName + mBean.roundName);
            // Only a stage count of exactly 2 takes the branch that looks at matchFullStage; any
            // other count shows the plain score.
            if (zongjieshu != 2) {
                tv_daotime.setText(mBean.homeScore + getString(R.string.colon) + mBean.awayScore);
                tv_daotime.setVisibility(View.VISIBLE);
                tv_startTime.setVisibility(View.GONE);//单节赛制
            } else {//小节赛制
                if (matchFullStage == 2) {//加时赛
                    tv_daotime.setText(mBean.homeScore + getString(R.string.colon) + mBean.awayScore);
                    tv_daotime.setVisibility(View.VISIBLE);
                    tv_startTime.setVisibility(View.VISIBLE);
                    tv_startTime.setText("加时 " + mBean.homeExtra + getString(R.string.colon)+ mBean.awayExtra);
                } else if (matchFullStage == 3) {//点球 上下半赛结束
                    tv_stage1.setText(getString(R.string.point_in));
                    tv_daotime.setText(mBean.homePenalty + getString(R.string.colon) + mBean.awayPenalty);
                    tv_daotime.setVisibility(View.VISIBLE);
                    tv_startTime.setVisibility(View.VISIBLE);
                    tv_startTime.setText("全场" + mBean.homeScore + getString(R.string.colon) + mBean.awayScore);
                } else if (matchFullStage == 4) {
                    tv_stage1.setText(getString(R.string.point_in));
                    tv_daotime.setText(mBean.homePenalty + getString(R.string.colon) + mBean.awayPenalty);
                    tv_daotime.setVisibility(View.VISIBLE);
                    tv_stage2.setText("加时 " + mBean.homeExtra + getString(R.string.colon) + mBean.awayExtra);
                    tv_startTime.setVisibility(View.VISIBLE);
                    tv_startTime.setText("全场" + mBean.homeScore + getString(R.string.colon) + mBean.awayScore);
                } else {//一小节结束
                    tv_daotime.setText(mBean.homeScore + getString(R.string.colon) + mBean.awayScore);
                    tv_daotime.setVisibility(View.VISIBLE);
                    tv_startTime.setVisibility(View.GONE);
                }
                tv_tishi2.setVisibility(View.GONE);
                tv_tishi.setVisibility(View.VISIBLE);
                rpb.setVisibility(View.INVISIBLE);
                tv_mins.setVisibility(View.INVISIBLE);
            }
        } else if (matchStatus == 2) {//滚球
            // matchType 3 replaces the running clock with the penalty score. Other types hide the
            // texts and show the ring and minutes, which the push controller's minute listener
            // then moves.
            if (matchType == 3) {//说明进入点球大战
                tv_tishi.setText(mBean.compName + mBean.roundName);
                tv_daotime.setVisibility(View.VISIBLE);
                tv_daotime.setText("互罚点球");
                tv_startTime.setText(mBean.homePenalty + getString(R.string.colon) + mBean.awayPenalty);
                tv_startTime.setVisibility(View.VISIBLE);
                tv_tishi2.setVisibility(View.GONE);
                tv_tishi.setVisibility(View.VISIBLE);
                rpb.setVisibility(View.INVISIBLE);
                tv_mins.setVisibility(View.INVISIBLE);
            } else {
                tv_tishi2.setText(mBean.homeScore + getString(R.string.colon) + mBean.awayScore);
                tv_tishi2.setVisibility(View.VISIBLE);
                tv_tishi.setVisibility(View.INVISIBLE);
                tv_startTime.setVisibility(View.GONE);
                tv_daotime.setVisibility(View.GONE);
                rpb.setVisibility(View.VISIBLE);
                tv_mins.setVisibility(View.VISIBLE);
            }
        } else if (matchStatus == 3) {//中断
            tv_tishi.setText(mBean.compName + mBean.roundName);
            // matchType and matchStage pick the break text; a pair not listed here leaves
            // tv_daotime's earlier text in place.
            if (matchType == 1) {//普通赛事
                if (matchStage == 1) {
                    tv_daotime.setText("中场休息");
                } else if (matchStage == 2) {
                    tv_daotime.setText("下半场结束");
                }
            } else if (matchType == 2) {//加时赛
                if (matchStage == 1) {
                    tv_daotime.setText("加时赛中场休息");
                } else if (matchStage == 2) {
                    tv_daotime.setText("加时赛结束");
                }
            } else if (matchType == 3) {//点球大战
                tv_daotime.setText("点球结束");
            }
            tv_daotime.setVisibility(View.VISIBLE);
            tv_startTime.setText(mBean.homeScore + getString(R.string.colon) + mBean.awayScore);
            tv_startTime.setVisibility(View.VISIBLE);
            tv_tishi2.setVisibility(View.GONE);
            tv_tishi.setVisibility(View.VISIBLE);
            rpb.setVisibility(View.INVISIBLE);
            tv_mins.setVisibility(View.INVISIBLE);
        } else {//未开赛
            tv_tishi.setText("距比赛开始");
            tv_startTime.setText("开球时间：" + DateGetUtils.dateToStringM(new Date(mBean.matchDate)));
            tv_startTime.setVisibility(View.VISIBLE);
            tv_daotime.setVisibility(View.VISIBLE);
            tv_tishi2.setVisibility(View.GONE);
            tv_tishi.setVisibility(View.VISIBLE);
            rpb.setVisibility(View.INVISIBLE);
            tv_mins.setVisibility(View.INVISIBLE);
            mHandler.sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, 0);
        }
        // The countdown posted in the not-started branch survives only for status 1 or lower; any
        // higher status, including values not handled above, removes it again.
        if (matchStatus > 1 && mHandler != null) {//不是比赛未开始,去掉倒计时
            mHandler.removeMessages(MESSAGE_COUNT_DOWN);
        }
        setThreeVisible();
    }

    /**
     * ll_three collapses only when both tv_tishi2 and tv_startTime are empty.
     */
    private void setThreeVisible() {
        if (TextUtils.isEmpty(tv_tishi2.getText()) && TextUtils.isEmpty(tv_startTime.getText())) {
            ll_three.setVisibility(View.GONE);
        } else {
            ll_three.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化控制窗口
     */
    private void initPushController() {
        // Configures the controller for a running match: a pause icon, the input hidden, the state
        // from setPushState, and a minute listener that moves the progress ring and the minutes
        // label as the timer ticks.
        if (myPushControllerView == null) {
            myPushControllerView = new MyPushController(this);
        }
        int ib_changelivestate_res = R.drawable.live_ic_pause_live;
        myPushControllerView.setIbchangelivestateImage(ib_changelivestate_res);
        myPushControllerView.hideIbinputData(true);
        setPushState();
        myPushControllerView.mTimerProgressView.setOnGetMin(new MTimerProgressView.OnGetMin() {
            @Override
            public void getMin(String min) {
                // Only the part before the first colon is used as the minute: "67:12" gives 67,
                // which is shown as "67'".
                if (min != null && min.contains(":")) {
                    String[] times = min.split(":");
                    String time = times[0];
                    int currentMin = 0;
                    if (!TextUtils.isEmpty(time)) {
                        if ("0".equals(time.charAt(0))) {
                            String substring = time.substring(1);
                            if (!TextUtils.isEmpty(substring)) {
                                currentMin = Integer.parseInt(substring);
                            }
                        } else {
                            currentMin = Integer.parseInt(time);
                        }
                    }
                    // For matchType 2 the ring gets 30 more minutes, so a total of 90 becomes 120.
                    if (matchType == 2) {//加时赛
                        rpb.setProgress(currentMin, currentMin, totaltime + 30);
                    } else {
                        rpb.setProgress(currentMin, currentMin, totaltime);
                    }
                    String textMin = currentMin + "'";
                    // The label is rewritten only when the minute text changes.
                    if (!textMin.equals(tv_mins.getText())) {
                        tv_mins.setText(textMin);
                    }
                }
            }
        });
    }

    /**
     * 赋值赛事状态
     */
    private void setPushState() {
        // Pushes the score and timer parameters into the controller. The penalty score is included
        // only for matchType 3. The timer starts from the elapsed time for status 2, stops for
        // status 3 or 4, and also stops for any matchType 3.
        if (matchType == 3) {//点球大战
            myPushControllerView.setSoccor(matchSorce, matchSorceDot);
        } else {
            myPushControllerView.setSoccor(matchSorce, "");
        }

        myPushControllerView.mTimerProgressView.setParams(matchType, matchStatus, matchStage, zongjieshu, extra_matchstage,
                singletime, extra_singletime, 0);
        if (matchStatus == 2) {//滚球
            // Elapsed seconds are (server time − matchStartTime) / 1000: a difference of 2,700,000
            // gives 2700, which the timer takes as its current progress.
            long serverTimeg = com.drarevo.utils.DateUtils.getServerTime();
            int tempTime = (int) ((serverTimeg - matchStartTime) / 1000);
            myPushControllerView.mTimerProgressView.setCurrentProgress(tempTime);
            myPushControllerView.mTimerProgressView.startTimer();
        } else if (matchStatus == 3 || matchStatus == 4) {
            myPushControllerView.mTimerProgressView.stopTimer();
        }
        if (matchType == 3) {//点球大战
            myPushControllerView.mTimerProgressView.stopTimer();
        }
    }

    /**
     * Failures of actions hide the progress dialog and show the reason. Only a failed article load
     * uses onErrorInfo, which switches the whole page to the error view.
     */
    @Override
    public void onError(int code, String reason) {
        hidePd();
        showTopYellowToast(reason);
    }

    /**
     * The error view's reload listener, set in initView, is how the user retries after this.
     */
    @Override
    public void onErrorInfo(int code, String reason) {
        LogUtils.d(TAG, "获取信息失败网络异常");
        mStateView.setViewState(MultiStateView.ViewState.ERROR);
    }

    @OnClick({R.id.ib_back})
    private void ibBackClick() {
        finish();
    }

    @OnClick(R.id.ib_comment_num)
    private void ibCommentNumClick() {
        jumpAllComment();
    }

    /**
     * Phone-number logins get the third-party bind dialog instead. Otherwise, after isLogin, an
     * already praised article only shows a toast, and a new praise is sent as type 1 with position
     * -1, which praise reads as the article itself.
     */
    @CheckNet
    @OnClick(R.id.ib_praise)
    private void ibPraiseClick() {

        if (App.isPhoneLogin) {
            showThirdBindDialog();
        } else if (isLogin()) {
            if (mIbPraise.isSelected()) {
                showTopYellowToast(getString(R.string.praise_already));
            } else {
                mPriseType = 1;
                praise(-1);
            }
        }
    }

    @OnClick(R.id.iv_share_wet)
    private void ivShareWetClick() {
        shareToAll(SHARE_MEDIA.WEIXIN);
    }

    @OnClick(R.id.iv_share_wetfri)
    private void ivShareWetfriClick() {
        shareToAll(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    @OnClick(R.id.iv_share_sina)
    private void ivShareSinaClick() {
        shareToAll(SHARE_MEDIA.SINA);
    }

    @OnClick(R.id.iv_share_qq)
    private void ivShareQqClick() {
        shareToAll(SHARE_MEDIA.QQ);
    }

    @OnClick(R.id.iv_share_qqcz)
    private void ivShareQqczClick() {
        shareToAll(SHARE_MEDIA.QZONE);
    }

    @OnClick(R.id.tv_recommend_one)
    private void tvRecommendOneClick() {
        jumpRecommend(0);
    }

    @OnClick(R.id.tv_recommend_tow)
    private void tvRecommendTowClick() {
        jumpRecommend(1);
    }

    @OnClick(R.id.tv_recommend_three)
    private void tvRecommendThreeClick() {
        jumpRecommend(2);
    }

    /**
     * Opens a recommendation. Type 4 entries do nothing. reportId "5" (after trimming) fetches the
     * match and opens it in onSuccessJumpMatchDeatils. "6" opens the match topic page by name and
     * season. Anything else opens another article page with the entry's id.
     */
    private void jumpRecommend(int position) {
        InfoDetailsBean.ObjBean.NewsFlashBean newsFlashBean = newsFlash.get(position);
        if (newsFlashBean != null && newsFlashBean.type != 4) {
            if (newsFlashBean.reportId != null && "5".equals(newsFlashBean.reportId.trim())) {//跳转比赛
                showPd();
                HttpParams homeLiveParams = ConstantParams.getLiveStateParam(newsFlashBean.liveId
                        , newsFlashBean.matchId, newsFlashBean.compId, newsFlashBean.compSeasonId);
                mPresenter.jumpMatchDetails(homeLiveParams);
            } else if (newsFlashBean.reportId != null && "6".equals(newsFlashBean.reportId.trim())) {//跳转赛事专题
                Bundle bundle = new Bundle();
                bundle.putString(MatchGatherActivity.MATCHNAME, newsFlashBean.matchName);
                bundle.putString(MatchGatherActivity.MATCHSEASON, newsFlashBean.season);
                startActivity(MatchGatherActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt(INFOID, newsFlashBean.id);
                startActivity(InfoDetailsActivity.class, bundle);
            }
        }
    }

    @OnClick(R.id.rl_comment_num)
    private void rlCommentNumClick() {
        jumpAllComment();
    }

    /**
     * Opens the full comment list for this article, passing the id, the article type and a false
     * picture-jump flag.
     */
    private void jumpAllComment() {
        Bundle bundle = new Bundle();
        bundle.putInt(NewsCommentActivity.NEWSID, mInfoId);
        bundle.putString(NewsCommentActivity.NEWSTYPE, mType);
        bundle.putBoolean(NewsCommentActivity.ISPICSJUMP, false);
        startActivity(NewsCommentActivity.class, bundle);
    }

    /**
     * Sends the collect request only when the icon is not yet selected; the icon itself changes in
     * onSuccessCollect.
     */
    @CheckNet
    @OnClick(R.id.iv_concern)
    private void ivConcernClick() {
        if (App.isPhoneLogin) {
            showThirdBindDialog();
        } else if (isLogin()) {
            if (mIvConcern.isSelected()) {
                showTopYellowToast(getString(R.string.collect_already));
            } else {
                HttpParams collectParam = ConstantParams.getCollectParam(App.id, mInfoId);
                mPresenter.collectInfo(collectParam);
            }
        }
    }

    @OnClick(R.id.iv_share)
    private void ivShareClick() {
        shareToAll(null);
    }

    /**
     * Resets the reply target so the comment goes to the article, then opens the input box; this
     * needs a phone login, or a normal login with a bound phone.
     */
    @OnClick(R.id.tv_add_comment)
    private void tvAddCommentClick() {
        if (App.isPhoneLogin || (isLogin() && isBindPhone())) {
            rootUserId = null;
            mRefeedId = -1;
            initCommentListener(false);
        }
    }

    private void initCommentListener(boolean commentUser) {
        // An already open box stays open, and only its hint follows the new reply target.
        if (mBetlComment.getVisibility() != View.VISIBLE)
            mBetlComment.setVisibility(View.VISIBLE);
        // The default hint is set first; a reply then overwrites it with the target's user name
        // from mComentRefeed, which the comment tap sets just before calling here.
        mBetlComment.getEditText().setHint("发表伟大评论");
        if (commentUser) {
            mBetlComment.getEditText().setHint(getString(R.string.answer)
                    + mComentRefeed.userName + getString(R.string.answer_comment));
        }
    }

    /**
     * In landscape, back only returns to portrait. In portrait, the comment box gets the key
     * first, and the page closes only when the box does not consume it. Other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isHP) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (mBetlComment.keyDown(event)) {
                    return true;
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private ShareSmallAppBean mShareSmallAppBean;

    /**
     * Builds the share content. The H5 link path and the mini-program type depend on reportId: "2"
     * uses the predictNews path and type "3", and any other value uses the news path and type "2".
     * A null platform opens the multi-platform share with per-platform texts from the map; a given
     * platform shares directly with its own map entry. In both cases a share report follows.
     */
    private void shareToAll(@Nullable SHARE_MEDIA share_media) {
        String shareUrl;
        UMImage mUMImage;
        String istrailer;
        if ("2".equals(reportId)) {//赛事
            shareUrl = ConstantParams.H5_URL + "predictNews/" + mInfoId;
            istrailer = "3";
        } else {

            shareUrl = ConstantParams.H5_URL + "news/" + mInfoId;
            istrailer = "2";
        }
        boolean isWeixinMin = false;
        String weixinMinPath = null;
        String weixinMinId = null;
        // The first config entry whose type equals the chosen value turns on the mini-program
        // share, with that entry's id and its path plus "?id=" and the article id.
        if (mShareSmallAppBean != null && mShareSmallAppBean.code == 200) {
            List<ShareSmallAppBean.ObjBean> obj = mShareSmallAppBean.obj;
            for (int i = 0; i < obj.size(); i++) {
                if (TextUtils.equals(istrailer, obj.get(i).type) && !TextUtils.isEmpty(istrailer)) {
                    isWeixinMin = true;
                    weixinMinId = obj.get(i).minId;
                    weixinMinPath = obj.get(i).smallAppPath + "?id=" + mInfoId;
                    break;
                }
            }
        }
        if (shareImage == null) {
            mUMImage = new UMImage(App.application, R.mipmap.ic_icon);
        } else {
            mUMImage = new UMImage(App.application, shareImage);
        }
        // The WeChat and QQ entries put a fixed prefix before the title as their message; the
        // other three use the title alone.
        Map<SHARE_MEDIA, ShareBean> map = new HashMap<>();
        map.put(SHARE_MEDIA.WEIXIN, new ShareBean(SHARE_MEDIA.WEIXIN, shareTitle,
                "分享自#球星工厂app#" + shareTitle, mUMImage, shareUrl));
        map.put(SHARE_MEDIA.WEIXIN_CIRCLE, new ShareBean(SHARE_MEDIA.WEIXIN_CIRCLE, shareTitle,
                shareTitle, mUMImage, shareUrl));
        map.put(SHARE_MEDIA.SINA, new ShareBean(SHARE_MEDIA.SINA, shareTitle,
                shareTitle, mUMImage, shareUrl));
        map.put(SHARE_MEDIA.QQ, new ShareBean(SHARE_MEDIA.QQ, shareTitle,
                "分享自#球星工厂app#" + shareTitle, mUMImage, shareUrl));
        map.put(SHARE_MEDIA.QZONE, new ShareBean(SHARE_MEDIA.QZONE, shareTitle,
                shareTitle, mUMImage, shareUrl));
        // With no platform, ShareUtil receives the whole map plus the title and logo and shares
        // through shareToAll; otherwise only the chosen platform's title, message, URL and image
        // are set.
        if (share_media == null) {
            shareBuilde = new ShareUtil.Builder()
                    .setActivity(InfoDetailsActivity.this)
                    .setMedia(share_media)
                    .setIsWxMin(isWeixinMin)
                    .setWxMinId(weixinMinId)
                    .setWxMinPath(weixinMinPath)
                    .setWxMinShareUrl(shareUrl)
                    .setTitle(shareTitle)
                    .setMessage(shareTitle)
                    .setWxMinLogo(shareImage)
                    .setShareMap(map)
                    .setStatisticsNewsId(mInfoId + "")
                    .setStatisticsNewsType(mType)
                    .builde();
            shareBuilde.shareToAll();
        } else {
            shareBuilde = new ShareUtil
                    .Builder()          //builde模式
                    .setActivity(InfoDetailsActivity.this)
                    .setIsWxMin(isWeixinMin)
                    .setWxMinId(weixinMinId)
                    .setWxMinPath(weixinMinPath)
                    .setWxMinShareUrl(shareUrl)
                    .setTitle(map.get(share_media).getTitle())
                    .setUrl(shareUrl)
                    .setMedia(share_media)
                    .setMessage(map.get(share_media).getMessage())
                    .setStatisticsNewsId(mInfoId + "")
                    .setStatisticsNewsType(mType)
                    .setImage(mUMImage)
                    .builde();
            shareBuilde.share();
        }
        // The report is sent only once mType holds the numeric type from onSuccess, since
        // Integer.parseInt is applied to it.
        if (!TextUtils.isEmpty(mType)) {
            HttpParams praiseParams = ConstantParams.getPraiseParams(App.id,
                    mInfoId, Integer.parseInt(mType), null, null,null);
            HttpStringUtils.getResult(praiseParams, ConstantParams.TRANSSHAREURL);
        }
    }

    /**
     * Hides the share progress dialog left over from a share, and turns JavaScript back on after
     * onPause turned it off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shareBuilde != null) {
            shareBuilde.hidePd();
        }
        if (mWbvNews != null) {
            mWbvNews.getSettings().setJavaScriptEnabled(true);
        }
        // When returning from the image viewer with App.picstate set and no Wi-Fi connection, the
        // server-split list is redrawn once and the jump flag is cleared.
        if (App.picstate && isJumpPic && !NetworkState.isWIFIConnected(this)) {
            if (mAdapterPickNew != null) {
                mAdapterPickNew.notifyDataSetChanged();
            }
            isJumpPic = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWbvNews != null) {
            mWbvNews.getSettings().setJavaScriptEnabled(false);
        }
    }

    /**
     * Reports how much of the content has been on screen. The viewed height is the deepest scroll
     * offset plus the scroll view height, divided by the sum of the body blocks: 600 + 1200 over
     * 3600 gives 50. The report carries the article id, title, type 1, the open time and now.
     */
    private void translateState() {//上报阅读进度百分比
        int heightContent = mTvNewsTitle.getHeight() + mLlNewsTitle.getHeight()
                + mLlVideo.getHeight() + mWbvNews.getHeight() + mRlRvDetails.getHeight()
                + mRlMatchDetails.getHeight();
        int heightScroll = mMsvNews.getHeight();
        LogUtils.d(TAG, "scroll y" + scrollY + "heightContent" + heightContent + "heightScroll" + heightScroll
                + "mTvNewsTitle" + mTvNewsTitle.getHeight() + "mLlNewsTitle" + mLlNewsTitle.getHeight()
                + "mLlVideo" + mLlVideo.getHeight() + "mWbvNews" + mWbvNews.getHeight()
                + "mRlRvDetails" + mRlRvDetails.getHeight() + "mRlMatchDetails" + mRlMatchDetails.getHeight());
        int pressent;
        int showWebHeight = scrollY + heightScroll;
        // Reading down to the end counts as 100. So does content of height 0, which also keeps the
        // division from running with a zero divisor.
        if (showWebHeight >= heightContent) {
            pressent = 100;
            LogUtils.d(TAG, "观看完了" + pressent + "是否滑动" + (scrollY > 0 ? true : false) + "scrollY" + scrollY);

        } else {
            float height = (float) showWebHeight / (float) heightContent;
            pressent = (int) (height * 100);

            LogUtils.d(TAG, "观看百分比" + pressent + "显示过的高度" + showWebHeight + "是否滑动" + (scrollY > 0) + "scrollY" + scrollY);
        }
        HttpParams statisticsParams = ConstantParams.getStatisticsParams(App.id, mInfoId, mTvNewsTitle.getText().toString(),
                1, openTime, System.currentTimeMillis(), pressent);
        HttpStringUtils.getResult(statisticsParams, ConstantParams.GETSTATIXTICSURL);
    }

    /**
     * The result is forwarded to the share SDK so that its platform callbacks complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the hot comments, or the no-comment text when there are none. The adapter is built
     * once and later refreshed with setNewData. Its child-click listener is set again on each call
     * and reads rows from commetnDetail, which points to the list just handed to the adapter.
     */
    private void iniHotComment() {
        if (commetnDetail != null && commetnDetail.size() > 0) {
            mTvNoComment.setVisibility(View.GONE);
            // A new layout manager is set on every call; it also refuses vertical scrolling so the
            // outer scroll view scrolls instead.
            mRvCommentList.setLayoutManager(new LinearLayoutManager(InfoDetailsActivity.this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            if (mAdapterComment == null) {
                mAdapterComment = new AdapterNewsComment(commetnDetail, true, false);
                mRvCommentList.setAdapter(mAdapterComment);
            } else {
                mAdapterComment.setNewData(commetnDetail);
            }
            mAdapterComment.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int id = view.getId();
                    if (id == R.id.tv_content) {//点击内容回复
                        mComentRefeed = commetnDetail.get(position);
                        // Tapping the text makes this comment the reply target, and its id must be
                        // numeric for parseInt. The box opens only for a phone login or a
                        // logged-in user with a bound phone.
                        mRefeedId = Integer.parseInt(mComentRefeed.id);
                        rootUserId = mComentRefeed.userId;
                        if (App.isPhoneLogin || (isLogin() && isBindPhone())) {
                            initCommentListener(true);
                        }
                    } else if (id == R.id.iv_user) {//点击用户头像
                        Bundle bundle = new Bundle();
                        bundle.putString(UserJumpActivity.JUMPUSERID, commetnDetail.get(position).userId);
                        startActivity(UserJumpActivity.class, bundle);
                    }
                }
            });

        } else {
            mTvNoComment.setVisibility(View.VISIBLE);
        }
    }

    private void closeConmentPop() {
        mBetlComment.setVisibility(View.GONE);
    }

    /**
     * Registering here and unregistering in onDestroy means the two subscribers in this class run
     * only while the page exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        releaseWeb();
        // Removing all messages stops the countdown chain, which would otherwise keep reposting
        // itself after the page is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePraise(EventPraise eventPraise) {
        // Events without isInfoJump, or from the comments of another article page, are ignored.
        if (eventPraise != null && eventPraise.isInfoJump() && eventPraise.getSource() == mAdapterComment) {
            if (App.isPhoneLogin) {
                showThirdBindDialog();
            } else if (isLogin()) {
                if (eventPraise.isPraised()) {
                    showTopYellowToast(getString(R.string.praise_already));
                } else {
                    if (eventPraise.isInfoLogin()) {
                        startActivity(LoginActivity.class, null);
                    } else {
                        positionConmmentPraise = eventPraise.getPositionInfo();
                        mPriseType = 2;
                        praise(positionConmmentPraise);
                    }
                }
            }
        }
    }

    /**
     * -1 means the article itself; any other value is a comment row and sends that comment's user
     * and id. An out-of-range row sends nothing.
     */
    private void praise(int positionInfo) {
        HttpParams praiseParams;
        if (positionInfo != -1) {
            if (commetnDetail == null || positionInfo < 0 || positionInfo >= commetnDetail.size()) {
                return;
            }
            praiseParams = ConstantParams.getPraiseParams(App.id,
                    mInfoId, mPriseType, commetnDetail.get(positionInfo).userId, commetnDetail.get(positionInfo).id,null);

        } else {
            praiseParams = ConstantParams.getPraiseParams(App.id,
                    mInfoId, mPriseType, null, null,null);
        }
        mPresenter.praiseComment(praiseParams);
    }

    /**
     * Shows the web view with a dark background, a fixed token appended to the user agent after a
     * space, no caching and no scroll bars. An empty argument loads the article's H5 page with the
     * APPSDK bridge. Otherwise the argument is treated as an HTML fragment, wrapped in the page
     * template and given the "app" bridge that the injected click scripts call.
     */
    private void initWebview(String url) {
        mWbvNews.setVisibility(View.VISIBLE);
        mWbvNews.setBackgroundColor(getResources().getColor(R.color.color_item_bg_121212));
        mWbvNews.getBackground().setAlpha(255);
        WebSettings settings = mWbvNews.getSettings();
        String userAgentString = settings.getUserAgentString() + " ";
        settings.setUserAgentString(userAgentString + "qiuxinggongchang");
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWbvNews.setHorizontalScrollBarEnabled(false);
        mWbvNews.setVerticalScrollBarEnabled(false);
        mWbvNews.setWebViewClient(new NewsDetailWebViewClient());
        mWbvNews.setWebChromeClient(new NewsDetailWebChromeClient());

        // The head opens nested divs and ends inside div.news_info_app, whose CSS scales every img
        // to full width; the foot closes them, so the fragment must sit between the two.
        String news_html_head = "<!DOCTYPE HTML>\n" +
                "<html>\n" +
                "\n" +
                "<head>\n" +
                "        <meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=0\">\n" +
                "    <style>\n" +
                "        * {\n" +
                "            font-family: \"微软雅黑\", 'Microsoft YaHei', Arial, Helvetica, sans-serif;\n" +
                "        }\n" +
                "\n" +
                "        body,\n" +
                "        html {\n" +
                "            width: 100%;\n" +
                "            height: 100%;\n" +
                "            background: #121212;\n" +
                "            -webkit-tap-highlight-color: rgba(0, 0, 0, 0);\n" +
                "            color: #fff;\n" +
                "            font-size: 12px;\n" +
                "        }\n" +
                "\n" +
                "        body,\n" +
                "        div,\n" +
                "        span,\n" +
                "        dl,\n" +
                "        dt,\n" +
                "        dd,\n" +
                "        ul,\n" +
                "        ol,\n" +
                "        li,\n" +
                "        h1,\n" +
                "        h2,\n" +
                "        h3,\n" +
                "        h4,\n" +
                "        h5,\n" +
                "        h6,\n" +
                "        img,\n" +
                "        input,\n" +
                "        button,\n" +
                "        textarea,\n" +
                "        p,\n" +
                "        a {\n" +
                "            padding: 0;\n" +
                "            margin: 0;\n" +
                "        }\n" +
                "\n" +
                "        .app {\n" +
                "            width: 100%;\n" +
                "            height: 100%;\n" +
                "        }\n" +
                "\n" +
                "        .news_details {\n" +
                "            width: 92%;\n" +
                "            margin: 8px 4%;\n" +
                "        }\n" +
                "\n" +
                "        .news_details p {\n" +
                "            width: 100%;\n" +
                "            padding: 0 0 3%;\n" +
                "            font-size: 15px;\n" +
                "            color: #fff;\n" +
                "            line-height: 25px;\n" +
                "            text-align: justify;\n" +
                "        }\n" +
                "\n" +
                "        .news_info_app img {\n" +
                "            width: 100%;\n" +
                "            height: auto;\n" +
                "            border: 0;\n" +
                "        }\n" +
                "\n" +
                "        .news_info_app,\n" +
                "        .qianzhan_info {\n" +
                "            width: 100%;\n" +
                "        }\n" +
                "    </style>\n" +
                "</head>\n" +
                "\n" +
                "<body>\n" +
                "    <div class=\"app\">\n" +
                "        <div class=\"content\">\n" +
                "            <div class=\"news_details\">\n" +
                "                <div class=\"news_info_app\">";
        String news_html_foot =
                " </div>\n" +
                        "            </div>\n" +
                        "        </div>\n" +
                        "    </div>\n" +
                        "</body>\n" +
                        "\n" +
                        "</html>";
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(0);
        }

        if (TextUtils.isEmpty(url)) {
            mWbvNews.addJavascriptInterface(new JsBridge(this, compId), "APPSDK");//网站和应用 JS 交互 Android
            mWbvNews.loadUrl(ConstantParams.H5_URL + "app/news/" + mInfoId);
        } else {
            mWbvNews.addJavascriptInterface(new AndroidtoJs1(), "app");
            String html = news_html_head + url + news_html_foot;
            mWbvNews.loadData(html, "text/html; charset=UTF-8", null);   //这种写法可以正确解码
        }
        LogUtils.d(TAG, "WEBVEIWURL" + (ConstantParams.H5_URL + "app/news/" + mInfoId));
    }

    private class NewsDetailWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtils.e("test", "网络无连接");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书校验失败时不继续加载
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * After each page load, the content state is requested and click handlers are attached to
         * every img and a element through injected JavaScript that calls the "app" bridge.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showWebview();
            addImageClickListner();
            addAHrefClickListner();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * isH5SiteUrl decides: links to the H5 host stay in the view, anything else goes to an
         * ACTION_VIEW intent, and a missing handler for that intent is only logged.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isH5SiteUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtils.e(TAG, "无法打开链接" + url);
                }
            }
            return true; //返回true。站内网页由webview加载，其他链接交给系统打开
        }
    }

    /**
     * True only for http or https URLs whose host equals the host of ConstantParams.H5_URL,
     * ignoring case; an empty URL, another scheme or a missing host gives false.
     */
    private boolean isH5SiteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        String host = target.getHost();
        String siteHost = Uri.parse(ConstantParams.H5_URL).getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && siteHost != null && host.equalsIgnoreCase(siteHost);
    }

    /**
     * 根据具体站内链接跳转具体页面
     *
     * @param url
     */
    private void AnchorByIdJummp(String url) {
        // Checks the keys in a fixed order (teamId, playerId, coachId, matchId), so the first key
        // found decides, and each key must appear after the first character. A URL with none of
        // them does nothing. The match branch reads compId and compSeason from the query and also
        // passes compId as the match id.
        if (url.indexOf("teamId") > 0) {//球队
            Bundle bundle = new Bundle();
            bundle.putString(MatchDetailsActivity.TYPEID, "2");
            bundle.putString(MatchDetailsActivity.COMPID, compId);//球队传递所属赛事ID
            bundle.putString(TeamDetailsActivity.TEAMID, Uri.parse(url).getQueryParameter("teamId"));
            startActivity(TeamDetailsActivity.class, bundle);
        } else if (url.indexOf("playerId") > 0) {//球员
            Bundle bundle = new Bundle();
            bundle.putBoolean(PlayerDetailsActivity.ISPLAYER, true);
            bundle.putString(MatchDetailsActivity.COMPID, compId);
            bundle.putString(PlayerDetailsActivity.PLAYERID, Uri.parse(url).getQueryParameter("playerId"));
            startActivity(PlayerDetailsActivity.class, bundle);
        } else if (url.indexOf("coachId") > 0) {//教练
            Bundle bundle = new Bundle();
            bundle.putString(MatchDetailsActivity.COMPID, compId);
            bundle.putBoolean(PlayerDetailsActivity.ISPLAYER, false);
            bundle.putString(PlayerDetailsActivity.PLAYERID, Uri.parse(url).getQueryParameter("coachId"));
            startActivity(PlayerDetailsActivity.class, bundle);
        } else if (url.indexOf("matchId") > 0) {//赛事
            Bundle bundle = new Bundle();
            bundle.putInt(MatchDetailsActivity.MATCHSTATE, 4);
            MatchDetailBean rowsBean = new MatchDetailBean();
            rowsBean.compId = Uri.parse(url).getQueryParameter("compId");
            rowsBean.compSeason = Uri.parse(url).getQueryParameter("compSeason");
            bundle.putString(MatchDetailsActivity.MATCHID, rowsBean.compId);
            bundle.putSerializable(MatchDetailsActivity.MATCHBEAN, rowsBean);
            startActivity(MatchDetailsActivity.class, bundle);
            App.umStatistics("L2_", getString(R.string.home_match) + "_新闻详情页");
        }
    }

    /**
     * 给网页中所有图片添加点击事件
     */

    private void addImageClickListner() {
        //这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        mWbvNews.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++)  {imgurl+=objs[i].src+',';     objs[i].onclick=function()      {          app.openImg(imgurl,this.src);      }  }})()");
    }

    /**
     * 给网页中所有a标签添加点击事件
     */
    private void addAHrefClickListner() {
        //这段js函数的功能就是，遍历所有的a节点，并添加onclick函数，函数的功能是在链接点击的时候调用本地java接口并传递url过去
        mWbvNews.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"a\");for(var i=0;i<objs.length;i++)  {     objs[i].onclick=function()      {          app.openHref(this.href);   return false;     }  }})()");
    }

    /**
     * Methods called from injected JavaScript, which the WebView runs on a background thread; both
     * methods only start activities.
     */
    public class AndroidtoJs1 {

        /**
         * 网页端图片点击事件返回所有图片地址和点击地址
         * @param msg
         * @param src
         */
        @JavascriptInterface
        public void openImg(String msg, String src) {
            // msg is the comma-joined list built by the script, with a trailing comma; split drops
            // that trailing empty entry, so "a,b," gives [a, b].
            if (!TextUtils.isEmpty(msg)) {
                String[] imgs = msg.split(",");
                ArrayList<String> imgsUrl = new ArrayList<>();
                for (String s : imgs) {
                    imgsUrl.add(s);
                }
                int index = imgsUrl.indexOf(src);//获取点击图片位置
                Intent intent = new Intent(InfoDetailsActivity.this, ImagePickerActivity.class);
                intent.putExtra(ImagePickerActivity.IAMGEURLS, imgsUrl);
                intent.putExtra(ImagePickerActivity.IAMGEPOSITION, index);
                startActivity(intent);
            }
        }

        /**
         * 网页a标签点击事件返回点击地址
         * @param href
         */
        @JavascriptInterface
        public void openHref(String href) {
            // Only links with "jumpExternalLink" after the first character are routed here. The
            // injected onclick returns false, so other links do not navigate.
            if (!TextUtils.isEmpty(href) && href.indexOf("jumpExternalLink") > 0) {
                AnchorByIdJummp(href);
            }
        }
    }

    /**
     * 释放所有加在android  WebView上的回调
     */
    public void releaseAllWebViewCallback() {
        // Clears the static sConfigCallback field through reflection. Before API 16 it walks
        // WebView's internal fields to reach the field; from API 16 on it loads BrowserFrame
        // directly. A missing field, missing class or access failure is swallowed and printed only
        // when App.DEBUG is set.
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                field.set(null, null);
            } catch (NoSuchFieldException e) {
                if (App.DEBUG) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (App.DEBUG) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                Class<?> sConfigCallback = Class.forName("android.webkit.BrowserFrame");
                Field field = sConfigCallback.getDeclaredField("sConfigCallback");

                if (field != null) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            } catch (NoSuchFieldException e) {
                if (App.DEBUG) {
                    e.printStackTrace();
                }
            } catch (ClassNotFoundException e) {
                if (App.DEBUG) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (App.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 释放webview
     */
    private void releaseWeb() {
        // Detaches the web view from its parent before stopping, clearing and destroying it, and
        // removes the APPSDK bridge by name. Any throwable from destroy is ignored.
        if (mWbvNews != null) {
            ViewParent parent = mWbvNews.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWbvNews);
            }
            mWbvNews.stopLoading();
            mWbvNews.getSettings().setJavaScriptEnabled(false);
            mWbvNews.clearHistory();
            mWbvNews.clearView();
            mWbvNews.removeAllViews();
            mWbvNews.removeJavascriptInterface("APPSDK");
            mWbvNews.clearCache(true);
            // 清除WebView的内存
            mWbvNews.clearFormData();
            mWbvNews.freeMemory();
            try {
                mWbvNews.destroy();
                System.gc();
            } catch (Throwable e) {
            }
        }
    }

    @CheckNet
    @OnClick({R.id.tv_match_go})
    private void tvMatchGoClick() {
        gotoMatch();
    }

    /**
     * Shared by both match buttons: it shows a progress dialog and asks for the match by the ids
     * that showType took from the article; the answer goes to onSuccessJumpMatchDeatils.
     */
    private void gotoMatch() {
        showPd();
        HttpParams homeLiveParams = ConstantParams.getLiveStateParam(liveId, matchId, compId, compSeasonId);
        mPresenter.jumpMatchDetails(homeLiveParams);

    }

    @CheckNet
    @OnClick({R.id.tv_match_go_tow})
    private void tvMatchGoTowClick() {
        gotoMatch();
    }

    private class NewsDetailWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Reaching 100 percent counts as one showWebview call, alongside the call from
            // onPageFinished.
            if (newProgress == 100) {
                showWebview();
            }
        }
    }

    /**
     * The first call only sets isLoadingWeb; each later call posts the content state 200 ms later.
     */
    private void showWebview() {
        if (isLoadingWeb) {
            mHandler.sendEmptyMessageDelayed(0, 200);
        } else {
            isLoadingWeb = true;
        }

    }

    /**
     * Runs super.finish first, then may start MainActivity, then posts the reading report, so the
     * report is sent on every path that calls finish, including the back key and the back button.
     */
    @Override
    public void finish() {
        super.finish();
        if (mIsSplashJump) {
            startActivity(MainActivity.class, null);
        }
        translateState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        this.getResources().getConfiguration();
        // Landscape switches to the full-screen video layout; any other orientation restores the
        // portrait layout.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen();
        } else {
            quitFullScreen();
        }
    }

    /**
     * Hides the title bars, the comment block and outer scrolling, and gives the video box the
     * full screen using the stored portrait size swapped: 1080×2340 becomes 2340 wide and 1080
     * high.
     */
    private void enterFullScreen() {
        this.isHP = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                screenHeight, screenWidth);
        params2.setMargins(0, 0, 0, 0);
        params2.gravity = Gravity.CENTER;
        mLlVideo.setLayoutParams(params2);
        mFlTitle.setVisibility(View.GONE);
        mTvNewsTitle.setVisibility(View.GONE);
        mLlNewsTitle.setVisibility(View.GONE);
        mMsvNews.setCanScroll(false);
        mLlComment.setVisibility(View.GONE);
    }

    /**
     * Restores a full-width video box 210 dp high with a 10 dp top margin, and brings back the
     * bars, the comments and scrolling.
     */
    private void quitFullScreen() {
        this.isHP = false;
        this.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(210));
        params2.setMargins(0, DensityUtils.dip2px(10), 0, 0);
        params2.gravity = Gravity.CENTER;
        mLlVideo.setLayoutParams(params2);
        mFlTitle.setVisibility(View.VISIBLE);
        mTvNewsTitle.setVisibility(View.VISIBLE);
        mLlNewsTitle.setVisibility(View.VISIBLE);
        mMsvNews.setCanScroll(true);
        mLlComment.setVisibility(View.VISIBLE);

    }

    /**
     * Adds a VideoFragment into ll_video once, for the first non-empty live URL, with the first
     * image as background and a record flag that is true only for reportId "1". The callback
     * handed to the fragment returns true unless the user has a phone login or is logged in with a
     * bound phone.
     */
    private void showVideo(String liveUrl, List<InfoDetailsBean.ObjBean.ImageUrlsBean> imageUrls) {
        if (!haveVideo && !TextUtils.isEmpty(liveUrl)) {
            haveVideo = true;
            videoUrl = liveUrl;
            if (imageUrls != null && imageUrls.size() > 0) {
                videoBg = imageUrls.get(0).imageUrl;
            }
            mLlVideo.setVisibility(View.VISIBLE);
            LogUtils.d(TAG, "视频播放地址" + videoUrl);
            LogUtils.d(TAG, "视频播放地址背景图片" + videoBg);
            Bundle bundle = new Bundle();
            bundle.putString(VideoFragment.VIEDOURL, videoUrl);
            bundle.putString(VideoFragment.VIEDOIMAGEBG, videoBg);
            // App.picstate is passed on unchanged for the fragment to use.
            bundle.putBoolean(VideoFragment.VIEDOPICSTATE, App.picstate);
            bundle.putBoolean(VideoFragment.VIEDOISRECORD, TextUtils.equals(reportId, "1"));
            VideoFragment videoFragment = new VideoFragment();
            videoFragment.setArguments(bundle);
            videoFragment.setOnBindPhoneInActivity(new VideoFragment.BindPhoneInActivity() {
                @Override
                public boolean showLoginDialog() {
                    if (!App.isPhoneLogin) {
                        if (!isLogin()) {
                            return true;
                        } else if (!isBindPhone()) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ll_video, videoFragment).commit();
        }
    }

    /**
     * Returns the src values of img tags in the text, matched case-insensitively: <img
     * src="a.jpg"> gives ["a.jpg"]. parchContent passes it one piece ending at the first '>', so
     * it sees at most one complete tag.
     */
    public static List<String> getImgStr(String htmlStr) {
        String img = "";
        List<String> pics = new ArrayList<>();
        Pattern p_image;
        Matcher m_image;
        String regEx_img = "<img.*src=(.*?)[^>]*?>";
        p_image = Pattern.compile
                (regEx_img, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(htmlStr);
        while (m_image.find()) {
            img = img + "," + m_image.group();
            // The inner pattern takes what follows src=, skipping an optional quote, up to the
            // next quote, '>' or whitespace; an unquoted src=a.jpg> also gives a.jpg.
            Matcher m = Pattern.compile("src=\"?(.*?)(\"|>|\\s+)").matcher(img);
            while (m.find()) {
                pics.add(m.group(1));
            }
        }
        return pics;
    }

    /**
     * Same as parshContentList but for the text-only body in mRvListText, without a click handler.
     * It shares mAdapterPickNew with that method, so whichever runs first creates the adapter and
     * attaches it to its own list.
     */
    private void parshContentListText(List<ContentListBean> contentList) {
        if (contentList != null && contentList.size() > 0) {
            mRlRvDetails.setVisibility(View.VISIBLE);
            listContent = contentList;
            listPic = new ArrayList<>();
            for (int i = 0; i < listContent.size(); i++) {
                if (!TextUtils.isEmpty(listContent.get(i).src)) {
                    listPic.add(listContent.get(i).src);
                }
            }
            if (mAdapterPickNew == null) {
                LinearLayoutManager mRvManager = new LinearLayoutManager(this) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                mRvListText.setLayoutManager(mRvManager);
                mAdapterPickNew = new AdapterPickNew(listContent, screenWidth);
                mRvListText.setAdapter(mAdapterPickNew);
            } else {
                if (listContent.size() != mAdapterPickNew.getItemCount()) {
                    mAdapterPickNew.setNewData(listContent);
                }
            }
        }
    }

    /**
     * Same splitting as parchContent, drawn into mRvListText without a click handler. It shares
     * mAdapterPick, so a later call only updates that adapter when the row count changes.
     */
    private void parchContentText(String content) {
        mRlRvDetails.setVisibility(View.VISIBLE);
        listSub = new ArrayList<>();
        listPic = new ArrayList<>();
        String srouce = content;
        while (!TextUtils.isEmpty(srouce)) {
            int index = 0;
            String pick;
            if (srouce.contains(">")) {
                index = srouce.indexOf(">");
                pick = srouce.substring(0, index + 1);
            } else {
                pick = srouce;
            }
            LogUtils.d("splite", "内容是" + pick);
            if (pick.contains("src")) {
                List<String> imgStr = getImgStr(pick);
                if (imgStr != null && imgStr.size() > 0) {
                    for (int i = 0; i < imgStr.size(); i++) {
                        HtmlDivBean htmlDivBean = new HtmlDivBean();
                        htmlDivBean.setType(2);
                        htmlDivBean.setContent(imgStr.get(i));
                        listPic.add(imgStr.get(i));
                        listSub.add(htmlDivBean);
                        LogUtils.d("splite", "单条内容是图片" + imgStr.get(i));
                    }
                }
            } else {
                String textHtml = getTextHtml(pick);
                if (!TextUtils.isEmpty(textHtml) && !isOnlyBalance(textHtml)) {
                    HtmlDivBean htmlDivBean = new HtmlDivBean();
                    htmlDivBean.setType(1);
                    htmlDivBean.setContent(textHtml);
                    listSub.add(htmlDivBean);
                }
            }
            if (srouce.contains(">")) {
                srouce = srouce.substring(index + 1);
            } else {
                srouce = null;
            }
        }
        if (mAdapterPick == null) {
            LinearLayoutManager mRvManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRvListText.setLayoutManager(mRvManager);
            mAdapterPick = new AdapterPick(listSub);
            mRvListText.setAdapter(mAdapterPick);
        } else {
            if (listSub.size() != mAdapterPick.getItemCount()) {
                mAdapterPick.setNewData(listSub);
            }
        }
    }

    /**
     * Only events for this article id act. A comment refresh reloads the page as a full redraw,
     * since isCommentSuccess is not set. A comment-praise event bumps the matching comment by id
     * locally: praiseSum 2 becomes 3 and isPraise becomes "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCommentList(EventRefeshNewsComment refeshNewsComment) {
        if (refeshNewsComment != null
                && (refeshNewsComment.isRefeshNewsComment() || refeshNewsComment.isRefeshNewsCommentPraise())
                && refeshNewsComment.getNewsid() == mInfoId) {
            if (refeshNewsComment.isRefeshNewsComment()) {
                refreshData();
            } else {
                // Only the first comment whose id matches is updated.
                if (mAdapterComment != null && commetnDetail.size() > 0) {
                    for (int i = 0; i < commetnDetail.size(); i++) {
                        LogUtils.d(TAG, "传递的数据" + refeshNewsComment.getPraiseConmmentId() + "---"
                                + commetnDetail.get(i).id);
                        if (TextUtils.equals(refeshNewsComment.getPraiseConmmentId(), commetnDetail.get(i).id)) {
                            CommetnDetailBean commetnDetailBean = commetnDetail.get(i);
                            commetnDetailBean.praiseSum += 1;
                            commetnDetailBean.isPraise = "1";
                            commetnDetail.set(i, commetnDetailBean);
                            mAdapterComment.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * After a third-party login the page reloads, so the praise and collect state come from the
     * server for the new user.
     */
    @Override
    protected void loginThirdSuccess() {
        super.loginThirdSuccess();
        refreshData();
    }
}
