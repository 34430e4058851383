/*
 * Runs the live screen for one amateur match. It loads the live record and the match record over
 * HTTP, then builds a header, a tabbed pager of web and native fragments, and a player area whose
 * content depends on playType: camera push, pulled live stream, replay, preview, or highlight
 * playback. requestLiveInfoSuccess and requestMatchInfoSuccess each call the other's request, and
 * one lazily created Handler runs every timed job: the countdown, 15-second match polling,
 * 30-second online-count polling, highlight auto-advance, buffering timeouts and stream restarts.
 * A Hyphenate chat room delivers chat text and match events, which update the score overlay, the
 * timer and the danmaku. The broadcaster's score dialog changes scores and match phases through
 * server calls that undo local state on failure, and onDestroy releases the handler, requests,
 * player, streamer and chat room.
 */
package com.example.live_library.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.b_common.base.BaseActivity;
import com.example.b_common.base.BaseWebFragment;
import com.example.b_common.constance.API;
import com.example.b_common.constance.JsonCallback;
import com.example.b_common.domain.AmateurLiveInfo;
import com.example.b_common.domain.AmateurMatchInfo;
import com.example.b_common.domain.ColorListBean;
import com.example.b_common.domain.LiveDetailBean;
import com.example.b_common.domain.LiveEndBean;
import com.example.b_common.domain.LiveMidBean;
import com.example.b_common.domain.MatchInfoBean;
import com.example.b_common.domain.NewsListBean;
import com.example.b_common.domain.ReleaseDynamics;
import com.example.b_common.domain.ShareBean;
import com.example.b_common.domain.TipInfoBean;
import com.example.b_common.domain.UserInfo;
import com.example.b_common.interfaces.MyVpChangeListener;
import com.example.b_common.utils.ConstantUtils;
import com.example.b_common.utils.ShareUtil;
import com.example.b_common.utils.ThreadUtils;
import com.example.b_common.widget.DialogLoading;
import com.example.b_common.widget.RoundProgressBar;
import com.example.c_router.provider.IAppProvider;
import com.example.live_library.R;
import com.example.live_library.domain.CurrentVistorBean;
import com.example.live_library.domain.HighlightsBean;
import com.example.live_library.domain.HotWordResponse;
import com.example.live_library.domain.LiveBaseBean;
import com.example.live_library.domain.MyliveScoreResponse;
import com.example.live_library.ui.adapter.ChooseDanmuColorAdapter;
import com.example.live_library.ui.adapter.ChooseHotNewsAdapter;
import com.example.live_library.ui.adapter.HotWordAdapter;
import com.example.live_library.ui.adapter.MyPlayListAdapter;
import com.example.live_library.ui.fragment.ChatRoomFragment;
import com.example.live_library.ui.fragment.PlayListFramgent;
import com.example.live_library.ui.widget.MyKSYStreamBuilder;
import com.example.live_library.ui.widget.MyPlayViewController;
import com.example.live_library.ui.widget.MyPushControllerView;
import com.example.live_library.ui.widget.MyVideoView;
import com.example.live_library.utils.KeyboardChangeListener;
import com.example.live_library.utils.QosObject;
import com.example.live_library.utils.QosThread;
import com.flyco.tablayout.SlidingTabLayout;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.ksyun.media.player.misc.KSYQosInfo;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.lzy.okgo.OkGo;
import com.drarevo.app.Tcore;
import com.drarevo.app.loader.CircleTransform;
import com.drarevo.utils.DateUtils;
import com.drarevo.utils.LogUtils;
import com.drarevo.utils.NetworkState;
import com.drarevo.utils.SystemUtils;
import com.drarevo.widget.dialog.BaseDialog;
import com.drarevo.widget.dialog.XDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.changeskin.SkinManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 业余比赛直播间
 */
@Route(path = "/amateur_match/AmateurMatchActivity")
public class AmateurMatchActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {

    private static final boolean ISDEBUG = false;
    /**
     * Handler id that runs countDown; countDown posts it again every second until the kickoff time
     * has passed.
     */
    private static final int MESSAGE_COUNT_DOWN = 0;
    /**
     * Handler id whose case calls httpRequestMatchInfo(false). initMatchState and countDown post
     * it 15 seconds ahead, and each answer runs initMatchState again, which makes the match
     * polling loop.
     */
    private static final int MESSAGE_REFRESH_MATCHINFO = 1;
    /**
     * 更新比赛时间
     */
    private static final int MESSAGE_UPDATE_MATCHTIME = 3;
    private static final int MESSAGE_MATCH_EVENT = 4;
    private static final int MESSAGE_HID_CONTROLLER = 5;
    private static final int MESSAGE_HID_MATCHEVENT_TIP = 6;
    /**
     * 更新在线人数
     */
    private static final int MESSAGE_REFRESHI_ONLINE_NUM = 7;
    /**
     * 集锦循环播放的时间
     */
    private static final int MESSAGE_JIJIN_CUTDOWN = 8;
    /**
     * 更新主播弹幕提示语
     */
    private static final int MESSAGE_ZHUBO_TIPS = 9;
    /**
     * Handler id whose case shows the match-start tip on the push controller, only in landscape.
     * changeHengpingUI schedules it for kickoff, and updateMatchStatus schedules it 15 minutes
     * after a first-half stop.
     */
    private static final int MESSAGE_ZHUBO_TIPS2 = 10;


    /**
     * Collapsing header parts; onOffsetChanged and onConfigurationChanged resize them or hide them
     * per orientation.
     */
    AppBarLayout appbar;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Pager for the tabs that initFragment builds; mFragmentAdapter reads its pages from fragments
     * and arrayList.
     */
    ViewPager vp;

    private ImageView iv_back;
    private ImageView iv_shushare, iv_home, iv_away, iv_zhibo, iv_zhibostatue, iv_pen;
    private TextView tv_home, tv_away, tv_title, tv_data, tv_location, tv_tishi, tv_startTime;
    private TextView tv_daotime, tv_tishi2, tv_mins, tv_stage1, tv_stage2;
    private TextView tv_corss_screen_jieindex, tv_corss_screen_left_duiwu1, tv_corss_screen_left_duiwu2,
            tv_corss_screen_score, tv_corss_screen_time, tv_corss_screen_zhongjian, tv_liveinfo;
    /**
     * Ring that shows elapsed minutes against the total match time while periodId marks the match
     * as running.
     */
    private RoundProgressBar rpb;
    private LinearLayout ll_inputdlg_view;
    /**
     * rl_playerContainer holds every player, camera surface and controller added at run time;
     * rl_container3 is the cover that startPlayReplay and startPlayTuiliu hide.
     */
    private RelativeLayout rl_playerContainer, rl_container3;
    private SlidingTabLayout sliding_tabs;
    View shuruDialogView;
    private Button anchor_start_btn, anchor_over_btn, anchor_all_over_btn, anchor_all_live_over_btn,
            anchor_all_suoxiao_btn;
    /**
     * Views in the score dialog, bound by showShuRu; they stay null until that dialog is first
     * opened, which is why updateMatchStatus checks the score text views for null.
     */
    TextView tv_anchor_jie_index, tv_anchor_zhubifen, tv_anchor_kebifen;
    private TextView tv_jiashi, tv_dianqiu;
    /**
     * 画面录制控制View
     */
    private MyPushControllerView myPushControllerView;
    /**
     * 视频播放器View
     */
    private MyVideoView myVideoView;
    /**
     * 视频控制器View
     */
    private MyPlayViewController myPlayViewController;
    /**
     * 集锦列表
     */
    private PlayListFramgent playListFramgent;
    /**
     * Adapter field for the play list.
     */
    private MyPlayListAdapter adapter;
    /**
     * Camera preview surface created by initPushLiveView and handed to the streamer builder;
     * onRestart gives it back to the streamer.
     */
    private GLSurfaceView glSurfaceView;
    /**
     * First entry of the live-detail response. It stays null until mobLive_qryDetailById answers,
     * so live-only paths either check it or run only after requestLiveInfoSuccess has set it.
     */
    public LiveDetailBean datasBean;

    /**
     * Created by the first sendMyMessageDelayed call. initParams makes that call from initView on
     * the main thread, so every case in handleMessage can touch views.
     */
    private Handler mHandler;
    /**
     * fragments and arrayList are parallel lists: fragments.get(i) is the page whose tab title is
     * arrayList.get(i). initFragment appends to both in the same order, and the pager adapter and
     * page listener read both by the same index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Tab titles by index. initFragment picks them by position, and the page listener and
     * onConfigurationChanged compare against the 动态 and 聊天 entries to show the pen and the chat
     * input bar.
     */
    private String[] tabNames = new String[]{"前瞻", "签到", "阵容", "赛况", "视频", "动态", "聊天"};
    /**
     * Id of the live record. It comes from the intent or from the match record's live video id,
     * and requestLiveInfoSuccess rewrites it from the detail so later requests and the play-list
     * tab use the server's form.
     */
    public String live_id;
    /**
     * Picture-quality label from the intent. It is passed to the streamer builder and mapped to a
     * number by httpSendDefinition.
     */
    private String live_dif = "默认";
    /**
     * Builder for the camera streamer; startPlayTuiliu makes a new one each time it runs.
     */
    private MyKSYStreamBuilder myKSYStreamBuilder;
    /**
     * URL the player loads next. startPlay, changeVideo, changeVideo2 and the detail refresh set
     * it, and the reconnect, reload and error paths replay whatever it holds.
     */
    private String VUID = "";
    private String liveUrl;
    /**
     * Set when the live camera is "0" and the app info id is "4". The pull path then plays
     * getLiveUrl instead of getLivePullUrl, and the push controller hides its match-info block.
     */
    private boolean isWaijieliu = false;
    /**
     * Side dialogs for hot words and danmaku colours, rebuilt each time they are opened.
     */
    private XDialog hotWordDialog, chooseColorDialog;
    /**
     * One builder is reused for every confirmation prompt. alertDialog holds the prompt now on
     * screen so showMyDialog can close it before opening the next.
     */
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    /**
     * Match record from getMatchInfo. requestMatchInfoSuccess replaces it on every poll, and
     * share, the header and the landscape overlays read it.
     */
    public MatchInfoBean matchinfo;
    /**
     * Keys sent to getMatchInfo and placed in the web tab URLs, share links and the team route.
     * They are filled from the intent's match info or from the live detail.
     */
    private String matchid = "", compSeason = "", compid = "";
    protected String compStage = "";
    /**
     * Set from the live detail and from start events. In the score dialog, 1, 2 and 3 pick the
     * regular, extra-time and penalty layouts, and 3 also makes the overlay show the second score
     * in matchSorceDot.
     */
    protected int matchType;
    /**
     * 比赛状态
     */
    protected int matchStatus = 1;
    /**
     * 比分
     */
    protected String matchSorce;
    /**
     * 当前控制状态
     */
    int anchorMatchStatus = 1;

    /**
     * Set when chat registration returns MUTEUSER "1", or when an attr1 10 event names this user.
     * showEditDialog then refuses to open the input.
     */
    public boolean is_jinyan = false;
    /**
     * Second score string, shown when matchType is 3. A start event with extAttr "3" resets it to
     * "0:0".
     */
    protected String matchSorceDot;
    /**
     * Values used until initMatchInfo runs; that method also sets them back to 20 and 2 whenever
     * the match record gives 0.
     */
    protected int extra_singletime = 20, extra_matchstage = 2;

    /**
     * 单节时间
     */
    protected int singletime = 40, zongjieshu = 2;
    /**
     * Signed-in user id. Every check here treats 1 or less as signed out and routes to /app/login
     * with REQUESTCODE_LOGIN.
     */
    private int userId;
    protected String awayId, homeId, awayName, homeName;
    /**
     * Start times of up to four periods from the match record. initMatchState uses the current
     * period's value to compute elapsed minutes. updateMatchStatus also reuses third_time as the
     * deadline for the second-half start tip.
     */
    protected long first_time, second_time, third_time, forth_time;
    /**
     * currentTime is the server time from the match record and feeds the minute count.
     * match_startTime drives the kickoff countdown. matchStartTime is where the overlay timer
     * starts. systermTime keeps the server time from the latest detail or event.
     */
    protected long currentTime, match_startTime, matchStartTime, systermTime;
    protected int totalMins;
    /**
     * Period number from the detail or from an event body; selects 上半场 or 下半场 in the score dialog
     * and the half-time tip rule in updateMatchStatus.
     */
    protected int matchStage;
    private ChatRoomFragment chatRoomFragment;
    /**
     * Hyphenate room id from the live detail. receiveMatchEvent skips messages addressed
     * elsewhere, and exitRoom leaves this room.
     */
    private String chatRoomId;
    /**
     * Period index 1 to 4, chosen by initMatchState from periodId 2, 4, 12 or 13. currentJieKaishi
     * holds that period's start time.
     */
    int currentJie = 1;
    /**
     * bufferTime counts one-second MESSAGE_JISHI ticks during a pull-stream buffer. stopBufferTime
     * and livePullReload reset both counters.
     */
    int bufferTime = 0, buffercount = 0;
    long currentJieKaishi = 0;
    /**
     * Number of reconnect prompts raised by pull-stream errors. From the third error on, the
     * hot-news dialog replaces the plain prompt.
     */
    private int reloadTipCount = 0;
    /**
     * Set once a push or pull view has been built.
     */
    private boolean isLive = false;
    /**
     * Set by enterLiveEnd. showMyDialog then shows nothing, and the back key simply finishes.
     */
    boolean isLiveEndShow = false;
    /**
     * Last online count from httpRequestOnlineNum; shown on the landscape overlay.
     */
    private int currentPeopleNum = 0;
    /**
     * Changed only in onConfigurationChanged. It decides the back-key and keyboard behaviour, and
     * whether danmaku, match tips and the online count are drawn.
     */
    protected boolean isLandscape = false;
    /**
     * Score-control dialog built once by showShuRu. enterLiveEnd dismisses it and clears it.
     */
    private Dialog shuruDialog;
    /**
     * Cached signed-in user; its username and head image go into chat requests, and it identifies
     * this user's own danmaku.
     */
    private UserInfo userInfo;
    /**
     * Highlight list used for auto-advance. changeVideo2 sets it, or the first replay completion
     * takes it from playListFramgent.
     */
    private List<HighlightsBean.DatasBean> HighlightsBeans;
    /**
     * Extra lists from the live detail: datas2 are danmaku colours for the picker, datas3 are tip
     * texts rotated by MESSAGE_ZHUBO_TIPS, and datas4 are news items in the reconnect dialog.
     */
    private List<ColorListBean> datas2;
    private List<TipInfoBean> datas3;
    private List<NewsListBean> datas4;
    /**
     * 加时赛
     */
    boolean is_jiashi = false, is_dianqiu = false;
    /**
     * Period the broadcaster is about to start or stop. The period arrows keep it within
     * 1..zongjieshu, updateMatchStatus sends it as matchStage, and it equals zongjieshu on the
     * last period.
     */
    int compstage = 1;
    /**
     * Raw extAttr of the latest start, stop or end event; parsed into matchType and into the
     * timer's type.
     */
    String extAttr = "1";
    private long bits;
    /**
     * Counters edited in the score dialog and sent as "zhu_bifen:ke_bifen". showShuRu seeds both
     * from matchSorce, and they go back to 0 after any successful status change while is_dianqiu
     * is set.
     */
    int zhu_bifen = 0, ke_bifen = 0;
    private KSYQosInfo info;
    /**
     * Camera streamer built in startPlayTuiliu. It stays null for viewers, so the lifecycle
     * methods and closeLive skip it for them.
     */
    private KSYStreamer mStreamer;
    private long mStartTime = 0;
    /**
     * 当前集锦播放的position
     */
    private int jijinPosition = 0;
    /**
     * 集锦数量
     */
    private int jijinSize;
    private int currentVideo = 0;
    /**
     * Grows by one per tip and is taken modulo datas3.size(), so the tips repeat in order.
     */
    int currentTipsIndex = 0;
    /**
     * Loading dialog that hideLoading dismisses when it is showing.
     */
    private DialogLoading dialogLoading;
    /**
     * Stats thread stopped and cleared in onDestroy.
     */
    private QosThread mQosThread;
    private int pss;
    private String cpuUsage;

    /**
     * 集锦倒计时
     */
    private int jijindaojishi = 3;
    /**
     * Id of the highlight now playing; share appends it as highlightsId when a highlight is
     * shared.
     */
    private String jijinId;
    /**
     * Version of the live detail last seen. Chat events overwrite it with extAttr2, and
     * httpRequestOnlineNum fetches the detail again when the server reports a different version.
     */
    private String liveInfo_messageVersion;
    public final static int UPDATE_QOSMESS = 12;
    public final static int UPADTE_QOSVIEW = 13;
    /**
     * Handler id for the one-second buffering watchdog tick.
     */
    public final static int MESSAGE_JISHI = 14;
    /**
     * Handler id that calls startStream. The streamer error callbacks post it 3 seconds after
     * stopping the stream.
     */
    public final static int MESSAGE_START_STREAM = 15;
    /**
     * Handler id that finishes the activity; enterLiveEnd posts it 200 ms after the end screen has
     * opened.
     */
    private static final int MESSAGE_FINISH_ACTIVITY = 11;
    private static final int MESSAGE_HIDE_PULLCONTROLLER = 16;
    public static final int HIDDEN_SEEKBAR = 11;
    /**
     * Request code for the login screen. onActivityResult re-registers chat under the new identity
     * when the login returns RESULT_OK.
     */
    public static final int REQUESTCODE_LOGIN = 101;

    /**
     * Values of playType: camera push by the room owner, pulled live stream for other users,
     * replay, not-yet-live preview, and highlight playback that has replaced a pulled stream.
     */
    private final int STYPE_PUSH = 0;
    private final int STYPE_PULL = 1;
    private final int STYPE_PLAY = 2;
    private final int STYPE_PLAY_WILL = 3;
    private final int STYPE_COLLECTION = 4;
    /**
     * Stays -1 until the live detail sets it. A live status other than "1", "2" or "3" leaves the
     * previous value.
     */
    private int playType = -1;
    /**
     * Template for the web tabs. The first placeholder is the page name; the rest are the match
     * keys, player id, team id and user id, in that order.
     */
    private String loadUrlFormat = API.URL_H5
            + "/amateur/newhtml/%s.html?matchId=%s&compId=%s&compSeason=%s&compStage=%s&playId=%s&teamId=%s&userId=%s&label=3 ";

    /**
     * Whether chat text is drawn as danmaku in landscape; openDanmu flips it.
     */
    public boolean showDanmaku = true;
    boolean isFirstOnResume = true;
    /**
     * Last keyboard height computed by the layout listener in initView. onSoftKeyBoardVisible runs
     * only when a new value differs from this one.
     */
    int keyboardHeight = 0;
    /**
     * Chat identity built by registEM from the user id ("T" for guests) and the device IMEI; the
     * id is also the login password in loginHx.
     */
    String currentHxId = "";
    String currentHxName = "";
    private TimerTask timerTask = null;
    private Timer timer = null;

    @Override
    protected int getLayoutId() {
        return R.layout.live_activity_amateurmatch;
    }

    /**
     * Binds the header views, routes their clicks to onClick and starts loading through
     * initParams. It also installs a layout listener that estimates the soft keyboard height from
     * the visible window frame.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Keeps the screen awake during playback or broadcast, and uses a translucent pixel format
        // for the video and camera surfaces added later.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        vp = (ViewPager) findViewById(R.id.vp);
        iv_back = (ImageButton) findViewById(R.id.iv_back);
        iv_shushare = (ImageView) findViewById(R.id.iv_shushare);
        iv_home = (ImageView) findViewById(R.id.iv_home);
        iv_away = (ImageView) findViewById(R.id.iv_away);
        iv_zhibo = (ImageView) findViewById(R.id.iv_zhibo);
        iv_zhibostatue = (ImageView) findViewById(R.id.iv_zhibostatue);
        iv_pen = (ImageView) findViewById(R.id.iv_pen);
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_away = (TextView) findViewById(R.id.tv_away);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_daotime = (TextView) findViewById(R.id.tv_daotime);
        tv_tishi2 = (TextView) findViewById(R.id.tv_tishi2);
        tv_mins = (TextView) findViewById(R.id.tv_mins);
        tv_stage1 = (TextView) findViewById(R.id.tv_stage1);
        tv_stage2 = (TextView) findViewById(R.id.tv_stage2);
        rpb = (RoundProgressBar) findViewById(R.id.rpb);
        ll_inputdlg_view = (LinearLayout) findViewById(R.id.ll_inputdlg_view);
        rl_playerContainer = (RelativeLayout) findViewById(R.id.rl_playerContainer);
        rl_container3 = (RelativeLayout) findViewById(R.id.rl_container3);
        sliding_tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        // This activity handles header collapse offsets itself; see onOffsetChanged.
        appbar.addOnOffsetChangedListener(this);
        iv_zhibo.setOnClickListener(this);
        iv_pen.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_shushare.setOnClickListener(this);
        ll_inputdlg_view.setOnClickListener(this);
        // Runs after the views are bound, because the responses it triggers write straight into
        // them.
        initParams();



        // Listen for global layout changes in order to detect
        // soft keyboard visibility changes.
        final View decorView = getWindow().getDecorView();
        // Fires on every layout pass. The keyboard height is derived from how much of the decor
        // view the visible frame no longer covers.
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // display window size for the app layout
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        // Example: a 1920 px window with a 1100 px visible frame gives a ratio of
                        // 0.57, so visible is true. With a 60 px status bar the height becomes
                        // 1920 - 1100 - 60 = 760.
                        int displayHight = rect.bottom - rect.top;
                        // a visible area below 80% of the window height means a soft keyboard is showing
                        int screenHeight = decorView.getHeight();
                        int statusBarHeight = 0;
                        // The 0.8 threshold separates the keyboard from the status and navigation
                        // bars, which take far less than a fifth of the window.
                        boolean visible = (double) displayHight / screenHeight < 0.8;
                        try {
                            // The status bar height is read by reflection from the platform's
                            // internal dimension table. If that fails it stays 0, and the computed
                            // height grows by the bar's size.
                            Class<?> c = Class.forName("com.android.internal.R$dimen");
                            Object obj = c.newInstance();
                            Field field = c.getField("status_bar_height");
                            int x = Integer.parseInt(field.get(obj).toString());
                            statusBarHeight = getResources().getDimensionPixelSize(x);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reports only when the height changes. With no keyboard, 1920 - 1860 - 60
                        // = 0 equals the initial value, so no call is made.
                        if (screenHeight - displayHight - statusBarHeight != keyboardHeight) {
                            keyboardHeight = screenHeight - displayHight - statusBarHeight;
                            onSoftKeyBoardVisible(visible, keyboardHeight);
                        }
                    }
                });
    }

    /**
     * Moves the push controller's bottom edge above the keyboard in landscape only. In portrait it
     * passes 0, so the controller keeps its place. Without a push controller it does nothing.
     */
    private void onSoftKeyBoardVisible(boolean visible, int keyboardHeight) {
        Log.d("AmateurMatchActivity", "isShow = [" + visible + "], keyboardHeight = [" + keyboardHeight + "]");
        final int relHeight = keyboardHeight > 0 ? keyboardHeight + 0 : 0;
        if (myPushControllerView == null) return;
        if (isLandscape) {
            myPushControllerView.setBottomMargin(visible, relHeight);
        } else {
            myPushControllerView.setBottomMargin(visible, 0);
        }
    }


    /**
     * One click handler for the header, the score dialog, the hot-news and highlight controls, and
     * both controller views, whose listeners forward here. Dispatch is by view id, so ids from
     * different layouts must not collide.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ll_inputdlg_view) {
            showEditDialog();

        } else if (i == R.id.iv_pen) {
            gotoPublishState();
        } else if (i == R.id.iv_zhibo) {
            // Off Wi-Fi the play button asks first; listener 7 calls startPlay and listener 20
            // only dismisses.
            if (!NetworkState.isWIFIConnected(mActivity)) {
                showMyDialog("非WIFI状态下,是否继续?", "确定", "取消", getListener(7), getListener(20));
            } else {
                startPlay();
            }

        } else if (i == R.id.iv_return_play) {
            // Return button on the highlight controller; goes back to the live stream.
            returnPullLive();

        } else if (i == R.id.rl_cross_rootview) {
            // Tapping the landscape root shows the controller's top and bottom bars and closes any
            // chat input.
            if (myPushControllerView != null) {
                myPushControllerView.showHeadAndBottom();
                dimissInputDialog();
            }

        } else if (i == R.id.iv_back || i == R.id.iv_corss_screen_fanhui || i == R.id.iv_zhiback) {
            // Back has three cases. In landscape it rotates to portrait. While the camera stream
            // is recording it asks first: listener 0 runs closeLive and listener 1 restarts the
            // stream. Otherwise the activity finishes.
            if (isLandscape) {
                changeScreen();

            } else if (mRecording) {
                showMyDialog("确认结束直播么?", "确认", "重连", getListener(0), getListener(1));

            } else {
                finish();

            }
        } else if (i == R.id.iv_corss_screen_fenxiang || i == R.id.iv_zhiboshare || i == R.id.iv_shushare) {
            // Shares the match, not a highlight, with the full platform sheet.
            share(false, null);

        } else if (i == R.id.iv_corss_screen_shuping || i == R.id.iv_quanping || i == R.id.rl_vnew_chg_btn || i == R.id.vnew_chg_btn) {
            changeScreen();

        } else if (i == R.id.iv_dan || i == R.id.iv_corss_screen_danmu) {
            openDanmu();

        } else if (i == R.id.tv_hotword) {
            httpRequestHotWord();

        } else if (i == R.id.ib_comment) {
            httpRequestMyLiveSocre();

        } else if (i == R.id.ib_changelivestate) {
            showChangeLiveStateTips();

        } else if (i == R.id.tv_commit_mark) {
            // Sends the rating option currently selected in the controller.
            commitLiveMark(myPushControllerView.getCurrentLiveScoreId());

        } else if (i == R.id.iv_choose_danmucolor) {
            // The controller is hidden while the colour picker is open; the picker's dismiss
            // listener shows it again.
            if (myPushControllerView != null) {
                myPushControllerView.hideController();
            }
            showChooseDanmuColor();

        } else if (i == R.id.ib_input_data) {
            gotoInputData();

        } else if (i == R.id.iv_cutoff) {
            curVideoFragment();

        } else if (i == R.id.iv_corss_screen_inputnews_btn) {
            showShuRu();

        } else if (i == R.id.tv_send) {
            // Sending from the landscape input needs a login. Afterwards the field is cleared and
            // the keyboard and dialog close.
            if (userId <= 1) {
                ARouter.getInstance().build("/app/login").navigation(this, REQUESTCODE_LOGIN);
                return;
            }
            if (myPushControllerView.et_cross_input != null) {
                sendChatMessage(myPushControllerView.et_cross_input.getText().toString().trim());
                myPushControllerView.et_cross_input.setText("");
                dimissInputDialog();
            }


        } else if (i == R.id.iv_anchor_zhu_shang) {
            // Score arrows need a running period (anchorMatchStatus 2). The change is applied
            // locally first, and the type code passed to modifyBifen tells its callbacks which
            // change to undo.
            if (!banErrorClick(anchorMatchStatus, true)) {
                zhu_bifen += 1;
                modifyBifen(0);
            }

        } else if (i == R.id.iv_anchor_zhu_xia) {
            if (!banErrorClick(anchorMatchStatus, true)) {
                // A decrement stops at 0 with a toast and makes no server call.
                if (zhu_bifen > 0) {
                    zhu_bifen -= 1;
                    modifyBifen(1);

                } else {
                    Tcore.toast("比分不可小于0！");
                }
            }

        } else if (i == R.id.iv_anchor_ke_shang) {
            if (!banErrorClick(anchorMatchStatus, true)) {
                ke_bifen += 1;
                modifyBifen(2);
            }

        } else if (i == R.id.iv_anchor_ke_xia) {
            if (!banErrorClick(anchorMatchStatus, true)) {
                if (ke_bifen > 0) {
                    ke_bifen -= 1;
                    modifyBifen(3);

                } else {
                    Tcore.toast("比分不可小于0！");
                }
            }

        } else if (i == R.id.anchor_start_btn) {
            // Start needs a stopped or not-started state (1 or 3). The confirmation wording
            // follows the extra-time and penalty toggles, and listener 3 sends status 2.
            if (!banErrorClick(anchorMatchStatus, false)) {
                if (is_jiashi) {
                    showMyDialog("确认加时赛开始么?", "确认", "取消", getListener(3), getListener(20));

                } else if (is_dianqiu) {
                    showMyDialog("确认点球赛开始么?", "确认", "取消", getListener(3), getListener(20));

                } else {
                    showMyDialog("确认比赛开始么?", "确认", "取消", getListener(3), getListener(20));
                }
            }

        } else if (i == R.id.anchor_over_btn) {
            // Ending a period needs status 2; listener 4 sends status 3.
            if (!banErrorClick(anchorMatchStatus, true)) {
                if (is_jiashi) {
                    showMyDialog("确认加时赛赛结束么?", "确认", "取消", getListener(4), getListener(20));

                } else if (is_dianqiu) {
                    showMyDialog("确认点球赛赛结束么?", "确认", "取消", getListener(4), getListener(20));

                } else {
                    showMyDialog("确认比赛结束么?", "确认", "取消", getListener(4), getListener(20));

                }
            }

        } else if (i == R.id.anchor_all_over_btn) {
            // The full-match end has no banErrorClick guard; listener 5 sends status 4.
            if (is_jiashi) {
                showMyDialog("确认加时赛结束么?", "确认", "取消", getListener(5), getListener(20));

            } else if (is_dianqiu) {
                showMyDialog("确认点球赛结束么?", "确认", "取消", getListener(5), getListener(20));

            } else {
                showMyDialog("确认全场结束么?", "确认", "取消", getListener(5), getListener(20));

            }
        } else if (i == R.id.iv_anchor_jie_shang) {
            // The period arrows keep compstage within 1..zongjieshu. With zongjieshu 2 the label
            // switches between 上半场 and 下半场. Otherwise it counts: with zongjieshu 4, compstage 2
            // becomes 3 and shows "3节".
            if (!banErrorClick(anchorMatchStatus, false)) {
                if (compstage >= zongjieshu) {
                    return;
                }
                if (zongjieshu == 2) {
                    compstage = 2;
                    tv_anchor_jie_index.setText("下半场");

                } else {
                    compstage += 1;
                    tv_anchor_jie_index.setText(compstage + "节");
                }
            }
        } else if (i == R.id.iv_anchor_jie_xia) {
            if (!banErrorClick(anchorMatchStatus, false)) {
                // The down arrow stops at 1; the labels follow the same rule as the up arrow.
                if (compstage <= 1) {
                    return;
                }
                if (zongjieshu == 2) {
                    compstage = 1;
                    tv_anchor_jie_index.setText("上半场");

                } else {
                    compstage -= 1;
                    tv_anchor_jie_index.setText(compstage + "节");
                }
            }
        } else if (i == R.id.anchor_all_live_over_btn) {
            // Listener 0 runs closeLive; cancel only dismisses.
            showMyDialog("确认结束直播么?", "确认", "取消", getListener(0), getListener(20));

        } else if (i == R.id.anchor_all_suoxiao_btn) {
            // Dismissing runs the score dialog's dismiss listener, which shows the push controller
            // again.
            shuruDialog.dismiss();

        } else if (i == R.id.tv_jiashi) {
            // Extra time and penalties are exclusive toggles. Choosing one clears the other, and
            // clicking the active one turns it off.
            if (!banErrorClick(anchorMatchStatus, false)) {
                if (is_jiashi) {
                    clickjiashi(false);

                } else {
                    clickjiashi(true);
                    clickDiaqiu(false);
                }
                // Cleared on both branches, so penalties are never left on after an extra-time
                // click.
                is_dianqiu = false;
            }

        } else if (i == R.id.tv_dianqiu) {
            if (!banErrorClick(anchorMatchStatus, false)) {
                if (is_dianqiu) {
                    clickDiaqiu(false);

                } else {
                    clickDiaqiu(true);
                    clickjiashi(false);
                }
                // Same for the penalty toggle: is_jiashi always ends up false.
                is_jiashi = false;
            }

        } else if (i == R.id.iv_home) {
            turnToTeam(homeId);

        } else if (i == R.id.iv_away) {
            turnToTeam(awayId);

        } else if (i == R.id.ll_jijin_reload) {
            // Replays the current highlight. The position steps back one, so the handler's step
            // forward lands on it again (2 → 1 → 2). At 0 it becomes -1, and the handler moves
            // that to 0.
            jijindaojishi = 0;
            jijinPosition--;//当前集锦position回退一个
            // With 0 seconds left the countdown case advances at once instead of counting.
            sendMessage(MESSAGE_JIJIN_CUTDOWN);//因为当前集锦显示的总时长为0 所以直接播放下一个集锦

            reloadPlayer(VUID);

        } else if (i == R.id.ll_jijin_share) {
            // Sharing a highlight cancels the pending auto-advance and resets the countdown to 3,
            // so the next completion starts a full count.
            jijindaojishi = 3;
            myPlayViewController.tv_jijin_daojishi.setVisibility(View.GONE);
            if (mHandler != null) {
                mHandler.removeMessages(MESSAGE_JIJIN_CUTDOWN);
            }
            share(true, null);

        } else if (i == R.id.ll_jijin_next) {
            // Skips the countdown. With 0 left the handler advances straight to the next
            // highlight, and wraps to the first after the last.
            jijindaojishi = 0;
            sendMessage(MESSAGE_JIJIN_CUTDOWN);
        }
    }

    /**
     * 截取一个视频段
     */
    private void curVideoFragment() {
        // No clip can be cut while matchStatus is still 1; the toast says the match has not
        // started.
        if (matchStatus == 1) {
            Tcore.toast("比赛未开始,不能截取视频");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("liveId", live_id);
        // Tagged with the activity so onDestroy's cancelTag drops it when the screen closes.
        OkGo.<LiveBaseBean>post(API.URL_LIVE + "/video/vedio/mobLive_crtVideoFragment.htm")
                .params(map).tag(this).execute(new JsonCallback<LiveBaseBean>() {
            @Override
            public void onSuccess(LiveBaseBean bean) {
                if ("200".equals(bean.getRetCode())) {
                    Tcore.toast("截取成功");
                } else {
                    Tcore.toast("截取失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                Tcore.toast("截取失败");
            }
        });
    }


    /**
     * 补充信息
     */
    private void gotoInputData() {
        String routPath;
        // Status 1 opens the starting-lineup entry screen; any later status opens the match-data
        // entry screen. Both get the live and match ids.
        if (matchStatus == 1) {
            routPath = "/app/LivePerfectStartingActivity";
        } else {
            routPath = "/app/LivePerfectDataActivity";
        }
        ARouter.getInstance().build(routPath)
                .withString("live_id", live_id)
                .withString("match_id", matchid)
                .navigation();
    }

    /**
     * 获取直播评分
     */
    private void httpRequestMyLiveSocre() {
        // Needs a login; the answer opens the rating panel only when it carries options.
        if (userId <= 1) {
            ARouter.getInstance().build("/app/login").navigation(this, REQUESTCODE_LOGIN);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("liveId", live_id);

        OkGo.<MyliveScoreResponse>post(API.URL_LIVE + "/video/vedio/mobLive_qryMySocre.htm")
                .params(params)
                .execute(new JsonCallback<MyliveScoreResponse>() {

                    @Override
                    public void onSuccess(MyliveScoreResponse bean) {
                        showLiveMark(bean);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    /**
     * 获取热评词汇
     */
    private void httpRequestHotWord() {
        // Needs a login. The word list is fetched every time the button is pressed.
        if (userId <= 1) {
            ARouter.getInstance().build("/app/login").navigation(this, REQUESTCODE_LOGIN);
            return;
        }
        OkGo.<HotWordResponse>get(API.URL_LIVE + "/video/vedio/mobLive_qryHotWords.htm")
                .execute(new JsonCallback<HotWordResponse>() {
                    @Override
                    public void onSuccess(HotWordResponse bean) {
                        ArrayList<String> words = bean.getDatas();
                        // A missing or empty word list opens no dialog.
                        if (words == null || words.isEmpty()) {
                            return;
                        }
                        showHotWords(words);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    /**
     * 集锦返回播放直播流
     */
    private void returnPullLive() {
        // Undoes a switch to highlights: drops the replay controller, rebuilds the push
        // controller, reapplies the landscape layout if needed, and points the player back at the
        // live pull URL.
        playType = STYPE_PULL;
        if (myPlayViewController != null) {
            rl_playerContainer.removeView(myPlayViewController.getController());
        }
        // A new controller is created each time; changeVideo removed the previous one from
        // rl_playerContainer.
        initPushController();
        if (isLandscape) {
            changeHengpingUI();
        }
        if (myVideoView != null && datasBean != null) {
            videoViewReload(datasBean.getLivePullUrl());/*播放器复位播放拉流地址*/
        }
    }

    /**
     * 跳转至发表动态
     */
    private void gotoPublishState() {
        // Signed in: builds a post draft tagged with the two team names joined by "VS" and opens
        // photo selection with it. Signed out: opens login. matchinfo must already be loaded.
        if (userId > 1) {
            ReleaseDynamics rd = new ReleaseDynamics();
            rd.setUserId(userId);
            rd.setUserName(UserInfo.get(mActivity).username);
            rd.setUserHead(UserInfo.get(mActivity).headimgurl);
            rd.setImageType("0");
            rd.setStype("01");
            rd.setTag(matchinfo.getHomeName() + "VS" + matchinfo.getAwayName());
            ARouter.getInstance().build("/app/photoSelection").withSerializable("rd", rd).navigation();
        } else {
            ARouter.getInstance().build("/app/login").navigation(this, REQUESTCODE_LOGIN);
        }
    }

    /**
     * 显示切换直播状态对话框
     */
    private void showChangeLiveStateTips() {
        // Does nothing until the live detail has loaded.
        if (datasBean == null) {
            return;
        }
        String title;
        // The prompt offers the opposite of the current isException value. Listener 8 calls
        // changeliveStream, which sends the toggled value and restarts the stream.
        if ("Y".equals(datasBean.getIsException())) {
            title = "您是否要恢复直播信号";
        } else {
            title = "您是否要屏蔽直播信号";
        }
        showMyDialog(title, "是", "否", getListener(8), getListener(20));
    }

    /**
     * 显示选择弹幕颜色框
     */
    private void showChooseDanmuColor() {
        // A new colour dialog is made each time. Dismissing it in any way shows the push
        // controller again.
        chooseColorDialog = new XDialog();
        chooseColorDialog.setLayoutId(R.layout.live_dialog_choose_danmucolor)
                .setGravity(Gravity.RIGHT)//右
                .setTheme(R.style.ActionDialogStyle)
                .setDimAmount(0.0f)
                .setOnDismissListener(new BaseDialog.OnBaseDismissListener() {
                    @Override
                    public void dismiss() {
                        if (myPushControllerView != null) {
                            myPushControllerView.showController();
                        }
                    }
                })
                .setViewListener(new XDialog.ViewListener() {
                    @Override
                    public void initView(View v) {
                        initChoostColorView(chooseColorDialog, v);
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * 提交直播评分
     *
     * @param id
     */
    private void commitLiveMark(int id) {
        // Uses userInfo.username, so the caller must be signed in; the rating button is only
        // reachable through the rating panel that httpRequestMyLiveSocre opens after its login
        // check.
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("userName", userInfo.username);
        params.put("liveId", live_id);
        params.put("id", String.valueOf(id));

        OkGo.<MyliveScoreResponse>post(API.URL_LIVE + "/video/vedio/mobLive_liveScore.htm")
                .params(params)
                .execute(new JsonCallback<MyliveScoreResponse>() {
                    @Override
                    public void onSuccess(MyliveScoreResponse bean) {
                        Tcore.toast("感谢您的评分");
                        // A successful rating reports a task code to IAppProvider, found through
                        // ARouter's service route.
                        IAppProvider iAppProvider = (IAppProvider) ARouter.getInstance().build("/routpath_app/service").navigation();
                        iAppProvider.updateTaskStatus(67);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
        // The rating panel closes right away, whatever the server answers.
        if (myPushControllerView != null) {
            myPushControllerView.setRlLivemarkRootview(false);
        }
    }

    /**
     * Fills the colour dialog: a two-column grid of datas2 and a button that closes it. Both the
     * item click and the button show the push controller again.
     */
    private void initChoostColorView(final XDialog xDialog, View v) {
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.rv_color);
        Button bt_packup = (Button) v.findViewById(R.id.bt_packup);
        GridLayoutManager layout = new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        ChooseDanmuColorAdapter adapter = new ChooseDanmuColorAdapter(datas2);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                try {
                    // When datas2 has entries, the chosen colour goes to the server and becomes
                    // the local danmaku colour. The dialog then closes either way, and any
                    // exception is swallowed.
                    if (datas2 == null || datas2.isEmpty()) {

                    } else {
                        sendToServerChangeDanmuColor(datas2.get(position).getId());
                        changeDanmuColor(datas2.get(position).getColorValue());
                    }
                    xDialog.dismiss();
                    if (myPushControllerView != null) {
                        myPushControllerView.showController();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        bt_packup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xDialog != null) {
                    // Skips dismissing while the activity is finishing.
                    if (!mActivity.isFinishing()) {
                        xDialog.dismiss();
                    }
                }
                if (myPushControllerView != null) {
                    myPushControllerView.showController();
                }
            }
        });
    }


    /**
     * 发送到服务器修改直播弹幕颜色
     *
     * @param colorId
     */
    private void sendToServerChangeDanmuColor(String colorId) {
        // Sends the colour id for the current live record; the reply is ignored, and the local
        // colour has already changed.
        Map<String, String> params = new HashMap<>();
        params.put("liveId", datasBean.getId());
        params.put("id", colorId);
        OkGo.<LiveBaseBean>post(API.URL_LIVE + "/video/vedio/mobLive_updateScreenColor.htm")
                .params(params).tag(this)
                .execute(new JsonCallback<LiveBaseBean>() {
                    @Override
                    public void onSuccess(LiveBaseBean bean) {

                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    /**
     * 显示直播评分框
     *
     * @param myliveScoreResponse
     */
    private void showLiveMark(MyliveScoreResponse myliveScoreResponse) {
        // An answer with no rating options opens nothing.
        if (myliveScoreResponse != null && myliveScoreResponse.getDatas().size() > 0) {
            myPushControllerView.setLiveScoreView(myliveScoreResponse);
            myPushControllerView.setRlLivemarkRootview(true);
        }
    }

    /**
     * Closes a visible hot-word dialog first, so only one is on screen.
     */
    private void showHotWords(final ArrayList<String> hotWords) {
        if (hotWordDialog != null && hotWordDialog.isVisible()) {
            hotWordDialog.dismiss();
            hotWordDialog = null;
        }
        hotWordDialog = new XDialog();
        hotWordDialog.setLayoutId(R.layout.live_dialog_hotwords)
                .setGravity(Gravity.LEFT)//左
                .setWidth(Tcore.dip2px(210))
                .setTheme(R.style.Dialog_HotWords_Style)
                .setCancelOutside(true)
                .setDimAmount(0.0f)
                .setViewListener(new XDialog.ViewListener() {
                    @Override
                    public void initView(View v) {
                        initHotWordView(hotWordDialog, v, hotWords);
                    }
                })
                .show(getSupportFragmentManager());
    }


    /**
     * Tapping outside the list closes the dialog. Tapping a word sends it as a chat message, then
     * closes.
     */
    private void initHotWordView(final XDialog hotWordDialog, View v, final ArrayList<String> hotWords) {
        RecyclerView recycler_hotwords = (RecyclerView) v.findViewById(R.id.recycler_hotwords);
        v.findViewById(R.id.rl_hotWords_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotWordDialog.dismiss();
            }
        });

        HotWordAdapter hotWordAdapter = new HotWordAdapter(hotWords);
        hotWordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                sendChatMessage(hotWords.get(position));
                hotWordDialog.dismiss();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recycler_hotwords.setLayoutManager(layoutManager);
        recycler_hotwords.setAdapter(hotWordAdapter);
    }

    /**
     * Opens the bottom chat input. It is refused when the user is muted or the live status is "3",
     * and signed-out users go to login. datasBean must already be loaded.
     */
    private void showEditDialog() {
        if (userId > 1) {
            if (is_jinyan) {
                Tcore.toast("你已被禁言");
                return;
            }
            if (!"3".equals(datasBean.getLiveStatus())) {
                intputDialog = new XDialog();
                intputDialog.setLayoutId(R.layout.live_dialog_chatinput)
                        .setGravity(Gravity.BOTTOM)
                        .setCancelOutside(true)
                        .setDimAmount(0.0f)//背景
                        .setViewListener(new XDialog.ViewListener() {
                            @Override
                            public void initView(View v) {
                                // Applies the current skin to the freshly inflated input view
                                // before its listeners are set.
                                SkinManager.getInstance().injectSkin(v);
                                initListener(v);
                            }
                        })
                        .show(getSupportFragmentManager());

            } else {
                Tcore.toast("聊天室已关闭");
            }
        } else {
            ARouter.getInstance().build("/app/login").navigation(mActivity, REQUESTCODE_LOGIN);
        }

    }

    /**
     * Current chat input dialog; dimissInputDialog closes it.
     */
    private XDialog intputDialog;

    private void initListener(View v) {
        final EditText messageTextView = (EditText) v.findViewById(R.id.et_message);// 聊天内容
        // Posted so the keyboard is requested after the field is attached and can take focus.
        messageTextView.post(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(messageTextView, 0);
            }
        });
        messageTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action sends. Blank text is ignored and the field stays open.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(messageTextView.getText().toString().trim())) {
                        sendChatMessage(messageTextView.getText().toString().trim());
                        messageTextView.setText("");
                        messageTextView.setFocusable(false);
                        dimissInputDialog();
                    }
                }
                // Returning false tells the framework the action was not consumed.
                return false;
            }
        });
    }

    /**
     * Hides the keyboard first, then closes the input dialog if one was created.
     */
    private void dimissInputDialog() {
        SystemUtils.hideKeyBoard(this);
        if (intputDialog != null) {
            intputDialog.dismiss();
        }
    }

    /**
     * 发送聊天室信息
     *
     * @param content
     */
    private void sendChatMessage(String content) {
        // Empty text sends nothing. The message goes to the server endpoint together with the room
        // id and the sender's chat identity.
        if (!TextUtils.isEmpty(content)) {
            Map<String, String> map = new HashMap<>();
            map.put("msgType", "0");//消息类型 0 用户消息 1系统消息
            map.put("username", userInfo.username);
            map.put("chatRoomId", chatRoomId);
            map.put("headUrl", userInfo.headimgurl);
            // The userId field carries the chat identity currentHxId, not the numeric account id.
            map.put("userId", currentHxId);
            map.put("msg", content);
            map.put("apiVersion", "2.1");
            OkGo.<LiveBaseBean>post(API.URL_LIVE + "/video/vedio/mobLiveChat_sendChatRoomMsg.htm").params(map).tag(this)
                    .execute(new JsonCallback<LiveBaseBean>() {
                        @Override
                        public void onSuccess(LiveBaseBean bean) {
                            // After a successful send, a chat task and a room-owner task are
                            // reported to IAppProvider; the owner id comes from the live detail.
                            IAppProvider iAppProvider = (IAppProvider) ARouter.getInstance().build("/routpath_app/service").navigation();
                            iAppProvider.updateTaskStatus(11);
                            String chatRoomOwnerId = datasBean.getChatRoomOwnerId();
                            iAppProvider.updateLiveTaskStatus(68, chatRoomOwnerId);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            LogUtils.e("发送失败");
                        }
                    });
        }
    }

    /**
     * 跳转到球队详情
     *
     * @param teamId
     */
    private void turnToTeam(String teamId) {
        // Opens the team page with the competition keys of this match.
        ARouter.getInstance().build("/app/amateurTeam")
                .withString("compid", compid)
                .withString("teamid", teamId)
                .withString("compseason", compSeason)
                .withString("compstage", compStage)
                .navigation();
    }

    /**
     * Sends the edited score. The text views update before the request goes out. Example:
     * zhu_bifen 2 becomes 3, ke_bifen is 1, so matchScore is "3:1". If the timer shows text, it is
     * sent as matchTime.
     */
    void modifyBifen(final int type) {
        tv_anchor_zhubifen.setText("" + zhu_bifen);
        tv_anchor_kebifen.setText("" + ke_bifen);
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + datasBean.getId());
        map.put("matchScore", zhu_bifen + ":" + ke_bifen);
        map.put("apiVersion", "1.0");

        if (myPushControllerView != null) {
            if (!TextUtils.isEmpty(myPushControllerView.mTimerProgressView.tvTimerText.getText())) {
                map.put("matchTime", myPushControllerView.mTimerProgressView.tvTimerText.getText().toString());
            }
        }
        // matchScoreType is "2" while the penalty toggle is on, otherwise "1".
        if (!is_dianqiu) {
            map.put("matchScoreType", "1");

        } else {
            map.put("matchScoreType", "2");
        }
        // Tagged with the activity, so a reply after onDestroy is cancelled.
        OkGo.<LiveBaseBean>post(API.URL_LIVE + "/video/vedio/mobLive_updateMatchSorce.htm").params(map).tag(this)
                .execute(new JsonCallback<LiveBaseBean>() {
                    @Override
                    public void onSuccess(LiveBaseBean bean) {
                        if ("200".equals(bean.getRetCode())) {
                            Tcore.toast("修改比分成功");
                        } else {
                            // Undo by type: 0 takes back +1 on zhu_bifen, 1 takes back -1, and 2
                            // and 3 do the same for ke_bifen. Example: 2 → 3 locally, the server
                            // refuses, so it goes back to 2 and the views redraw with the server's
                            // message.
                            switch (type) {
                                case 0:
                                    zhu_bifen--;
                                    break;
                                case 1:
                                    zhu_bifen++;
                                    break;
                                case 2:
                                    ke_bifen--;
                                    break;
                                case 3:
                                    ke_bifen++;
                                    break;
                            }
                            tv_anchor_zhubifen.setText("" + zhu_bifen);
                            tv_anchor_kebifen.setText("" + ke_bifen);
                            Tcore.toast(bean.getRetMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A network failure runs the same undo as a refused update, then asks the
                        // user to submit again.
                        switch (type) {
                            case 0:
                                zhu_bifen--;
                                break;
                            case 1:
                                zhu_bifen++;
                                break;
                            case 2:
                                ke_bifen--;
                                break;
                            case 3:
                                ke_bifen++;
                                break;
                        }
                        tv_anchor_zhubifen.setText("" + zhu_bifen);
                        tv_anchor_kebifen.setText("" + ke_bifen);
                        Tcore.toast("修改比分失败,请重新提交");
                    }
                });
    }

    /**
     * 等比赛状态发生变化时候不能进行错误的点击
     *
     * @param anchorMatchStatus
     * @param isKaishi
     * @return
     */
    private Boolean banErrorClick(int anchorMatchStatus, boolean isKaishi) {
        // Returns true when the click must be ignored, after showing a toast. Status 4 blocks
        // everything. Score and stop clicks (isKaishi true) need status 2. Start, period and
        // toggle clicks need status 1 or 3. Example: status 3 with a score arrow → "no running
        // period" toast, blocked.
        if (anchorMatchStatus == 4) {
            Tcore.toast("比赛已结束!");
            return true;
        }
        if (isKaishi) {
            if (anchorMatchStatus != 2) {
                Tcore.toast("当前没有开始的小节比赛!");
                return true;
            }
        } else {
            if (anchorMatchStatus != 1 && anchorMatchStatus != 3) {
                Tcore.toast("请先结束当前小节比赛!");
                return true;
            }
        }
        return false;
    }


    /**
     * The score dialog is built on first use only; later calls just show or hide it. Its views
     * become the fields that onClick, modifyBifen and updateMatchStatus write to.
     */
    private void showShuRu() {
        if (shuruDialog == null) {
            shuruDialog = new Dialog(mActivity, R.style.ActionDialogStyle);
            shuruDialogView = LayoutInflater.from(mActivity).inflate(R.layout.live_dialog_score_input, null);
            ImageButton iv_anchor_zhu_shang = (ImageButton) shuruDialogView.findViewById(R.id.iv_anchor_zhu_shang);
            tv_anchor_zhubifen = (TextView) shuruDialogView.findViewById(R.id.tv_anchor_zhubifen);
            ImageButton iv_anchor_zhu_xia = (ImageButton) shuruDialogView.findViewById(R.id.iv_anchor_zhu_xia);
            ImageButton iv_anchor_ke_shang = (ImageButton) shuruDialogView.findViewById(R.id.iv_anchor_ke_shang);
            tv_jiashi = (TextView) shuruDialogView.findViewById(R.id.tv_jiashi);
            tv_dianqiu = (TextView) shuruDialogView.findViewById(R.id.tv_dianqiu);
            tv_anchor_kebifen = (TextView) shuruDialogView.findViewById(R.id.tv_anchor_kebifen);
            ImageButton iv_anchor_ke_xia = (ImageButton) shuruDialogView.findViewById(R.id.iv_anchor_ke_xia);
            anchor_start_btn = (Button) shuruDialogView.findViewById(R.id.anchor_start_btn);
            anchor_over_btn = (Button) shuruDialogView.findViewById(R.id.anchor_over_btn);
            anchor_all_over_btn = (Button) shuruDialogView.findViewById(R.id.anchor_all_over_btn);
            ImageButton iv_anchor_jie_shang = (ImageButton) shuruDialogView.findViewById(R.id.iv_anchor_jie_shang);
            tv_anchor_jie_index = (TextView) shuruDialogView.findViewById(R.id.tv_anchor_jie_index);
            ImageButton iv_anchor_jie_xia = (ImageButton) shuruDialogView.findViewById(R.id.iv_anchor_jie_xia);
            anchor_all_live_over_btn = (Button) shuruDialogView.findViewById(R.id.anchor_all_live_over_btn);
            anchor_all_suoxiao_btn = (Button) shuruDialogView.findViewById(R.id.anchor_all_suoxiao_btn);
            iv_anchor_zhu_shang.setOnClickListener(this);
            iv_anchor_zhu_xia.setOnClickListener(this);
            iv_anchor_ke_shang.setOnClickListener(this);
            iv_anchor_ke_xia.setOnClickListener(this);
            anchor_start_btn.setOnClickListener(this);
            tv_jiashi.setOnClickListener(this);
            tv_dianqiu.setOnClickListener(this);
            anchor_over_btn.setOnClickListener(this);
            anchor_all_over_btn.setOnClickListener(this);
            iv_anchor_jie_shang.setOnClickListener(this);
            iv_anchor_jie_xia.setOnClickListener(this);
            anchor_all_live_over_btn.setOnClickListener(this);
            anchor_all_suoxiao_btn.setOnClickListener(this);

            // Seeds the counters from matchSorce split on ':'. A malformed score is caught and
            // leaves them as they were.
            if (!TextUtils.isEmpty(matchSorce)) {
                try {
                    String[] split = matchSorce.split(":");
                    zhu_bifen = ConstantUtils.parseInt(split[0]);
                    ke_bifen = ConstantUtils.parseInt(split[1]);
                    tv_anchor_zhubifen.setText("" + zhu_bifen);
                    tv_anchor_kebifen.setText("" + ke_bifen);

                } catch (Exception e) {

                }
            }
            // 前端显示判断
            if (matchType == 1) {// 常规
                // Regular layout: matchStage 1 or 2 sets compstage and the 上半场/下半场 label. Other
                // stages leave both as they are.
                if (matchStage == 1) {
                    compstage = 1;
                    tv_anchor_jie_index.setText("上半场");
                } else if (matchStage == 2) {
                    compstage = 2;
                    tv_anchor_jie_index.setText("下半场");
                }
            } else if (matchType == 2) {// 加时赛
                // Extra-time layout: penalty toggle off, extra-time toggle on, then the period
                // label from matchStage.
                clickDiaqiu(false);
                clickjiashi(true);
                if (matchStage == 1) {
                    compstage = 1;
                    tv_anchor_jie_index.setText("上半场");
                } else if (matchStage == 2) {
                    compstage = 2;
                    tv_anchor_jie_index.setText("下半场");
                }
            } else if (matchType == 3) {// 点球赛
                // Penalty layout shows the score from matchSorceDot in the counter text views; a
                // non-numeric part is caught and skipped.
                clickDiaqiu(true);
                clickjiashi(false);
                if (!TextUtils.isEmpty(matchSorceDot)) {
                    try {
                        String[] split = matchSorceDot.split(":");
                        tv_anchor_zhubifen.setText("" + Integer.parseInt(split[0]));
                        tv_anchor_kebifen.setText("" + Integer.parseInt(split[1]));
                    } catch (NumberFormatException e) {
                    }
                }
            }

            // Closing the dialog brings the push controller's overlay back.
            shuruDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (myPushControllerView != null) {
                        myPushControllerView.showController();
                    }
                }
            });

            shuruDialog.setContentView(shuruDialogView);
            // The dialog sits at the right edge of the screen.
            shuruDialog.getWindow().setGravity(Gravity.RIGHT);
        }

        // A second press of the input button closes an open dialog.
        if (shuruDialog.isShowing()) {
            shuruDialog.dismiss();
        } else {
            shuruDialog.show();
        }
    }


    /**
     * Switches the toggle icon and flag. Selecting penalties also labels the period 点球.
     */
    private void clickDiaqiu(boolean check) {
        if (check) {
            // setCompoundDrawables draws nothing without bounds, so each drawable gets its
            // intrinsic minimum size first.
            Drawable dra = getResources().getDrawable(R.drawable.live_ic_jiashi_select);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            tv_dianqiu.setCompoundDrawables(dra, null, null, null);
            is_dianqiu = true;
            tv_anchor_jie_index.setText("点球");
        } else {
            Drawable dra = getResources().getDrawable(R.drawable.live_ic_jiashi_normal);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            tv_dianqiu.setCompoundDrawables(dra, null, null, null);
            is_dianqiu = false;
        }
    }

    /**
     * Switches the extra-time icon and flag. Selecting extra time also sets the period back to 1
     * and labels it 上半场.
     */
    private void clickjiashi(boolean check) {
        if (check) {
            Drawable dra = getResources().getDrawable(R.drawable.live_ic_jiashi_select);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            tv_jiashi.setCompoundDrawables(dra, null, null, null);
            is_jiashi = true;
            compstage = 1;
            tv_anchor_jie_index.setText("上半场");
        } else {
            Drawable dra = getResources().getDrawable(R.drawable.live_ic_jiashi_normal);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            tv_jiashi.setCompoundDrawables(dra, null, null, null);
            is_jiashi = false;
        }
    }


    /**
     * 分享
     *
     * @param isjijin 是否是集锦
     */
    public void share(boolean isjijin, @Nullable SHARE_MEDIA share_media) {
        // Builds the share title and text from the live status: no detail gives a generic line,
        // "2" a preview line, "3" a replay line, "1" a live line. Nothing is shared until
        // matchinfo exists.
        String title = "", message = "";
        // Link built from the match keys; a highlight share also appends highlightsId.
        String url = "https://app.matchshare.example/apphtml/amateur/newapp/match.html" + "?matchId=" + matchid + "&compId=" + compid + "&compSeason=" + this.compSeason + "&compStage=" + this.compStage;
        if (isjijin) {
            url += "&highlightsId=" + jijinId;
        }
        if (this.matchinfo != null) {
            if (datasBean == null) {
                title = "球讯直播:" + this.matchinfo.getHomeName() + "vs" + this.matchinfo.getAwayName();
                message = "球讯足球提供" + this.matchinfo.getHomeName() + "vs" + this.matchinfo.getAwayName() + "赛前、赛中和赛后的详细数据,戳进来看吧!";
            } else if ("2".equals(datasBean.getLiveStatus())) {
                title = this.matchinfo.getHomeName() + "vs" + this.matchinfo.getAwayName() + "的比赛预告新鲜出炉!";
                message = "火星撞地球！" + this.matchinfo.getHomeName() + "vs" + this.matchinfo.getAwayName() + "的比赛即将开战，快点进来看啊!";
            } else if ("3".equals(datasBean.getLiveStatus())) {
                title = this.matchinfo.getHomeName() + "vs" + this.matchinfo.getAwayName() + "的精彩回放已上线!";
                message = "进了个能吹一辈子的球，当然要第一时间分享给哥们儿看啊!";
            } else if ("1".equals(datasBean.getLiveStatus())) {
                title = this.matchinfo.getHomeName() + "vs" + this.matchinfo.getAwayName() + "的比赛正在直播中！";
                message = "这球也能进？快点进来看啊！这里有人被梅西附体了!";
            }
            UMImage thumb = new UMImage(mActivity, R.drawable.common_ic_applogo);
            // With no platform given, every platform gets its own entry and shareToAll opens the
            // sheet; WEIXIN_CIRCLE, SINA and QZONE use the message as the title too. With a
            // platform given, only that one is shared.
            if (share_media == null) {
                Map<SHARE_MEDIA, ShareBean> shareHashMap = new HashMap<>();
                shareHashMap.put(SHARE_MEDIA.WEIXIN, new ShareBean(SHARE_MEDIA.WEIXIN, title, message, thumb, url));
                shareHashMap.put(SHARE_MEDIA.WEIXIN_CIRCLE, new ShareBean(SHARE_MEDIA.WEIXIN_CIRCLE, message, message, thumb, url));
                shareHashMap.put(SHARE_MEDIA.SINA, new ShareBean(SHARE_MEDIA.SINA, message, message, thumb, url));
                shareHashMap.put(SHARE_MEDIA.QQ, new ShareBean(SHARE_MEDIA.QQ, title, message, thumb, url));
                shareHashMap.put(SHARE_MEDIA.QZONE, new ShareBean(SHARE_MEDIA.QZONE, message, message, thumb, url));
                new ShareUtil.Builder().setActivity((FragmentActivity) mActivity)
                        .setShareMap(shareHashMap)
                        .setNeedCallBack(new ShareUtil.ShareResult() {
                            @Override
                            public void shareSuccess() {
                                // A successful share reports a task code to IAppProvider.
                                IAppProvider iAppProvider = (IAppProvider) ARouter.getInstance().build("/routpath_app/service").navigation();
                                iAppProvider.updateTaskStatus(12);
                            }

                            @Override
                            public void shareFail() {

                            }

                            @Override
                            public void shareCancle() {

                            }
                        })
                        .builde()
                        .shareToAll();
            } else {
                new ShareUtil.Builder().setActivity((FragmentActivity) mActivity)
                        .setTitle(title)
                        .setUrl(url)
                        .setMedia(share_media)
                        .setMessage(message)
                        .setNeedCallBack(new ShareUtil.ShareResult() {
                            @Override
                            public void shareSuccess() {
                                IAppProvider iAppProvider = (IAppProvider) ARouter.getInstance().build("/routpath_app/service").navigation();
                                iAppProvider.updateTaskStatus(12);
                            }

                            @Override
                            public void shareFail() {

                            }

                            @Override
                            public void shareCancle() {

                            }
                        })
                        .setImage(thumb)
                        .builde()
                        .share();
            }
        }
    }

    /**
     * The controller gets the flag's value from before the flip and picks its icon from it; the
     * flip then decides whether addDanmaku draws.
     */
    private void openDanmu() {
        myPushControllerView.setivDanRes(showDanmaku);
        showDanmaku = !showDanmaku;
    }

    /**
     * Reads the signed-in user and screen height, then picks the loading path from the intent
     * extras.
     */
    private void initParams() {
        userId = UserInfo.get(mActivity).id;
        userInfo = UserInfo.get(mActivity);
        // 获取分辨率：
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // 分辨率高度
        screenHeight = wm.getDefaultDisplay().getHeight();
        // Calling sendMyMessageDelayed here creates mHandler before any network answer schedules
        // work on it.
        sendMessage(100);

        live_dif = getIntent().getStringExtra("live_dif");
        live_id = getIntent().getStringExtra("live_id");
        MatchInfoBean tempMatchInfo = (MatchInfoBean) getIntent().getSerializableExtra("matchInfo");

        // Two entry paths. A live id loads the live detail first, and that then loads the match.
        // Otherwise the serialized matchInfo extra gives the keys and team data, and the match
        // record is loaded first. That extra must be present when no live id is given.
        if (!TextUtils.isEmpty(live_id)) {
            httpRequestLiveDetaile(true);

        } else {
            matchid = tempMatchInfo.getMatchId();
            compSeason = tempMatchInfo.getCompSeason();
            compid = tempMatchInfo.getCompId();
            compStage = tempMatchInfo.getCompStage();

            awayId = tempMatchInfo.getAwayId();
            homeId = tempMatchInfo.getHomeId();
            homeName = tempMatchInfo.getHomeName();
            awayName = tempMatchInfo.getAwayName();
            httpRequestMatchInfo(true);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts danmaku drawing and puts the player back in the foreground after onPause.
        if (myPushControllerView != null) {
            myPushControllerView.danmuViewResume();
        }
        if (myVideoView != null) {
            myVideoView.runInForeground();
        }

        LogUtils.e("是否正在录制====================>" + mRecording);
        MobclickAgent.onPageStart("AmateurMatchActivity");
    }


    /**
     * Builds the chat identity: signed-out users get "T" plus the IMEI without colons, signed-in
     * users get "userId_IMEI" and their username. The server registers it; on retCode 200 the mute
     * flag is read and the chat login follows.
     */
    private void registEM() {
        if (userId <= 1) {
            currentHxId = "T" + SystemUtils.getIMEI().replaceAll(":", "");
            currentHxName = "T" + SystemUtils.getIMEI().replaceAll(":", "");
        } else {
            currentHxId = userId + "_" + SystemUtils.getIMEI().replaceAll(":", "");
            currentHxName = userInfo.username;
        }

        Map<String, String> map = new HashMap<>();
        map.put("nickname", currentHxName);
        map.put("username", currentHxId);
        OkGo.<LiveBaseBean>post(API.URL_LIVE + "/video/vedio/mobLiveChat_addUser.htm").tag(this).
                params(map).execute(new JsonCallback<LiveBaseBean>() {
            @Override
            public void onSuccess(LiveBaseBean bean) {
                if ("200".equals(bean.getRetCode())) {
                    // MUTEUSER "1" marks this user as muted before the room is even joined.
                    if ("1".equals(bean.getMUTEUSER())) {
                        is_jinyan = true;
                    }
                    loginHx();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

    }

    /**
     * 登录聊天服务器
     */
    private void loginHx() {
        // Logs into the chat SDK with the identity as both name and password, loads groups and
        // conversations, then joins the room. An empty identity skips everything.
        if (!TextUtils.isEmpty(currentHxId)) {
            EMClient.getInstance().login(currentHxId, currentHxId, new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    Log.d("main", "登录聊天服务器成功！");
                    joinChatRoom();
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, final String message) {
                    Log.d("main", "登录聊天服务器失败！" + message + "code===========>" + code);
                    // Error code 200 also leads to joining the room; every other error stops here.
                    if (code == 200) {
                        joinChatRoom();
                    }
                }
            });
        }
    }

    /**
     * 加入聊天室
     */
    public void joinChatRoom() {
        // The message and room listeners are added only after the join succeeds, and on the main
        // thread.
        EMClient.getInstance().chatroomManager().joinChatRoom(chatRoomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom value) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        EMClient.getInstance().chatManager().addMessageListener(msgListener);
                        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(roomChangeListener);
                    }
                });
            }

            @Override
            public void onError(final int error, String errorMsg) {
                LogUtils.e(error + "==========" + errorMsg);
            }
        });
    }

    /**
     * 获取当前直播间在线人数
     */
    private void httpRequestOnlineNum() {

        // Fetches the room's visitor count and detail version. The 30-second
        // MESSAGE_REFRESHI_ONLINE_NUM loop and every member-joined event call it.
        Map<String, String> map = new HashMap<>();
        map.put("live.id", "" + datasBean.getId());
        map.put("apiVersion", "2.0");
        OkGo.<CurrentVistorBean>post(API.URL_LIVE + "/video/vedio/mobLiveChat_qryUserList.htm").params(map).tag(this)
                .execute(new JsonCallback<CurrentVistorBean>() {
                    @Override
                    public void onSuccess(CurrentVistorBean bean) {
                        if (bean == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(bean.getCurrVisitNum())) {
                            // The count is kept only when the server sends one; otherwise the old
                            // number stays.
                            currentPeopleNum = Integer.parseInt(bean.getCurrVisitNum());
                        }
                        // A version that differs from the one last seen fetches the live detail
                        // again without first-load setup.
                        if (!liveInfo_messageVersion.equals(bean.getvVersion()) && datasBean != null) {
                            httpRequestLiveDetaile(false);
                        }

                        // Landscape shows the count; portrait shows the fixed 正在直播 label.
                        if (isLandscape) {
                            if (myPushControllerView != null) {
                                myPushControllerView.setTvCorssScreenZaixianText("当前在线: " + currentPeopleNum + "人");
                            }
                        } else {
                            if (myPushControllerView != null) {
                                myPushControllerView.setTvCorssScreenZaixianText("正在直播");
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    /**
     * 获取直播详情
     */
    private void httpRequestLiveDetaile(final boolean isFirst) {
        // Loads the live detail. isFirst true also runs first-load setup in
        // requestLiveInfoSuccess.
        Map<String, String> map = new HashMap<>();
        map.put("id", live_id);
        OkGo.<AmateurLiveInfo>post(API.URL_LIVE + "/video/vedio/mobLive_qryDetailById.htm").tag(this).params(map).execute(new JsonCallback<AmateurLiveInfo>() {
            @Override
            public void onSuccess(AmateurLiveInfo bean) {
                requestLiveInfoSuccess(bean, isFirst);

                // Builds the tabs here when the match record is already known; otherwise
                // requestMatchInfoSuccess builds them. initFragment ignores any call after the
                // first.
                if (matchinfo != null) {
                    initFragment();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Refresh used by chat event 13: replaces datasBean and reloads the player at the new pull
     * URL, without touching views or playType.
     */
    private void httpRequestLiveDetaile() {
        Map<String, String> map = new HashMap<>();
        map.put("id", live_id);
        OkGo.<AmateurLiveInfo>post(API.URL_LIVE + "/video/vedio/mobLive_qryDetailById.htm").tag(this).params(map)
                .execute(new JsonCallback<AmateurLiveInfo>() {
                    @Override
                    public void onSuccess(AmateurLiveInfo bean) {

                        // 是否为空 再取值
                        if (bean.getDatas() == null || bean.getDatas().isEmpty()) {
                            return;
                        }
                        if (bean.getDatas().get(0) == null) {
                            return;
                        }

                        // Only the first entry of the list is used.
                        datasBean = bean.getDatas().get(0);
                        VUID = datasBean.getLivePullUrl();

                        reloadPlayer(VUID);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });

    }

    /**
     * 直播详情获取成功
     *
     * @param bean
     * @param isFirst
     */
    private void requestLiveInfoSuccess(AmateurLiveInfo bean, boolean isFirst) {

        // 是否为空 再取值
        if (bean.getDatas() == null || bean.getDatas().isEmpty()) {
            return;
        }
        if (bean.getDatas().get(0) == null) {
            return;
        }
        // Only the first entry is used; an empty or null list leaves the previous state untouched.
        datasBean = bean.getDatas().get(0);
        systermTime = bean.getT();

        if (datasBean == null) {
            return;
        }
        // live_id is rewritten from the detail's id, which later tabs and requests use.
        live_id = String.valueOf(datasBean.getId());

        datas2 = bean.getDatas2();
        datas3 = bean.getDatas3();
        datas4 = bean.getDatas4();
        // Match keys, room id and message version all come from the detail, so a live-first start
        // needs no intent match info.
        live_dif = getIntent().getStringExtra("live_dif");
        matchid = datasBean.getMatchId();
        compSeason = datasBean.getCompSeason();
        compid = datasBean.getCompId();
        compStage = datasBean.getCompStage();
        chatRoomId = datasBean.getChatRoomId();
        liveInfo_messageVersion = datasBean.getvVersion();


        // The string fields go through the ConstantUtils parse helpers. anchorMatchStatus starts
        // equal to the server status, so banErrorClick guards from the real state.
        matchStage = ConstantUtils.parseInt(datasBean.getMatchStage());
        matchStatus = ConstantUtils.parseInt(datasBean.getMatchStatus());
        matchStartTime = ConstantUtils.parseLong(datasBean.getMatchStartTime());
        matchSorce = datasBean.getMatchSorce();
        matchType = ConstantUtils.parseInt(datasBean.getMatchType());
        matchSorceDot = datasBean.getMatchSorceDot();
        anchorMatchStatus = matchStatus;

        // The previous type is kept so a later refresh can tell that a preview has become live.
        int lastPlayType = playType;
        if ("2".equals(datasBean.getLiveStatus())) {// 预告
            playType = STYPE_PLAY_WILL;
        } else if ("3".equals(datasBean.getLiveStatus())) {// 回放
            playType = STYPE_PLAY;
        } else if ("1".equals(datasBean.getLiveStatus())) {// 直播

            // The room owner pushes the camera; every other user pulls. The owner id must be
            // numeric here.
            if (userId == Integer.parseInt(datasBean.getChatRoomOwnerId())) {
                playType = STYPE_PUSH;
            } else {
                playType = STYPE_PULL;
            }
        }

        // A server-side danmaku colour replaces the default when it passes checkColor.
        if (!TextUtils.isEmpty(datasBean.getCurrColor()))
            changeDanmuColor(datasBean.getCurrColor());

        // First load: start the online poll for live types, register chat and build the player
        // views. Then load the match record, asking for header setup only if the match-first path
        // has not done it yet.
        if (isFirst) {
            if (playType == STYPE_PUSH || playType == STYPE_PULL) {
                sendMessage(MESSAGE_REFRESHI_ONLINE_NUM); //获取在线人数
            }
            registEM();
            initLiveView();
            // 首次获取 才 在这做处理
            // 赛况获取等 在httpRequestMatchInfo成功后做处理
            httpRequestMatchInfo(matchinfo == null);
        } else {
            // Later loads: a detail still in preview only shows a toast. A preview that is now
            // live or replay builds its player views.
            if ("2".equals(datasBean.getLiveStatus())) {
                Tcore.toast("主播还没开播");
            } else if (lastPlayType == STYPE_PLAY_WILL) {
                initLiveView();
            }
        }
    }

    /**
     * 显示直播页面
     */
    private void initLiveView() {
        // Shows the play button and a status badge: for replay, one image once audit succeeded and
        // another while it is pending; for preview, a third; for anything else, the live image.
        // Then it builds the views for playType. A preview builds none.
        iv_zhibo.setVisibility(View.VISIBLE);
        int res;
        if ("3".equals(datasBean.getLiveStatus())) {// 回放
            if ("Y".equals(datasBean.getAuditSucc())) {
                res = R.drawable.live_ic_qchf;
            } else {
                res = R.drawable.live_ic_hfscz;
            }
        } else if ("2".equals(datasBean.getLiveStatus())) {// 预告
            res = R.drawable.live_ic_jjzb;
        } else {
            res = R.drawable.live_ic_zzzb;
        }
        iv_zhibostatue.setImageResource(res);
        // Each case stacks a video or camera view with a controller over it in rl_playerContainer.
        switch (playType) {
            case STYPE_PUSH:// 推流
                // Camera "0" with app id "4" is played back through the player like a viewer;
                // camera "0" with another app id uses the device camera and GL preview; any other
                // camera value plays the pull stream.
                if ("0".equals(datasBean.getLiveCamera())) {// 外接流直播
                    if ("4".equals(datasBean.getAppInfo().getId())) {// 悬浮窗 拉流
                        isWaijieliu = true;
                        initPullLiveView();
                        initPushController();
                    } else {// 其他是 推流
                        initPushLiveView();
                        initPushController();
                    }
                } else {
                    initPullLiveView();
                    initPushController();
                }

                isLive = true;
                break;

            case STYPE_PULL:// 拉流
                if ("0".equals(datasBean.getLiveCamera())) {// 外接流直播
                    if ("4".equals(datasBean.getAppInfo().getId())) {// 悬浮窗
                        isWaijieliu = true;
                    }
                }
                initPullLiveView();
                initPushController();
                isLive = true;
                break;
            case STYPE_PLAY:

                initPullLiveView();
                initPlayController();
                break;
        }

        // On Wi-Fi, live and collection types start at once. Replay and all other cases wait for
        // the play button.
        if (NetworkState.isWIFIConnected(mActivity)) {
            if (playType != STYPE_PLAY) {
                startPlay();
            }
        }
    }

    /**
     * 初始化推流布局
     */
    private void initPushLiveView() {
        // GL surface for the camera preview; startPlayTuiliu hands it to the streamer and attaches
        // touch focus to it.
        glSurfaceView = new GLSurfaceView(this);
        rl_playerContainer.addView(glSurfaceView);
    }


    /**
     * Forwards controller clicks and chat sends to this activity, so onClick handles the ids from
     * the controller layout too.
     */
    MyPushControllerView.MyPushControllerLisntener myPushControllerLisntener = new MyPushControllerView.MyPushControllerLisntener() {
        @Override
        public void onClick(View view) {
            AmateurMatchActivity.this.onClick(view);
        }

        @Override
        public void sendChatMessage(String message) {
            AmateurMatchActivity.this.sendChatMessage(message);
        }
    };

    /**
     * 初始化推流的控制栏FrameLayout
     */
    private void initPushController() {
        // Builds the live overlay: camera touch help only for the owner, the signal-mask icon from
        // isException, the score (with the penalty score when matchType is 3), and the timer set
        // up from the current match settings.
        myPushControllerView = new MyPushControllerView(mActivity);
        myPushControllerView.setMyPushControllerListener(myPushControllerLisntener);
        myPushControllerView.setShowCamearToucheHelper(playType == STYPE_PUSH);

        int ib_changelivestate_res = "Y".equals(datasBean.getIsException()) ? R.drawable.live_ic_resume_live : R.drawable.live_ic_pause_live;
        myPushControllerView.setIbchangelivestateImage(ib_changelivestate_res); //屏蔽直播
        if (matchType == 3) {//点球比赛
            myPushControllerView.setSoccor(matchSorce, matchSorceDot);
        } else {
            myPushControllerView.setSoccor(matchSorce, "");
        }
        myPushControllerView.mTimerProgressView.setParams(matchType, matchStatus, matchStage, zongjieshu, extra_matchstage, singletime, extra_singletime, 0);

        // When the match is running, the timer starts from elapsed seconds. Example: start
        // 10:00:00, server time 10:12:30 → (750000 ms) / 1000 = 750. Status 3 stops the timer;
        // other states leave it idle.
        if (matchStatus == 2) {
            long serverTime = DateUtils.getServerTime();
            int tempTime = (int) ((serverTime - matchStartTime) / 1000);
            myPushControllerView.mTimerProgressView.setCurrentProgress(tempTime);
            myPushControllerView.mTimerProgressView.startTimer();
        } else if (matchStatus == 3) {
            myPushControllerView.mTimerProgressView.stopTimer();
        }
        // The alternate live source hides the overlay's match-info block.
        if (isWaijieliu) {
            myPushControllerView.hideMatchInfoContainer();
        }
        rl_playerContainer.addView(myPushControllerView);
    }

    /**
     * 初始化播放视频
     */
    private void initPullLiveView() {
        // Creates the player and maps its callbacks to the controllers and the reconnect logic.
        // The view fills rl_playerContainer and is centred in it.
        myVideoView = new MyVideoView(mActivity);
        myVideoView.setOnPlayInfoListener(new MyVideoView.OnPlayInfoListener() {

            @Override
            public void onPrepare(boolean isShowBaseInfo) {
                // Playback starts only once the player is prepared, which prepareAsync triggers;
                // the call also reports a task code.
                myVideoView.startPlay();
                if (myPlayViewController != null) {
                    myPlayViewController.hidePb();
                }
                IAppProvider iAppProvider = (IAppProvider) ARouter.getInstance().build("/routpath_app/service").navigation();
                iAppProvider.updateTaskStatus(10);
            }

            @Override
            public void error(int what, int extra) {
                LogUtils.e("errorwhat=====" + what + "=======extra======" + extra);
                // Error -1004 during replay or highlight playback reloads VUID quietly. Other
                // errors on a pull stream first give two reconnect prompts (counts 0 and 1), then
                // show the hot-news dialog from the third error on.
                if (what == -1004) {
                    if ((playType == STYPE_PLAY || playType == STYPE_COLLECTION)) {
                        if (myVideoView != null) {
                            myVideoView.reload(VUID, false);
                        }
                    }
                } else {
                    hideLoading();
                    if (playType == STYPE_PULL) {
                        if (reloadTipCount > 1) {
                            showHotNewsDialog();
                        } else {
                            showMyDialog("直播中断,是否重新链接", "重连", "退出", getListener(6), getListener(2));
                        }
                        reloadTipCount++;
                    }
                }
            }

            @Override
            public void complete() {
                // At the end of a replay, the highlight list is taken from the play-list tab once
                // and playback starts at position 0. The countdown runs only when there are at
                // least two highlights. At the end of highlight playback, the live stream returns
                // and the list's playing mark is cleared.
                if (playType == STYPE_PLAY) {
                    if (HighlightsBeans == null && playListFramgent != null) {
                        HighlightsBeans = playListFramgent.getmNewsDatas();
                        jijinSize = HighlightsBeans.size();
                        jijinPosition = 0;
                    }
                    if (HighlightsBeans != null && HighlightsBeans.size() >= 2) {
                        //显示倒计时
                        myPlayViewController.showJijinDaojishi();
                        sendMessage(MESSAGE_JIJIN_CUTDOWN);
                    }
                } else if (playType == STYPE_COLLECTION) {
                    returnPullLive();
                    playListFramgent.mAdapter.setPlayUrl("");
                }
            }

            @Override
            public void startPlay() {
                if (myPlayViewController != null) {
                    myPlayViewController.startPlay();
                }
                if (myPushControllerView != null) {
                    myPushControllerView.showPb(false);
                }
            }

            @Override
            public void bufferStart() {
                if (myPlayViewController != null) {
                    myPlayViewController.showPb();
                }
                if (myPushControllerView != null) {
                    myPushControllerView.showPb(true);
                }
                // On a pull stream, each buffer start begins a one-second watchdog; after more
                // than five ticks the reconnect prompt appears, and bufferEnd cancels the
                // watchdog.
                if (playType == STYPE_PULL) {
                    // 直播缓冲超过5s
                    sendMyMessageDelayed(MESSAGE_JISHI, 1000);
                }
            }

            @Override
            public void bufferEnd() {
                if (myPlayViewController != null) {
                    myPlayViewController.hidePb();
                }
                if (myPushControllerView != null) {
                    myPushControllerView.showPb(false);
                }
                // Clears the watchdog and counters, then closes any loading indicator and
                // reconnect prompt once data flows again.
                stopBufferTime();
                LogUtils.e("缓冲次数变为" + buffercount);

                hideLoading();
                dismissMyDialog();
            }

            @Override
            public void currentProgress(long max, long progress) {
                if (myPlayViewController != null) {
                    myPlayViewController.currentProgress(max, progress);
                }
            }

            @Override
            public void setSecondaryProgress(int duration) {
                if (myPlayViewController != null) {
                    myPlayViewController.setSecondaryProgress(duration);
                }
            }

            @Override
            public void suggestReload() {
                // Reloads only when a URL is known.
                if (myVideoView != null && !TextUtils.isEmpty(VUID)) {
                    myVideoView.reload(VUID, false);
                }
            }

            @Override
            public void onVideoSizeChange(int mVideoWidth, int mVideoHeight) {
                // Every size change keeps the scale-to-fit mode.
                if (myVideoView != null) {
                    myVideoView.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                }
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_playerContainer.addView(myVideoView, params);
    }

    MyPlayViewController.MyPlayViewListener myPlayViewListener = new MyPlayViewController.MyPlayViewListener() {
        @Override
        public void onClick(View view) {
            AmateurMatchActivity.this.onClick(view);
        }
    };

    /**
     * 初始化播放的控制栏FrameLayout
     */
    private void initPlayController() {
        // Replay controller bound to the current player; it forwards clicks to onClick through
        // myPlayViewListener.
        myPlayViewController = new MyPlayViewController(mActivity, myVideoView);
        myPlayViewController.setMyPlayViewListener(myPlayViewListener);
        rl_playerContainer.addView(myPlayViewController.getController());
    }

    /**
     * 切换播放的视频
     */
    public void changeVideo(String url) {
        // Empty URLs and the broadcaster's own push are ignored.
        if (TextUtils.isEmpty(url) || playType == STYPE_PUSH) {
            return;
        }
        this.VUID = url;

        // View.VISIBLE is 0. A visible play button means playback never started, so
        // startPlayReplay also hides the cover. Otherwise the running player is reset onto the new
        // URL.
        int visibility = iv_zhibo.getVisibility();// 4 或0

        if (visibility == 0) {
            startPlayReplay();
        } else {
            videoViewReload(VUID);
        }
        // Leaving a pulled live stream turns it into collection playback: the live overlay is
        // replaced by the replay controller with a return button, which returnPullLive undoes.
        if (playType == STYPE_PULL) {
            playType = STYPE_COLLECTION;
            if (myPushControllerView != null) {
                rl_playerContainer.removeView(myPushControllerView);
            }
            initPlayController();
            if (myPlayViewController != null)
                myPlayViewController.setRetutnImageVisible(true);
        }
    }

    /**
     * 播放器重新对准播放地址复位
     *
     * @param url
     */
    private void reloadPlayer(String url) {
        // Exceptions, including those from a player that was never created, are logged and
        // ignored.
        try {
            myVideoView.reload(url, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换为竖屏
     */
    private void changeShupingUI() {
        // Portrait layout: the matching controller goes vertical, and the share, back and toolbar
        // views come back for every type.
        switch (playType) {
            case STYPE_PUSH:
                if (myPushControllerView != null) {
                    myPushControllerView.changeVertical();
                    myPushControllerView.setTvCorssScreenZaixianText("正在直播");
                }
                iv_shushare.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                break;

            case STYPE_PULL:
                if (myPushControllerView != null) {
                    myPushControllerView.changeVertical();
                    myPushControllerView.setTvCorssScreenZaixianText("正在直播");
                }
                iv_shushare.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                break;

            case STYPE_PLAY:
            case STYPE_COLLECTION:
                if (myPlayViewController != null) {
                    myPlayViewController.changeVertical();
                }
                iv_shushare.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                break;
            default:
                iv_shushare.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 显示集锦倒计时
     */
    private void showJijinDaojishi() {
        if (myPlayViewController != null) {
            myPlayViewController.showJijinDaojishi();
        }
    }

    /**
     * 隐藏集锦倒计时
     */
    private void hideJijinDaojishi() {
        if (myPlayViewController != null) {
            myPlayViewController.hideJijinDaojishi();
        }
    }


    /**
     * 获取直播时比赛详情
     *
     * @param isFirst
     */
    private void httpRequestMatchInfo(final boolean isFirst) {
        // Loads the match record with the four match keys. isFirst true also fills the header and
        // drives the tab setup.
        Map<String, String> map = new HashMap<>();
        map.put("matchId", matchid);
        map.put("compId", compid);
        map.put("compSeason", compSeason);
        map.put("compStage", compStage);
        OkGo.<AmateurMatchInfo>post(API.URL_AMATEUR + "/amateur/match/getMatchInfo.action").params(map).tag(this).execute(new JsonCallback<AmateurMatchInfo>() {
            @Override
            public void onSuccess(AmateurMatchInfo bean) {
                requestMatchInfoSuccess(bean, isFirst);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * 比赛详情获取成功
     */
    private void requestMatchInfoSuccess(AmateurMatchInfo bean, boolean isFirst) {
        // Only stat "200" with a match record is used. On first load: fill the header; build the
        // tabs if the live detail is known; otherwise load the live detail when the match names a
        // live video, or build tabs without live pages when it names none. Every answer then runs
        // initMatchState, which plans the next poll.
        if ("200".equals(bean.getStat())) {
            matchinfo = bean.getMatchinfo();
            if (matchinfo != null) {
                if (isFirst) {
                    initMatchInfo();
                }
                if (isFirst && datasBean != null) {
                    initFragment();
                }
                if (isFirst && datasBean == null && !TextUtils.isEmpty(matchinfo.getLive_video())) {
                    live_id = matchinfo.getLive_video();
                    httpRequestLiveDetaile(true);
                }
                if (isFirst && datasBean == null && TextUtils.isEmpty(matchinfo.getLive_video())) {
                    initFragment();
                }

                initMatchState();
            }
        }
    }

    /**
     * Shows the pen only on the 动态 tab and the chat input bar only on the 聊天 tab, and reports each
     * tab view by title to IAppProvider's statistics.
     */
    private ViewPager.OnPageChangeListener myVpChangeListener = new MyVpChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if ("动态".equals(arrayList.get(position))) {
                iv_pen.setVisibility(View.VISIBLE);
            } else {
                iv_pen.setVisibility(View.GONE);
            }
            if ("聊天".equals(arrayList.get(position))) {
                ll_inputdlg_view.setVisibility(View.VISIBLE);
            } else {
                ll_inputdlg_view.setVisibility(View.GONE);
            }
            IAppProvider iAppProvider = (IAppProvider) ARouter.getInstance().build("/routpath_app/service").navigation();
            iAppProvider.umStatistics("D_业余比赛_", arrayList.get(position));
        }
    };

    /**
     * Pager adapter over the parallel fragments and arrayList lists; counts and titles come from
     * those lists.
     */
    private FragmentStatePagerAdapter mFragmentAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        @Override
        public CharSequence getPageTitle(int position) {
            return arrayList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 聊天室页面不销毁
            if (fragments.get(position) instanceof ChatRoomFragment) {
                // Skipping super keeps the chat fragment attached when it is paged away, so
                // chatRoomFragment keeps receiving messages from receiveMatchEvent.
                return;
            }
            super.destroyItem(container, position, object);
        }
    };

    /**
     * Runs once: a non-empty list means the tabs already exist.
     */
    private void initFragment() {
        if (!fragments.isEmpty())
            return;

        // Player and team of the signed-in user go into every web tab URL. Signed-out users get an
        // empty userId in most tabs.
        String p_id = UserInfo.get(mActivity).playerId;
        String p_teamId = UserInfo.get(mActivity).nowTeam;
        String loadUrl = "";
        if (userId > 1) {
            loadUrl = String.format(loadUrlFormat, "qianzhan", matchid, compid, compSeason, compStage, p_id, p_teamId, "" + userId, "3");
        } else {
            loadUrl = String.format(loadUrlFormat, "qianzhan", matchid, compid, compSeason, compStage, p_id, p_teamId, "", "3");
        }

        BaseWebFragment qianzhanFragment = BaseWebFragment.newInstance(loadUrl);
        fragments.add(qianzhanFragment);
        arrayList.add(tabNames[0]);
        // The sign-in tab appears only when the user has a player id and a team that is the home
        // or away team of this match.
        if (!TextUtils.isEmpty(p_id) && !TextUtils.isEmpty(p_teamId) && (p_teamId.equals(homeId) || p_teamId.equals(awayId))) {
            BaseWebFragment qiandaoFragment = BaseWebFragment.newInstance(String.format(loadUrlFormat, "qiandao", matchid, compid, compSeason, compStage, p_id, p_teamId, "" + userId, "3"));
            fragments.add(qiandaoFragment);
            arrayList.add(tabNames[1]);
        }
        if (userId > 1) {
            loadUrl = String.format(loadUrlFormat, "zhenrong", matchid, compid, compSeason, compStage, p_id, p_teamId, "" + userId, "3");
        } else {
            loadUrl = String.format(loadUrlFormat, "zhenrong", matchid, compid, compSeason, compStage, p_id, p_teamId, "", "3");
        }
        BaseWebFragment zhenrongFragment = BaseWebFragment.newInstance(loadUrl);

        if (userId > 1) {
            loadUrl = String.format(loadUrlFormat, "saikuang", matchid, compid, compSeason, compStage, p_id, p_teamId, "" + userId, "3");
        } else {
            loadUrl = String.format(loadUrlFormat, "saikuang", matchid, compid, compSeason, compStage, p_id, p_teamId, "", "3");
        }
        BaseWebFragment saikuangFragment = BaseWebFragment.newInstance(loadUrl);
        fragments.add(zhenrongFragment);
        arrayList.add(tabNames[2]);
        fragments.add(saikuangFragment);
        arrayList.add(tabNames[3]);
        // The video tab needs a live id and receives the current playType.
        if (!TextUtils.isEmpty(live_id)) {
            playListFramgent = new PlayListFramgent();
            Bundle bundle = new Bundle();
            bundle.putInt("live_type", playType);
            bundle.putString("live_id", live_id);
            playListFramgent.setArguments(bundle);
            if (playListFramgent != null) {
                fragments.add(playListFramgent);
                arrayList.add(tabNames[4]);
            }
        }
        // The feed tab comes from another module through ARouter, tagged "home VS away"; it is
        // skipped when the route gives no fragment.
        Fragment mFragment = (Fragment) ARouter.getInstance().build("/app/aleagueStateFragment")
                .withInt("type", 2)
                .withString("tagName", homeName + "VS" + awayName)
                .navigation();
        if (mFragment != null) {
            fragments.add(mFragment);
            arrayList.add(tabNames[5]);
        }
        // The chat tab needs a loaded detail with a room id.
        if (datasBean != null && !TextUtils.isEmpty(datasBean.getChatRoomId())) {
            chatRoomFragment = new ChatRoomFragment();
            chatRoomFragment = chatRoomFragment.newInstance(datasBean);
            fragments.add(chatRoomFragment);
            arrayList.add(tabNames[6]);
        }
        vp.setAdapter(mFragmentAdapter);
        vp.addOnPageChangeListener(myVpChangeListener);
        // Opens on position 0 when periodId is "1" and on position 2 otherwise.
        int labalPosition = matchinfo == null ? 2 : "1".equals(matchinfo.getPeriodId()) ? 0 : 2;
        sliding_tabs.setViewPager(vp);
        sliding_tabs.setCurrentTab(labalPosition);
    }

    /**
     * 初始化比赛状态数据
     */
    private void initMatchState() {
        // Renders the header from periodId. 1 starts the countdown. 3, 5, 6 and 7 show the period
        // and the score (3 uses the half-time score). 2, 4, 12 and 13 show running minutes. 8
        // shows extra-time and penalty results. 9 and 10 show the period and time.
        int state = ConstantUtils.parseInt(matchinfo.getPeriodId());
        if (state == 1) {// 未开始
            tv_tishi.setText("距比赛开始");
            tv_startTime.setText(matchinfo.getTime());
            sendMessage(MESSAGE_COUNT_DOWN);
        } else if (state == 5 || state == 6 || state == 7 || state == 3) {// 赛后
            tv_tishi.setVisibility(View.VISIBLE);
            tv_tishi2.setVisibility(View.GONE);
            tv_daotime.setVisibility(View.VISIBLE);
            rpb.setVisibility(View.INVISIBLE);
            tv_mins.setVisibility(View.INVISIBLE);

            tv_tishi.setText(matchinfo.getCompName() + matchinfo.getRound1());
            tv_daotime.setText(matchinfo.getPeriod());
            if (state == 3) {// 半场特殊处理
                tv_startTime.setText(matchinfo.getHomeHalfScore() + ":" + matchinfo.getAwayHalfScore());
            } else {
                tv_startTime.setText(matchinfo.getHomeScore() + ":" + matchinfo.getAwayScore());
            }
        } else if (state == 2 || state == 4 || state == 12 || state == 13) {// 赛中
            first_time = ConstantUtils.parseLong(matchinfo.getFirst_time());
            second_time = ConstantUtils.parseLong(matchinfo.getSecond_time());
            third_time = ConstantUtils.parseLong(matchinfo.getThird_time());
            forth_time = ConstantUtils.parseLong(matchinfo.getForth_time());
            if (state == 2) {// 上半场 下半场 加赛上半场 加赛下半场
                currentJie = 1;
                currentJieKaishi = first_time;
            } else if (state == 4) {
                currentJie = 2;
                currentJieKaishi = second_time;
            } else if (state == 12) {
                currentJie = 3;
                currentJieKaishi = third_time;
            } else if (state == 13) {
                currentJie = 4;
                currentJieKaishi = forth_time;
            }

            tv_tishi.setVisibility(View.INVISIBLE);
            tv_daotime.setVisibility(View.INVISIBLE);
            rpb.setVisibility(View.VISIBLE);
            tv_mins.setVisibility(View.VISIBLE);

            tv_tishi2.setVisibility(View.GONE);
            tv_tishi2.setText("");
            tv_startTime.setText(matchinfo.getHomeScore() + " : " + matchinfo.getAwayScore());

            currentTime = ConstantUtils.parseLong(matchinfo.getSystem_time());
            // Elapsed minutes add the earlier periods' full length. Example: singletime 40,
            // currentJie 2, 5 minutes into that period: (300000 + 40·1·60000) / 60000 = 45, shown
            // as 45'.
            int currentMin = Math.abs((int) (((currentTime - currentJieKaishi) + singletime * (currentJie - 1) * 60 * 1000) / 1000 / 60));// 毫秒转成分钟
            rpb.setProgress(currentMin, currentMin, Integer.parseInt(matchinfo.getTotaltime()));
            tv_mins.setText(currentMin + "'");
        } else if (state == 8) {// 点球赛
            // The penalty-result state stops the match polling.
            if (mHandler != null) {
                mHandler.removeMessages(MESSAGE_REFRESH_MATCHINFO);
            }

            tv_tishi.setVisibility(View.VISIBLE);
            tv_tishi2.setVisibility(View.GONE);
            tv_daotime.setVisibility(View.VISIBLE);
            rpb.setVisibility(View.INVISIBLE);
            tv_mins.setVisibility(View.INVISIBLE);

            tv_tishi.setText(matchinfo.getCompName() + matchinfo.getRound1());
            // 判断加时赛
            if (!TextUtils.isEmpty(matchinfo.getHomeExtra())
                    && !TextUtils.isEmpty(matchinfo.getAwayExtra())) {
                // 判断点球
                if (!TextUtils.isEmpty(matchinfo.getHomePenalty())
                        && !TextUtils.isEmpty(matchinfo.getAwayPenalty())) {
                    // 最后赛果
                    tv_stage1.setText("点球 ");
                    tv_daotime.setText(matchinfo.getHomePenalty() + ":" + matchinfo.getAwayPenalty());

                    tv_stage2.setText("加时 " + matchinfo.getHomeExtra() + ":"
                            + matchinfo.getAwayExtra());
                    tv_startTime.setText("半场 " + matchinfo.getHomeHalfScore() + ":"
                            + matchinfo.getAwayHalfScore() + " " + "全场 "
                            + matchinfo.getHomeScore() + ":" + matchinfo.getAwayScore());
                } else {
                    tv_stage1.setText("加时 ");
                    tv_daotime.setText(matchinfo.getHomeExtra() + ":" + matchinfo.getAwayExtra());
                    tv_startTime.setText("半场 " + matchinfo.getHomeHalfScore() + ":"
                            + matchinfo.getAwayHalfScore() + " " + "全场 "
                            + matchinfo.getHomeScore() + ":" + matchinfo.getAwayScore());
                }
            } else {
                // 判断点球
                if (!TextUtils.isEmpty(matchinfo.getHomePenalty())
                        && !TextUtils.isEmpty(matchinfo.getAwayPenalty())) {
                    // 最后赛果
                    tv_stage1.setText("点球 ");
                    tv_daotime.setText(matchinfo.getHomePenalty() + ":" + matchinfo.getAwayPenalty());
                    tv_startTime.setText("半场 " + matchinfo.getHomeHalfScore() + ":"
                            + matchinfo.getAwayHalfScore() + " " + "全场 "
                            + matchinfo.getHomeScore() + ":" + matchinfo.getAwayScore());
                } else {
                    tv_daotime.setText(matchinfo.getHomeScore() + ":" + matchinfo.getAwayScore());
                    tv_startTime.setText("半场 " + matchinfo.getHomeHalfScore() + ":"
                            + matchinfo.getAwayHalfScore());
                }
            }
        } else if (state == 9 || state == 10) {// 中断|取消
            tv_tishi.setVisibility(View.VISIBLE);
            tv_tishi2.setVisibility(View.GONE);
            tv_daotime.setVisibility(View.VISIBLE);
            rpb.setVisibility(View.INVISIBLE);
            tv_mins.setVisibility(View.INVISIBLE);
            tv_daotime.setText(matchinfo.getPeriod());
            tv_startTime.setText(matchinfo.getTime());
        }

        // Polling goes on while periodId is below 8 or is 12 or 13; states 8 to 11 and above 13
        // stop it.
        if (state < 8 || state == 13 || state == 12) {// 加赛上半场 或加赛下半场 一直刷新
            sendMyMessageDelayed(MESSAGE_REFRESH_MATCHINFO, 15 * 1000);
        }
    }

    /**
     * 初始化比赛数据
     */
    private void initMatchInfo() {
        // Copies team data, period times and timing rules from the match record, fills the header
        // and loads both logos. It also passes the rules to the push controller's timer if it
        // exists.
        homeId = matchinfo.getHomeId();
        awayId = matchinfo.getAwayId();
        homeName = matchinfo.getHomeName();
        awayName = matchinfo.getAwayName();
        first_time = ConstantUtils.parseLong(matchinfo.getFirst_time());
        second_time = ConstantUtils.parseLong(matchinfo.getSecond_time());
        third_time = ConstantUtils.parseLong(matchinfo.getThird_time());
        forth_time = ConstantUtils.parseLong(matchinfo.getForth_time());
        currentTime = ConstantUtils.parseLong(matchinfo.getSystem_time());
        match_startTime = ConstantUtils.parseLong(matchinfo.getTimeStemp());

        totalMins = ConstantUtils.parseInt(matchinfo.getTotaltime());
        singletime = ConstantUtils.parseInt(matchinfo.getSingletime());
        zongjieshu = ConstantUtils.parseInt(matchinfo.getMatchstage());
        extra_singletime = ConstantUtils.parseInt(matchinfo.getExtra_singletime());
        extra_matchstage = ConstantUtils.parseInt(matchinfo.getExtra_matchstage());

        // Missing extra-time rules (parsed as 0) fall back to 20 minutes and 2 periods.
        if (extra_singletime == 0) {
            extra_singletime = 20;
        }

        if (extra_matchstage == 0) {
            extra_matchstage = 2;
        }

        tv_title.setText(matchinfo.getHomeName() + "vs" + matchinfo.getAwayName());
        // Logos are cropped to circles and fall back to the default team image on error.
        Glide.with(this)
                .load(String.format("http://team-assets.example/team/logo%s.png", matchinfo.getHomeId()))
                .centerCrop()
                .error(R.drawable.ic_teamlogo_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new CircleTransform(mActivity))
                .into(iv_home);

        Glide.with(this)
                .load(String.format("http://team-assets.example/team/logo%s.png", matchinfo.getAwayId()))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(R.drawable.ic_teamlogo_default)
                .transform(new CircleTransform(mActivity))
                .into(iv_away);

        tv_home.setText(matchinfo.getHomeName());
        tv_away.setText(matchinfo.getAwayName());
        tv_data.setText(matchinfo.getDate() + " " + matchinfo.getWeek());
        tv_location.setText(matchinfo.getStadName());
        iv_home.setOnClickListener(this);
        iv_away.setOnClickListener(this);

        if (myPushControllerView != null) {
            myPushControllerView.mTimerProgressView.setSingleTime(singletime);
            myPushControllerView.mTimerProgressView.setAllStages(zongjieshu);
            myPushControllerView.mTimerProgressView.setExtraStages(extra_matchstage);
            myPushControllerView.mTimerProgressView.setExtraSingleTime(extra_singletime);
        }
    }


    /**
     * Colour for other users' danmaku, replaced by changeDanmuColor; zhuboDanmuColor is passed
     * alongside it for the room owner's name.
     */
    private int danmuColor = Color.parseColor("#009DFF");
    private int zhuboDanmuColor = Color.parseColor("#009DFF");

    /**
     * 改变弹幕的颜色
     *
     * @param colorValue
     */
    private void changeDanmuColor(String colorValue) {
        // Ignores values that fail ConstantUtils.checkColor; otherwise the trimmed value is
        // parsed.
        if (ConstantUtils.checkColor(colorValue)) {
            danmuColor = Color.parseColor(colorValue.trim());
        }
    }

    /**
     * Last collapse state seen, so onStateChanged fires only on transitions.
     */
    private State mCurrentState = State.IDLE;

    /**
     * Tells the current tab whether the header is fully expanded (offset 0) so it can allow
     * pull-to-refresh: chat and play-list tabs directly, other tabs through IAppProvider. It then
     * updates the collapse state.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        try {
            FragmentStatePagerAdapter f = (FragmentStatePagerAdapter) vp.getAdapter();
            if (f != null) {
                // instantiateItem on the current position returns the page already in place.
                Fragment fragment = (Fragment) f.instantiateItem(vp, vp.getCurrentItem());
                //聊天室、集锦、比赛播放器
                if (fragment instanceof ChatRoomFragment) {
                    ((ChatRoomFragment) fragment).isRefresh(verticalOffset == 0 ? true : false);
                } else if (fragment instanceof PlayListFramgent) {
                    ((PlayListFramgent) fragment).isRefresh(verticalOffset == 0 ? true : false);
                } else {
                    IAppProvider iAppProvider = (IAppProvider) ARouter.getInstance().build("/routpath_app/service").navigation();
                    iAppProvider.banAleagueStateRefresh(fragment, verticalOffset == 0 ? true : false);
                }
            }
        } catch (Exception e) {

        }
        // Offset 0 is expanded, an offset equal to the full scroll range is collapsed, and
        // anything between is idle.
        if (verticalOffset == 0) {
            // Expanded
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            // Collapsed
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            // Idle
            if (mCurrentState != State.IDLE) {
                onStateChanged(State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }

    /**
     * Collapse states of the header bar.
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE

    }

    /**
     * The title in the bar is shown only when the header is fully collapsed, where the team row is
     * no longer visible.
     */
    public void onStateChanged(State state) {
        if (state == State.COLLAPSED) {
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Posts at once through the same de-duplication as delayed messages.
     */
    private void sendMessage(int messageId) {
        sendMyMessageDelayed(messageId, 0);
    }


    /**
     * Creates the handler on first use, then removes any pending message with the same id before
     * posting, so each id has at most one pending message and a new post restarts its delay.
     */
    private void sendMyMessageDelayed(final int messageId, final long delayMillis) {
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MESSAGE_COUNT_DOWN:
                            countDown();
                            break;
                        case MESSAGE_REFRESH_MATCHINFO:
                            // 刷新数据
                            httpRequestMatchInfo(false);
                            break;
                        case MESSAGE_UPDATE_MATCHTIME:
                            tv_corss_screen_time.setText(com.example.b_common.utils.DateUtils.getNsTime((int) msg.obj));
                            break;
                        case MESSAGE_REFRESHI_ONLINE_NUM:
                            //判断当前直播间在线人数
                            httpRequestOnlineNum();
                            sendMyMessageDelayed(MESSAGE_REFRESHI_ONLINE_NUM, 30 * 1000);
                            break;
                        case MESSAGE_JIJIN_CUTDOWN:
                            // Highlight countdown with 3 left: ticks show 3, 2 and 1 one second
                            // apart, and the next tick plays the next highlight, wrapping to 0
                            // after the last. The countdown is then reset to 3 and hidden.
                            if (jijindaojishi == 0) {
                                if (jijinPosition < jijinSize - 1) {
                                    jijinPosition++;
                                } else {
                                    jijinPosition = 0;
                                }
                                if (playListFramgent.mAdapter != null) {
                                    playListFramgent.mAdapter.setPlayPosition(jijinPosition);
                                }
                                jijinId = "" + HighlightsBeans.get(jijinPosition).getId();
                                videoViewReload(HighlightsBeans.get(jijinPosition).getPlayUrl());//替换新的播放地址
                                jijindaojishi = 3;
                                hideJijinDaojishi();
                            } else {
                                showJijinDaojishi();
                                myPlayViewController.tv_jijin_daojishi.setText(jijindaojishi + "秒后播放下一个视频");
                                jijindaojishi--;
                                sendMyMessageDelayed(MESSAGE_JIJIN_CUTDOWN, 1000);
                            }
                            break;
                        case MESSAGE_ZHUBO_TIPS:
                            if (datas3 != null && !datas3.isEmpty()) {
                                // Sends the next tip as danmaku and posts itself again every two
                                // minutes, whether or not there are tips.
                                addDiDanmaku(datas3.get((currentTipsIndex % datas3.size())).getTipsInfo());
                                currentTipsIndex++;
                            }
                            sendMyMessageDelayed(MESSAGE_ZHUBO_TIPS, 2 * 60 * 1000);
                            break;
                        case MESSAGE_ZHUBO_TIPS2:
                            if (isLandscape && myPushControllerView != null) {
                                myPushControllerView.showMatchStartTip();
                            }
                            break;
                        case MESSAGE_FINISH_ACTIVITY:
                            finish();
                            break;
                        case UPDATE_QOSMESS:
                            if (msg.obj instanceof QosObject) {
                                updateQosInfo((QosObject) msg.obj);
                            }
                            break;
                        case MESSAGE_JISHI:
                            // Buffering watchdog: the sixth tick beyond the fifth second raises
                            // the reconnect prompt (or the hot-news dialog after two prompts) and
                            // stops ticking.
                            bufferTime++;
                            if (bufferTime > 5) {
                                if (reloadTipCount > 1) {
                                    showHotNewsDialog();
                                } else {
                                    showMyDialog("直播中断,是否重新链接", "重连", "退出", getListener(6), getListener(2));
                                }

                                if (mHandler != null && mHandler.hasMessages(MESSAGE_JISHI)) {
                                    mHandler.removeMessages(MESSAGE_JISHI);
                                }
                            } else {
                                sendMyMessageDelayed(MESSAGE_JISHI, 1000);
                            }
                            break;
                        case MESSAGE_START_STREAM:
                            startStream();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        // Removing the pending copy first is what makes repeated scheduling safe, for example when
        // countDown and initMatchState both post the match refresh.
        if (mHandler != null) {
            if (mHandler.hasMessages(messageId)) {
                mHandler.removeMessages(messageId);
            }
            if (delayMillis == 0) {
                mHandler.sendEmptyMessage(messageId);
            } else {
                mHandler.sendEmptyMessageDelayed(messageId, delayMillis);
            }
        }
    }

    /**
     * Resets the running player, sets the URL and prepares asynchronously; playback starts in
     * onPrepare. Errors are logged.
     */
    public void videoViewReload(String VUID) {

        if (myVideoView != null) {
            try {
                myVideoView._reset();
                myVideoView.setPlayUrl(VUID);
                myVideoView.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 切到集锦
     *
     * @param data
     */
    public void changeVideo2(List<HighlightsBean.DatasBean> data, int position) {
        // Switches to a chosen highlight: stores the list, position, id and size used by the
        // auto-advance. Otherwise it behaves like changeVideo.
        if (playType == STYPE_PUSH || data == null || data.isEmpty()) {
            return;
        }
        HighlightsBeans = data;
        HighlightsBean.DatasBean datasBean = data.get(position);
        VUID = datasBean.getPlayUrl();
        this.jijinPosition = position;
        this.jijinId = "" + datasBean.getId();
        this.jijinSize = HighlightsBeans.size();
        int visibility = iv_zhibo.getVisibility();// 4 或0
        if (visibility == 0) {
            startPlayReplay();
        } else {
            videoViewReload(VUID);
        }
        if (playType == STYPE_PULL) {
            playType = STYPE_COLLECTION;
            if (myPushControllerView != null) {
                rl_playerContainer.removeView(myPushControllerView);
            }
            initPlayController();
            if (myPlayViewController != null)
                myPlayViewController.setRetutnImageVisible(true);
        }
    }

    /**
     * 比赛开始倒计时
     */
    private void countDown() {
        // Uses the device clock against the match start. Before it, the remaining time is shown
        // once per second in the format that matches the unit count returned by transForDate.
        long nowTime = System.currentTimeMillis();
        if (nowTime < match_startTime) {
            String[] times = com.example.b_common.utils.DateUtils.transForDate(match_startTime, nowTime);
            if (times != null) {
                // The first element picks the format: "3" days-hours-minutes, "2"
                // hours-minutes-seconds, "1" minutes-seconds, "0" seconds only.
                if (("3").equals(times[0])) {
                    tv_daotime.setText(String.format(format1, times[1], times[2], times[3]));
                } else if (("2").equals(times[0])) {
                    tv_daotime.setText(String.format(format2, times[1], times[2], times[3]));
                } else if (("1").equals(times[0])) {
                    tv_daotime.setText(String.format(format3, times[1], times[2]));
                } else if (("0").equals(times[0])) {
                    tv_daotime.setText(String.format(format4, times[2]));
                }
            }
            sendMyMessageDelayed(MESSAGE_COUNT_DOWN, 1000);
        } else {
            if (mHandler != null) {
                mHandler.removeMessages(MESSAGE_COUNT_DOWN);
            }
            tv_daotime.setText("比赛进行中");
            // Once kickoff has passed, the countdown stops and match polling resumes 15 seconds
            // later.
            sendMyMessageDelayed(MESSAGE_REFRESH_MATCHINFO, 15 * 1000);
        }
    }

    /**
     * Countdown formats chosen by the first element of transForDate's result.
     */
    String format1 = "%s天 %s时 %s分";
    String format2 = "%s时 %s分 %s秒";
    String format3 = "%s分 %s秒";
    String format4 = "%s秒";


    /**
     * Stores stats sent by the stats thread for updateQosView.
     */
    private void updateQosInfo(QosObject obj) {
        cpuUsage = obj.cpuUsage;
        pss = obj.pss;
        if (myVideoView != null) {
            // Bytes × 8 over elapsed milliseconds gives kilobits per second. Example: 1,250,000
            // bytes over 10,000 ms → 1000.
            bits = myVideoView.getDecodedDataSize() * 8L / (System.currentTimeMillis() - mStartTime);
            info = myVideoView.getStreamQosInfo();
        }
    }

    /**
     * Collects player stats into tv_liveinfo when that view exists.
     */
    private void updateQosView() {
        if (myVideoView != null) {

            StringBuffer sb = new StringBuffer();
            sb.append("Cpu usage:" + cpuUsage);
            sb.append("\r\n");
            sb.append("BufferEmptyCount:" + myVideoView.bufferEmptyCount());
            sb.append("\r\n");
            sb.append("Memory:" + pss + " KB");
            sb.append("\r\n");
            sb.append("Bitrate: " + bits + " kb/s");
            sb.append("\r\n");
            sb.append("BufferEmptyDuration:" + myVideoView.bufferEmptyDuration());
            sb.append("\r\n");
            sb.append("DecodeFps:" + myVideoView.getVideoDecodeFramesPerSecond());
            sb.append("\r\n");
            sb.append("OutputFps:" + myVideoView.getVideoOutputFramesPerSecond());
            sb.append("\r\n");
            sb.append("OutputFps:" + myVideoView.getVideoOutputFramesPerSecond());
            sb.append("\r\n");
            sb.append("SDK version: " + myVideoView.getVersion());
            sb.append("\r\n");
            sb.append("Resolution:" + myVideoView.getVideoWidth() + "x" + myVideoView.getVideoHeight());
            sb.append("\r\n");
            sb.append("ServerIP: " + myVideoView.getServerAddress());
            sb.append("\r\n");
            if (info != null) {
                sb.append("VideoBufferTime:" + info.videoBufferTimeLength + "(ms)");
                sb.append("\r\n");
                sb.append("AudioBufferTime:" + info.audioBufferTimeLength + "(ms)");
                sb.append("\r\n");
            }
            if (tv_liveinfo != null) {
                tv_liveinfo.setText(sb.toString());
            }

        }
    }


    private XDialog hotNewsDialog;

    /**
     * 显示重连对话框
     */
    private void showHotNewsDialog() {
        // Reconnect dialog with hot news. It replaces any prompt on screen and is reused if it
        // still exists and is hidden.
        dismissMyDialog();
        if (hotNewsDialog == null) {
            hotNewsDialog = new XDialog();
            hotNewsDialog.setLayoutId(R.layout.live_dialog_hotnewstips)
                    .setGravity(Gravity.CENTER)
                    .setCancelOutside(false)
                    .setViewListener(new XDialog.ViewListener() {
                        @Override
                        public void initView(View v) {
                            initHotNewsDialogView(hotNewsDialog, v);
                        }
                    })
                    .show(getSupportFragmentManager());
        } else {
            if (!hotNewsDialog.getDialog().isShowing())
                hotNewsDialog.show(getSupportFragmentManager());
        }
    }


    /**
     * Fills the dialog. Exit finishes the screen, reload closes it and reconnects, and close only
     * dismisses it; the last two also drop the reference so the next error builds a new one.
     */
    private void initHotNewsDialogView(final XDialog xDialog, View v) {
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.rv);
        TextView tv_exit = (TextView) v.findViewById(R.id.tv_exit);
        TextView tv_reload = (TextView) v.findViewById(R.id.tv_reload);
        ImageButton imageButton = (ImageButton) v.findViewById(R.id.ib_close);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        if (datas4 != null && !datas4.isEmpty()) {
            ChooseHotNewsAdapter adapter = new ChooseHotNewsAdapter(datas4);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // News ids must be numeric to open the article screen.
                    ARouter.getInstance().build("/app/newsDetail")
                            .withInt("infoid", Integer.parseInt(datas4.get(position).getId()))
                            .navigation();
                }
            });
            recyclerView.setAdapter(adapter);
        }

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotNewsDialog.dismiss();
                hotNewsDialog = null;
                livePullReload();
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotNewsDialog.dismiss();
                hotNewsDialog = null;
            }
        });
    }

    /**
     * 直播重连
     */
    private void livePullReload() {
        // Reconnects the pull stream on the same URL without rebuilding the player, after clearing
        // the buffering counters so the watchdog starts over.
        showLoadingProgress();
        bufferTime = 0;
        buffercount = 0;
        if (myVideoView != null) {
            myVideoView.softReset();
            try {
                myVideoView.setDataSource(VUID);
            } catch (IOException e) {
                e.printStackTrace();
            }
            myVideoView.prepareAsync();
        }

    }


    /**
     * 显示加载弹框
     */

    private void showLoadingProgress() {
        // Only the push controller's progress indicator is shown; dialogLoading is not opened
        // here.
        if (myPushControllerView != null) {
            myPushControllerView.showPb(true);
        }
    }

    /**
     * 隐藏加载弹框
     */
    private void hideLoading() {
        // Each dismissal is skipped while the activity is finishing.
        if (dialogLoading != null && dialogLoading.isShowing() && !mActivity.isFinishing()) {
            dialogLoading.dismiss();
            dialogLoading = null;
        }
        if (myPushControllerView != null) {
            myPushControllerView.showPb(false);
        }
    }

    private void dismissMyDialog() {
        // Only dismisses when showing and the activity is alive; the reference is then cleared.
        if (alertDialog != null && alertDialog.isShowing() && !mActivity.isFinishing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Shows one non-cancelable confirmation at a time. The shared builder gets new texts and
     * listeners, the previous prompt closes, and nothing appears once the end screen has been
     * triggered or the activity is finishing.
     */
    private void showMyDialog(String title, String postiveText, String nevigateText, DialogInterface.OnClickListener postiveListener, DialogInterface.OnClickListener nevigateListener) {
        if (this.builder == null) {
            this.builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(title);
        builder.setPositiveButton(postiveText, postiveListener);
        builder.setNegativeButton(nevigateText, nevigateListener);
        dismissMyDialog();
        alertDialog = this.builder.create();
        alertDialog.setCancelable(false);
        if (alertDialog != null && !alertDialog.isShowing() && !isLiveEndShow && !mActivity.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Maps a code to the action of a prompt button: 0 closeLive, 1 startStream, 2 finish, 3/4/5
     * updateMatchStatus with 2/3/4, 6 livePullReload, 7 startPlay, 8 changeliveStream, 20 dismiss.
     * Other codes return null.
     */
    private DialogInterface.OnClickListener getListener(int code) {
        DialogInterface.OnClickListener listener = null;
        switch (code) {
            case 0:
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeLive();
                    }
                };
                break;
            case 1://开始推流
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startStream();
                    }
                };
                break;
            case 2://返回
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                };
                break;
            case 3://比赛开始
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateMatchStatus(2);
                    }
                };
                break;
            case 4://比赛结束
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateMatchStatus(3);
                    }
                };
                break;
            case 5://全场结束
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateMatchStatus(4);
                    }
                };
                break;
            case 6://视频拉流回调--->重试
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        livePullReload();
                    }
                };
                break;
            case 7://拉流
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPlay();
                    }
                };
                break;
            case 8://改变直播状态
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeliveStream();
                    }
                };
                break;
            case 20:
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissMyDialog();
                    }
                };
                break;
        }
        return listener;
    }

    /**
     * 长连接关闭直播
     */
    private void closeLive() {
        // Only while the camera stream is recording, asks the server to post an end notice to the
        // room as the room owner; the stream itself keeps running here.
        if (mStreamer != null && mStreamer.isRecording()) {
            Map<String, String> map = new HashMap<>();
            map.put("username", datasBean.getChatRoomOwnerName());
            map.put("live.id", "" + datasBean.getId());
            map.put("msg", "结束直播!");
            OkGo.<LiveBaseBean>post(API.URL_LIVE + "/video/vedio/mobLiveChat_sendExtMsgToChatRoom.htm").params(map).execute(new JsonCallback<LiveBaseBean>() {
                @Override
                public void onSuccess(LiveBaseBean bean) {

                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        }
    }

    /**
     * 开始推流
     */
    private void startStream() {
        // mStreamer must already be built by startPlayTuiliu; mRecording marks the broadcast as
        // running for the back key and the error callbacks.
        hideLoading();
        mStreamer.startStream();
        mRecording = true;
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        // Starts playback for the current playType. Push either plays the alternate source or
        // opens the camera stream. Pull chooses between the alternate and the normal pull URL.
        // Replay picks the first recorded segment. Preview asks for the detail again. Collection
        // replays VUID.
        switch (playType) {
            case STYPE_PUSH:// 推流
                if ("0".equals(datasBean.getLiveCamera())) {// 外接流直播
                    if ("4".equals(datasBean.getAppInfo().getId())) {// 软件id 4 为 悬浮窗
                        isWaijieliu = true;
                        startPlayReplay();
                    } else {
                        startPlayTuiliu();
                    }
                } else {
                    startPlayReplay();
                }
                isLive = true;
                break;

            case STYPE_PULL:// 拉流
                if ("0".equals(datasBean.getLiveCamera())) {
                    if ("4".equals(datasBean.getAppInfo().getId())) {// 悬浮窗
                        isWaijieliu = true;
                    }
                }

                if (isWaijieliu) {
                    VUID = datasBean.getLiveUrl();
                } else {
                    VUID = datasBean.getLivePullUrl();
                }

                startPlayReplay();
                isLive = true;
                break;

            case STYPE_PLAY:// 回放
                if (playListFramgent != null && playListFramgent.mAdapter != null) {
                    if (playListFramgent.mAdapter.getItemCount() > 0) {
                        playListFramgent.mAdapter.setPlayPosition(0);
                    }
                }
                // The first recorded segment's URL is the replay source; with no segments VUID is
                // left as it was.
                if (datasBean.getLiveMid() != null && !datasBean.getLiveMid().isEmpty()) {
                    VUID = datasBean.getLiveMid().get(0).getLiveVedioInfo().getVedioUrl();
                }

                // Replay plays only when audit succeeded; otherwise a toast says the file is still
                // being generated.
                if ("Y".equals(datasBean.getAuditSucc())) {
                    startPlayReplay();
                } else {
                    Tcore.toast("等待回放文件生成");
                }
                break;
            case STYPE_PLAY_WILL:// 预告
                // A refresh that finds the live has started builds its views through
                // requestLiveInfoSuccess.
                httpRequestLiveDetaile(false);
                break;
            case STYPE_COLLECTION:

                startPlayReplay();
                break;
        }
    }

    /**
     * Hides the cover, shows the player area, locks the header scroll and prepares VUID; without a
     * player nothing changes.
     */
    private void startPlayReplay() {

        String version = KSYStreamer.getVersion();
        LogUtils.e("ksy_version======" + version);
        if (myVideoView != null) {
            iv_zhibo.setVisibility(View.INVISIBLE);
            iv_zhibostatue.setVisibility(View.INVISIBLE);
            rl_container3.setVisibility(View.INVISIBLE);
            rl_playerContainer.setVisibility(View.VISIBLE);
            if (myPlayViewController != null) myPlayViewController.hidePb();

            // Fixes the header so scrolling does not collapse the player while it plays.
            banScroll();
            try {
                myVideoView.setPlayUrl(VUID);
                myVideoView.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private ArrayList<LiveMidBean> playlist;

    /**
     * Takes the first recorded segment's URL into VUID; does nothing without segments.
     */
    private void initPlayList() {
        if (datasBean != null) {
            playlist = (ArrayList<LiveMidBean>) datasBean.getLiveMid();
        }
        if (playlist == null || playlist.isEmpty()) {
            return;
        }
        VUID = playlist.get(0).getLiveVedioInfo().getVedioUrl();
    }


    /**
     * Owner camera broadcast: shows the player area, sends the picture quality, builds the
     * streamer with the GL preview and push URL, wires tap-to-focus, then starts preview and
     * streaming after the permission check.
     */
    private void startPlayTuiliu() {
        banScroll();
        rl_playerContainer.setVisibility(View.VISIBLE);
        iv_zhibo.setVisibility(View.INVISIBLE);
        iv_zhibostatue.setVisibility(View.INVISIBLE);
        rl_container3.setVisibility(View.INVISIBLE);
        if (datasBean != null) {
            liveUrl = datasBean.getLiveUrl();
            LogUtils.e("推流地址===>" + liveUrl);
            // The chosen quality goes to the server before streaming starts.
            httpSendDefinition(datasBean.getId());
            myKSYStreamBuilder = new MyKSYStreamBuilder(mActivity)
                    .setDisplayPreview(glSurfaceView)
                    .setLiveDif(live_dif)
                    .setOrientation(orientation)
                    .setPushUrl(liveUrl).setMyStreamerListener(new MyKSYStreamBuilder.MStreamerListener() {
                        @Override
                        public void cameraInitDone() {
                            // Sets 50 Hz anti-banding once the camera is ready.
                            setCameraAntiBanding50Hz();
                        }

                        @Override
                        public void cameraErrorServerDied() {
                            mStreamer.stopCameraPreview();
                        }

                        @Override
                        public void ksyStreamerVideoEncoderErrorUnknown() {
                            // On an unknown encoder error while live, the stream stops and
                            // restarts 3 seconds later through MESSAGE_START_STREAM.
                            if (mRecording) {
                                stopStream();
                                sendMyMessageDelayed(MESSAGE_START_STREAM, 3000);
                            }
                        }

                        @Override
                        public void defultError() {
                            // Other streamer errors restart the same way only when the streamer's
                            // own auto-restart is off.
                            if (!mStreamer.getEnableAutoRestart()) {
                                stopStream();
                                sendMyMessageDelayed(MESSAGE_START_STREAM, 3000);
                            }
                        }
                    });
            try {
                // A failed build shows a toast and leaves mStreamer as it was.
                mStreamer = myKSYStreamBuilder.builder();
            } catch (Exception e) {
                e.printStackTrace();
                Tcore.toast("推流初始化失败");
                return;
            }

            // Touch helper for focusing the camera. A tap also shows the overlay bars and closes
            // the chat input; returning false lets the helper keep handling the event.
            CameraTouchHelper cameraTouchHelper = new CameraTouchHelper();
            cameraTouchHelper.setCameraCapture(mStreamer.getCameraCapture());
            glSurfaceView.setOnTouchListener(cameraTouchHelper);
            cameraTouchHelper.setCameraHintView(myPushControllerView.getCameraHintView());
            cameraTouchHelper.setEnableTouchFocus(true);
            cameraTouchHelper.addTouchListener(new CameraTouchHelper.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {// 点击屏幕
                        myPushControllerView.showHeadAndBottom();
                        dimissInputDialog();

                    }
                    return false;
                }
            });
            startCameraPreviewWithPermCheck(true);
        }

    }

    /**
     * Set by startStream and cleared by stopStream. It drives the back-key prompt, the onRestart
     * prompt and the encoder-error restart.
     */
    private boolean mRecording = false;

    private void stopStream() {
        if (mStreamer != null) {
            mStreamer.stopStream();
            mRecording = false;
        }
    }

    private void setCameraAntiBanding50Hz() {
        Camera.Parameters parms = mStreamer.getCameraCapture().getCameraParameters();
        if (parms != null) {
            parms.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            mStreamer.getCameraCapture().setCameraParameters(parms);
        }
    }

    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;

    /**
     * Starts preview and streaming when camera and microphone are granted. If not, it requests
     * them on API 23+ when reqPerm is set; otherwise it shows a toast.
     */
    private void startCameraPreviewWithPermCheck(boolean reqPerm) {
        int cameraPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audioPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (cameraPerm != PackageManager.PERMISSION_GRANTED
                || audioPerm != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && reqPerm) {
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CAMERA_AUDIOREC);
            } else {
                LogUtils.e("No CAMERA or AudioRecord permission, please check");
                Toast.makeText(this, "没有视频录制权限, 请检查",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            mStreamer.startCameraPreview();
            startStream();
        }
    }


    /**
     * The permission result checks again with reqPerm false, so a denial ends with the toast
     * instead of asking again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CAMERA_AUDIOREC && mStreamer != null) {
            startCameraPreviewWithPermCheck(false);
        }
    }

    int orientation = 0;

    /**
     * Maps the quality label to a number: 标清 → 1, 高清 → 2, 超清 → 3. Any other label, including null,
     * stays "3".
     */
    private void httpSendDefinition(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String mLiveDif = "3";
        if ("标清".equals(live_dif)) {
            mLiveDif = "1";
        } else if ("高清".equals(live_dif)) {
            mLiveDif = "2";
        } else if ("超清".equals(live_dif)) {
            mLiveDif = "3";
        }
        map.put("livePpi", mLiveDif);
        OkGo.<LiveBaseBean>post(API.URL_LIVE + "/video/vedio/mobLive_updateLivePpi.htm").tag(this).params(map)
                .execute(new JsonCallback<LiveBaseBean>() {
                    @Override
                    public void onSuccess(LiveBaseBean bean) {

                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    /**
     * Returning from the background: gives the preview surface back, restarts preview, resumes the
     * streamer and stops the silent audio source. If streaming had stopped, it asks to reconnect
     * (listener 1 on the second button).
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mStreamer != null) {
            mStreamer.setDisplayPreview(glSurfaceView);
            startCameraPreviewWithPermCheck(true);
            mStreamer.onResume();
            mStreamer.setUseDummyAudioCapture(false);
            if (!mRecording) {
                showMyDialog("直播中断是否重连?", "取消", "重连", getListener(20), getListener(1));
            }
        }
    }


    /**
     * In the background the streamer pauses, the camera preview stops, and silent audio replaces
     * the microphone.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mStreamer != null) {
            mStreamer.onPause();
            mStreamer.stopCameraPreview();
            mStreamer.setUseDummyAudioCapture(true);
        }

    }

    /**
     * 禁止滑动
     */
    protected void banScroll() {
        // Stops the collapsing toolbar from scrolling away and disables swipe-back, so gestures
        // over the player do not close the page.
        AppBarLayout.LayoutParams mAppBarParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        mAppBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        collapsingToolbar.setLayoutParams(mAppBarParams);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
    }


    /**
     * 更改比赛状态
     *
     * @param tempmatchStatus
     */
    void updateMatchStatus(final int tempmatchStatus) {
        // Sends a phase change for compstage. matchDur is in seconds: 40 minutes → 2400, or 20
        // extra-time minutes → 1200. isLast is "Y" when compstage equals zongjieshu. matchType
        // follows the toggles: extra time 2, penalties 3, regular 1.
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + datasBean.getId());
        map.put("matchStatus", "" + tempmatchStatus);
        map.put("matchStage", "" + compstage);
        map.put("hasExtMatch", extra_matchstage == 0 ? "N" : "Y");
        map.put("isLast", compstage == zongjieshu ? "Y" : "N");
        if (is_jiashi) {
            map.put("matchDur", "" + extra_singletime * 60);
        } else {
            map.put("matchDur", "" + singletime * 60);
        }
        if (is_jiashi) {
            map.put("matchType", "2");// 加时赛
        } else if (is_dianqiu) {
            map.put("matchType", "3");// 点球赛
        } else {
            map.put("matchType", "1");// 常规赛
        }
        map.put("apiVersion", "1.0");
        OkGo.<LiveBaseBean>post(API.URL_LIVE + "/video/vedio/mobLive_updateMatchStatus.htm").tag(this).params(map)
                .execute(new JsonCallback<LiveBaseBean>() {
                    @Override
                    public void onSuccess(LiveBaseBean bean) {
                        // A successful start hides the start tip, cancels its scheduled display
                        // and switches the data-entry button state.
                        if (tempmatchStatus == 2) {
                            // 比赛开始 提示消失
                            myPushControllerView.hideMatchStartTip();
                            if (mHandler != null) {
                                mHandler.removeMessages(MESSAGE_ZHUBO_TIPS2);
                            }
                            myPushControllerView.hideIbinputData(true);
                        } else {
                            myPushControllerView.hideIbinputData(false);
                        }

                        // The local status changes only after the server accepts, so banErrorClick
                        // always guards from a confirmed state.
                        anchorMatchStatus = tempmatchStatus;
                        matchStatus = tempmatchStatus;

                        if (is_dianqiu) {// 点球比赛才清零
                            zhu_bifen = 0;
                            ke_bifen = 0;
                            if (tv_anchor_zhubifen != null && tv_anchor_kebifen != null) {
                                tv_anchor_zhubifen.setText("" + zhu_bifen);
                                tv_anchor_kebifen.setText("" + ke_bifen);
                            }
                        }
                        // A regular match stopped in the first half sets the second-half start to
                        // 15 minutes from now and schedules the start tip for that moment.
                        if (matchType == 1 && anchorMatchStatus == 3 && matchStage == 1) {// 常规赛中场休息 下半场准备
                            // 中场休息15分钟
                            third_time = System.currentTimeMillis() + 15 * 60 * 1000;
                            sendMyMessageDelayed(MESSAGE_ZHUBO_TIPS2, 15 * 60 * 1000);
                        }
                        Tcore.toast("修改比赛状态成功");
                    }

                    @Override
                    public void onError(int code, String msg) {

                        // On failure, offers the same confirmation again: status 2, 3 and 4 map
                        // back to listener codes 3, 4 and 5.
                        switch (tempmatchStatus) {
                            case 2:
                                showMyDialog("提交失败,是否重新提交?", "确认", "取消", getListener(3), getListener(20));
                                break;
                            case 3:
                                showMyDialog("提交失败,是否重新提交?", "确认", "取消", getListener(4), getListener(20));
                                break;
                            case 4:
                                showMyDialog("提交失败,是否重新提交?", "确认", "取消", getListener(5), getListener(20));
                                break;
                        }
                    }
                });
    }

    /**
     * 停流 更新直播状态
     */
    private void changeliveStream() {
        // Toggles the masked-signal flag on the server. On retCode 200 it flips the local flag and
        // icon, then restarts the camera stream.
        if (datasBean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("id", datasBean.getId());
        if ("N".equals(datasBean.getIsException())) {
            map.put("stype", "Y");// 屏蔽
        } else {
            map.put("stype", "N");// 恢复
        }
        OkGo.<LiveBaseBean>post(API.URL_LIVE + "/video/vedio/mobLive_changeStream.htm").params(map).tag(this).execute(new JsonCallback<LiveBaseBean>() {
            @Override
            public void onSuccess(LiveBaseBean bean) {
                if ("200".equals(bean.getRetCode())) {
                    if ("Y".equals(datasBean.getIsException())) {
                        myPushControllerView.setIbchangelivestateImage(R.drawable.live_ic_pause_live);
                        datasBean.setIsException("N");
                    } else {
                        datasBean.setIsException("Y");
                        myPushControllerView.setIbchangelivestateImage(R.drawable.live_ic_resume_live);
                    }
                    // The stream is stopped and started again after the server accepts the change.
                    maskBroadcastSignal();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Tcore.toast("修改失败");
            }
        });

    }

    /**
     * 复位推流 用于屏蔽信号 提交成功后需要推流的
     */
    private void maskBroadcastSignal() {
        // Does nothing for users without a camera streamer.
        if (mStreamer != null) {
            mStreamer.stopStream();
            mStreamer.startStream();
        }
    }


    /**
     * Marks the replay controller as paused and moves the player to the background; onResume
     * brings it back.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (myVideoView != null) {
            if (myPlayViewController != null) {
                myPlayViewController.setPlayState(true);
            }
            myVideoView.runInBackground(false);
        }
    }

    /**
     * Clears all pending handler jobs first so no delayed task touches the player or views being
     * released, then cancels tagged requests, stops the stats thread, releases the player, danmaku
     * and streamer, closes the prompt and leaves the chat room.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        OkGo.getInstance().cancelTag(this);
        if (timer != null) {
            timer.cancel();
        }
        if (mQosThread != null) {
            mQosThread.stopThread();
            mQosThread = null;
        }
        if (myVideoView != null) {
            myVideoView.stop();
            myVideoView.release();
            myVideoView = null;
        }
        if (myPushControllerView != null) {
            myPushControllerView.releaseDanmuView();
        }
        if (mStreamer != null) {
            mStreamer.stopStream();
            mStreamer.release();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        exitRoom();
    }

    /**
     * 聊天室管理监听
     */
    private EMChatRoomChangeListener roomChangeListener = new EMChatRoomChangeListener() {
        // Only member joins are handled: each one refreshes the online count on the main thread.
        @Override
        public void onChatRoomDestroyed(String roomId, String roomName) {
        }

        @Override
        public void onMemberJoined(String roomId, String participant) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("有人加进来啦");
                    httpRequestOnlineNum();
                }
            });
        }

        @Override
        public void onMemberExited(String roomId, String roomName, String participant) {
        }

        @Override
        public void onRemovedFromChatRoom(String s, String s1, String s2) {

        }
    };
    /**
     * 消息监听
     */
    EMMessageListener msgListener = new EMMessageListener() {

        // Chat SDK callbacks arrive off the main thread, so both handlers switch to it before
        // touching views.
        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // 收到的消息已经转换完成刷界面
                    LogUtils.e("收到了文本消息" + messages.get(0).toString());
                    receiveMatchEvent(messages);
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // Any command message, whatever its body, opens the live-end screen.
            EMMessage msg = messages.get(0);
            //透传消息
            EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) msg.getBody();
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    enterLiveEnd();
                }
            });
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {

        }

        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {

        }
    };
    /**
     * Stops the buffering watchdog and resets its counters; without a handler nothing is reset.
     */
    private void stopBufferTime() {
        if (mHandler != null) {
            if (mHandler.hasMessages(MESSAGE_JISHI)) {
                mHandler.removeMessages(MESSAGE_JISHI);
            }
            buffercount = 0;
            bufferTime = 0;
        }
    }

    /**
     * Ends the live view: marks the live as replay, stops streaming, closes dialogs, returns to
     * portrait, and opens the finish screen with anchor data, duration and share texts. This
     * activity finishes 200 ms after that screen arrives.
     */
    private void enterLiveEnd() {
        // Set first so showMyDialog stays silent during the rest of the teardown.
        isLiveEndShow = true;
        datasBean.setLiveStatus("3");
        stopStream();
        if (shuruDialog != null && shuruDialog.isShowing()) {
            shuruDialog.dismiss();
            shuruDialog = null;
        }

        dismissMyDialog();

        if (isLandscape) {
            changeScreen();
        }

        LiveEndBean liveEndBean = new LiveEndBean();
        liveEndBean.params_anchor_headurl = datasBean.getChatRoomOwnerURL();
        liveEndBean.params_anchor_name = datasBean.getChatRoomOwnerName();
        liveEndBean.params_live_id = datasBean.getId();
        // Duration is the device time now minus the live start time from the detail.
        liveEndBean.params_live_long = com.example.b_common.utils.DateUtils.getDatePoorTwo(System.currentTimeMillis() - ConstantUtils.parseLong(datasBean.getLiveStartTime()));
        if (playType == STYPE_PUSH) {
            // Only the owner's broadcast sets the type field; for other users it keeps its
            // default.
            liveEndBean.params_live_type = 0;
        }

        liveEndBean.params_match_id = matchid;
        liveEndBean.params_share_message = "进了个能吹一辈子的球，当然要第一时间分享给哥们儿看啊!";
        liveEndBean.params_share_title = homeName + "vs" + awayName + "的精彩回放已上线!";
        liveEndBean.params_share_url = "https://app.matchshare.example/apphtml/amateur/newapp/match.html" + "?matchId=" + matchid + "&compId=" + compid + "&compSeason=" + this.compSeason + "&compStage=" + this.compStage;

        ARouter.getInstance().build("/app/LiveFinishActivity")
                .withSerializable("liveEndBean", liveEndBean)
                .navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        sendMyMessageDelayed(MESSAGE_FINISH_ACTIVITY, 200);
                    }
                });

    }


    private void changeScreen() {
        if (isLandscape) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }


    /**
     * 收到比赛赛况更新
     */
    private void receiveMatchEvent(List<EMMessage> messages) {
        // Handles a batch of room messages. Those for other rooms are skipped. Messages with attr1
        // are match events; the others are chat, which goes to the chat tab and to danmaku.
        for (int j = 0; j < messages.size(); j++) {
            EMMessage emMessage = messages.get(j);
            LogUtils.e("to=======>" + emMessage.getTo());
            if (!chatRoomId.equals(emMessage.getTo())) {
                continue;
            }
            try {
                if (!TextUtils.isEmpty(emMessage.getStringAttribute("attr1"))) {
                    String extAttr = emMessage.getStringAttribute("attr1");
                    LogUtils.e("attr1=======>" + extAttr);
                    int attr1 = Integer.parseInt(emMessage.getStringAttribute("attr1"));
                    EMTextMessageBody body = (EMTextMessageBody) emMessage.getBody();

                    // 禁言 被禁言 变量ismute 修改成true
                    if (attr1 == 10) {
                        // Event 10 mutes this user when the body is exactly the user id or starts
                        // with "id_", the prefix of the chat identity.
                        if (body.getMessage().equals("" + UserInfo.get(mActivity).id) || body.getMessage().startsWith(UserInfo.get(mActivity).id + "_")) {
                            is_jinyan = true;
                        }
                    }
                    // Every attr1 message, including mute events, goes through showMatchEvent
                    // afterwards.
                    showMatchEvent(emMessage);
                } else {
                    if (chatRoomFragment != null) {
                        chatRoomFragment.receiveNewMessage(emMessage);
                    }
                    String sendUserName = messages.get(j).getStringAttribute("sendUserName");
                    String s = ((EMTextMessageBody) messages.get(j).getBody()).getMessage().toString();
                    // Own messages (sender name equals this username) get a bordered danmaku.
                    addDanmaku(s, sendUserName.equals(userInfo.username), sendUserName);
                }
            } catch (HyphenateException e) {
                // getStringAttribute declares HyphenateException. The catch runs the plain-chat
                // path too, so a message whose attribute read fails still reaches the chat tab and
                // danmaku.
                if (chatRoomFragment != null) {
                    chatRoomFragment.receiveNewMessage(emMessage);
                }
                try {
                    String sendUserName = messages.get(j).getStringAttribute("sendUserName");
                    String s = ((EMTextMessageBody) messages.get(j).getBody()).getMessage().toString();
                    addDanmaku(s, sendUserName.equals(userInfo.username), sendUserName);

                } catch (HyphenateException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加一条消息弹幕
     */
    public void addDanmaku(String content, boolean withBorder, String sendName) {
        // Drawn only in landscape with danmaku turned on; the room owner's name and colour are
        // passed for the controller to tell the owner apart.
        if (myPushControllerView != null && isLandscape && showDanmaku) {
            myPushControllerView.addDanmuKu(content, withBorder, sendName, zhuboDanmuColor, datasBean.getChatRoomOwnerName(), danmuColor);
        }
    }

    /**
     * 进入比赛事件
     *
     * @param emMessage
     */
    public void showMatchEvent(EMMessage emMessage) {
        // Applies a match event by its attr1 code: 3 start, 4 period stop, 5 full end, 9 score, 11
        // animated danmaku, 12 danmaku colour, 13 reload the live. The version in extAttr2 is
        // stored first, so the online poll does not refetch what this event already carried.
        try {
            int attr1 = Integer.parseInt(emMessage.getStringAttribute("attr1"));
            EMTextMessageBody body = (EMTextMessageBody) emMessage.getBody();
            liveInfo_messageVersion = emMessage.getStringAttribute("extAttr2");
            LogUtils.e("环信消息版本" + liveInfo_messageVersion);
            switch (attr1) {
                // A start event takes the match type from extAttr, the start time from currTime
                // and the period from the body, then restarts the overlay timer from that moment.
                case 3: //比赛开始
                    this.extAttr = emMessage.getStringAttribute("extAttr");
                    matchType = ConstantUtils.parseInt(extAttr);

                    systermTime = Long.parseLong(emMessage.getStringAttribute("currTime"));
                    // 比赛开始
                    matchStartTime = systermTime;
                    matchStage = Integer.parseInt(body.getMessage().toString());
                    matchStatus = 2;

                    // A penalty start clears the penalty score to "0:0" on the overlay.
                    if ("3".equals(extAttr)) {
                        matchSorceDot = "0:0";
                        setSoccor(matchSorce, matchSorceDot);
                    }

                    addToDiDanmu(attr1);

                    if (myPushControllerView != null) {
                        myPushControllerView.mTimerProgressView.setParams(ConstantUtils.parseInt(extAttr), matchStatus, matchStage, zongjieshu, extra_matchstage, singletime, extra_singletime, 0);
                        myPushControllerView.mTimerProgressView.startTimer();
                    }

                    break;
                // A period stop freezes the timer; for a penalty match it also posts a 点球结束
                // message to the handler.
                case 4: //比赛结束
                    this.extAttr = emMessage.getStringAttribute("extAttr");
                    systermTime = Long.parseLong(emMessage.getStringAttribute("currTime"));

                    matchStage = Integer.parseInt(body.getMessage().toString());
                    matchStatus = 3;
                    addToDiDanmu(attr1);

                    if (matchType == 3) {// 点球赛 结束
                        Message m2 = Message.obtain();
                        m2.what = MESSAGE_MATCH_EVENT;
                        m2.obj = "点球结束";
                        if (mHandler != null) {
                            mHandler.sendMessage(m2);
                        }

                    }

                    if (myPushControllerView != null) {
                        myPushControllerView.mTimerProgressView.setParams(ConstantUtils.parseInt(extAttr), matchStatus, matchStage, zongjieshu, extra_matchstage, singletime, extra_singletime, 0);
                        myPushControllerView.mTimerProgressView.stopTimer();
                    }

                    break;
                // A full end marks the timer as finished (status 4) and stops it.
                case 5: //全场结束
                    this.extAttr = emMessage.getStringAttribute("extAttr");
                    systermTime = Long.parseLong(emMessage.getStringAttribute("currTime"));
                    matchStage = Integer.parseInt(body.getMessage().toString());
                    matchStatus = 4;
                    addToDiDanmu(attr1);
                    if (myPushControllerView != null) {
                        myPushControllerView.mTimerProgressView.setMatchStatus(4);
                        myPushControllerView.mTimerProgressView.stopTimer();
                    }
                    break;
                // For penalty matches the body replaces the second score; otherwise it replaces
                // the main score.
                case 9: //比分更新
                    if (matchType != 3) {
                        matchSorce = body.getMessage().toString();
                        setSoccor(matchSorce, "");
                    } else {
                        matchSorceDot = body.getMessage().toString();
                        setSoccor(matchSorce, matchSorceDot);
                    }
                    break;
                case 11: //动画弹幕
                    addDiDanmaku(body.getMessage().toString());
                    break;
                case 12: //屏幕弹幕变换
                    changeDanmuColor(body.getMessage().toString());
                    break;
                // Fetches the detail again and reloads the player at its pull URL.
                case 13: //重新获取直播
                    httpRequestLiveDetaile();
                    break;
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until the push controller exists.
     */
    private void setSoccor(String score, String dianqScore) {
        if (myPushControllerView != null) {
            myPushControllerView.setSoccor(score, dianqScore);
        }
    }

    /**
     * 将赛况信息添加至弹幕上
     */
    private void addToDiDanmu(int matchStatue) {
        // Match tips show only in landscape, using the current type, period and period count.
        if (myPushControllerView != null && isLandscape) {
            myPushControllerView.showMatchTip(matchStatue, matchType, matchStage, zongjieshu);
        }
    }

    /**
     * 添加一条消息类型的弹幕
     */
    public void addDiDanmaku(String string) {
        // Event and tip danmaku show only in landscape.
        if (myPushControllerView != null && isLandscape) {
            myPushControllerView.addDiDanmaku(string);
        }
    }


    /**
     * 退出房间 释放资源
     */
    private void exitRoom() {
        // Leaves the room and removes both listeners; the login result path calls this before
        // registering again.
        EMClient.getInstance().chatroomManager().leaveChatRoom(chatRoomId);
        EMClient.getInstance().chatroomManager().removeChatRoomChangeListener(roomChangeListener);
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    /**
     * Screen height read in initParams.
     */
    private int screenHeight;

    /**
     * Switches the layout after a rotation. Landscape makes the header fill the screen and hides
     * the input bar and pen. Portrait goes back to a 201 dp header and shows the bar or pen again
     * if the chat or feed tab is current. The player is told of the change in both cases.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
            appbar.setLayoutParams(layoutParams);
            ll_inputdlg_view.setVisibility(View.INVISIBLE);
            iv_pen.setVisibility(View.INVISIBLE);
            changeHengpingUI();
        } else {
            dimissInputDialog();
            isLandscape = false;
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, Tcore.dip2px(201));
            appbar.setLayoutParams(layoutParams);
            changeShupingUI();
            int currentItem = vp.getCurrentItem();
            // indexOf gives -1 for a missing tab, which never equals a pager position, so nothing
            // is shown.
            if (currentItem == arrayList.indexOf("聊天")) {
                ll_inputdlg_view.setVisibility(View.VISIBLE);
            } else if (currentItem == arrayList.indexOf("动态")) {
                iv_pen.setVisibility(View.VISIBLE);
            }
        }

        if (myVideoView != null)
            myVideoView.dispatchConfigurationChanged(newConfig);
    }

    /**
     * 切换为横屏
     */
    private void changeHengpingUI() {
        // Landscape layout for the current playType; the share, back and toolbar views are hidden
        // in every case.
        switch (playType) {
            case STYPE_PUSH:
                if (myPushControllerView != null) {
                    myPushControllerView.changeHorizontal();
                    myPushControllerView.setTvCorssScreenZaixianText("当前在线: " + currentPeopleNum + "人");
                    myPushControllerView.setIbcommentVisible(false);
                    // Before the start, the owner sees the start tip at once if kickoff has
                    // passed, otherwise it is scheduled for kickoff. After a stop, it shows only
                    // once third_time has passed.
                    if (anchorMatchStatus == 1) {// 未开始
                        if (System.currentTimeMillis() > match_startTime) {// 已经超过比赛开始时间
                            myPushControllerView.showMatchStartTip();
                        } else {
                            sendMyMessageDelayed(MESSAGE_ZHUBO_TIPS2, match_startTime - System.currentTimeMillis());
                        }
                    } else if (anchorMatchStatus == 3) {
                        if (third_time != 0 && System.currentTimeMillis() > third_time) {
                            myPushControllerView.showMatchStartTip();// 下半场现在超过开始时间
                        }
                    }

                    // Starts the two-minute tip rotation.
                    sendMessage(MESSAGE_ZHUBO_TIPS);
                    if (matchinfo != null) {
                        myPushControllerView.initMatchInfo(matchinfo);
                    }

                    // Attaches a keyboard listener to the controller that only logs changes.
                    new KeyboardChangeListener(myPushControllerView).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
                        @Override
                        public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                            Log.d("AmateurMatchActivity", "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
                        }
                    });
                }
                iv_shushare.setVisibility(View.INVISIBLE);
                iv_back.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.INVISIBLE);
                break;

            case STYPE_PULL:
                if (myPushControllerView != null) {
                    myPushControllerView.changeHorizontal();
                    myPushControllerView.setTvCorssScreenZaixianText("当前在线: " + currentPeopleNum + "人");
                    // Viewers get the rating button and start with the overlay controls hidden.
                    myPushControllerView.setIbcommentVisible(true);
                    if (playType == 1) {
                        myPushControllerView.hideController();
                    }

                    if (matchinfo != null) {
                        myPushControllerView.initMatchInfo(matchinfo);
                    }
                }

                new KeyboardChangeListener(myPushControllerView).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
                    @Override
                    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                        Log.d("AmateurMatchActivity", "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
                    }
                });
                iv_shushare.setVisibility(View.INVISIBLE);
                iv_back.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.INVISIBLE);
                break;

            case STYPE_PLAY:
            case STYPE_COLLECTION:
                if (myPlayViewController != null) {
                    myPlayViewController.changeHorizantal(matchinfo, datasBean);
                }
                iv_shushare.setVisibility(View.INVISIBLE);
                iv_back.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.INVISIBLE);
                break;
            default:
                iv_shushare.setVisibility(View.INVISIBLE);
                iv_back.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.INVISIBLE);
                break;
        }
    }


    /**
     * After a successful login, the user is reloaded, the room is left and the chat SDK logs out.
     * Registration then runs again on the main thread whether the logout succeeded or failed, so
     * chat rejoins under the new identity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUESTCODE_LOGIN && resultCode == RESULT_OK) {
            userId = UserInfo.get(mActivity).id;
            userInfo = UserInfo.get(mActivity);
            exitRoom();
            final Runnable registRunnable = new Runnable() {
                @Override
                public void run() {
                    registEM();
                }
            };
            EMClient.getInstance().logout(false, new EMCallBack() {
                @Override
                public void onSuccess() {
                    ThreadUtils.runOnMainThread(registRunnable);
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    ThreadUtils.runOnMainThread(registRunnable);
                }
            });
        }
    }


    /**
     * Back key order: after live end it just finishes; an open prompt is closed; in portrait while
     * streaming it asks to end; in landscape it rotates back. Only the remaining cases reach the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 直播结束页面处理
            if (isLiveEndShow) {
                finish();
                return true;
            }
            if (alertDialog != null && alertDialog.isShowing()) {
                dismissMyDialog();
                return true;
            }
            if (!isLandscape && mRecording) {
                showMyDialog("确认结束直播么?", "确认", "重连", getListener(0), getListener(1));
                return true;
            } else if (isLandscape) {
                changeScreen();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
