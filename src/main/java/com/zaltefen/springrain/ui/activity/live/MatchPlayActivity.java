/*
 * Runs the screen for one match's live stream or replay. It reads a serialized LiveDatasBean from
 * the launch extras and maps its status to one of six play modes held in playType. From that mode
 * it builds the video view or camera streamer, the on-screen controllers and the tab pages. While
 * open it listens on three MQTT topics for live state, chat and online counts, reacts to EventBus
 * video events, and sends presenter requests whose answers come back through the MatchPlayView
 * callbacks. One Handler carries every timed job, from countdowns and polling to stall watching
 * and stream restarts. Rotation swaps a portrait layout with a collapsing app bar for a
 * full-screen landscape layout with danmaku and the anchor controls.
 */
package com.zaltefen.springrain.ui.activity.live;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.b_common.base.MqttManager;
import com.example.b_common.domain.LiveEndBean;
import com.example.b_common.utils.ConstantUtils;
import com.example.b_common.widget.RoundProgressBar;
import com.example.live_library.ui.widget.MTimerProgressView;
import com.example.live_library.ui.widget.MyKSYStreamBuilder;
import com.example.live_library.ui.widget.MyVideoView;
import com.example.live_library.utils.KeyboardChangeListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.event.EventLive;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.info.bean.ShareBean;
import com.zaltefen.springrain.ui.activity.live.adapter.AdapterDanmuColor;
import com.zaltefen.springrain.ui.activity.live.adapter.AdapterHotWord;
import com.zaltefen.springrain.ui.activity.live.bean.HotWordData;
import com.zaltefen.springrain.ui.activity.live.bean.LiveChatBean;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetailsMqtt;
import com.zaltefen.springrain.ui.activity.live.bean.LivePeopleOnline;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.bean.MatchStateData;
import com.zaltefen.springrain.ui.activity.match.bean.MathPlayHeader;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.PageStlAdapter;
import com.zaltefen.springrain.ui.fragment.bean.LiveVideoBean;
import com.zaltefen.springrain.ui.fragment.live.LiveChatFragment;
import com.zaltefen.springrain.ui.fragment.live.LiveLineFragment;
import com.zaltefen.springrain.ui.fragment.live.LiveOutsFragment;
import com.zaltefen.springrain.ui.fragment.live.LiveVedioFragment;
import com.zaltefen.springrain.ui.fragment.match.TagInfomationFragment;
import com.zaltefen.springrain.ui.web.bean.JsParamBean;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.ui.widget.live.MyPlayController;
import com.zaltefen.springrain.ui.widget.live.MyPushController;
import com.zaltefen.springrain.utils.DateGetUtils;
import com.zaltefen.springrain.utils.HttpStringUtils;
import com.zaltefen.springrain.utils.JsonUtil;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.bean.ShareSmallAppBean;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.zaltefen.springrain.utils.share.ShareUtilMatch;
import com.drarevo.app.Tcore;
import com.drarevo.app.loader.XGlide;
import com.drarevo.utils.DateUtils;
import com.drarevo.utils.NavigationBarUtil;
import com.drarevo.utils.NetworkState;
import com.drarevo.utils.SystemUtils;
import com.drarevo.widget.dialog.BaseDialog;
import com.drarevo.widget.dialog.XDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchPlayActivity extends BasemvpSkinActivity<MatchPlayPresenterIml> implements MatchPlayContract.MatchPlayView, AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    private static final String TAG = MatchPlayActivity.class.getSimpleName();
    /**
     * Intent extra keys. DETAILSBEAN holds the serialized LiveDatasBean, PUSHRESOLUTION an int
     * mapped to a quality label, and ISGUANGMINGBEAN the flag that picks between the two data
     * layouts. LIVEID, MATCHID, CHATSTATE and CHATISZHUBO are keys put into the argument bundles
     * of the tab fragments.
     */
    public static String DETAILSBEAN = "detailsbean";
    public static String LIVEID = "liveid";
    public static String MATCHID = "matchid";
    public static String CHATSTATE = "chatstate";
    public static String CHATISZHUBO = "chatiszhubo";
    public static String PUSHRESOLUTION = "pushresolution";
    public static String ISGUANGMINGBEAN = "isguangmingbean";
    /**
     * Handler message codes used as msg.what. Each code that is handled maps to one case in the
     * handler built in sendMyMessageDelayed. That method removes a pending message with the same
     * code before posting, so posting a code again reschedules it rather than queueing a second
     * copy. The values only need to differ from one another.
     */
    private static final int MESSAGE_COUNT_DOWN = 0;
    private static final int MESSAGE_REFRESH_MATCHINFO = 1;
    private static final int MESSAGE_MATCH_EVENT = 4;
    private static final int MESSAGE_HID_CONTROLLER = 5;
    private static final int MESSAGE_HID_MATCHEVENT_TIP = 6;
    private static final int MESSAGE_FINISH_ACTIVITY = 11;
    public static final int MESSAGE_JISHI = 14;
    public static final int MESSAGE_START_STREAM = 15;
    public static final int MESSAGE_GET_TUILIU_STATE = 23;
    private static final int MESSAGE_REFRESHI_ONLINE_NUM = 7;
    private static final int MESSAGE_UPDATE_MATCHTIME = 3;
    private static final int MESSAGE_JIJIN_CUTDOWN = 8;
    private static final int MESSAGE_ZHUBO_TIPS = 9;
    private static final int MESSAGE_ZHUBO_TIPS2 = 10;
    public static final int MESSAGE_ADDSYSTTEM_DAMU = 21;
    private static final int MESSAGE_HIDE_PULLCONTROLLER = 16;
    private static final int MESSAGE_REFRESH_MATCHINFO_GUANGMING = 20;
    public static final int MESSAGE_RESET_CAMERA_PREVIEW = 22;

    @ViewById(R.id.toolbar)
    private Toolbar mToolbar;
    @ViewById(R.id.collapsing_toolbar)
    private CollapsingToolbarLayout mCollapsingToolbar;
    @ViewById(R.id.iv_back)
    private ImageButton mIvBack;
    @ViewById(R.id.iv_shushare)
    private ImageView mIvShushare;
    @ViewById(R.id.appbar)
    private AppBarLayout mAppbar;

    @ViewById(R.id.rl_playerContainer)
    private RelativeLayout mRlPlayerContainer;
    @ViewById(R.id.iv_play_button)
    private ImageView mIvPlayButton;
    @ViewById(R.id.tv_play_state)
    private TextView mTvPlayState;
    @ViewById(R.id.iv_head)
    private ImageView mIvHead;
    @ViewById(R.id.rl_container3)
    private RelativeLayout mRlContainer3;
    @ViewById(R.id.tv_title)
    private TextView mTvTitle;
    @ViewById(R.id.tv_date)
    private TextView mTvDate;
    @ViewById(R.id.tv_location)
    private TextView mTvLocation;
    @ViewById(R.id.stl_bar)
    private SlidingTabLayout mStlBar;
    @ViewById(R.id.vp)
    private ViewPager mVp;
    @ViewById(R.id.et_ac_send)
    private TextView mEtAcSend;
    @ViewById(R.id.ll_send)
    private LinearLayout mLlSend;
    @ViewById(R.id.main_content)
    private android.support.design.widget.CoordinatorLayout mMainContent;
    @ViewById(R.id.rl_header)
    private RelativeLayout mRlHeader;
    @ViewById(R.id.iv_cllocet)
    private RelativeLayout mIvCllocet;
    @ViewById(R.id.tv_match_score)
    private TextView mTvMatchScore;
    @ViewById(R.id.iv_home)
    private ImageView mIvHome;
    @ViewById(R.id.tv_match_name)
    private TextView mTvMatchName;
    @ViewById(R.id.tv_home)
    private TextView mTvHome;
    @ViewById(R.id.tv_point_score)
    private TextView mTvPointScore;
    @ViewById(R.id.tv_point_text)
    private TextView mTvPointText;
    @ViewById(R.id.iv_away)
    private ImageView mIvAway;
    @ViewById(R.id.tv_away)
    private TextView mTvAway;


    /*************************************/

    private AlertDialog.Builder mAlertbuilder;
    /**
     * Cover panel views found by hand in initView. initState and refreshDetailsState rewrite their
     * text and visibility whenever the match status changes.
     */
    private TextView tv_tishi;
    private TextView tv_startTime;
    private TextView tv_daotime;
    /**
     * Row hidden by setThreeVisible whenever both tv_tishi2 and tv_startTime end up with empty
     * text.
     */
    private View ll_three;
    private TextView tv_tishi2;
    private TextView tv_mins, tv_stage1, tv_stage2;
    private RoundProgressBar rpb;
    /**
     * Camera preview surface. It is created only on the host path with flowType 1 and handed to
     * the streamer builder as its display preview.
     */
    private GLSurfaceView glSurfaceView;
    /**
     * The one AlertDialog opened by showMyDialog. dismissMyDialog nulls it only when it was
     * showing and the activity is not finishing.
     */
    private AlertDialog alertDialog;
    /**
     * Set only by setPlayFragment. Chat messages from MQTT are forwarded to it whenever it is
     * non-null.
     */
    private LiveChatFragment liveChatFragment;
    /**
     * Id of the clip last picked from the video list. share appends it to the link when asked to
     * share a clip.
     */
    private String jijinId;
    private int jijinSize;
    /**
     * Current live and match data. MQTT messages, presenter results and refreshDetailsState
     * replace it as a whole, so code that reads it later always sees the newest copy.
     */
    private LiveDatasBean mBean;
    /**
     * Countdown patterns that countDown picks from the unit count in times[0]. format1 takes three
     * values (days, hours, minutes), format2 hours, minutes and seconds, format3 minutes and
     * seconds, and format4 seconds only.
     */
    String format1 = "%s天 %s时 %s分";
    String format2 = "%s时 %s分 %s秒";
    String format3 = "%s分 %s秒";
    String format4 = "%s秒";
    /**
     * Copied from mBean in useTranslate. They build the share link, the mini program path and the
     * link on the end screen.
     */
    private String shareCompId;
    private String shareCompSeason;
    private String shareMatchId;
    /**
     * Push streamer built in startPlayTuiliu. It stays null on every other path and is nulled
     * again by releaseResource, so callers that may run without it check for null first.
     */
    private KSYStreamer mStreamer;

    /**
     * Camera and microphone permissions. Both must be granted before
     * startCameraPreviewWithPermCheck starts the preview and the stream.
     */
    private String[] permisRecord = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private String permisSave = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private boolean isHavePermissionRecord;
    private boolean isZhiye;
    private boolean isZhubo;
    /**
     * Read from the extras. getTranslateData maps 3, 2 and 1 to three quality labels in live_dif.
     * Any other value, including a missing extra read as 0, gets the default label.
     */
    private int pushResolution;
    /**
     * True between startStream and stopStream. reStream acts only while it is set, and Back in
     * portrait asks for confirmation while it is set.
     */
    private boolean mRecording = false;
    private ArrayList<LiveVideoBean> playlist;
    private LiveVedioFragment liveVedioFragment;
    /**
     * Quality label passed to MyKSYStreamBuilder when the streamer is built.
     */
    private String live_dif = "默认";
    private MyPushController myPushControllerView;
    private String liveUrlPush;
    /**
     * Passed to the streamer builder as its orientation setting.
     */
    int orientation = 0;
    private MatchPlayActivity mActivity;
    private LiveVideoBean mLiveVideoBean;
    private Timer mTimer;

    private ShareUtilMatch shareBuilde;

    /**
     * Lets refreshDetailsState take the kickoff timestamp from the first state result only.
     */
    private boolean isFirstRefresh;
    /**
     * Set by onConfigurationChanged. It gates the full-screen flags, danmaku, the match tips,
     * online count updates and the landscape handling of dialogs.
     */
    protected boolean isLandscape;
    /**
     * isRecordPlay marks that a clip from the list is playing, which makes share link to that
     * clip. returnPullLive clears it.
     */
    private boolean isRecordPlay;
    /**
     * Remembers across onPause and onResume whether the replay controller was playing, so onResume
     * restarts only what was playing before.
     */
    private boolean isRecordPlaying;
    /**
     * Counts the reconnect prompts shown after playback errors on a live stream.
     */
    private int reloadTipCount;
    /**
     * Set by enterLiveEnd. Afterwards showMyDialog shows nothing, and Back finishes at once.
     */
    boolean isLiveEndShow;
    /**
     * bufferTime counts seconds of the current stall through MESSAGE_JISHI. stopBufferTime and
     * livePullReload reset both counters to 0.
     */
    int bufferTime, buffercount;

    /**
     * Set when a live bean has flowType 2. initPushController then hides the match info container
     * on the live controller.
     */
    private boolean isWaijieliu;
    /**
     * Set when the host plays a pulled stream instead of pushing from the camera. Back and
     * closeLive treat it like an active push.
     */
    private boolean isPushWaijieliu;
    /**
     * Set once this viewer has been added to the online count. The add is then sent only once, and
     * releaseResource sends the matching -1 when the screen closes.
     */
    private boolean isAddPeople;
    /**
     * Built lazily by the first getMatchState call and reused for every later poll.
     */
    private HttpParams matchStateParam;
    private PhoneRegistedDialog phoneRegistedDialog;
    private ShareSmallAppBean mShareSmallAppBean;
    /**
     * Formatted online count. It is kept even in portrait so that changeHengpingUI can show it
     * when the screen turns.
     */
    private String currentPeopleNum = "0";
    /**
     * Timing values passed to the timer view's setParams. initState overwrites zongjieshu,
     * totaltime and singletime from the bean. The extra-time values keep these defaults.
     */
    protected int extra_singletime = 15;
    protected int extra_matchstage = 2;
    protected int singletime = 45;
    protected int zongjieshu = 2;
    protected int totaltime = 90;
    private int currentVideo;
    /**
     * Index of the clip playing in the video list. The auto-advance step sets it to the next
     * index.
     */
    private int jijinPosition;
    /**
     * Auto-advance countdown. It starts at 3, drops by one each second, and returns to 3 after
     * advancing or when the clip is shared.
     */
    private int jijindaojishi = 3;
    private View shuruDialogView;
    /**
     * Anchor control panel. showControl inflates it once and keeps it, so its score and stage
     * views keep their state between openings until enterLiveEnd or releaseResource drops it.
     */
    private Dialog shuruDialog;
    private TextView tv_anchor_zhubifen, tv_anchor_kebifen, tv_anchor_jie_index, tv_jiashi, tv_dianqiu;
    private Button anchor_start_btn, anchor_over_btn, anchor_all_over_btn, anchor_all_live_over_btn, anchor_all_suoxiao_btn;
    /**
     * Scores edited in the control panel. Each change is shown and sent at once, and resetBifen
     * undoes it when the server rejects it.
     */
    private int zhu_bifen;
    private int ke_bifen;
    /**
     * Stage chosen in the control panel. updateMatchStatus sends it as the stage for ordinary and
     * extra-time updates.
     */
    private int compstage;
    /**
     * Extra-time and penalty selections in the control panel. The click handlers and
     * clickjiashi/clickDiaqiu keep at most one of the two set.
     */
    private boolean is_jiashi;
    private boolean is_dianqiu;
    /**
     * Set when the server rejects a chat message.
     */
    private boolean is_jinyan;

    /**
     * Current mode, one of the STYPE values. It is -1 until useTranslate maps a status. It changes
     * at runtime from STYPE_PULL to STYPE_COLLECTION when a clip is played during a live, and back
     * when the clip ends.
     */
    private int playType = -1;
    private MyPlayController myPlayViewController;
    protected int matchStage;
    protected long matchStartTime;
    private final int STYPE_PUSH = 0;//推流并开启直播
    private final int STYPE_PULL = 1;//拉流播放
    private final int STYPE_PLAY = 2;//普通视频播放
    private final int STYPE_PLAY_WILL = 3;//预告  未直播
    private final int STYPE_COLLECTION = 4;//直播中点播视频
    private final int STYPE_RECORDING = 5;//录制中回播
    /**
     * Danmaku colors for ordinary users, the host and system messages. changeDanmuColor can
     * replace danmuColor from the bean or from the color picker.
     */
    private int danmuColor = Color.parseColor("#FFFFFF");
    private int zhuboDanmuColor = Color.parseColor("#FFDE00");
    private int systemDanmuColor = Color.parseColor("#DF3939");
    /**
     * Toggled by openDanmu. While false, no chat or system danmaku are added in landscape.
     */
    private boolean showDanmaku = true;
    /**
     * Hot words and color choices from getHotWord. The pickers open only when their list is
     * non-empty.
     */
    private List<String> listWords;
    private List<String> listColor;
    private XDialog hotWordDialog, chooseColorDialog, intputDialog;
    /**
     * URL for the next play or reload. Each play path sets it before calling startPlayReplay or
     * livePullReload, and the player's retry paths reuse it.
     */
    private String VUID = "";
    /**
     * Match state from the bean. initState treats 2 as in progress, 3 as a break, 4 as ended and
     * any other value as not started yet.
     */
    protected int matchStatus = 1;
    /**
     * Score texts built in initState for the live controller. matchSorceDot holds the penalty
     * tally.
     */
    protected String matchSorce;
    protected String matchSorceDot;
    /**
     * Kickoff time in milliseconds. It is the target for countDown and decides when the landscape
     * start tip appears.
     */
    protected long match_startTime;
    private long serverTime;
    protected int matchType;
    /**
     * Which score button changed last: 1 home up, 2 home down, 3 away up, 4 away down. resetBifen
     * reads it to undo the change.
     */
    private int controlBifen;
    /**
     * Status sent by the last updateMatchStatus. It is applied only after the server accepts it,
     * and it rebuilds the retry listener after a failure.
     */
    private int tempMatchState;
    /**
     * Status that banErrorClick checks to allow or block actions in the control panel.
     */
    private int anchorMatchStatus = 1;
    /**
     * Background image URL from onSuccessBg. share uses it as the image when it is not empty.
     */
    private String matchBgUrl;
    /**
     * Chooses between two data layouts. When true, the bean carries live fields and the screen
     * uses the five-tab pager, initState and MQTT updates. When false, it uses a three-tab pager
     * and the polled match state handled by refreshDetailsState.
     */
    private boolean isGuangMingBean;

    /***********************************/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the playVedio and playVedioJs events. releaseResource unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Makes releaseResource run only once, although both finish and onDestroy call it.
     */
    private boolean isReleaseResource;

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResource();
    }

    @Override
    public void finish() {
        super.finish();
        releaseResource();
    }

    /**
     * Tears down in this order. It unregisters from the event bus and drops every pending Handler
     * message, so no timed job runs after close. It unsubscribes the three MQTT topics, stops the
     * player and the streamer and nulls them, then dismisses the dialogs. If this viewer was
     * counted online, it also sends the -1 update.
     */
    private void releaseResource() {
        if (!isReleaseResource) {
            isReleaseResource = true;
            EventBus.getDefault().unregister(this);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            MqttManager mqttManager = MqttManager.getInstance(App.application);
            if (mqttManager != null) {
                // The flag is set only by initMqtt, so the unsubscribe happens only when this
                // screen subscribed.
                if (mqttManager.isConnectPlaying()) {
                    mqttManager.setConnectPlaying(false);
                    mqttManager.setOnRefreshDataLisntener(null);
                    mqttManager.unSubscribeLive();
                    mqttManager.unSubscribeLiveChat();
                    mqttManager.unSubscribeOnline();
                }
            }
            startPauseOnline(false);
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
                LogUtils.d(TAG, "推流器释放了" + mStreamer.isRecording());
                mStreamer = null;
            }
            if (null != shuruDialog) {
                shuruDialog.dismiss();
                shuruDialog = null;
            }
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
            // Balances the +1 sent by addOnLinePeople. mBean.id is read here, so the bean must
            // still be set.
            if (isAddPeople) {
                HttpParams liveVedioParam = ConstantParams.getLiveOnlineParam(mBean.id, "-1");
                HttpStringUtils.getResult(liveVedioParam, ConstantParams.GETLIVEONLINEPEOPLEURL);
            }
        }
    }

    /**
     * Event from the video list. In replay modes it starts or reloads the picked clip and records
     * its id for sharing. For a live viewer it switches to on-demand through liveJumpVideo. The
     * host and the preview mode ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playVedio(LiveVideoBean liveVideoBean) {
        if (liveVideoBean != null) {
            if (playType == STYPE_PLAY || playType == STYPE_RECORDING) {
                jijinPosition = liveVedioFragment.getPlayPosition();
                VUID = liveVideoBean.playUrl;
                // A visible play button means nothing has started yet. The first play then goes
                // through startPlayReplay, which also hides the cover.
                int playState = mIvPlayButton.getVisibility();
                if (playState == View.VISIBLE) {
                    startPlayReplay();
                } else {
                    videoViewReload(VUID);
                    hideJijinDaojishi();
                }
                isRecordPlay = true;
                jijinId = liveVideoBean.id;
                //刷新播放界面
                videoViewReload(liveVideoBean.playUrl);
            } else if (playType == STYPE_PULL) {
                liveJumpVideo(liveVideoBean, "");
            }
        }
    }

    /**
     * Switches a live viewer to an on-demand clip. It takes the clip URL, or the given url when no
     * clip is passed, and reports a view for a clip. It then swaps the live controller for the
     * replay controller with its return button and reloads the player. The mode becomes
     * STYPE_COLLECTION, and returnPullLive brings the live back.
     */
    private void liveJumpVideo(LiveVideoBean liveVideoBean, String url) {
        if (!(playType == STYPE_PUSH)) {
            if (liveVideoBean == null) {
                VUID = url;
            } else {
                VUID = liveVideoBean.playUrl;
                //增加热度
                HttpStringUtils.getResult(ConstantParams.getAddVedioHotParam(liveVideoBean.id), ConstantParams.GETADDVEDIOHOTURL);
            }
            jijinPosition = liveVedioFragment.getPlayPosition();
            if (playType == STYPE_PULL) {
                playType = STYPE_COLLECTION;
                if (myPushControllerView != null) {
                    mRlPlayerContainer.removeView(myPushControllerView);
                }
                //直播切换到点播
                initPlayController();
                if (myPlayViewController != null) {
                    myPlayViewController.setRetutnImageVisible(true);
                }
                //刷新播放界面
                videoViewReload(VUID);
            }
        }
    }

    /**
     * Handles the videoPlay action sent from web content. Replay modes ask first when not on WIFI.
     * A visible play button starts through startPlayReplay; otherwise the url is reloaded. A live
     * viewer jumps to the url as a clip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playVedioJs(JsParamBean jsParamBean) {
        if (jsParamBean != null && "videoPlay".equals(jsParamBean.getAction())) {
            //免登陆观看视频
            if (App.isPhoneLogin || isLogin() && isBindPhone()) {
                if (playType == STYPE_PLAY || playType == STYPE_RECORDING) {
                    if (!NetworkState.isWIFIConnected(this)) {
                        showMyDialog("非WIFI状态下,是否继续?", "确定", "取消", getListener(21), getListener(20));
                    } else {
                        int playState = mIvPlayButton.getVisibility();
                        if (playState == View.VISIBLE) {
                            VUID = jsParamBean.getUrl();
                            startPlayReplay();
                        } else {
                            videoViewReload(jsParamBean.getUrl());
                            hideJijinDaojishi();
                        }
                    }
                } else if (playType == STYPE_PULL) {
                    liveJumpVideo(null, jsParamBean.getUrl());
                }
            }
        }
    }


    /**
     * Saves whether the replay controller was playing, shows it as paused and moves the player to
     * the background. handleOnPause then stops the host's push stream.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playType == STYPE_PULL) {
            startPauseOnline(false);
        }
        if (myVideoView != null) {
            if (myPlayViewController != null) {
                isRecordPlaying = myPlayViewController.isPlay();
                myPlayViewController.setPlayState(true);
            }
            myVideoView.runInBackground(false);
        }
        handleOnPause();
    }

    /**
     * Restores playback when the screen returns. A live viewer, or a host playing a pulled stream,
     * reloads pullUrl rather than resuming. A replay that was playing before onPause resumes, and
     * a pushing host restarts the stream in handleOnResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        switch (playType) {
            case STYPE_PUSH:
            case STYPE_PULL:
                if (isLandscape) {
                    startPauseOnline(true);
                }
                break;
        }
        if (shareBuilde != null) {
            shareBuilde.hidePd();
        }
        if (myPushControllerView != null) {
            myPushControllerView.danmuViewResume();
        }
        if (myPushControllerView != null) {
            myPushControllerView.danmuViewResume();
        }
        if (myVideoView != null) {
            myVideoView.runInForeground();
            if (playType == STYPE_PULL || (playType == STYPE_PUSH && mBean != null && mBean.flowType != 1)) {
                videoViewReload(mBean.pullUrl);
            }
            if (myPlayViewController != null) {
                if (isRecordPlaying) {
                    isRecordPlaying = false;
                    myPlayViewController.setPlayState(false);
                }
            }
        }
        // A logged-in user who is not a phone-login user runs controlLoginPlay again each time a
        // live view returns to the foreground.
        if (App.id > 0 && !App.isPhoneLogin) {
            if (playType == STYPE_PULL) {
                controlLoginPlay();
            }
        }
        handleOnResume();
        // Reapplies the immersive flags, since the system UI flags may have changed while the
        // screen was away.
        if (isLandscape) {
            hideOrShowBootom(true);
        }
    }


    /**
     * Restarts the push only for the host with a built streamer. startStream also schedules the
     * first server state check.
     */
    protected void handleOnResume() {
        if (mStreamer != null) {
            if (playType == STYPE_PUSH) {
                startStream();
            }
        }
    }

    /**
     * Stops the host's push. stopStream also removes the pending server state check.
     */
    protected void handleOnPause() {
        if (mStreamer != null) {
            if (playType == STYPE_PUSH) {
                stopStream();
            }
        }
    }


    /*********************************************************/

    @Override
    protected int getLayoutId() {
        // Turns off the base class's default bar before the layout id is returned.
        setInitDeafaultBar(false);
        return R.layout.activity_match_play;
    }

    /**
     * Typed reference kept by createPresenter for the presenter calls made by this activity.
     */
    private MatchPlayPresenterIml mPresenter;

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new MatchPlayPresenterIml();
        return mPresenter;
    }

    /**
     * Binds the cover views and reads the extras. Reading the extras also sets playType and the
     * MQTT subscriptions through useTranslate. It then hooks the app bar and click listeners,
     * saves the system UI flags for leaving full screen, and watches layout changes to find the
     * soft keyboard height.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mActivity = this;
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_daotime = (TextView) findViewById(R.id.tv_daotime);
        ll_three = findViewById(R.id.ll_three);
        tv_tishi2 = (TextView) findViewById(R.id.tv_tishi2);
        tv_mins = (TextView) findViewById(R.id.tv_mins);
        tv_stage1 = (TextView) findViewById(R.id.tv_stage1);
        tv_stage2 = (TextView) findViewById(R.id.tv_stage2);
        rpb = (RoundProgressBar) findViewById(R.id.rpb);
        // Must run after the views above are found, because useTranslate calls initState, which
        // writes to them.
        getTranslateData();
        mAppbar.addOnOffsetChangedListener(this);
        setClick();
        /********************/
        View decorView = getWindow().getDecorView();

        //保存当前UI参数用来全屏后恢复状态用的
        mOldSystemUiVisibility = decorView.getSystemUiVisibility();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //解决虚拟键盘上弹底部问题
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Compares the visible window frame with the decor height to infer the
                        // keyboard. For a 2000 px decor with a 1200 px visible frame, the ratio is
                        // 0.6, so isShow is true and the keyboard height is 800.
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        int displayHight = r.bottom - r.top;
                        int hight = decorView.getHeight();
                        double vale = (double) displayHight / hight;
                        boolean isShow = false;
                        // A visible share under 80% counts as the keyboard being shown.
                        if (vale < 0.8) {
                            isShow = true;
                        } else {
                            isShow = false;
                        }
                        // Looks up the status bar dimension through reflection. Any exception is
                        // only printed, so this lookup never stops the keyboard check below.
                        try {
                            final Class clazz = Class.forName("com.android.internal.R$dimen");
                            final Object object = clazz.newInstance();
                            final Field field = clazz.getField("status_bar_height");
                            final int temp = Integer.parseInt(field.get(object).toString());
                            getResources().getDimensionPixelSize(temp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reports only when the height differs from the last one, so repeated
                        // layout passes at the same height cause no margin changes.
                        if ((hight - displayHight) != keyboardHeight) {
                            keyboardHeight = hight - displayHight;
                            onSoftKeyBoardVisible(isShow, keyboardHeight);
                        }
                    }
                });
    }

    /**
     * Moves the live controller's input bar above the keyboard in landscape only; in portrait the
     * margin stays 0. Negative heights are clamped to 0. Nothing happens while the live controller
     * does not exist.
     */
    private void onSoftKeyBoardVisible(boolean isShow, int keyboardHeight) {
        LogUtils.d(TAG, "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
        if (keyboardHeight<=0){
            keyboardHeight=0;
        }else {
            keyboardHeight= keyboardHeight;
        }
        if(myPushControllerView==null){
            return;
        }
        if (isLandscape) {
            myPushControllerView.setBottomMargin(isShow, keyboardHeight);
        } else {
            myPushControllerView.setBottomMargin(isShow, 0);
        }
    }

    private int mOldSystemUiVisibility;
    /**
     * Both controller listeners forward clicks to this activity's onClick, so buttons inside the
     * controllers are handled by id in one switch.
     */
    MyPlayController.MyPlayViewListener myPlayViewListener = new MyPlayController.MyPlayViewListener() {
        @Override
        public void onClick(View v) {
            MatchPlayActivity.this.onClick(v);
        }
    };
    /**
     * The live controller's listener also routes chat text to sendChatMessage.
     */
    MyPushController.MyPushControllerLisntener myPushControllerLisntener = new MyPushController.MyPushControllerLisntener() {
        @Override
        public void onClick(View v) {
            MatchPlayActivity.this.onClick(v);
        }

        @Override
        public void sendChatMessage(String message) {
            MatchPlayActivity.this.sendChatMessage(message);
        }
    };
    /**
     * Last keyboard height seen by the layout listener. It starts at 0, so the first non-zero
     * difference is reported.
     */
    private int keyboardHeight = 0;

    /**
     * Requests the header background and the mini program share data. With isGuangMingBean,
     * setData builds the player for playType. Otherwise only the three-tab pager is set up, and no
     * player is created here.
     */
    @Override
    protected void initData() {
        HttpParams matchPlayHeader = ConstantParams.getMatchPlayHeader(mBean.compId, mBean.compSeason);
        mPresenter.getMatchBg(matchPlayHeader);
        if (isGuangMingBean) {
            setData();
        } else {
            setPlayFragmentJob();
        }
        mPresenter.getMinProgramInfo();
    }

    /**
     * Builds the pager and player parts for each mode. The host pushes, after a WIFI prompt when
     * needed. Replay modes get the video view and the replay controller. Preview gets only the
     * pager. A live viewer gets the live controller and then the login check. Both live modes also
     * fetch hot words and colors.
     */
    private void setData() {
        switch (playType) {
            case STYPE_PUSH:
                if (!isGuangMingBean) {
                    setPlayFragmentJob();
                } else {
                    setPlayFragment(false);
                }
                // Off WIFI, the prompt's confirm button (listener 21) runs controlPush instead.
                if (!NetworkState.isWIFIConnected(this)) {
                    showMyDialog("非WIFI状态下,是否继续?", "确定", "取消", getListener(21), getListener(20));
                } else {
                    controlPush();
                }
                break;
            case STYPE_PLAY:
                if (!isGuangMingBean) {
                    setPlayFragmentJob();
                } else {
                    setPlayFragment(true);
                }
                initPullLiveView();
                initPlayController();
                break;
            case STYPE_RECORDING:
                if (!isGuangMingBean) {
                    setPlayFragmentJob();
                } else {
                    setPlayFragment(true);
                }
                initPullLiveView();
                initPlayController();
                break;
            case STYPE_PLAY_WILL:
                if (!isGuangMingBean) {
                    setPlayFragmentJob();
                } else {
                    setPlayFragment(false);
                }
                break;
            case STYPE_PULL:
                if (!isGuangMingBean) {
                    setPlayFragmentJob();
                } else {
                    setPlayFragment(false);
                }
                initPushController();
                controlLoginPlay();
                break;

        }
        if (playType == STYPE_PUSH || playType == STYPE_PULL) {
            mPresenter.getHotWord();
        }
    }

    /**
     * A phone-login user is asked to bind first, and loginThirdSuccess calls back here afterwards.
     * A logged-in live viewer on WIFI starts the live at once and is counted online. Off WIFI, the
     * prompt's confirm button starts it.
     */
    private void controlLoginPlay() {
        if (App.isPhoneLogin) {
            showThirdBindDialog();
        } else {
            if (playType == STYPE_PULL && isLogin()) {
                if (!NetworkState.isWIFIConnected(this)) {
                    showMyDialog("非WIFI状态下,是否继续?", "确定", "取消", getListener(21), getListener(20));
                } else {
                    initPullLiveView();
                    playLiving();
                    //统计一下
                    addOnLinePeople();
                }
            }
        }
    }

    @Override
    protected void loginThirdSuccess() {
        controlLoginPlay();
    }

    /**
     * flowType 1 means the host pushes from the camera and needs the GL preview. Any other
     * flowType plays the stream from pullUrl in the video view. Both add the live controller, then
     * start play and set the signal button icon.
     */
    private void controlPush() {
        if (mBean.flowType == 1) {
            initPushLiveView();
            initPushController();
        } else {
            initPullLiveView();
            initPushController();
        }
        playLiving();
        changeStreamState();
    }


    /**
     * The header views handled here share the same onClick switch as the controllers and the
     * panel.
     */
    private void setClick() {
        mIvBack.setOnClickListener(this);
        mIvShushare.setOnClickListener(this);
        mIvPlayButton.setOnClickListener(this);
        mLlSend.setOnClickListener(this);
        mIvHome.setOnClickListener(this);
        mIvAway.setOnClickListener(this);
    }


    /**
     * The quality label is set before useTranslate runs, so it is ready by the time the streamer
     * is built.
     */
    private void getTranslateData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pushResolution = bundle.getInt(PUSHRESOLUTION);
            isGuangMingBean = bundle.getBoolean(ISGUANGMINGBEAN);
            if (pushResolution == 3) {
                live_dif = "超清";
            } else if (pushResolution == 2) {
                live_dif = "高清";
            } else if (pushResolution == 1) {
                live_dif = "标清";
            } else {
                live_dif = "默认";
            }
            mBean = (LiveDatasBean) bundle.getSerializable(DETAILSBEAN);
            useTranslate();
        }
    }

    /**
     * Maps mBean.status to playType. Statuses 1 and 3 are previews, and 4 is the full replay.
     * Status 2 is live: push when App.id equals the parsed hostId, pull otherwise. Status 5 is a
     * replay in production. Live and status 3 subscribe to MQTT, and live also counts the viewer
     * online. It then fills the header, the match state and the share ids. MQTT type 6 calls it
     * again with a new bean.
     */
    private void useTranslate() {
        if (isGuangMingBean) {
            // Only the isGuangMingBean layout carries isZhiye. The other layout always sets it to
            // true.
            isZhiye = mBean.isZhiye == 1;
        } else {
            isZhiye = true;
        }
        LogUtils.d(TAG, "获取到了数据" + mBean.status + "==id是==" + mBean.id);
        LogUtils.d(TAG, "获取到了数据" + new Gson().toJson(mBean));
        switch (mBean.status) {
            case 1:
                playType = STYPE_PLAY_WILL;
                mIvPlayButton.setVisibility(View.GONE);
                mTvPlayState.setVisibility(View.GONE);
                break;
            case 2:
                // hostId is compared as a number, so a non-numeric value makes Integer.parseInt
                // throw NumberFormatException here.
                if (mBean.hostId != null && App.id == Integer.parseInt(mBean.hostId)) {
                    isZhubo = true;
                    playType = STYPE_PUSH;
                } else {
                    playType = STYPE_PULL;
                    VUID = mBean.pullUrl;
                    mTvPlayState.setText(getString(R.string.now_living));
                }
                if (mBean.flowType == 2) {
                    isWaijieliu = true;
                }
                initMqtt();
                addOnLinePeople();
                break;
            case 3:
                playType = STYPE_PLAY_WILL;
                mTvPlayState.setText(getString(R.string.will_living));
                initMqtt();
                break;
            case 4:
                playType = STYPE_PLAY;
                // VUID takes pullUrl here only when a full playback URL exists. startPlay later
                // replaces it with fullPlayback.playUrl.
                if (mBean.fullPlayback != null && mBean.fullPlayback.playUrl != null) {
                    VUID = mBean.pullUrl;
                }
                mTvPlayState.setText(getString(R.string.all_replay));
                break;
            case 5:
                playType = STYPE_RECORDING;
                mTvPlayState.setText(getString(R.string.live_replay_producting));
                break;
        }
        // initDetails fills the header from the bean. The match state then comes from the bean
        // itself (initState) or from a server poll (getMatchState).
        initDetails();
        if (isGuangMingBean) {
            initState();
        } else {
            getMatchState();
        }
        shareCompSeason = mBean.compSeason;
        shareCompId = mBean.compId;
        shareMatchId = mBean.matchId;
        // Without isGuangMingBean, the cover's play button and state label stay hidden, so the
        // cover offers no way to start play.
        if (!isGuangMingBean) {
            mIvPlayButton.setVisibility(View.GONE);
            mTvPlayState.setVisibility(View.GONE);
        }
        // A chat color carried by the bean becomes the user's danmaku color when checkColor
        // accepts it.
        if (!TextUtils.isEmpty(mBean.chatColor)) {
            changeDanmuColor(mBean.chatColor);
        }
    }

    /**
     * Adds this logged-in user to the online count at most once. The returned count arrives in
     * onSuccess(LivePeopleOnline).
     */
    private void addOnLinePeople() {
        if (App.id > 0) {
            if (!isAddPeople) {
                isAddPeople = true;
                HttpParams liveVedioParam = ConstantParams.getLiveOnlineParam(mBean.id, "1");
                mPresenter.getLivePeople(liveVedioParam);
            }
        }
    }

    /**
     * Used only for the layout without isGuangMingBean. Each result goes through onSuccessState to
     * refreshDetailsState, which schedules the next poll.
     */
    private void getMatchState() {
        if (!isGuangMingBean) {
            if (null == matchStateParam) {
                matchStateParam = ConstantParams.getMatchState(mBean.matchId, mBean.compId, mBean.compSeason);
            }
            mPresenter.refreshMatchState(matchStateParam);
        }
    }

    /**
     * Points the shared MqttManager at this live id for the live, chat and online topics and
     * installs the listener. The listener moves its work to the UI thread with runOnUiThread
     * before touching views. releaseResource undoes this through isConnectPlaying.
     */
    private void initMqtt() {
        MqttManager mqttManager = MqttManager.getInstance(App.application);
        mqttManager.setConnectPlaying(true);
        mqttManager.setmSubLiveKey(mBean.id);
        mqttManager.setmSubLiveKeyChat(mBean.id);
        mqttManager.setmSubLiveKeyOnline(mBean.id);
        mqttManager.subscribeLive();
        mqttManager.subscribeChat();
        mqttManager.subscribeOnline();
        // Live-state topic. Each payload is a LiveDetailsMqtt whose data field holds JSON-escaped
        // text. The text is unescaped and parsed into a LiveDatasBean, then dispatched on type.
        mqttManager.setOnRefreshDataLisntener(new MqttManager.RefreshDataLisntener() {
            @Override
            public void sendChatMessage(byte[] result) {
                if (result != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LiveDetailsMqtt liveDetailsMqtt = JsonUtil.parseJsonToBean(new String(result), LiveDetailsMqtt.class);
                            //同时接收两个话题  此处判断进入哪个消息体中
                            if (liveDetailsMqtt != null) {
                                String data = liveDetailsMqtt.data;
                                String res = StringEscapeUtils.unescapeJson(data);
                                final LiveDatasBean liveDatasBean = JsonUtil.parseJsonToBean(res, LiveDatasBean.class);
                                // Type 6 is a live status change. Status 2 rebuilds the screen as
                                // live from the new bean. Any other status ends the live, opens
                                // the end screen and posts an EventLive refresh for other screens.
                                if (liveDetailsMqtt.type == 6) {
                                    if (liveDatasBean != null) {
                                        if (liveDatasBean.status == 2) {
                                            mBean = liveDatasBean;
                                            isGuangMingBean = true;
                                            useTranslate();
                                            //刷新tablayout数据
                                            setData();
                                        } else {
                                            showTopYellowToast(getString(R.string.live_line_over));
                                            enterLiveEnd();
                                            EventLive eventLive = new EventLive();
                                            eventLive.setRefresh(true);
                                            EventBus.getDefault().post(eventLive);
                                        }
                                    }
                                } else if (liveDetailsMqtt.type == 5) {
                                    if (liveDatasBean != null) {
                                        mBean = liveDatasBean;
                                    }
                                    //广播信号操作
                                    if (playType == STYPE_PUSH) {
                                        changeStreamState();
                                        if (mBean.flowType == 1) {
                                            maskBroadcastSignal();
                                        } else {
                                            VUID = mBean.pullUrl;
                                            livePullReload();
                                        }
                                    } else if (playType == STYPE_PULL) {
                                        VUID = mBean.pullUrl;
                                        livePullReload();
                                    }
                                } else if (liveDetailsMqtt.type == 8) {
                                    if (!TextUtils.isEmpty(data)) {
                                        if (isLandscape) {
                                            refreshOnlinePeople(Integer.parseInt(data));
                                        }
                                    }
                                    LogUtils.d(TAG, "在线人数" + data);
                                } else {
                                    if (liveDatasBean != null) {
                                        mBean = liveDatasBean;
                                        refreshState();
                                    }
                                    if (liveDetailsMqtt.type == 1) {
                                        if (myPushControllerView != null) {
                                            if (isLandscape) {
                                                myPushControllerView.showMatchTip(3, matchType, matchStage, zongjieshu);
                                            }
                                        }
                                    }
                                    if (liveDetailsMqtt.type == 3) {
                                        if (myPushControllerView != null) {
                                            if (isLandscape) {
                                                myPushControllerView.showMatchTip(6, matchType, matchStage, zongjieshu);
                                            }
                                        }
                                    }

                                    //开赛
                                    if (liveDetailsMqtt.type == 2) {
                                        // For a normal match (matchType 1) in stage 1 with the
                                        // anchor status at 3, the moment 900000 ms (15 minutes)
                                        // from now is saved as middlestarttime.
                                        // MESSAGE_ZHUBO_TIPS2 is scheduled after the same
                                        // 15*60*1000 ms, and changeHengpingUI reads the saved time
                                        // back.
                                        if (matchType == 1 && anchorMatchStatus == 3 && matchStage == 1) {
                                            IOHandlerFactory.getDefaultIOHandler().save("middlestarttime", "" + (System.currentTimeMillis() + 900000L));
                                            IOHandlerFactory.getDefaultIOHandler().commit();
                                            sendMyMessageDelayed(MESSAGE_ZHUBO_TIPS2, 15 * 60 * 1000);
                                        }
                                        if (myPushControllerView != null) {
                                            if (isLandscape) {
                                                myPushControllerView.showMatchTip(4, matchType, matchStage, zongjieshu);
                                            }
                                        }
                                    }

                                    //结束
                                    if (liveDetailsMqtt.type == 4) {
                                        if (myPushControllerView != null) {
                                            if (isLandscape) {
                                                myPushControllerView.showMatchTip(5, matchType, matchStage, zongjieshu);
                                            }
                                        }
                                        // Clears middlestarttime, so a later switch to landscape
                                        // does not show the restart tip.
                                        IOHandlerFactory.getDefaultIOHandler().save("middlestarttime","");
                                        IOHandlerFactory.getDefaultIOHandler().commit();
                                    }
                                }
                            }
                        }
                    });
                }
            }

            // Chat topic. The unescaped data becomes a LiveChatBean that goes to the chat tab. In
            // landscape with danmaku on, it is also drawn as danmaku, flagged as own when userId
            // equals App.id and as host when userId equals hostId.
            @Override
            public void sendChatRoomMessage(byte[] result) {
                if (result != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LiveDetailsMqtt liveDetailsMqtt = JsonUtil.parseJsonToBean(new String(result), LiveDetailsMqtt.class);
                            if (liveDetailsMqtt != null) {
                                String data = liveDetailsMqtt.data;
                                String res = StringEscapeUtils.unescapeJson(data);
                                LogUtils.d(TAG, "聊天信息" + res);
                                LiveChatBean liveChatBean = JsonUtil.parseJsonToBean(res, LiveChatBean.class);
                                if (liveChatFragment != null) {
                                    liveChatFragment.addChatBean(liveChatBean);
                                }
                                if (isLandscape) {
                                    if (myPushControllerView != null) {
                                        if (showDanmaku) {
                                            myPushControllerView.addDanmuKuNozhubo(liveChatBean.content,
                                                    false,
                                                    App.id == (Integer.parseInt(liveChatBean.userId)),
                                                    mBean.hostId.equals(liveChatBean.userId),
                                                    danmuColor, zhuboDanmuColor, systemDanmuColor);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * streamType 1 shows the resume icon, and any other value shows the pause icon.
     * changeliveStream sends the opposite value to the server.
     */
    private void changeStreamState() {
        if (myPushControllerView != null) {
            if (mBean.streamType == 1) {
                myPushControllerView.setIbchangelivestateImage(R.drawable.live_ic_resume_live);
            } else {
                myPushControllerView.setIbchangelivestateImage(R.drawable.live_ic_pause_live);
            }
        }
    }

    /**
     * Stops and restarts the camera push after a signal change, when a streamer exists.
     */
    private void maskBroadcastSignal() {
        if (mStreamer != null) {
            mStreamer.stopStream();
            mStreamer.startStream();
        }
    }

    /**
     * initState updates the fields and the cover, then setPushState copies them into the live
     * controller. setPushState expects myPushControllerView to be set.
     */
    private void refreshState() {
        initState();
        setPushState();
    }


    /**
     * Copies timing and score from the bean, then lays out the cover by matchStatus. Ended (4, or
     * 3 during a penalty match) shows final scores by stage. Status 2 shows the live score and
     * schedules a one-minute refresh. Status 3 shows the break label and score. Any other value
     * starts the kickoff countdown. Once matchStatus passes 1, the countdown is cancelled.
     */
    private void initState() {
        matchType = mBean.matchType;
        if (!TextUtils.isEmpty(mBean.matchStartTime)) {
            matchStartTime = Long.parseLong(mBean.matchStartTime);
        }
        serverTime = mBean.sysTime;
        matchSorce = mBean.homeScore + getString(R.string.score_icon) + mBean.awayScore;
        matchSorceDot = mBean.homePenalty + getString(R.string.colon) + mBean.awayPenalty;
        matchStatus = mBean.matchStatus;
        zongjieshu = mBean.matchStage;
        totaltime = mBean.totalTime;
        // Guards the division against zero stages. For totalTime 90 and matchStage 2, singletime
        // becomes 45.
        if (zongjieshu > 0) {
            singletime = totaltime / zongjieshu;
        }
        if (mBean.currentStage != null) {
            // A penalty stage arrives as "p" and leaves matchStage unchanged; any other value must
            // parse as an int.
            if (!"p".equals(mBean.currentStage)) {
                matchStage = Integer.parseInt(mBean.currentStage);
            }
        }
        anchorMatchStatus = mBean.matchStatus;
        match_startTime = mBean.matchDate;
        int matchFullStage = mBean.matchFullStage;
        if (matchStatus == 4 || (matchStatus == 3 && matchType == 3)) {
            //比赛结束
            tv_tishi.setText(mBean.compName + mBean.roundName);
            // A match that does not have two stages shows only the final score. Two-stage matches
            // choose by matchFullStage: 2 adds extra time, 3 adds penalties, and 4 adds penalties
            // after extra time.
            if (zongjieshu != 2) {
                tv_daotime.setText(mBean.homeScore + getString(R.string.colon) + mBean.awayScore);
                tv_daotime.setVisibility(View.VISIBLE);
                tv_startTime.setVisibility(View.GONE);
            } else {
                if (matchFullStage == 2) {
                    //加时赛  最后比分
                    tv_daotime.setText(mBean.homeScore + getString(R.string.colon) + mBean.awayScore);
                    tv_daotime.setVisibility(View.VISIBLE);
                    tv_startTime.setVisibility(View.VISIBLE);
                    //加时赛
                    tv_startTime.setText("加时 " + mBean.homeExtra + getString(R.string.colon) + mBean.awayExtra);
                } else if (matchFullStage == 3) {
                    //点球赛
                    tv_stage1.setText(getString(R.string.point_in));
                    tv_daotime.setText(mBean.homePenalty + getString(R.string.colon) + mBean.awayPenalty);
                    tv_daotime.setVisibility(View.VISIBLE);
                    tv_startTime.setVisibility(View.VISIBLE);
                    tv_startTime.setText("全场" + mBean.homeScore + getString(R.string.colon) + mBean.awayScore);
                } else if (matchFullStage == 4) {
                    //点球赛   有加时赛
                    tv_stage1.setText(getString(R.string.point_in));
                    tv_daotime.setText(mBean.homePenalty + getString(R.string.colon) + mBean.awayPenalty);
                    tv_daotime.setVisibility(View.VISIBLE);
                    tv_stage2.setText("加时 " + mBean.homeExtra + getString(R.string.colon) + mBean.awayExtra);
                    tv_startTime.setVisibility(View.VISIBLE);
                    tv_startTime.setText("全场" + mBean.homeScore + getString(R.string.colon) + mBean.awayScore);
                } else {
                    //默认
                    tv_daotime.setText(mBean.homeScore + getString(R.string.colon) + mBean.awayScore);
                    tv_daotime.setVisibility(View.VISIBLE);
                    tv_startTime.setVisibility(View.GONE);
                }
                tv_tishi2.setVisibility(View.GONE);
                tv_tishi.setVisibility(View.VISIBLE);
                rpb.setVisibility(View.INVISIBLE);
                tv_mins.setVisibility(View.INVISIBLE);
            }
            // Only status 4 removes the pending refresh message.
            if (matchStatus == 4) {
                //结束，停止刷新接口
                if (mHandler != null) {
                    mHandler.removeMessages(MESSAGE_REFRESH_MATCHINFO_GUANGMING);
                }
            }
        } else if (matchStatus == 2) {
            if (matchType == 3) {
                //点球赛  进行中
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
                //非点球赛  进行中
                tv_tishi2.setText(mBean.homeScore + getString(R.string.colon) + mBean.awayScore);
                tv_tishi2.setVisibility(View.VISIBLE);
                tv_tishi.setVisibility(View.INVISIBLE);
                tv_startTime.setVisibility(View.GONE);
                tv_daotime.setVisibility(View.GONE);
                rpb.setVisibility(View.VISIBLE);
                tv_mins.setVisibility(View.VISIBLE);
            }
            // Refreshes again in 60000 ms. The handler repeats this only in a live mode and only
            // while the status is still 2.
            sendMyMessageDelayed(MESSAGE_REFRESH_MATCHINFO_GUANGMING, 1 * 60 * 1000);
        } else if (matchStatus == 3) {
            //中场休息
            tv_tishi.setText(mBean.compName + mBean.roundName);
            if (matchType == 1) {
                if (matchStage == 1) {
                    tv_daotime.setText("中场休息");
                } else if (matchStage == 2) {
                    tv_daotime.setText("下半场结束");
                }
            } else if (matchType == 2) {
                //加时赛
                if (matchStage == 1) {
                    tv_daotime.setText("加时赛中场休息");
                } else if (matchStage == 2) {
                    tv_daotime.setText("加时赛结束");
                }
            } else if (matchType == 3) {
                //点球
                tv_daotime.setText("点球结束");
            }
            tv_daotime.setVisibility(View.VISIBLE);
            tv_startTime.setText(mBean.homeScore + getString(R.string.colon) + mBean.awayScore);
            tv_startTime.setVisibility(View.VISIBLE);
            tv_tishi2.setVisibility(View.GONE);
            tv_tishi.setVisibility(View.VISIBLE);
            rpb.setVisibility(View.INVISIBLE);
            tv_mins.setVisibility(View.INVISIBLE);
        } else {
            //距离比赛开始
            tv_tishi.setText("距比赛开始");
            tv_startTime.setText("开球时间：" + DateGetUtils.dateToStringM(new Date(mBean.matchDate)));
            tv_startTime.setVisibility(View.VISIBLE);
            tv_daotime.setVisibility(View.VISIBLE);
            tv_tishi2.setVisibility(View.GONE);
            tv_tishi.setVisibility(View.VISIBLE);
            rpb.setVisibility(View.INVISIBLE);
            tv_mins.setVisibility(View.INVISIBLE);
            // Starts the one-second countdown chain at once.
            sendMessage(MESSAGE_COUNT_DOWN);
        }
        if (matchStatus > 1) {
            if (mHandler != null) {
                mHandler.removeMessages(MESSAGE_COUNT_DOWN);
            }
        }
        setThreeVisible();

        if (!TextUtils.isEmpty(mBean.chatColor)) {
            changeDanmuColor(mBean.chatColor);
        }
    }

    /**
     * Reads the texts just written, so it must run after each layout pass of initState or
     * refreshDetailsState.
     */
    private void setThreeVisible() {
        boolean isEmptyT = TextUtils.isEmpty(tv_tishi2.getText());
        boolean isEmptyT1 = TextUtils.isEmpty(tv_startTime.getText());
        if (isEmptyT && isEmptyT1) {
            ll_three.setVisibility(View.GONE);
        } else {
            ll_three.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lays out the cover from the polled state, keyed by periodId. Period 1 counts down to
     * kickoff. Periods 3 and 7 show the period with the half or full score. Periods 2, 4, 5 and 6
     * show the running clock. Period 8 shows extra-time and penalty summaries and stops polling.
     * Periods 9 to 11 show penalties. Below 8, the poll repeats after 15000 ms.
     */
    private void refreshDetailsState(MatchStateData result) {
        mBean = result.obj;
        if (mBean != null) {
            // match_startTime is taken from the first result only, so later polls cannot move the
            // countdown target.
            if (!isFirstRefresh) {
                match_startTime = ConstantUtils.parseLong(mBean.timeStemp);
                isFirstRefresh = true;
            }
            int status = ConstantUtils.parseInt(mBean.periodId);
            if (status == 1) {//比赛未开始 //进入倒计时  剩余多长时间开始比赛
                tv_tishi.setText("距比赛开始");
                tv_tishi2.setVisibility(View.GONE);
                tv_startTime.setText("开球时间：" + mBean.time);
                tv_daotime.setVisibility(View.VISIBLE);
                sendMessage(MESSAGE_COUNT_DOWN);
            } else if (status == 7 || status == 3) {


                tv_tishi.setVisibility(View.VISIBLE);
                tv_tishi2.setVisibility(View.GONE);
                tv_daotime.setVisibility(View.VISIBLE);

                rpb.setVisibility(View.INVISIBLE);
                tv_mins.setVisibility(View.INVISIBLE);
                tv_tishi.setText(mBean.compName + mBean.roundName);
                tv_daotime.setText(mBean.period);
                if (status == 3) {
                    //半场实时比分
                    tv_startTime.setText(mBean.homeHalfScore + ":" + mBean.awayHalfScore);
                } else {
                    tv_startTime.setText(mBean.homeScore + ":" + mBean.awayScore);
                }
            } else if (status == 5 || status == 6 || status == 2 || status == 4) {
                tv_tishi.setVisibility(View.GONE);
                tv_tishi.setText("");
                tv_daotime.setVisibility(View.INVISIBLE);
                rpb.setVisibility(View.VISIBLE);
                tv_mins.setVisibility(View.VISIBLE);
                tv_tishi2.setVisibility(View.VISIBLE);
                tv_tishi2.setText(mBean.homeScore + " : " + mBean.awayScore);
                tv_startTime.setText("");

                if (!TextUtils.isEmpty(mBean.matchTime)) {
                    // Periods 5 and 6 scale the ring to 120; other periods use totalTime. For
                    // matchTime 60 and totalTime 90, the ring shows 60 of 90.
                    if (status == 5 || status == 6) {
                        rpb.setProgress(Integer.parseInt(mBean.matchTime), Integer.parseInt(mBean.matchTime), 120);
                    } else {
                        rpb.setProgress(Integer.parseInt(mBean.matchTime), Integer.parseInt(mBean.matchTime), mBean.totalTime);
                    }
                }
                tv_mins.setText(mBean.matchTime + "'");
            } else if (status == 8) {
                //加时赛状态
                if (mHandler != null) {
                    mHandler.removeMessages(MESSAGE_REFRESH_MATCHINFO);
                }
                tv_tishi.setVisibility(View.VISIBLE);
                tv_tishi2.setVisibility(View.GONE);
                tv_daotime.setVisibility(View.VISIBLE);
                rpb.setVisibility(View.INVISIBLE);
                tv_mins.setVisibility(View.INVISIBLE);
                tv_tishi.setText(mBean.compName + mBean.roundName);
                if (!TextUtils.isEmpty(mBean.homeExtra) && !TextUtils.isEmpty(mBean.awayExtra)) {
                    //加时赛
                    if (!TextUtils.isEmpty(mBean.homePenalty) && !TextUtils.isEmpty(mBean.awayPenalty)) {
                        //加时赛+点球
                        tv_stage1.setText("点球 ");
                        tv_daotime.setText(mBean.homePenalty + ":" + mBean.awayPenalty);//保证显示
                        tv_stage2.setText("加时 " + mBean.homeExtra + ":" + mBean.awayExtra);
                        tv_startTime.setText("全场 " + mBean.homeScore + ":" + mBean.awayScore);
                    } else {
                        //加时赛+0:0
                        tv_stage1.setText("加时 ");
                        tv_daotime.setText(mBean.homeExtra + ":" + mBean.awayExtra);//保证显示
                        tv_startTime.setText("全场 " + mBean.homeScore + ":" + mBean.awayScore);
                    }
                } else {
                    //无加时赛
                    if (!TextUtils.isEmpty(mBean.homePenalty) && !TextUtils.isEmpty(mBean.awayPenalty)) {
                        //点球   保证显示
                        tv_stage1.setText("点球 ");
                        tv_daotime.setText(mBean.homePenalty + ":" + mBean.awayPenalty);
                        tv_startTime.setText("全场 " + mBean.homeScore + ":" + mBean.awayScore);
                    } else {
                        //无点球 显示0：0    保证显示
                        tv_daotime.setText(mBean.homeScore + ":" + mBean.awayScore);
                    }
                }
            } else if (status == 9 || status == 10 || status == 11) {
                //点球状态
                tv_tishi.setText(mBean.compName + mBean.roundName);
                tv_tishi.setVisibility(View.VISIBLE);
                tv_tishi2.setVisibility(View.GONE);
                tv_daotime.setVisibility(View.VISIBLE);
                rpb.setVisibility(View.INVISIBLE);
                tv_mins.setVisibility(View.INVISIBLE);
                tv_daotime.setText(mBean.period);
                tv_startTime.setText(mBean.time);
            }

            // Only the layout without isGuangMingBean polls here; the other layout refreshes
            // through MESSAGE_REFRESH_MATCHINFO_GUANGMING.
            if (status < 8) {
                if (!isGuangMingBean) {
                    //比赛未结束时定时刷新
                    sendMyMessageDelayed(MESSAGE_REFRESH_MATCHINFO, 15000);
                }
            }

            setThreeVisible();
        }
    }

    /**
     * Loads the cover and team logos with placeholders, then fills the titles, the date with its
     * weekday, the venue, the team names and the scores.
     */
    private void initDetails() {
        XGlide.with(this)
                .centerCrop()
                .load(mBean.logo)
                .placeholder(R.drawable.live_player_bg)
                .error(R.drawable.live_player_bg)
                .into(mIvHead);

        XGlide.with(this)
                .fitCenter()
                .load(mBean.homeLogo)
                .placeholder(R.drawable.thumbil_team_icon)
                .error(R.drawable.thumbil_team_icon)
                .into(mIvHome);

        XGlide.with(this)
                .fitCenter()
                .load(mBean.awayLogo)
                .placeholder(R.drawable.thumbil_team_icon)
                .error(R.drawable.thumbil_team_icon)
                .into(mIvAway);

        mTvTitle.setText(mBean.name);
        // Formats startDate as yyyy-MM-dd and parses that text back, giving the day's start in
        // milliseconds for getWeekChina.
        String date = DateUtils.formatDateLong(mBean.startDate, "yyyy-MM-dd");
        long l = DateUtils.stringToLong(date, "yyyy-MM-dd");
        String week = DateUtils.getWeekChina(l);
        mTvDate.setText(date + getString(R.string.balank_half) + week);
        mTvLocation.setText(mBean.stadName);
        mTvHome.setText(mBean.homeName);
        mTvAway.setText(mBean.awayName);
        mTvMatchName.setText(mBean.compName + mBean.roundName);
        mTvPointText.setVisibility(View.VISIBLE);
        mTvPointScore.setText(mBean.homePenalty + getString(R.string.colon) + mBean.awayPenalty);
        mTvMatchScore.setText(mBean.homeScore + getString(R.string.colon) + mBean.awayScore);
        // The layout without isGuangMingBean replaces that date with the bean's own date and week
        // strings, when both are present.
        if (!isGuangMingBean) {
            if (!TextUtils.isEmpty(mBean.date) && !TextUtils.isEmpty(mBean.week)) {
                mTvDate.setText(mBean.date + getString(R.string.balank_half) + mBean.week);
            }
        }
    }

    /**
     * Runs once per second through MESSAGE_COUNT_DOWN while now is before match_startTime,
     * choosing a format by the unit count in times[0]. For times[0] "2", format2 gets hours,
     * minutes and seconds. Once kickoff passes, it stops the countdown, shows the in-progress text
     * and schedules a state poll in 15000 ms.
     */
    private void countDown() {
        long nowTime = System.currentTimeMillis();
        if (nowTime < match_startTime) {
            String[] times = com.example.b_common.utils.DateUtils.transForDate(match_startTime, nowTime);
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
            sendMyMessageDelayed(MESSAGE_COUNT_DOWN, 1000);
        } else {
            if (mHandler != null) {
                mHandler.removeMessages(MESSAGE_COUNT_DOWN);
            }
            tv_daotime.setText("比赛进行中");
            sendMyMessageDelayed(MESSAGE_REFRESH_MATCHINFO, 15000);
        }
    }

    /****************************播放器部分************************************/
    private MyVideoView myVideoView;

    /**
     * Adds the replay controller over the video view. In landscape it adds or clears the
     * full-screen flag as the controller hides or shows, so the status bar follows the controls.
     */
    private void initPlayController() {
        myPlayViewController = new MyPlayController(this, myVideoView);
        myPlayViewController.setMyPlayViewListener(myPlayViewListener);
        mRlPlayerContainer.addView(myPlayViewController.getController());
        //对于顶部状态栏的显示处理
        myPlayViewController.setOnInterShowStatusbar(new MyPlayController.InterShowStatusbar() {
            @Override
            public void setVisible() {
                if (isLandscape) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }

            @Override
            public void hide() {
                if (isLandscape) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });
    }

    /**
     * Creates the live controller once and reuses it, so returnPullLive and setData can call this
     * again. The view is added to the container on each call, so returnPullLive removes it first.
     */
    private void initPushController() {
        if (myPushControllerView == null) {
            myPushControllerView = new MyPushController(this);
        }
        myPushControllerView.setMyPushControllerListener(myPushControllerLisntener);
        // Camera touch focus is enabled only for the host pushing from the camera.
        myPushControllerView.setShowCamearToucheHelper(playType == STYPE_PUSH && mBean.flowType == 1);
        myPushControllerView.setIbchangelivestateImage(R.drawable.live_ic_pause_live);
        myPushControllerView.hideIbinputData(true);
        setPushState();
        if (isWaijieliu) {
            myPushControllerView.hideMatchInfoContainer();
        }
        // For flowType above 2, a scoreCard of "0" hides both the match info and its place.
        if (mBean.flowType > 2) {
            if (TextUtils.equals("0", mBean.scoreCard)) {
                myPushControllerView.hideMatchInfoContainerAndPlace();
            }
        }
        mRlPlayerContainer.addView(myPushControllerView);
        //对于顶部状态栏的显示处理
        myPushControllerView.setOnInterShowStatusbar(new MyPushController.InterShowStatusbar() {
            @Override
            public void setVisible() {
                if (isLandscape) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }

            @Override
            public void hide() {
                if (isLandscape) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });
        // Takes the minutes before the colon in the timer text to drive the ring and the minute
        // label. For "67:12", the minutes are 67. The ring max is totaltime, or totaltime + 30 in
        // extra time (matchType 2), so 90 gives 67 of 90 and the label 67'. The label is rewritten
        // only when its text changes.
        myPushControllerView.mTimerProgressView.setOnGetMin(new MTimerProgressView.OnGetMin() {
            @Override
            public void getMin(String min) {
                if (min != null) {
                    if (min.contains(":")) {
                        String[] split = min.split(":");
                        String time = split[0];
                        int currentMin = 0;
                        if (!TextUtils.isEmpty(time)) {
                            char c1 = time.charAt(0);
                            if ("0".equals(c1)) {
                                time = time.substring(1);
                                if (TextUtils.isEmpty(time)) {
                                    currentMin = 0;
                                } else {
                                    currentMin = Integer.parseInt(time);
                                }
                            } else {
                                currentMin = Integer.parseInt(time);
                            }
                        }
                        if (matchType == 2) {
                            rpb.setProgress(currentMin, currentMin, totaltime + 30);
                        } else {
                            rpb.setProgress(currentMin, currentMin, totaltime);
                        }
                        String textMin = currentMin + "'";
                        if (!textMin.equals(tv_mins.getText())) {
                            tv_mins.setText(textMin);
                        }
                    }
                }
            }
        });
    }

    /**
     * Feeds score and timing into the live controller. A penalty match shows the penalty tally
     * next to the score. Breaks and the end stop the timer, and any penalty match stops it too.
     */
    private void setPushState() {
        if (matchType == 3) {
            myPushControllerView.setSoccor(matchSorce, matchSorceDot);
        } else {
            myPushControllerView.setSoccor(matchSorce, "");
        }
        myPushControllerView.mTimerProgressView.setParams(matchType, matchStatus, matchStage, zongjieshu, extra_matchstage, singletime, extra_singletime, 0);
        if (matchStatus == 2) {
            long serverTimeg = DateUtils.getServerTime();
            // Seconds elapsed since kickoff on the server clock. A 30-minute gap, 1800000 ms,
            // gives 1800.
            int i = (int) ((serverTimeg - matchStartTime) / 1000);
            myPushControllerView.mTimerProgressView.setCurrentProgress(i);
            myPushControllerView.mTimerProgressView.startTimer();
        } else if (matchStatus == 3 || matchStatus == 4) {
            //中场 结束
            myPushControllerView.mTimerProgressView.stopTimer();
        }
        if (matchType == 3) {
            //点球赛  暂停刷新时间
            myPushControllerView.mTimerProgressView.stopTimer();
        }
    }

    /**
     * Camera preview surface, added to the container before startPlayTuiliu builds the streamer on
     * it.
     */
    private void initPushLiveView() {
        glSurfaceView = new GLSurfaceView(this);
        mRlPlayerContainer.addView(glSurfaceView);
    }

    /**
     * Makes initPullLiveView add the video view and its listener only once.
     */
    private boolean isInitPullLiveView;

    /**
     * Creates the video view, filling the container at index 0 so it sits under any controller.
     * Its listener drives both controllers from player events.
     */
    private void initPullLiveView() {
        if (!isInitPullLiveView) {
            isInitPullLiveView = true;
            if (myVideoView == null) {
                myVideoView = new MyVideoView(this);
            }
            myVideoView.setOnPlayInfoListener(new MyVideoView.OnPlayInfoListener() {
                @Override
                public void onPrepare(boolean isInitComplete) {
                    // Playback starts as soon as the player reports that it is prepared.
                    myVideoView.startPlay();
                    if (myPlayViewController != null) {
                        myPlayViewController.hidePb();
                    }
                }

                @Override
                public void error(int what, int extra) {
                    LogUtils.e(TAG, "errorwhat=====" + what + "=======extra======" + extra);
                    // Error -1004 retries silently: replay modes reload VUID, and live modes show
                    // loading and reload pullUrl. Any other error on a live stream asks whether to
                    // reconnect (listener 6) or quit (listener 2).
                    if (what == -1004) {
                        if (playType == STYPE_PLAY || playType == STYPE_COLLECTION) {
                            if (myVideoView != null) {
                                myVideoView.reload(VUID, false);
                            }
                        } else if (playType == STYPE_PULL || (playType == STYPE_PUSH && mBean != null && mBean.flowType != 1)) {
                            if (mBean != null) {
                                showLoadingProgress();
                                videoViewReload(mBean.pullUrl);
                            }
                        }
                    } else {
                        //播放失败 做一些操作
                        hideLoading();
                        if (playType == STYPE_PULL || (playType == STYPE_PUSH && mBean != null && mBean.flowType != 1)) {
                            showMyDialog("直播中断,是否重新链接", "重连", "退出", getListener(6), getListener(2));
                            reloadTipCount += 1;
                        }
                    }
                }

                @Override
                public void complete() {
                    // At the end of a list clip in STYPE_PLAY, the three-second auto-advance
                    // starts. After a clip watched during a live, or when the live itself
                    // completes, the screen returns to the live stream.
                    if (playType == STYPE_PLAY) {
                        if (myPlayViewController != null) {
                            if (liveVedioFragment.getPlayPosition() > -1) {
                                myPlayViewController.showJijinDaojishi();
                                sendMessage(MESSAGE_JIJIN_CUTDOWN);
                            }
                        }
                    } else if (playType == STYPE_COLLECTION) {
                        returnPullLive();
                    } else if (playType == STYPE_PULL) {
                        returnPullLive();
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
                    // For a live viewer, each stall starts the one-second MESSAGE_JISHI ticks.
                    // bufferEnd stops them.
                    if (playType == STYPE_PULL) {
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
                    // Ends the stall count and zeroes the counters, then closes any reconnect
                    // prompt, since playback is back.
                    stopBufferTime();
                    LogUtils.e(TAG, "缓冲次数变为" + buffercount);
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
                public void setSecondaryProgress(int progress) {
                    if (myPlayViewController != null) {
                        myPlayViewController.setSecondaryProgress(progress);
                    }
                }

                @Override
                public void suggestReload() {
                    if (myVideoView != null) {
                        // Reloads only when VUID is set.
                        if (!TextUtils.isEmpty(VUID)) {
                            myVideoView.reload(VUID, false);
                        }

                    }
                }

                @Override
                public void onVideoSizeChange(int mVideoWidth, int mVideoHeight) {
                    if (myVideoView != null) {
                        myVideoView.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                    }
                }
            });
            // -1 is MATCH_PARENT for both width and height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRlPlayerContainer.addView(myVideoView, 0, params);
        }
    }

    /**
     * Resets the stall counters only when the handler exists.
     */
    private void stopBufferTime() {
        if (null != mHandler) {
            if (mHandler.hasMessages(MESSAGE_JISHI)) {
                mHandler.removeMessages(MESSAGE_JISHI);
            }
            buffercount = 0;
            bufferTime = 0;
        }
    }


    /**
     * Maps a code to a dialog button action: 0 ends the live, 1 restarts the stream, 2 finishes, 3
     * to 5 send match status 2 to 4, 6 reloads the pull stream, 7 starts play, 8 flips the signal,
     * 20 only dismisses, and 21 continues past the WIFI prompt. Any other code gives null. Since
     * each of codes 3 to 5 sends the code minus one, getListener(tempMatchState + 1) resends the
     * same status: status 3 gives code 4, which sends 3 again.
     */
    private DialogInterface.OnClickListener getListener(int type) {
        DialogInterface.OnClickListener dialogListener = null;
        switch (type) {
            case 0:
                dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeLive();
                    }
                };
                break;
            case 1:
                dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startStream();
                    }
                };
                break;
            case 2:
                dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                };
                break;
            case 3:
                dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateMatchStatus(2);
                    }
                };
                break;
            case 4:
                dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateMatchStatus(3);
                    }
                };
                break;
            case 5:
                dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateMatchStatus(4);
                    }
                };
                break;
            case 6:
                dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        livePullReload();
                    }
                };
                break;
            case 7:
                dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPlay();
                    }
                };
                break;
            case 8:
                dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeliveStream();
                    }
                };
                break;
        }
        // Codes 20 and 21 are the shared cancel and WIFI-continue actions.
        switch (type) {
            case 20:
                dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissMyDialog();
                    }
                };
                break;
            case 21:
                dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continues after the non-WIFI prompt. The host runs controlPush. A live
                        // viewer first gets the video view if it is missing, and then play starts.
                        dismissMyDialog();
                        if (playType == STYPE_PUSH) {
                            controlPush();
                        } else {
                            if (playType == STYPE_PULL) {
                                if (!isInitPullLiveView) {
                                    initPullLiveView();
                                }
                            }
                            playLiving();
                        }
                    }
                };
                break;
        }
        return dialogListener;
    }

    //翻转广播信号
    private void changeliveStream() {
        // Asks the server to flip streamType: 0 becomes 1, and any other value becomes 0.
        // onSuccessChangeStream does nothing, so the icon changes when MQTT type 5 delivers the
        // new bean.
        HttpParams changeStreamParam = ConstantParams.getChangeStreamParam(mBean.id, mBean.streamType == 0 ? 1 : 0);
        mPresenter.changeStream(changeStreamParam);
    }

    /**
     * Reports live state 5 only when the host is pushing or playing a pulled stream. The result
     * callback is empty, and the end screen opens when MQTT type 6 reports a status other than 2.
     */
    private void closeLive() {
        // && binds tighter than ||, so the check is (mStreamer set and recording) or
        // isPushWaijieliu.
        if (mStreamer != null && mStreamer.isRecording() || isPushWaijieliu) {
            HttpParams modifyLiveState = ConstantParams.getModifyLiveState(App.id, mBean.id, 5);
            mPresenter.pushLiveState(modifyLiveState);
        }
    }

    /**
     * Sends status type with the kind and stage picked in the control panel. Penalties send kind 3
     * and stage "p", extra time sends kind 2, and anything else kind 1, with compstage as text.
     * With compstage 2 and no flags, type 3 goes out as kind 1, stage "2". The status is applied
     * locally only in onSuccessPushMatchState.
     */
    private void updateMatchStatus(int type) {
        tempMatchState = type;
        int matchPlayType = 1;
        String stage = compstage + "";
        if (is_dianqiu) {
            matchPlayType = 3;
            stage = "p";
        } else if (is_jiashi) {
            matchPlayType = 2;
        }
        HttpParams params = ConstantParams.updateMatchStatus(mBean.id, matchPlayType, type, stage);
        mPresenter.pushMatchState(params);
    }

    /**
     * Three-tab pager without video or chat. The send bar stays hidden on every tab. It opens on
     * the lineup tab when periodId is "1" and on the outs tab otherwise.
     */
    private void setPlayFragmentJob() {
        mLlSend.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();
        String[] titlesV = new String[]{getString(R.string.home_information), getString(R.string.lineup), getString(R.string.outs)};

        Bundle bundle = new Bundle();
        bundle.putString(MatchDetailsActivity.COMPID, mBean.compId);
        bundle.putString(MatchDetailsActivity.COMPSEASON, mBean.compSeason);
        bundle.putString(MatchDetailsActivity.TYPEID, "4");
        bundle.putString(LIVEID, mBean.id);
        bundle.putString(MATCHID, mBean.matchId);

        TagInfomationFragment HomeInfomationFragment = new TagInfomationFragment();
        Bundle bundle2 = new Bundle();
        // The info tab gets both team ids joined by a comma under COMPID, with TYPEID "2".
        bundle2.putString(MatchDetailsActivity.COMPID, mBean.homeId + "," + mBean.awayId);
        bundle2.putString(MatchDetailsActivity.COMPSEASON, mBean.compSeason);
        bundle2.putString(MatchDetailsActivity.TYPEID, "2");
        HomeInfomationFragment.setArguments(bundle2);
        fragments.add(HomeInfomationFragment);
        LiveLineFragment liveLineFragment = new LiveLineFragment();
        liveLineFragment.setArguments(bundle);
        fragments.add(liveLineFragment);
        LiveOutsFragment liveOutsFragment = new LiveOutsFragment();
        liveOutsFragment.setArguments(bundle);
        fragments.add(liveOutsFragment);

        PageStlAdapter pageStlAdapter = new PageStlAdapter(getSupportFragmentManager(), fragments);
        mVp.setAdapter(pageStlAdapter);
        mStlBar.setViewPager(mVp, titlesV);
        // Index 1 is the lineup tab and index 2 the outs tab in this three-item pager.
        if ("1".equals(mBean.periodId)) {
            mVp.setCurrentItem(1);
        } else {
            mVp.setCurrentItem(2);
        }
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mLlSend.setVisibility(View.GONE);
                        App.umStatistics("D_", getString(R.string.match) + "_" + getString(R.string.home_information));
                        break;
                    case 1:
                        mLlSend.setVisibility(View.GONE);
                        App.umStatistics("D_", getString(R.string.match) + "_" + getString(R.string.lineup));
                        break;
                    case 2:
                        mLlSend.setVisibility(View.GONE);
                        App.umStatistics("D_", getString(R.string.match) + "_" + getString(R.string.outs));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Five-tab pager: info, video list, chat, lineup, outs. The video tab gets the replay title
     * when isVedio is true or the status is 0. The opening tab depends on the mode: chat with the
     * send bar for the host and live viewers, the video list for a replay, and outs while
     * recording. Preview keeps the first tab.
     */
    private void setPlayFragment(boolean isVedio) {
        List<Fragment> fragments = new ArrayList<>();
        String[] titlesV = new String[]{getString(R.string.home_information), getString(R.string.title_replay), getString(R.string.chat), getString(R.string.lineup), getString(R.string.outs)};
        String[] titles = new String[]{getString(R.string.home_information), getString(R.string.home_live), getString(R.string.chat), getString(R.string.lineup), getString(R.string.outs)};


        Bundle bundle = new Bundle();
        bundle.putString(MatchDetailsActivity.COMPID, mBean.compId);
        bundle.putString(MatchDetailsActivity.COMPSEASON, mBean.compSeason);
        bundle.putString(MatchDetailsActivity.TYPEID, "4");
        bundle.putString(LIVEID, mBean.id);
        bundle.putString(MATCHID, mBean.matchId);
        bundle.putBoolean(CHATSTATE, true);
        bundle.putBoolean(CHATISZHUBO, isZhubo);
        //基本信息
        TagInfomationFragment HomeInfomationFragment = new TagInfomationFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString(MatchDetailsActivity.COMPID, mBean.homeId + "," + mBean.awayId);
        bundle2.putString(MatchDetailsActivity.COMPSEASON, mBean.compSeason);
        bundle2.putString(MatchDetailsActivity.TYPEID, "2");
        HomeInfomationFragment.setArguments(bundle2);
        fragments.add(HomeInfomationFragment);
        //视频
        liveVedioFragment = new LiveVedioFragment();
        liveVedioFragment.setArguments(bundle);
        // The video tab asks this activity to show the login and bind prompts, through isLogin and
        // isBindPhone.
        liveVedioFragment.setOnLoginShowInActivity(new BaseFragment.LoginShowInActivity() {
            @Override
            public void showLoginDialog() {
                isLogin();
            }
        });
        liveVedioFragment.setOnBindShowInActivity(new BaseFragment.BindShowInActivity() {
            @Override
            public void showBindDialog() {
                isBindPhone();
            }
        });
        fragments.add(liveVedioFragment);
        //聊天室
        liveChatFragment = new LiveChatFragment();
        liveChatFragment.setArguments(bundle);
        fragments.add(liveChatFragment);
        //阵容
        LiveLineFragment liveLineFragment = new LiveLineFragment();
        liveLineFragment.setArguments(bundle);
        fragments.add(liveLineFragment);
        //出局
        LiveOutsFragment liveOutsFragment = new LiveOutsFragment();
        liveOutsFragment.setArguments(bundle);
        fragments.add(liveOutsFragment);
        PageStlAdapter pageStlAdapter = new PageStlAdapter(getSupportFragmentManager(), fragments);
        mVp.setAdapter(pageStlAdapter);
        if (isVedio) {
            mStlBar.setViewPager(mVp, titlesV);
        } else {
            mStlBar.setViewPager(mVp, titles);
        }
        // Status 0 always uses the replay titles, overriding the choice above.
        if (mBean.status == 0) {
            mStlBar.setViewPager(mVp, titlesV);
        }

        // The send bar shows only when the opening tab is chat; the page listener then keeps it
        // tied to the chat tab.
        switch (playType) {
            case STYPE_PUSH:
                mVp.setCurrentItem(2);
                mLlSend.setVisibility(View.VISIBLE);
                break;
            case STYPE_PLAY:
                mVp.setCurrentItem(1);
                break;
            case STYPE_PULL:
                mVp.setCurrentItem(2);
                mLlSend.setVisibility(View.VISIBLE);
                break;
            case STYPE_RECORDING:
                mVp.setCurrentItem(4);
                break;
        }
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mLlSend.setVisibility(View.GONE);
                        App.umStatistics("D_", getString(R.string.match) + "_" + getString(R.string.home_information));
                        break;
                    case 1:
                        mLlSend.setVisibility(View.GONE);
                        if (isVedio) {
                            App.umStatistics("D_", getString(R.string.match) + "_" + getString(R.string.title_replay));
                        } else {
                            App.umStatistics("D_", getString(R.string.match) + "_" + getString(R.string.home_live));
                        }
                        // Selecting the video tab reloads its list.
                        if (liveVedioFragment != null) {
                            liveVedioFragment.setData();
                        }
                        break;
                    case 2:
                        mLlSend.setVisibility(View.VISIBLE);
                        App.umStatistics("D_", getString(R.string.match) + "_" + getString(R.string.chat));
                        break;
                    case 3:
                        mLlSend.setVisibility(View.GONE);
                        App.umStatistics("D_", getString(R.string.match) + "_" + getString(R.string.lineup));
                        break;
                    case 4:
                        mLlSend.setVisibility(View.GONE);
                        App.umStatistics("D_", getString(R.string.match) + "_" + getString(R.string.outs));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Goes back from a clip to the live. It resets the mode to STYPE_PULL, removes both
     * controllers and adds the live controller again, applying the landscape layout if needed. It
     * then reloads pullUrl and tells the video list to leave its selected clip.
     */
    private void returnPullLive() {
        isRecordPlay = false;
        playType = STYPE_PULL;
        if (myPlayViewController != null) {
            mRlPlayerContainer.removeView(myPlayViewController.getController());
        }
        if (myPushControllerView != null) {
            mRlPlayerContainer.removeView(myPushControllerView);
        }
        //点播切换回直播
        initPushController();
        if (isLandscape) {
            changeHengpingUI();
        }
        if (myVideoView != null) {
            if (mBean != null) {
                videoViewReload(mBean.pullUrl);
            }
        }
        if (liveVedioFragment.getPlayPosition() > -1) {
            liveVedioFragment.retrunToForeign();
        }
    }

    /**
     * Landscape setup per mode. The host's controller gets the online count, the start tip, the
     * match info, and a system danmaku one second later. A viewer gets the same without the tips,
     * with the controls hidden. Replay modes pass the bean to the replay controller. For every
     * mode, the toolbar, share, back and send bar are hidden.
     */
    private void changeHengpingUI() {
        switch (playType) {
            case STYPE_PUSH:
                if (myPushControllerView != null) {
                    myPushControllerView.changeHorizontal();
                    myPushControllerView.setTvCorssScreenZaixianText("当前在线: " + currentPeopleNum + "人");
                    myPushControllerView.setIbcommentVisible(false);
                    //横屏开场动画
                    if (anchorMatchStatus == 1) {
                        //未开赛
                        if (System.currentTimeMillis() > match_startTime) {
                            myPushControllerView.showMatchStartTip();
                        } else {
                            // The delay is match_startTime minus now, so a kickoff 90000 ms away
                            // shows the tip after 90 seconds.
                            sendMyMessageDelayed(MESSAGE_ZHUBO_TIPS2, match_startTime - System.currentTimeMillis());
                        }
                    } else if (anchorMatchStatus == 3) {
                        //判断是否到了下半场开始时间
                        String middletime = IOHandlerFactory.getDefaultIOHandler().getString("middlestarttime");
                        // After a break, the tip shows only when the saved middlestarttime has
                        // already passed.
                        if (!TextUtils.isEmpty(middletime)) {
                            long l = Long.parseLong(middletime);
                            if (System.currentTimeMillis() > l) {
                                myPushControllerView.showMatchStartTip();
                            }
                        }
                    }
                    sendMessage(MESSAGE_ZHUBO_TIPS);
                    if (mBean != null) {
                        myPushControllerView.initMatchInfo(mBean);
                    }
                    new KeyboardChangeListener(myPushControllerView).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
                        @Override
                        public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                            LogUtils.d(TAG, "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
                        }
                    });
                    startPauseOnline(true);
                    sendMyMessageDelayed(MESSAGE_ADDSYSTTEM_DAMU, 1000);
                }
                break;
            case STYPE_PULL:
                if (myPushControllerView != null) {
                    myPushControllerView.changeHorizontal();
                    myPushControllerView.setTvCorssScreenZaixianText("当前在线: " + currentPeopleNum + "人");
                    if (playType == STYPE_PULL) {
                        myPushControllerView.hideController();
                    }
                    if (mBean != null) {
                        myPushControllerView.initMatchInfo(mBean);
                    }
                    startPauseOnline(true);
                    sendMyMessageDelayed(MESSAGE_ADDSYSTTEM_DAMU, 1000);
                }
                break;
            case STYPE_PLAY:
            case STYPE_COLLECTION:
                if (myPlayViewController != null) {
                    myPlayViewController.changeHorizantal(mBean);
                }
                break;
        }
        mIvShushare.setVisibility(View.INVISIBLE);
        mIvBack.setVisibility(View.INVISIBLE);
        mToolbar.setVisibility(View.INVISIBLE);
        mLlSend.setVisibility(View.GONE);
    }

    /**
     * 在线人数展示是否更新
     *
     * @param isStart
     */
    private void startPauseOnline(boolean isStart) {
        // Only the true branch has an effect. It writes the current count into the landscape label
        // when both the count and the live controller exist.
        if (isStart) {
            if (!TextUtils.isEmpty(currentPeopleNum)) {
                if (myPushControllerView != null) {
                    myPushControllerView.setTvCorssScreenZaixianText("当前在线: " + currentPeopleNum + "人");
                }
            }
        }
    }


    /**
     * Full reset, then an async prepare of the new URL; the player's onPrepare starts playback.
     * Exceptions from the player calls are printed and not retried.
     */
    public void videoViewReload(String urlPlay) {
        if (myVideoView != null) {
            try {
                myVideoView._reset();
                myVideoView.setPlayUrl(urlPlay);
                myVideoView.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lighter reload for the live stream. It zeroes the stall counters, soft-resets the player and
     * sets VUID as the source. A failing source is printed, and prepareAsync still runs.
     */
    private void livePullReload() {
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
     * Rebuilds one non-cancelable AlertDialog from the shared builder, dismissing the current one
     * first, so only one prompt shows at a time.
     */
    private void showMyDialog(String message, String posiText, String negiText, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        if (mAlertbuilder == null) {
            mAlertbuilder = new AlertDialog.Builder(this);
        }
        mAlertbuilder.setTitle(message);
        mAlertbuilder.setPositiveButton(posiText, listener1);
        mAlertbuilder.setNegativeButton(negiText, listener2);
        dismissMyDialog();
        alertDialog = mAlertbuilder.create();
        alertDialog.setCancelable(false);
        // Nothing shows once the live end screen has started, or while the activity is finishing.
        if (alertDialog != null && !alertDialog.isShowing() && !isLiveEndShow) {
            if (!isFinishing()) {
                // In landscape, the window is made non-focusable while it shows, so the navigation
                // bar stays hidden. Focus is restored afterwards.
                if (isLandscape) {
                    NavigationBarUtil.focusNotAle(alertDialog.getWindow());
                }
                alertDialog.show();
                if (isLandscape) {
                    NavigationBarUtil.hideNavigationBar(alertDialog.getWindow());
                    NavigationBarUtil.clearFocusNotAle(alertDialog.getWindow());
                }
            }
        }
    }


    /**
     * End-live confirmation opened from the control panel. Its positive button calls closeLive;
     * the other button has no listener set here.
     */
    private void showMyDialogTop(String message, String posiText, String negiText) {
        if (phoneRegistedDialog != null) {
            phoneRegistedDialog.dismiss();
        }
        phoneRegistedDialog = new PhoneRegistedDialog()
                .setTitle(getString(R.string.notice_ban))
                .setMessage(message)
                .setPositiveText(posiText)
                .setNavigetionText(negiText)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeLive();
                        phoneRegistedDialog.dismiss();
                    }
                });
        if (isLandscape) {
            phoneRegistedDialog.setFullScreen(true);
        }
        phoneRegistedDialog.show(getSupportFragmentManager());
    }


    /**
     * End-live confirmation opened by Back while pushing. Its second button dismisses it and
     * restarts the stream.
     */
    private void showMyDialogTopOne(String message, String posiText, String negiText) {
        if (phoneRegistedDialog != null) {
            phoneRegistedDialog.dismiss();
        }
        phoneRegistedDialog = new PhoneRegistedDialog()
                .setTitle(getString(R.string.notice_ban))
                .setMessage(message)
                .setPositiveText(posiText)
                .setNavigetionText(negiText)
                .setNevigationClickListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneRegistedDialog.dismiss();
                        startStream();
                    }
                })
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeLive();
                        phoneRegistedDialog.dismiss();
                    }
                });
        phoneRegistedDialog.show(getSupportFragmentManager());
    }

    /**
     * End-live confirmation for a host playing a pulled stream. Its second button reloads the live
     * stream.
     */
    private void showMyDialogTopSix(String message, String posiText, String negiText) {
        if (phoneRegistedDialog != null) {
            phoneRegistedDialog.dismiss();
        }
        phoneRegistedDialog = new PhoneRegistedDialog()
                .setTitle(getString(R.string.notice_ban))
                .setMessage(message)
                .setPositiveText(posiText)
                .setNavigetionText(negiText)
                .setNevigationClickListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneRegistedDialog.dismiss();
                        livePullReload();
                    }
                })
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeLive();
                        phoneRegistedDialog.dismiss();
                    }
                });
        phoneRegistedDialog.show(getSupportFragmentManager());
    }

    private void hideLoading() {
        if (myPushControllerView != null) {
            myPushControllerView.showPb(false);
        }
    }

    private void showLoadingProgress() {
        if (myPushControllerView != null) {
            myPushControllerView.showPb(true);
        }
    }

    /**
     * Entry point for pressing play, chosen by mode. The host pushes from the camera (flowType 1),
     * or else plays pullUrl and is marked isPushWaijieliu. A viewer plays pullUrl. A full replay
     * plays fullPlayback.playUrl when present and marks the first list item when the cover shows
     * the full-replay label. Preview only shows a toast, and a clip resumes VUID.
     */
    private void startPlay() {
        switch (playType) {
            case STYPE_PUSH:
                if (mBean.flowType == 1) {
                    startPlayTuiliu();
                } else {
                    VUID = mBean.pullUrl;
                    startPlayReplay();
                    isPushWaijieliu = true;
                }
                break;
            case STYPE_PULL:
                VUID = mBean.pullUrl;
                startPlayReplay();
                break;
            case STYPE_PLAY:
                if (mBean != null && mBean.fullPlayback != null && mBean.fullPlayback.playUrl != null) {
                    VUID = mBean.fullPlayback.playUrl;
                }
                startPlayReplay();

                if ("全场回放".equals(mTvPlayState.getText())) {
                    if (null != liveVedioFragment) {
                        liveVedioFragment.setIsCanPostEvent(true);
                        liveVedioFragment.setPlayPosition(0);
                    }
                }
                break;
            case STYPE_PLAY_WILL:
                showTopYellowToast(getString(R.string.live_open_not));
                break;
            case STYPE_COLLECTION:
                startPlayReplay();
                break;
        }
    }

    /**
     * Does nothing unless the video view exists and VUID is set. Otherwise it hides the cover,
     * shows the player and loading, pins the app bar and prepares VUID. Unlike videoViewReload, it
     * sets the URL without a reset first.
     */
    private void startPlayReplay() {
        LogUtils.d(TAG, "点击播放的地址是" + VUID);
        if (myVideoView != null && VUID != null) {
            mIvPlayButton.setVisibility(View.INVISIBLE);
            mTvPlayState.setVisibility(View.INVISIBLE);
            mRlContainer3.setVisibility(View.INVISIBLE);
            mRlPlayerContainer.setVisibility(View.VISIBLE);
            if (myPlayViewController != null) {
                myPlayViewController.showPb();
            }
            banScroll();
            try {
                myVideoView.setPlayUrl(VUID);
                myVideoView.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Host camera push. It reports the chosen resolution and builds the streamer on the GL surface
     * with quality, orientation and push URL. It then wires camera touch focus to the live
     * controller's hint view and, after the permission check, starts the preview and the stream.
     */
    private void startPlayTuiliu() {
        banScroll();
        mRlPlayerContainer.setVisibility(View.VISIBLE);
        mIvPlayButton.setVisibility(View.INVISIBLE);
        mTvPlayState.setVisibility(View.INVISIBLE);
        mRlContainer3.setVisibility(View.INVISIBLE);
        if (mBean != null) {
            liveUrlPush = mBean.pushUrl;
            LogUtils.d(TAG, "推流地址===>" + liveUrlPush);
            setResolution();
            myKSYStreamBuilder = new MyKSYStreamBuilder(this)
                    .setDisplayPreview(glSurfaceView)
                    .setLiveDif(live_dif)
                    .setOrientation(orientation)
                    .setPushUrl(liveUrlPush)
                    .setMyStreamerListener(new MyKSYStreamBuilder.MStreamerListener() {
                        @Override
                        public void cameraInitDone() {
                            setCameraAntiBanding50Hz();
                        }

                        @Override
                        public void cameraErrorServerDied() {
                            mStreamer.stopCameraPreview();
                            sendMyMessageDelayed(MESSAGE_RESET_CAMERA_PREVIEW, 5 * 1000);
                        }

                        @Override
                        public void ksyStreamerVideoEncoderErrorUnknown() {
                            reStream();
                        }

                        @Override
                        public void defultError() {
                            // Without auto restart, the stream is stopped and started again after
                            // 3000 ms. With auto restart, reStream does the same, but only while
                            // recording.
                            if (!mStreamer.getEnableAutoRestart()) {
                                stopStream();
                                sendMyMessageDelayed(MESSAGE_START_STREAM, 3 * 1000);
                            } else {
                                reStream();
                            }
                        }
                    });
            try {
                mStreamer = myKSYStreamBuilder.builder();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Camera touch focus needs the streamer's camera capture and the live controller, so
            // both must exist at this point.
            CameraTouchHelper cameraTouchHelper = new CameraTouchHelper();
            cameraTouchHelper.setCameraCapture(mStreamer.getCameraCapture());
            glSurfaceView.setOnTouchListener(cameraTouchHelper);
            cameraTouchHelper.setCameraHintView(myPushControllerView.getCameraHintView());
            cameraTouchHelper.setEnableTouchFocus(true);
            cameraTouchHelper.addTouchListener(new CameraTouchHelper.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch down on the preview shows the controller bars and closes the input.
                    // Returning false leaves the event unconsumed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        MatchPlayActivity.this.myPushControllerView.showHeadAndBottom();
                        dimissInputDialog();
                    }
                    return false;
                }
            });
            LogUtils.d(TAG, "开始推流startCameraPreviewWithPermCheck");
            startCameraPreviewWithPermCheck();
        }
    }

    /**
     * Kept so the builder and its listener stay referenced for as long as the streamer lives.
     */
    private MyKSYStreamBuilder myKSYStreamBuilder;

    /**
     * Stops and schedules a restart 3000 ms later only while recording, so a stream that was
     * stopped on purpose is not restarted.
     */
    private void reStream() {
        if (mRecording) {
            stopStream();
            sendMyMessageDelayed(MESSAGE_START_STREAM, 3 * 1000);
        }
    }

    /**
     * Fire-and-forget request that records the chosen resolution for this live.
     */
    private void setResolution() {
        HttpStringUtils.getResult(ConstantParams.getModifyResolution(mBean.id, pushResolution), ConstantParams.GETMODFYRESOLUTIONURL);
    }

    /**
     * Starts pushing, sets mRecording and schedules the first server state check in 60000 ms; the
     * handler then repeats it every minute. mStreamer must be set, since it is used here without a
     * check.
     */
    private void startStream() {
        hideLoading();
        mStreamer.startStream();
        mRecording = true;
        sendMyMessageDelayed(MESSAGE_GET_TUILIU_STATE, 60 * 1000);
    }

    /**
     * Clears mRecording and the pending state check only when a streamer exists.
     */
    private void stopStream() {
        if (mStreamer != null) {
            mStreamer.stopStream();
            mRecording = false;
            if (mHandler != null && mHandler.hasMessages(MESSAGE_GET_TUILIU_STATE)) {
                mHandler.removeMessages(MESSAGE_GET_TUILIU_STATE);
            }
        }
    }

    /**
     * Called from cameraInitDone, once the camera parameters can be read. Null parameters are
     * skipped.
     */
    private void setCameraAntiBanding50Hz() {
        Camera.Parameters parameters = mStreamer.getCameraCapture().getCameraParameters();
        if (parameters != null) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            mStreamer.getCameraCapture().setCameraParameters(parameters);
        }
    }

    /**
     * When camera and microphone are already granted, it starts the preview and the stream at
     * once. Otherwise it requests both, continuing straight from the rationale. On denial it only
     * shows which permissions are missing. It is also used after the camera retry delay.
     */
    private void startCameraPreviewWithPermCheck() {
        if (!AndPermission.hasPermissions(getApplicationContext(), permisRecord)) {
            AndPermission.with(this)
                    .runtime()
                    .permission(permisRecord)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                            executor.execute();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            //直接开启Camera
                            LogUtils.d(TAG, "允许的权限" + Arrays.toString(data.toArray()));
                            isHavePermissionRecord = true;
                            mStreamer.startCameraPreview();
                            startStream();
                        }
                    }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    LogUtils.d(TAG, "拒绝的权限" + Arrays.toString(data.toArray()));
                    showTopYellowToast(getString(R.string.no_permission_notice) + Arrays.toString(data.toArray()) + getString(R.string.no_permission_notice_tow));
                }
            }).start();
        } else {
            //直接开启Camera
            isHavePermissionRecord = true;
            mStreamer.startCameraPreview();
            startStream();
        }
    }

    /**
     * Leaves alertDialog set when it is not showing or the activity is finishing.
     */
    private void dismissMyDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                if (!isFinishing()) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
        }
    }

    /**
     * Last app bar state, so onStateChanged fires only on transitions.
     */
    private State mCurrentState = State.IDLE;

    /**
     * Sets the collapsing toolbar's flags to SCROLL_FLAG_ENTER_ALWAYS alone. Without
     * SCROLL_FLAG_SCROLL the app bar stops scrolling, so the player area no longer collapses once
     * playback starts.
     */
    protected void banScroll() {


        AppBarLayout.LayoutParams layoutParams1 = (AppBarLayout.LayoutParams) mCollapsingToolbar.getLayoutParams();
        layoutParams1.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        mCollapsingToolbar.setLayoutParams(layoutParams1);
    }

    /**
     * Tells the current tab fragment whether the bar is fully expanded (offset 0). It then maps
     * the offset to a state: 0 is expanded, an absolute offset at or past the total scroll range
     * is collapsed, and anything else is idle. instantiateItem returns the fragment already held
     * for the current page, and any failure is ignored.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        try {
            //动态获取当前页的Fragment实例
            FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) mVp.getAdapter();
            Fragment fragment = (Fragment) adapter.instantiateItem(mVp, mVp.getCurrentItem());
            if (fragment instanceof TagInfomationFragment) {
                ((TagInfomationFragment) fragment).isRefresh(verticalOffset == 0);
            } else if (fragment instanceof LiveVedioFragment) {
                ((LiveVedioFragment) fragment).isRefresh(verticalOffset == 0);
            } else if (fragment instanceof LiveChatFragment) {
                ((LiveChatFragment) fragment).isRefresh(verticalOffset == 0);
            }
        } catch (Exception e) {
        }
        if (verticalOffset == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            // 折叠状态
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            // 中间状态
            if (mCurrentState != State.IDLE) {
                onStateChanged(State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }


    /**
     * The title shows only while the app bar is collapsed.
     */
    public void onStateChanged(State state) {
        if (state == State.COLLAPSED) {
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * App bar states tracked by onOffsetChanged.
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Requests the other orientation. onConfigurationChanged then switches the layout.
     */
    private void changeScreen() {
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Portrait setup. The controllers return to the vertical layout with the live label, and the
     * toolbar, share and back buttons come back.
     */
    private void changeShupingUI() {
        switch (playType) {
            case STYPE_PUSH:
                if (myPushControllerView != null) {
                    myPushControllerView.changeVertical();
                    myPushControllerView.setTvCorssScreenZaixianText("正在直播");
                }
                break;
            case STYPE_PULL:
                if (myPushControllerView != null) {
                    myPushControllerView.changeVertical();
                    myPushControllerView.setTvCorssScreenZaixianText("正在直播");
                }
                break;
            case STYPE_PLAY:
            case STYPE_COLLECTION:
                if (myPlayViewController != null) {
                    myPlayViewController.changeVertical();
                }
                break;
        }
        mIvShushare.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.VISIBLE);
        mToolbar.setVisibility(View.VISIBLE);
        startPauseOnline(false);
        // The send bar returns only on the chat tab, index 2.
        if (mVp.getCurrentItem() == 2) {
            mLlSend.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Landscape turns on immersive full screen and makes the app bar fill the screen. Portrait
     * restores the saved UI flags and a fixed bar height from Tcore.dip2px(201). The video view
     * also receives the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        Configuration cfg = getResources().getConfiguration();
        //横屏
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //进入全屏模式
            hideOrShowBootom(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // isLandscape is set before changeHengpingUI, because the delayed system danmaku and
            // start tips that it schedules check it when they run.
            isLandscape = true;
            CoordinatorLayout.LayoutParams appbarLyparams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mAppbar.setLayoutParams(appbarLyparams);
            changeHengpingUI();
        } else {
            hideOrShowBootom(false);
            //退出全屏模式
            //清除全屏标志
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isLandscape = false;
            CoordinatorLayout.LayoutParams appbarLyparams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tcore.dip2px(201));
            mAppbar.setLayoutParams(appbarLyparams);
            changeShupingUI();
        }
        if (myVideoView != null) {
            myVideoView.dispatchConfigurationChanged(newConfig);
        }
    }


    /**
     * Handles clicks from this layout, both controllers, the control panel and the clip end panel
     * in one switch by view id, so ids must be distinct across those layouts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_zhiback:
                if (isLandscape) {
                    changeScreen();
                }
                break;
            case R.id.iv_zhiboshare:
                share(isRecordPlay, null);
                break;
            case R.id.iv_shushare:
                share(isRecordPlay, null);
                break;
            case R.id.iv_corss_screen_fenxiang:
                share(isRecordPlay, null);
                break;
            case R.id.iv_corss_screen_shuping:
                changeScreen();
                break;
            case R.id.iv_corss_screen_fanhui:
                changeScreen();
                break;
            case R.id.iv_corss_screen_danmu:
                openDanmu();
                break;
            case R.id.ib_comment:
                break;
            case R.id.tv_send:
                // Landscape send. Blank input shows a toast and returns. Otherwise the trimmed
                // text is sent, the field cleared and the keyboard closed.
                if (App.isPhoneLogin || isLogin() && isBindPhone()) {
                    if (myPushControllerView.et_cross_input != null) {
                        if (TextUtils.isEmpty(myPushControllerView.et_cross_input.getText().toString().trim())) {
                            showTopYellowToast(getString(R.string.please_input_text));
                            return;
                        }
                        sendChatMessage(myPushControllerView.et_cross_input.getText().toString().trim());
                        myPushControllerView.et_cross_input.setText("");
                        dimissInputDialog();
                    }
                }
                break;
            // Extra time and penalties exclude each other: turning one on turns the other off.
            // Both toggles are blocked while a stage runs or after the end.
            case R.id.tv_jiashi:
                if (!banErrorClick(anchorMatchStatus, false)) {
                    if (is_jiashi) {
                        clickjiashi(false);
                    } else {
                        clickjiashi(true);
                        clickDiaqiu(false);
                    }
                    is_dianqiu = false;
                }
                break;
            case R.id.tv_dianqiu:
                if (!banErrorClick(anchorMatchStatus, false)) {
                    if (is_dianqiu) {
                        clickDiaqiu(false);
                    } else {
                        clickDiaqiu(true);
                        clickjiashi(false);
                    }
                    is_jiashi = false;
                }
                break;
            case R.id.ll_send:
                showEditDialog();
                break;
            case R.id.tv_hotword:
                if (App.isPhoneLogin || isLogin() && isBindPhone()) {
                    if (listWords != null && listWords.size() > 0) {
                        showHotWords();
                    }
                }
                break;
            case R.id.iv_choose_danmucolor:
                if (myPushControllerView != null) {
                    myPushControllerView.hideController();
                }
                if (listColor != null && listColor.size() > 0) {
                    showChooseDanmuColor();
                }
                break;
            // Score buttons work only while a stage is in progress. Each change updates the local
            // score, records controlBifen for undo and sends +1 or -1 for one side. The down
            // buttons need a score above 0, so local scores never go negative.
            case R.id.iv_anchor_zhu_shang:
                if (!banErrorClick(anchorMatchStatus, true)) {
                    zhu_bifen++;
                    controlBifen = 1;
                    modifyBifen("home", 1);
                }
                break;
            case R.id.iv_anchor_zhu_xia:
                if (zhu_bifen > 0) {
                    if (!banErrorClick(anchorMatchStatus, true)) {
                        zhu_bifen--;
                        controlBifen = 2;
                        modifyBifen("home", -1);
                    }
                }
                break;
            case R.id.iv_anchor_ke_shang:
                if (!banErrorClick(anchorMatchStatus, true)) {
                    ke_bifen++;
                    controlBifen = 3;
                    modifyBifen("away", 1);
                }
                break;
            case R.id.iv_anchor_ke_xia:
                if (ke_bifen > 0) {
                    if (!banErrorClick(anchorMatchStatus, true)) {
                        ke_bifen--;
                        controlBifen = 4;
                        modifyBifen("away", -1);
                    }
                }
                break;
            // Start needs no running stage. The prompt names extra time, penalties or the current
            // stage, and confirming sends status 2 through listener 3.
            case R.id.anchor_start_btn:
                if (!banErrorClick(anchorMatchStatus, false)) {
                    if (is_jiashi) {
                        showMyDialog("确认加时赛" + tv_anchor_jie_index.getText() + "开始么?", "确认", "取消", getListener(3), getListener(20));
                    } else if (is_dianqiu) {
                        showMyDialog("确认互罚点球开始么?", "确认", "取消", getListener(3), getListener(20));
                    } else {
                        showMyDialog("确认比赛" + tv_anchor_jie_index.getText() + "开始么?", "确认", "取消", getListener(3), getListener(20));
                    }
                }
                break;
            // End needs a running stage (status 2); confirming sends status 3 through listener 4.
            case R.id.anchor_over_btn:
                if (!banErrorClick(anchorMatchStatus, true)) {
                    if (is_jiashi) {
                        showMyDialog("确认加时赛" + tv_anchor_jie_index.getText() + "结束么?", "确认", "取消", getListener(4), getListener(20));
                    } else if (is_dianqiu) {
                        showMyDialog("确认互罚点球结束么?", "确认", "取消", getListener(4), getListener(20));
                    } else {
                        showMyDialog("确认比赛" + tv_anchor_jie_index.getText() + "结束么?", "确认", "取消", getListener(4), getListener(20));
                    }
                }
                break;
            case R.id.anchor_all_over_btn:
                // Full-match end sends status 4 through listener 5, with no state check before the
                // prompt.
                showMyDialog("确认要结束比赛么?", "确认", "取消", getListener(5), getListener(20));
                break;
            case R.id.anchor_all_suoxiao_btn:
            // Closes the control panel, and its dismiss listener brings the live controller back.
            // shuruDialog is read without a check, because these ids are clickable only inside the
            // panel.
            case R.id.view_Right:
                shuruDialog.dismiss();
                break;
            case R.id.anchor_refresh_btn:
                tuiliuRefresh();
                break;
            case R.id.anchor_all_live_over_btn:
                showMyDialogTop("您确定要结束直播么?", "结束", "重连");
                break;
            // Stage up and down. A two-stage match jumps between the first and second half. Other
            // matches step by one within 1 and zongjieshu.
            case R.id.iv_anchor_jie_shang:
                if (!banErrorClick(anchorMatchStatus, false)) {
                    if (compstage < zongjieshu) {
                        if (zongjieshu == 2) {
                            compstage = 2;
                            tv_anchor_jie_index.setText("下半场");
                        } else {
                            compstage++;
                            tv_anchor_jie_index.setText(compstage + "节");
                        }
                    }
                }
                break;
            case R.id.iv_anchor_jie_xia:
                if (!banErrorClick(anchorMatchStatus, false)) {
                    if (compstage > 1) {
                        if (zongjieshu == 2) {
                            compstage = 1;
                            tv_anchor_jie_index.setText("上半场");
                        } else {
                            compstage--;
                            tv_anchor_jie_index.setText(compstage + "节");
                        }
                    }
                }
                break;
            case R.id.iv_corss_screen_inputnews_btn:
                showControl();
                break;
            case R.id.ib_changelivestate:
                showChangeLiveStateTips();
                break;

            case R.id.iv_cutoff:
                cutVedio();
                break;
            // Next sets the countdown to 0, so the handler advances at once.
            case R.id.ll_jijin_next:
                //下一个视频
                jijindaojishi = 0;
                sendMessage(MESSAGE_JIJIN_CUTDOWN);
                break;
            // Replay also advances the countdown to 0 and then restarts VUID.
            case R.id.ll_jijin_reload:
                //重播
                jijindaojishi = 0;
                sendMessage(MESSAGE_JIJIN_CUTDOWN);
                reloadPlayer(VUID);
                break;
            // Share stops the auto-advance: the countdown returns to 3 and its message is removed
            // before the clip is shared.
            case R.id.ll_jijin_share:
                //停止倒计时
                jijindaojishi = 3;
                myPlayViewController.tv_jijin_daojishi.setVisibility(View.GONE);
                if (mHandler != null) {
                    mHandler.removeMessages(MESSAGE_JIJIN_CUTDOWN);
                }
                share(isRecordPlay, null);
                //分享界面
                break;
            case R.id.rl_cross_rootview:
                if (myPushControllerView != null) {
                    myPushControllerView.showHeadAndBottom();
                    dimissInputDialog();
                }
                break;
            case R.id.iv_return_play:
                returnPullLive();
                break;
            // In portrait, Back asks before leaving while the host is pushing or playing a pulled
            // stream; otherwise it finishes.
            case R.id.iv_back:
                if (isLandscape) {
                    changeScreen();
                } else {//屏幕点击返回
                    if (mRecording) {
                        showMyDialogTopOne("您确定要结束直播么?", "结束", "重连");
                        return;
                    }
                    if (isPushWaijieliu) {
                        showMyDialogTopSix("您确定要结束直播么?", "结束", "重连");
                        return;
                    }
                    finish();
                }
                break;
            case R.id.vnew_chg_btn:
                changeScreen();
                break;
            case R.id.rl_vnew_chg_btn:
                break;
            case R.id.iv_play_button:
                // Cover play button. A phone-login user watching a live is sent to binding. Others
                // need login and a bound phone, then pass a WIFI check.
                if (App.isPhoneLogin && playType == STYPE_PULL) {
                    showThirdBindDialog();
                } else {
                    if (isLogin() && isBindPhone()) {
                        if (!NetworkState.isWIFIConnected(this)) {
                            showMyDialog("非WIFI状态下,是否继续?", "确定", "取消", getListener(21), getListener(20));
                        } else {
                            playLiving();
                        }
                    }
                }
                break;
            case R.id.iv_home:
                jumpTeamDetails(mBean.homeId);
                break;
            case R.id.iv_away:
                jumpTeamDetails(mBean.awayId);
                break;
        }
    }

    /**
     * Opens the team screen with the competition, the season and the given team id.
     */
    private void jumpTeamDetails(String teamId) {
        Bundle bundle = new Bundle();
        bundle.putString(MatchDetailsActivity.COMPID, mBean.compId);
        bundle.putString(MatchDetailsActivity.COMPSEASON, mBean.compSeason);
        bundle.putString(TeamDetailsActivity.TEAMID, teamId);
        startActivity(TeamDetailsActivity.class, bundle);
    }

    /**
     * Reloads the live state only for the isGuangMingBean layout. The result goes through
     * onSuccessTuiliuRefresh to postResult.
     */
    private void tuiliuRefresh() {
        if (isGuangMingBean) {
            HttpParams liveStateParam = ConstantParams.getLiveStateParam(mBean.id, mBean.matchId, mBean.compId, mBean.compSeason);
            mPresenter.tuiliuRefresh(liveStateParam);
        }
    }

    /**
     * 截取视频
     */
    private void cutVedio() {
        // Clips cannot be cut before the match starts, status 1.
        if (matchStatus == 1) {
            showTopYellowToast("比赛未开始,不能截取视频");
            return;
        }
        HttpParams liveVedioParam = ConstantParams.getLiveVedioParam(mBean.id);
        mPresenter.addSpecialVedio(liveVedioParam);
    }

    /**
     * 展示切换直播流提示
     */
    private void showChangeLiveStateTips() {
        // The prompt wording follows streamType: 0 offers to mask the signal, and other values
        // offer to restore it. Confirming runs listener 8, which flips the type on the server.
        if (mBean == null) {
            return;
        }
        String message = "";
        if (mBean.streamType == 0) {
            message = "您是否要屏蔽直播信号";
        } else {
            message = "您是否要恢复直播信号";
        }
        showMyDialog(message, "是", "否", getListener(8), getListener(20));
    }

    /**
     * The displayed scores change before the server answers. onSuccessModifyBifen applies the
     * returned bean or undoes the change.
     */
    private void modifyBifen(String changeIndex, int value) {
        tv_anchor_zhubifen.setText("" + zhu_bifen);
        tv_anchor_kebifen.setText("" + ke_bifen);
        HttpParams modifyBifenParam = ConstantParams.getModifyBifenParam(mBean.id, changeIndex, value);
        mPresenter.modifyBifen(modifyBifenParam);
    }

    /**
     * Returns true to block, after showing why. Status 4 blocks everything. Score actions
     * (isZhuorke true) need status 2. Other actions need status 1 or 3, so they are allowed before
     * kickoff or during a break. For example, pressing start with status 2 shows the
     * finish-current-stage toast.
     */
    private Boolean banErrorClick(int type, boolean isZhuorke) {
        if (type == 4) {
            showTopYellowToast("比赛已结束!");
            return true;
        } else {
            if (isZhuorke) {
                if (type != 2) {
                    showTopYellowToast("当前没有开始的小节比赛!");
                    return true;
                } else {
                    return false;
                }
            } else {
                if (type == 1) {
                    //未开赛
                    return false;
                } else if (type == 3) {
                    return false;
                } else {
                    showTopYellowToast("请先结束当前小节比赛!");
                    return true;
                }
            }
        }
    }


    /****************************云控制台********************************/
    private void showControl() {
        // Builds the control panel on first use and afterwards toggles it. On build, it copies the
        // current score and stage from the match fields into the panel.
        if (shuruDialog == null) {
            shuruDialog = new Dialog(mActivity, R.style.ActionDialogStyle);
            shuruDialogView = LayoutInflater.from(mActivity).inflate(R.layout.live_dialog_control, null);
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
            shuruDialogView.findViewById(R.id.anchor_refresh_btn).setOnClickListener(this);
            shuruDialogView.findViewById(R.id.view_Right).setOnClickListener(this);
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
            // Splits matchSorce on "-". A missing or failing part is swallowed, and the scores
            // keep their previous values.
            if (!TextUtils.isEmpty(matchSorce)) {
                try {
                    String[] split = matchSorce.split("-");
                    zhu_bifen = ConstantUtils.parseInt(split[0]);
                    ke_bifen = ConstantUtils.parseInt(split[1]);
                    tv_anchor_zhubifen.setText(zhu_bifen + "");
                    tv_anchor_kebifen.setText(ke_bifen + "");
                } catch (Exception e) {

                }
            }
            // matchType 1 and 2 map stages 1 and 2 to the first and second half. Extra time turns
            // on its toggle first, which resets compstage to 1 before the stage is applied.
            if (matchType == 1) {
                if (matchStage == 1) {
                    compstage = 1;
                    tv_anchor_jie_index.setText("上半场");
                } else if (matchStage == 2) {
                    compstage = 2;
                    tv_anchor_jie_index.setText("下半场");
                }
            } else if (matchType == 2) {
                clickDiaqiu(false);
                clickjiashi(true);
                if (matchStage == 1) {
                    compstage = 1;
                    tv_anchor_jie_index.setText("上半场");
                } else if (matchStage == 2) {
                    compstage = 2;
                    tv_anchor_jie_index.setText("下半场");
                }
            } else if (matchType == 3) {
                clickDiaqiu(true);
                clickjiashi(false);
                // A penalty match shows the penalty tally parsed from matchSorceDot, split on the
                // colon string. A bad number leaves the panel's text unchanged.
                if (!TextUtils.isEmpty(matchSorceDot)) {
                    try {
                        String[] split = matchSorceDot.split(getString(R.string.colon));
                        tv_anchor_zhubifen.setText(Integer.parseInt(split[0]) + "");
                        tv_anchor_kebifen.setText(Integer.parseInt(split[1]) + "");
                    } catch (NumberFormatException ex) {

                    }
                }
            }
            shuruDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (myPushControllerView != null) {
                        myPushControllerView.showController();
                    }
                }
            });
            shuruDialog.setContentView(shuruDialogView);
            shuruDialog.getWindow().setGravity(Gravity.RIGHT);
        }
        // The navigation bar is kept hidden while the panel shows.
        if (shuruDialog.isShowing()) {
            shuruDialog.dismiss();
        } else {
            NavigationBarUtil.focusNotAle(shuruDialog.getWindow());
            shuruDialog.show();
            NavigationBarUtil.hideNavigationBar(shuruDialog.getWindow());
            NavigationBarUtil.clearFocusNotAle(shuruDialog.getWindow());
        }
    }

    /**
     * Selecting penalties relabels the stage as penalties. Clearing the toggle leaves the label as
     * it was.
     */
    private void clickDiaqiu(boolean check) {
        if (check) {
            tv_dianqiu.setSelected(true);
            is_dianqiu = true;
            tv_anchor_jie_index.setText("点球");
        } else {
            tv_dianqiu.setSelected(false);
            is_dianqiu = false;
        }
    }

    /**
     * Selecting extra time restarts at stage 1, labelled as the first half.
     */
    private void clickjiashi(boolean check) {
        if (check) {
            tv_jiashi.setSelected(true);
            is_jiashi = true;
            compstage = 1;
            tv_anchor_jie_index.setText("上半场");
        } else {
            tv_jiashi.setSelected(false);
            is_jiashi = false;
        }
    }

    /**
     * Full-screen color picker on the right. Dismissing it, by any path, brings back the live
     * controller that was hidden when it opened.
     */
    private void showChooseDanmuColor() {
        chooseColorDialog = new XDialog();
        chooseColorDialog.setFullScreen(true);
        chooseColorDialog.setLayoutId(R.layout.live_dialog_choose_danmucolor)
                .setGravity(Gravity.RIGHT)
                .setTheme(R.style.ActionDialogStyle)
                .setDimAmount(0)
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
     * Replaces a visible earlier dialog with a new one. The list closes after a word is sent or
     * when the background is tapped.
     */
    private void showHotWords() {
        if (listWords == null || listWords.size() == 0) {
            return;
        }
        if (hotWordDialog != null) {
            if (hotWordDialog.isVisible()) {
                hotWordDialog.dismiss();
                hotWordDialog = null;
            }
        }
        hotWordDialog = new XDialog();
        hotWordDialog.setFullScreen(true);
        hotWordDialog.setLayoutId(R.layout.live_dialog_hotwordsm)
                .setGravity(Gravity.LEFT)
                .setWidth(Tcore.dip2px(210))
                .setTheme(R.style.Dialog_HotWords_Style)
                .setCancelOutside(true)
                .setDimAmount(0)
                .setViewListener(new XDialog.ViewListener() {
                    @Override
                    public void initView(View v) {
                        initHotWordView(hotWordDialog, v);
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Each tapped word is sent at once as a chat message.
     */
    private void initHotWordView(final XDialog xDialog, View v) {
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_hotwords);
        v.findViewById(R.id.rl_hotWords_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xDialog.dismiss();
            }
        });
        AdapterHotWord adapterHotWord = new AdapterHotWord(listWords);
        adapterHotWord.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                sendChatMessage(listWords.get(position));
                xDialog.dismiss();
            }
        });
        //初始化recycleview布局方式
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //为recycleview添加适配器
        recyclerView.setAdapter(adapterHotWord);
    }


    /**
     * Two-column color grid. A pick saves the color on the server and applies it locally at once;
     * errors are printed.
     */
    private void initChoostColorView(final XDialog xDialog, View v) {
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.rv_color);
        Button bt_packup = (Button) v.findViewById(R.id.bt_packup);
        GridLayoutManager layout = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        AdapterDanmuColor adapter = new AdapterDanmuColor(listColor);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    if (listColor != null && !listColor.isEmpty()) {
                        sendToServerChangeDanmuColor(listColor.get(position));
                        changeDanmuColor(listColor.get(position));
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
                if(xDialog!=null){
                    if(!isFinishing()){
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
     * 发送给服务器更改弹幕颜色
     */
    private void sendToServerChangeDanmuColor(String s) {
        mPresenter.changeDanmuColor(ConstantParams.getModifyDanmuColor(mBean.id, s));
    }

    /***
     *
     * 改变弹幕颜色
     */
    private void changeDanmuColor(String s) {
        // Strings rejected by ConstantUtils.checkColor leave danmuColor unchanged, so
        // Color.parseColor only gets values that have passed that check.
        if (ConstantUtils.checkColor(s)) {
            danmuColor = Color.parseColor(s.trim());
        }
    }

    /**
     * 重播视频
     */
    private void reloadPlayer(String url) {
        // Hides the countdown, then reloads the url. A failure is printed.
        hideJijinDaojishi();
        try {
            myVideoView.reload(url, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same entry as startPlay, kept as the name used by the login and WIFI paths.
     */
    private void playLiving() {
        startPlay();
    }

    /**
     * Back is handled in order. After the end screen it finishes. An open prompt is dismissed. In
     * portrait, a pushing host, or a host playing a pulled stream, is asked to confirm. Landscape
     * returns to portrait. Only when none of these apply does the default Back run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLiveEndShow) {
                finish();
                return true;
            }
            if (alertDialog != null && alertDialog.isShowing()) {
                dismissMyDialog();
                return true;
            }
            if (!isLandscape) {
                if (mRecording) {
                    showMyDialogTopOne("您确定要结束直播么?", "结束", "重连");
                    return true;
                } else {
                    if (isPushWaijieliu) {
                        showMyDialogTopSix("您确定要结束直播么?", "结束", "重连");
                        return true;
                    }
                }
            }

            if (isLandscape) {
                changeScreen();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the title, message, image and link, and opens the share panel only when share_media
     * is null.
     */
    public void share(boolean isJijin, @Nullable SHARE_MEDIA share_media) {
        String weixinMinId = null;
        String weixinMinPath = null;
        boolean isWeixinMin = false;
        // The first mini program entry with type "1" supplies the id and the path, with
        // competition, season and match ids as query parameters.
        if (mShareSmallAppBean != null) {
            if (mShareSmallAppBean.code == 200) {
                List<ShareSmallAppBean.ObjBean> obj = mShareSmallAppBean.obj;
                for (int i = 0; i < obj.size(); i++) {
                    if (TextUtils.equals("1", obj.get(i).type)) {
                        isWeixinMin = true;
                        weixinMinId = obj.get(i).minId;
                        weixinMinPath = obj.get(i).smallAppPath + "?compId=" + shareCompId + "&compSeason=" + shareCompSeason + "&matchId=" + shareMatchId;
                        break;
                    }
                }
            }
        }

        String minLog = matchBgUrl;
        String shareUrl = ConstantParams.H5_URL + "matchDetails/" + shareCompSeason + "/" + shareCompId + "/" + shareMatchId;
        String title = "";
        String message = "";
        // A clip share appends pageIndex=1 and the clip id to the match link.
        if (isJijin) {
            shareUrl = shareUrl + "?pageIndex=1&id=" + jijinId;
        }
        if (mBean != null) {
            if (isJijin) {
                title = mBean.homeName + "vs" + mBean.awayName + "的精彩回放已上线!";
                message = "进了个能吹一辈子的球，当然要第一时间分享给哥们儿看啊!";
            } else {
                title = mBean.homeName + "vs" + mBean.awayName + "的比赛正在直播中！";
                message = "这球也能进？快点进来看啊！这里有人被梅西附体了!";
            }
            // Status 0 uses the team names from the header. Otherwise the mode switch sets the
            // texts and overrides the clip-based ones above.
            if (mBean.status == 0) {
                title = "绿茵视界直播:" + mTvHome.getText().toString() + "vs" + mTvAway.getText().toString();
                message = "绿茵视界提供" + mTvHome.getText().toString() + "vs" + mTvAway.getText().toString() + "赛前、赛中和赛后的详细数据,戳进来看吧！";
            } else {
                switch (playType) {
                    case STYPE_PUSH:
                    case STYPE_PULL:
                        title = mBean.homeName + "vs" + mBean.awayName + "的比赛正在直播中！";
                        message = "这球也能进？快点进来看啊！这里有人被梅西附体了!";
                        break;
                    case STYPE_PLAY:
                    case STYPE_COLLECTION:
                        title = mBean.homeName + "vs" + mBean.awayName + "的精彩回放已上线!";
                        message = "进了个能吹一辈子的球，当然要第一时间分享给哥们儿看啊!";
                        break;
                    case STYPE_PLAY_WILL:
                        title = mTvHome.getText() + "vs" + mTvAway.getText() + "的比赛预告新鲜出炉！";
                        message = "火星撞地球！" + mTvHome.getText() + "vs" + mTvAway.getText() + "的比赛即将开战，快点进来看啊！";
                        break;
                }
            }
            UMImage umImage;
            // The match background from onSuccessBg is the image when set; otherwise the app icon
            // is used.
            if (TextUtils.isEmpty(minLog)) {
                umImage = new UMImage(this, R.mipmap.ic_icon);
            } else {
                umImage = new UMImage(this, minLog);
            }
            if (share_media == null) {
                Map<SHARE_MEDIA, ShareBean> shareMap = new HashMap<>();
                shareMap.put(SHARE_MEDIA.WEIXIN, new ShareBean(SHARE_MEDIA.WEIXIN, title, message, umImage, shareUrl));
                shareMap.put(SHARE_MEDIA.WEIXIN_CIRCLE, new ShareBean(SHARE_MEDIA.WEIXIN_CIRCLE, title, message, umImage, shareUrl));
                shareMap.put(SHARE_MEDIA.SINA, new ShareBean(SHARE_MEDIA.SINA, title, message, umImage, shareUrl));
                shareMap.put(SHARE_MEDIA.QQ, new ShareBean(SHARE_MEDIA.QQ, title, message, umImage, shareUrl));
                shareMap.put(SHARE_MEDIA.QZONE, new ShareBean(SHARE_MEDIA.QZONE, title, message, umImage, shareUrl));

                shareBuilde = new ShareUtilMatch.Builder()
                        .setActivity(this)
                        .setShareMap(shareMap)
                        .setIsWxMin(isWeixinMin)
                        .setWxMinId(weixinMinId)
                        .setWxMinPath(weixinMinPath)
                        .setWxMinShareUrl(shareUrl)
                        .setTitle(title)
                        .setMessage(message)
                        .setWxMinLogo(minLog)
                        .setNeedCallBack(new ShareUtilMatch.ShareResult() {
                            @Override
                            public void shareSuccess() {
                                showTopYellowToast(getString(R.string.share_success));
                            }

                            @Override
                            public void shareFail() {
                            }

                            @Override
                            public void shareCancle() {
                            }
                        })
                        .builde();
                shareBuilde.shareToAll();
            }
        }
    }

    /**
     * Forwards the result to the share SDK, so share callbacks can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onLoading() {

    }

    /**
     * Online count from addOnLinePeople; only code 200 updates the label.
     */
    @Override
    public void onSuccess(LivePeopleOnline result) {
        if (result != null) {
            if (result.code == 200) {
                LogUtils.d(TAG, "获取到的数据人数" + result.obj);
                refreshOnlinePeople(result.obj);
            }
        }
    }

    /**
     * 刷新在线人数
     *
     * @param result
     */
    private void refreshOnlinePeople(int result) {
        // Formats the count and writes it into the label only in landscape. changeHengpingUI reads
        // currentPeopleNum later when the screen turns.
        currentPeopleNum = DateGetUtils.getNumberFormat(result);
        if (currentPeopleNum != null) {
            if (myPushControllerView != null) {
                if (isLandscape) {
                    myPushControllerView.setTvCorssScreenZaixianText("当前在线: " + currentPeopleNum + "人");
                }
            }
        }
    }

    /**
     * A non-null URL replaces the cover image. matchBgUrl is stored even when null, which makes
     * share fall back to the app icon.
     */
    @Override
    public void onSuccessBg(MathPlayHeader result) {
        if (result != null) {
            if (result.code == 200) {
                if (result.obj != null) {
                    XGlide.with(this)
                            .centerCrop()
                            .load(result.obj)
                            .placeholder(R.drawable.live_player_bg)
                            .error(R.drawable.live_player_bg)
                            .into(mIvHead);
                }
                matchBgUrl = result.obj;
            } else {
                showTopYellowToast(result.msg);
            }
        }
    }

    /**
     * Only code 200 reaches refreshDetailsState, so a failed poll does not schedule the next one.
     */
    @Override
    public void onSuccessState(MatchStateData result) {
        if (result != null) {
            if (result.code == 200) {
                refreshDetailsState(result);
            }
        }
    }

    /**
     * Any code other than 200 is treated as a mute, and the server's message is shown.
     */
    @Override
    public void onSuccessChat(CommentResult result) {
        if (result != null) {
            if (result.code != 200) {
                //禁言
                is_jinyan = true;
                showTopYellowToast(result.msg);
            }
        }
    }

    /**
     * A null result counts as a failure, and the last score change is undone.
     */
    @Override
    public void onSuccessModifyBifen(LiveDetails result) {
        if (result != null) {
            if (result.code == 200) {
                postResult(result);
            } else {
                resetBifen(result.msg);
            }
        } else {
            resetBifen("提交失败");
        }
    }

    /**
     * After a successful cut, the video tab reloads so the new clip appears.
     */
    @Override
    public void onSuccessaddVedio(CommentResult result) {
        if (result != null) {
            if (result.code == 200) {
                showTopYellowToast(getString(R.string.cut_vedio_success));
                if (liveVedioFragment != null) {
                    liveVedioFragment.setData();
                }
            } else {
                showTopYellowToast(result.msg);
            }
        }
    }

    @Override
    public void onSuccessChangeStream(CommentResult result) {
    }

    /**
     * A null result shows nothing.
     */
    @Override
    public void onSuccesschangeDanmuColor(CommentResult result) {
        if (result != null && result.code == 200) {
            showTopYellowToast(getString(R.string.change_danmu_success));
        } else if (result != null) {
            showTopYellowToast(result.msg);
        }
    }


    /**
     * Applies the pending status only on code 200. Starting hides the start tip and cancels its
     * timer. Penalties reset the panel scores to 0. A stage 1 break in a normal match schedules
     * the restart tip in 900000 ms.
     */
    @Override
    public void onSuccessPushMatchState(LiveDetails result) {
        if (result != null) {
            if (result.code == 200) {
                //开赛时隐藏开赛提示
                if (tempMatchState == 2) {
                    myPushControllerView.hideMatchStartTip();
                    if (mHandler != null) {
                        mHandler.removeMessages(MESSAGE_ZHUBO_TIPS2);
                    }
                }
                anchorMatchStatus = tempMatchState;
                matchStatus = tempMatchState;
                if (is_dianqiu) {
                    zhu_bifen = 0;
                    ke_bifen = 0;
                    if (tv_anchor_zhubifen != null && tv_anchor_kebifen != null) {
                        tv_anchor_zhubifen.setText(zhu_bifen + "");
                        tv_anchor_kebifen.setText(ke_bifen + "");
                    }
                }
                if (matchType == 1 && anchorMatchStatus == 3 && matchStage == 1) {
                    sendMyMessageDelayed(MESSAGE_ZHUBO_TIPS2, 900000);
                }
            } else {
                // On failure, listener tempMatchState + 1 resends the same status when confirmed.
                showMyDialog("提交失败,是否重新提交?", "确认", "取消", getListener(tempMatchState + 1), getListener(20));
            }
        } else {
            showMyDialog("提交失败,是否重新提交?", "确认", "取消", getListener(tempMatchState + 1), getListener(20));
        }
    }

    /**
     * Replaces mBean with the returned bean and refreshes. The live controller must exist, since
     * setPushState uses it.
     */
    private void postResult(LiveDetails result) {
        if (result != null) {
            if (result.code == 200) {
                if (result.obj != null) {
                    mBean = result.obj;
                    refreshState();
                }
            }
        }
    }

    @Override
    public void onSuccessPushLiveState(LiveDetails result) {
    }

    /**
     * Stores colors and words only when both code 200 and a body are present.
     */
    @Override
    public void onSuccessGetHotWords(HotWordData result) {
        if (result != null) {
            if (result.code == 200) {
                if (result.obj != null) {
                    listColor = result.obj.colors;
                    listWords = result.obj.words;
                }
            }
        }
    }

    /**
     * The refreshed bean goes through postResult, the same path the score change uses.
     */
    @Override
    public void onSuccessTuiliuRefresh(LiveDetails result) {
        if (result != null) {
            if (result.code == 200) {
                postResult(result);
            }
        }
    }

    /**
     * Server state 3 restarts the push, but only while recording and while the network is up.
     */
    @Override
    public void onSuccessTuiliuState(LivePeopleOnline result) {
        if (result != null) {
            if (result.code == 200) {
                //接收服务器状态 为3   就说明推流异常 重启推流
                LogUtils.d(TAG, "推流接收状态" + result.obj);
                if (result.obj == 3) {
                    if (mRecording) {
                        if (NetworkState.checkNet(this)) {
                            reStream();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSuccessMinprogram(ShareSmallAppBean result) {
        mShareSmallAppBean = result;
    }

    /**
     * Stops pushing, closes the panel and prompts, and returns to portrait. It then opens the end
     * screen with host details, the live duration (server time minus startTime), the share text
     * and link. params_live_type is set to 0 only for the host.
     */
    private void enterLiveEnd() {
        isLiveEndShow = true;
        stopStream();
        if (shuruDialog != null) {
            if (shuruDialog.isShowing()) {
                shuruDialog.dismiss();
                shuruDialog = null;
            }
        }
        dismissMyDialog();
        if (isLandscape) {
            changeScreen();
        }
        LiveEndBean liveEndBean = new LiveEndBean();
        liveEndBean.params_anchor_headurl = mBean.hostHeadPortrait;
        liveEndBean.params_anchor_name = mBean.hostName;
        liveEndBean.params_live_id = mBean.id;
        long serverTimeg = DateUtils.getServerTime();
        liveEndBean.params_live_long = com.example.b_common.utils.DateUtils.getDatePoorTwo(serverTimeg - mBean.startTime);
        if (playType == STYPE_PUSH) {
            liveEndBean.params_live_type = 0;
        }
        liveEndBean.params_match_id = mBean.matchId;
        String message = "进了个能吹一辈子的球，当然要第一时间分享给哥们儿看啊!";
        String title = mBean.homeName + "vs" + mBean.awayName + "的精彩回放已上线!";
        liveEndBean.params_share_message = message;
        liveEndBean.params_share_title = title;
        liveEndBean.params_share_url = ConstantParams.H5_URL + "matchDetails/" + shareCompSeason + "/" + shareCompId + "/" + shareMatchId;
        Bundle bundle = new Bundle();
        bundle.putSerializable(LiveFinshActivity.LIVEENDBEAN, liveEndBean);
        startActivity(LiveFinshActivity.class, bundle);
        // Finishes this activity 200 ms after starting the end screen.
        sendMyMessageDelayed(MESSAGE_FINISH_ACTIVITY, 200);
    }

    /**
     * Shared error callback; it only shows the message.
     */
    @Override
    public void onError(int code, String msg) {
        showTopYellowToast(msg);
    }

    @Override
    public void onErrorModifyBifen(int code, String msg) {
        resetBifen(msg);
    }

    /**
     * A failed status update offers the same retry as a rejected one.
     */
    @Override
    public void onErrorPushMatchState(int code, String msg) {
        showMyDialog("提交失败,是否重新提交?", "确认", "取消", getListener(tempMatchState + 1), getListener(20));
    }

    @Override
    public void onErrorMatchDetailsQiangge(int code, String error) {
        LogUtils.d(TAG, "阿杰比赛详情获取出错");
    }


    /**
     * Undoes the change recorded in controlBifen: a failed home +1 (code 1) is taken back by one,
     * and so on. The panel's score views are written without checks, so the panel must have been
     * built.
     */
    private void resetBifen(String msg) {
        switch (controlBifen) {
            case 1:
                zhu_bifen--;
                break;
            case 2:
                zhu_bifen++;
                break;
            case 3:
                ke_bifen--;
                break;
            case 4:
                ke_bifen++;
                break;
        }
        tv_anchor_zhubifen.setText(zhu_bifen + "");
        tv_anchor_kebifen.setText(ke_bifen + "");
        showTopYellowToast(msg);
    }

    /***
     *
     *
     ***********************************************************************************************/
    private Handler mHandler;

    /**
     * Posts the code with no delay through the same replacement rule.
     */
    private void sendMessage(int message) {
        sendMyMessageDelayed(message, 0);
    }

    /**
     * Creates the handler on first use. The no-argument Handler constructor binds it to the looper
     * of the calling thread. releaseResource clears all its messages.
     */
    private void sendMyMessageDelayed(int message, long delayTime) {
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MESSAGE_COUNT_DOWN:
                            countDown();
                            break;
                        case MESSAGE_REFRESH_MATCHINFO:
                            getMatchState();
                            break;
                        // From jijindaojishi 3, the label reads 3, 2 and 1 one second apart. At 0
                        // the next clip plays if there is one, otherwise a toast shows. The
                        // counter then returns to 3.
                        case MESSAGE_JIJIN_CUTDOWN:

                            if (jijindaojishi == 0) {
                                //停止倒计时
                                //播放剩余视频
                                if (liveVedioFragment.isHaveNext()) {
                                    //不是最后一个视频
                                    int playPosition = liveVedioFragment.getPlayPosition();
                                    jijinPosition = playPosition + 1;
                                    liveVedioFragment.setPlayPosition(jijinPosition);
                                    videoViewReload(liveVedioFragment.getPlayUrl());
                                    hideJijinDaojishi();
                                } else {
                                    showTopYellowToast(getString(R.string.have_no_next_video));
                                }
                                jijindaojishi = 3;
                            } else {
                                showJijinDaojishi();
                                myPlayViewController.tv_jijin_daojishi.setText(jijindaojishi + "秒后播放下一个视频");
                                jijindaojishi--;
                                sendMyMessageDelayed(MESSAGE_JIJIN_CUTDOWN, 1000);
                            }

                            break;

                        case MESSAGE_ZHUBO_TIPS2:
                            if (isLandscape) {
                                if (myPushControllerView != null) {
                                    //横屏开赛动画
                                    myPushControllerView.showMatchStartTip();
                                }
                            }
                            break;
                        case MESSAGE_FINISH_ACTIVITY:
                            finish();
                            break;
                        // Counts seconds of stalling. On the sixth tick (bufferTime 6) it asks to
                        // reconnect and stops counting.
                        case MESSAGE_JISHI:
                            bufferTime += 1;
                            if (bufferTime > 5) {
                                showMyDialog("直播中断,是否重新链接", "重连", "退出", getListener(6), getListener(2));
                                if (mHandler != null) {
                                    if (mHandler.hasMessages(MESSAGE_JISHI)) {
                                        mHandler.removeMessages(MESSAGE_JISHI);
                                    }
                                }
                            } else {
                                sendMyMessageDelayed(MESSAGE_JISHI, 1000);
                            }
                            break;
                        case MESSAGE_START_STREAM:
                            startStream();
                            break;
                        // Refreshes the live state each minute while the match is in progress in a
                        // live mode. Otherwise the chain ends after this refresh.
                        case MESSAGE_REFRESH_MATCHINFO_GUANGMING:
                            tuiliuRefresh();
                            if (playType == STYPE_PUSH || playType == STYPE_PULL) {
                                if (matchStatus == 2) {
                                    sendMyMessageDelayed(MESSAGE_REFRESH_MATCHINFO_GUANGMING, 60000);
                                }
                            }
                            break;
                        case MESSAGE_ADDSYSTTEM_DAMU:
                            if (isLandscape) {
                                if (showDanmaku) {
                                    if (myPushControllerView != null) {
                                        myPushControllerView.addSystemDanmu();
                                    }
                                }
                            }
                            break;
                        // Polls the server's push state every 60000 ms until stopStream removes
                        // the message.
                        case MESSAGE_GET_TUILIU_STATE:
                            getTuiliuServerState();
                            sendMyMessageDelayed(MESSAGE_GET_TUILIU_STATE, 60000);
                            break;
                        case MESSAGE_RESET_CAMERA_PREVIEW:
                            startCameraPreviewWithPermCheck();
                            break;
                    }
                }
            };
        }
        // Removing the pending copy first keeps at most one message per code, so calling again
        // reschedules rather than doubling the chain.
        if (mHandler != null) {
            if (mHandler.hasMessages(message)) {
                mHandler.removeMessages(message);
            }
            if (delayTime == 0) {
                mHandler.sendEmptyMessage(message);
            } else {
                mHandler.sendEmptyMessageDelayed(message, delayTime);
            }
        }
    }

    /**
     * The result arrives in onSuccessTuiliuState.
     */
    private void getTuiliuServerState() {
        HttpParams liveVedioParam = ConstantParams.getLiveVedioParam(mBean.id);
        mPresenter.getTuliuState(liveVedioParam);
    }

    /******************************评论部分**************************************/

    private void showEditDialog() {
        // Chat input for live modes only; replay modes show the closed-chat toast. It needs the
        // same login checks as the other chat paths.
        if (App.isPhoneLogin || isLogin() && isBindPhone()) {
            if (playType == STYPE_RECORDING || playType == STYPE_COLLECTION || playType == STYPE_PLAY) {
                showTopYellowToast(getString(R.string.chat_room_close));
            } else {
                intputDialog = new XDialog();
                intputDialog.setLayoutId(R.layout.live_dialog_send)
                        .setGravity(Gravity.BOTTOM)
                        .setCancelOutside(true)
                        .setDimAmount(0)
                        .setViewListener(new XDialog.ViewListener() {
                            @Override
                            public void initView(View v) {
                                initListener(v);
                            }
                        })
                        .show(getSupportFragmentManager());
            }
        }
    }

    /**
     * Sends on editor action id 4 or on the send button, ignoring blank text. The field is cleared
     * and the dialog closed after each send.
     */
    private void initListener(View v) {
        final EditText et_comment = (EditText) v.findViewById(R.id.et_message_send);
        View tv_send = v.findViewById(R.id.tv_ac_send);
        // Posted so the focus request and keyboard run after the dialog view is laid out.
        et_comment.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                et_comment.requestFocus();
                inputManager.showSoftInput(et_comment, 0);
            }
        });
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 4) {
                    if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                        sendChatMessage(et_comment.getText().toString().trim());
                        et_comment.setText("");
                        et_comment.setFocusable(false);
                        dimissInputDialog();
                    } else {
                        showTopYellowToast(getString(R.string.please_input_text));
                    }
                }
                return false;
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                    sendChatMessage(et_comment.getText().toString().trim());
                    et_comment.setText("");
                    et_comment.setFocusable(false);
                    dimissInputDialog();
                }
            }
        });
    }

    /**
     * Posts the message through the presenter. A reply other than 200 marks the user as muted in
     * onSuccessChat.
     */
    private void sendChatMessage(String content) {
        HttpParams sendChatMessageParam = ConstantParams.getSendChatMessageParam(App.id, mBean.id, content);
        mPresenter.sendChat(sendChatMessageParam);
    }

    /**
     * Landscape uses an extra hide call besides the plain one before the input dialog is
     * dismissed.
     */
    private void dimissInputDialog() {
        SystemUtils.hideKeyBoard(this);

        if (isLandscape) {
            SystemUtils.hideKeyBoardNew(this);
        }
        if (null != intputDialog) {
            intputDialog.dismiss();
        }
    }

    /********************横屏部分弹幕*********************************/


    private void openDanmu() {
        // Updates the button icon from the old value, then flips showDanmaku.
        myPushControllerView.setivDanRes(showDanmaku);
        showDanmaku = !showDanmaku;
    }

    /**
     * Both helpers do nothing when no replay controller exists.
     */
    private void hideJijinDaojishi() {
        if (myPlayViewController != null) {
            myPlayViewController.hideJijinDaojishi();
        }
    }


    private void showJijinDaojishi() {
        if (myPlayViewController != null) {
            myPlayViewController.showJijinDaojishi();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * True applies immersive sticky full screen with the navigation bar hidden. False restores the
     * flags saved in initView.
     */
    private void hideOrShowBootom(boolean mVisible) {
        if (mVisible) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(mOldSystemUiVisibility);
        }
    }


}
