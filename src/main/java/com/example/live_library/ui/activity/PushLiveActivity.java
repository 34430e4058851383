/*
 * Runs a live-room screen that, when the intent's "anchor" extra is 1, captures camera and
 * microphone through KSYStreamer and pushes them to the live URL in the "datas" extra; with any
 * other value no streamer is ever created. Alongside the video it registers and logs in a
 * Hyphenate chat account, joins the room's chat room, and shows incoming messages in a ListView
 * and the visitor avatars in a horizontal RecyclerView. initView(Bundle) sets the start order:
 * registration, preview surface, streamer, room header, then a visitor refresh that reschedules
 * itself every 30 seconds through handler message 2. Registration success leads to login, then
 * chat room join, and only then are the message and room listeners attached. Ending goes from the
 * back key or back button to the quit dialog, then closeLive, a server end message, stopStream and
 * the liveEnd summary panel; onDestroy cancels timers, handlers, tagged requests and the streamer,
 * and leaves the chat room.
 */
package com.example.live_library.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.example.b_common.base.BaseActivity;
import com.example.b_common.constance.API;
import com.example.b_common.constance.JsonCallback;
import com.example.b_common.domain.LiveDetailBean;
import com.example.b_common.domain.ShareBean;
import com.example.b_common.domain.UserInfo;
import com.example.b_common.utils.DateUtils;
import com.example.b_common.utils.GlidFastBlur;
import com.example.b_common.utils.ShareUtil;
import com.example.b_common.utils.ThreadUtils;
import com.example.c_router.provider.IAppProvider;
import com.example.live_library.R;
import com.example.live_library.domain.CurrentVistorBean;
import com.example.live_library.domain.LiveBaseBean;
import com.example.live_library.past.InputTextDialog;
import com.example.live_library.past.MessageAdapter2;
import com.example.live_library.past.MessageAdapter3;
import com.example.live_library.past.RegistPreImpl;
import com.example.live_library.past.RegistView;
import com.example.live_library.past.RoomListResponse;
import com.example.live_library.past.ScreenSwitchUtils;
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
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.lzy.okgo.OkGo;
import com.drarevo.app.Tcore;
import com.drarevo.app.loader.CircleTransform;
import com.drarevo.utils.LogUtils;
import com.drarevo.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 推流直播
 */
@Route(path = "/amateur_match/PushLiveActivity")
public class PushLiveActivity extends BaseActivity implements View.OnClickListener, RegistView, InputTextDialog.OnTextSendListener {
    /**
     * Tag for every Log call in this class except the chat login messages, which log under "main".
     */
    private static final String TAG = "pushLiveActivity";
    /**
     * Request code passed to the login route when a guest taps the comment button;
     * onActivityResult matches it to re-register chat under the new account.
     */
    public static final int REQUESTCODE_LOGIN = 101;

    /**
     * Created only in initCarmra when anchor is 1, so for every other role it stays null; the
     * lifecycle methods check for null before touching it.
     */
    private KSYStreamer mStreamer;
    private GLSurfaceView glSurfaceView;
    /**
     * Values of 1 or less are treated as "not logged in" by registEM and by the comment button in
     * onClick.
     */
    int userId;
    RecyclerView rvVistorhead;
    TextView tvName, tvNum;
    ImageView ivComment, ivCllocet;
    ImageView ivBack;
    ImageView ivBg;
    /**
     * Created only by beginInfoUploadTimer when mPrintDebugInfo is true; onDestroy cancels it.
     */
    private Timer mTimer;
    private String liveUrl;
    private OrientationEventListener mOrientationEventListener;
    ImageView ivAnchorshead;
    RelativeLayout rlContainer1, llInput, activityPullLive, rlEnd;

    ImageView ivHead2, ivWxfx, ivPyqfx, ivWbfx, ivQqfx, ivQqzonefx;
    TextView tvName2, tvStatue, tvHowlong, tvNum2, tvSure;
    LinearLayout llContainer;
    private ScreenSwitchUtils instance;
    ImageView switchCamerabtn;
    RelativeLayout videoContainer;
    /**
     * Deserialized from the "datas" extra in initView; nearly every method reads it without a null
     * check, so the activity depends on that extra being present.
     */
    private LiveDetailBean datasBean;
    /**
     * Created in initListener and used for the 3-second stream restarts; onDestroy clears it and
     * sets it to null, which the default error branch checks so no restart is posted after
     * destruction.
     */
    private Handler mMainHandler;
    ProgressBar pb;

    ListView lvMessages;
    private BaseAdapter adapter;
    InputTextDialog mInputTextMsgDialog;
    private InputMethodManager imm;
    private AlertDialog netDialog, quitDialog;
    private Dialog messageDialog;
    private MyHeadAdapter myHeadAdapter;
    CardView cv_back;
    private UserInfo userInfo;
    /**
     * Backing list of MyHeadAdapter; each successful visitor fetch clears it and refills it with
     * the server's list.
     */
    private List<UserInfo> currentVistorBeanData = new ArrayList<>();
    boolean isEM = true;

    /**
     * Message 2 drives the 30-second poll: startRefreshVistorHead schedules it after a successful
     * fetch, and handling it runs the visitor fetch and the stream-status query again. closeLive
     * and onDestroy set the field to null, which ends the loop because the fetch callback only
     * reschedules when it is non-null.
     */
    private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    startRefreshVistorHead();
                    searchLiveState();
                    break;
            }
        }

        ;
    };
    private Timer timer;
    /**
     * 1 selects the pushing role: streamer, preview surface, camera switch button and
     * MessageAdapter2. 2 selects the behaviour that handles mute messages, the end-of-live command
     * message and MessageAdapter3. Defaults to 1 when the extra is missing.
     */
    private int anchor = 1;
    private String liveDuration = "";
    /**
     * Chat account id built by registEM; loginHX also uses it as the password, and sendMessage
     * sends it as "userId".
     */
    String currentHxId = "";
    String currentHxName = "";
    /**
     * Cleared in onDestroy so that a command message arriving late does not fill the end panel of
     * a destroyed activity.
     */
    private boolean onAttachedToWindowisAttached = true;

    /**
     * Receives the streamer's log report events and only writes them to logcat.
     */
    private StatsLogReport.OnLogEventListener mOnLogEventListener = new StatsLogReport.OnLogEventListener() {

        /**
         * 获取到一个上报事件
         * @param singleLogContent 事件内容
         */
        @Override
        public void onLogEvent(StringBuilder singleLogContent) {
            Log.i(TAG, "***onLogEvent : " + singleLogContent.toString());
        }

    };
    /**
     * 错误事件的回调
     */
    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onError(int what, int msg1, int msg2) {

            // This first switch only names the error in the log; the second switch below decides
            // how to recover.
            switch (what) {
                case -2001:
                    Log.d(TAG, "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                    break;
                case -2002:
                    Log.d(TAG, "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                    break;
                case -2005:
                    Log.d(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                    break;
                case -2003:
                    Log.d(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                    break;
                case -2006:
                    Log.d(TAG, "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                    break;
                case -2007:
                    Log.d(TAG, "KSY_STREAMER_CAMERA_ERROR_EVICTED");
                    break;
                case -2004:
                    Log.d(TAG, "KSY_STREAMER_ERROR_AV_ASYNC " +
                            msg1 + "ms");
                    break;
                case -1003:
                    Log.d(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1011:
                    Log.d(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1004:
                    Log.d(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1009:
                    Log.d(TAG, "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                    break;

                case -1006:
                    Log.d(TAG, "KSY_STREAMER_ERROR_CONNECT_FAILED");
                    break;

                case -1010:
                    Log.d(TAG, "KSY_STREAMER_ERROR_PUBLISH_FAILED");
                    break;

                case -1007:
                    Log.d(TAG, "KSY_STREAMER_ERROR_CONNECT_BREAKED");
                    break;
                case -1008:
                    Log.d(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                    break;

                default:
                    Log.d(TAG, "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
            }

            // Recovery policy: camera errors stop the preview, video encoder errors restart the
            // stream, a listed set is ignored, and anything else goes through the auto-restart
            // check.
            switch (what) {
                // 摄像头出错，停止预览
                case -2007:
                // Camera errors only stop the preview; no restart is attempted, so the stream
                // stays without camera input until the next onResume restarts the preview.
                case -2006:
                case -2002:
                case -2001:
                    mStreamer.stopCameraPreview();
                    break;
                // 视频编码出错，正在推流时先停止，3秒后重新推流
                case -1004:
                case -1003:
                    // The restart happens only if a stream was active; an encoder error while idle
                    // is ignored.
                    if (mRecording) {
                        stopStream();
                        mMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startStream();
                            }
                        }, 3000);
                    }
                    break;
                // 以下错误不做处理
                case -4004:
                case -4003:
                case -4002:
                case -4001:
                case -4000:
                // The audio recorder failure codes fall through to the ignored group, so audio
                // errors never stop or restart the stream.
                case -2005:
                case -2003:
                    break;

                default:
                    // With auto-restart enabled, only the local flag is reset and the streamer
                    // does the recovery; without it the stream is stopped here and started again
                    // 3000 ms later.
                    if (mStreamer.getEnableAutoRestart()) {
                        mRecording = false;
                    } else {
                        stopStream();
                        // Null after onDestroy, so a late error only stops the stream and never
                        // schedules a restart.
                        if (mMainHandler != null) {
                            mMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startStream();
                                }
                            }, 3000);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 状态事件回调
     */
    private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {

        /**
         * 状态的回调
         * @param what 状态的类型
         */
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            switch (what) {
                case 1000:
                    Log.d(TAG, "KSY_STREAMER_CAMERA_INIT_DONE");
                    // The camera parameters can only be changed once the camera is initialized, so
                    // the 50 Hz anti-banding is applied here rather than in initCarmra.
                    setCameraAntiBanding50Hz();
                    break;
                case 0:
                    Log.d(TAG, "KSY_STREAMER_OPEN_STREAM_SUCCESS");
                    // 开启上行流量和编码信息的定时更新。
                    beginInfoUploadTimer();
                    break;
                case 1:
                    Log.d(TAG, "KSY_STREAMER_OPEN_FILE_SUCCESS");
                    break;
                case 2:
                    Log.d(TAG, "KSY_STREAMER_FILE_RECORD_STOPPED");
                    break;
                case 3001:
                    Log.d(TAG, "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                    // The toast runs directly inside the callback, so it relies on the streamer
                    // invoking onInfo on the main thread.
                    Toast.makeText(PushLiveActivity.this, "Network not good!", Toast.LENGTH_SHORT).show();
                    break;
                case 3002:
                    // Integer division: msg1 of 850999 logs as "850kbps".
                    Log.d(TAG, "BW raise to " + msg1 / 1000 + "kbps");
                    break;
                case 3003:
                    Log.d(TAG, "BW drop to " + msg1 / 1000 + "kpbs");
                    break;
                default:
                    Log.d(TAG, "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                    break;
            }
        }
    };

    /**
     * Gates beginInfoUploadTimer; while it is false no debug timer is started and mDebugInfo is
     * never filled.
     */
    private boolean mPrintDebugInfo = false;
    private String mDebugInfo = "";  // 调试信息

    /**
     * One-shot flag: the first time the preview starts with both permissions granted, the stream
     * also starts and this becomes false, so later preview restarts from onResume do not start the
     * stream again.
     */
    private boolean mAutoStart = true; // 打开预览后自动开始推流
    /**
     * Set by startStream, stopStream and the reconnect dialog; the error listener reads it to
     * decide whether an encoder error needs a restart.
     */
    private boolean mRecording = false;

    /**
     * Counts failed chat room joins for the retry cap in joinChatRoom; exitRoom resets it to 0.
     */
    private int joinFailCount = 0;

    /**
     * Shared with the message adapter; the first entry is a placeholder added by
     * notifyMessageChange when the adapter is built.
     */
    private ArrayList<EMMessage> messages = new ArrayList<>();

    /**
     * Re-registers chat only when a target id exists and the SDK's current user is empty or a
     * different account. If the right account is already logged in, nothing happens.
     */
    private void searchRoomState() {
        String currentUser = EMClient.getInstance().getCurrentUser();
        if ((TextUtils.isEmpty(currentUser) || !currentUser.equals(currentHxId))
                && !TextUtils.isEmpty(currentHxId)) {
            registEM();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_activity_pull_live;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // On API 19–20 only the status bar is made translucent; from API 21 the window is set
        // fullscreen and then forced not-fullscreen, so the status bar stays visible while the
        // layout is full-window.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 20) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
        }else if(Build.VERSION.SDK_INT >= 21){
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // Keeps the display on for the whole broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        userInfo = UserInfo.get(mActivity);
        userId = UserInfo.get(mActivity).id;
        videoContainer= findViewById(R.id.videoContainer);
        ivAnchorshead = findViewById(R.id.iv_anchorshead);
        tvName = findViewById(R.id.tv_name);
        tvNum = findViewById(R.id.tv_num);
        rvVistorhead = findViewById(R.id.rv_vistorhead);
        ivComment = findViewById(R.id.iv_comment);
        ivBack = findViewById(R.id.iv_back);
        ivCllocet = findViewById(R.id.iv_cllocet);

        rlContainer1 = findViewById(R.id.rl_container1);
        llInput = findViewById(R.id.ll_input);
        activityPullLive = findViewById(R.id.activity_pull_live);
        ivBg = findViewById(R.id.iv_bg);
        ivHead2 = findViewById(R.id.iv_head2);
        tvName2 = findViewById(R.id.tv_name2);
        tvStatue = findViewById(R.id.tv_statue);
        tvHowlong = findViewById(R.id.tv_howlong);
        tvNum2 = findViewById(R.id.tv_num2);
        llContainer = findViewById(R.id.ll_amateur_container);
        ivWxfx = findViewById(R.id.iv_wxfx);
        ivPyqfx = findViewById(R.id.iv_pyqfx);
        ivWbfx = findViewById(R.id.iv_wbfx);
        ivQqfx = findViewById(R.id.iv_qqfx);
        ivQqzonefx = findViewById(R.id.iv_qqzonefx);
        tvSure = findViewById(R.id.tv_sure);
        rlEnd = findViewById(R.id.rl_end);
        lvMessages = findViewById(R.id.lv_messages);
        pb = findViewById(R.id.prb);
        switchCamerabtn = findViewById(R.id.switchCamerabtn);
        cv_back = findViewById(R.id.cv_back);
        findViewById(R.id.iv_comment).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_cllocet).setOnClickListener(this);
        findViewById(R.id.iv_wxfx).setOnClickListener(this);
        findViewById(R.id.iv_pyqfx).setOnClickListener(this);
        findViewById(R.id.iv_wbfx).setOnClickListener(this);
        findViewById(R.id.iv_qqfx).setOnClickListener(this);
        findViewById(R.id.iv_qqzonefx).setOnClickListener(this);
        findViewById(R.id.videoContainer).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        PushAgent.getInstance(this).onAppStart();

        // The very next line dereferences this, so a missing "datas" extra throws a
        // NullPointerException during creation.
        datasBean = (LiveDetailBean) getIntent().getSerializableExtra("datas");
        LogUtils.e("datas===================>" + datasBean.toString());
        anchor = getIntent().getIntExtra("anchor", 1);
        // The order matters: initView must create glSurfaceView before initCarmra passes it to the
        // streamer, and initListener must create mMainHandler before streamer errors can ask for a
        // delayed restart.
        registEM();
        initView();
        initListener();
        //初始化视频
        initCarmra();
        //初始化直播间
        initLiveDetail();
        //刷新观众列表
        startRefreshVistorHead();
    }

    /**
     * 登录环信账户
     */
    public void loginHX() {
        // Does nothing when no id has been built. The chat account uses its id as the password,
        // matching how registEM registers it.
        if (!TextUtils.isEmpty(currentHxId)) {
            EMClient.getInstance().login(currentHxId, currentHxId, new EMCallBack() {
                @Override
                public void onSuccess() {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    Log.d("main", "登录聊天服务器成功！");
                    // Groups and conversations are loaded before the join, so the join only starts
                    // after a successful login.
                    joinChatRoom();
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, final String message) {
                    Log.d("main", "登录聊天服务器失败！" + message + "code===========>" + code);
                    // Error code 200 still continues to joinChatRoom; every other error ends the
                    // chain here.
                    if (code == 200) {
                        joinChatRoom();
                    }
                }
            });
        }
    }

    /**
     * Builds the chat identity from the device IMEI with colons removed. With IMEI "86:12", a
     * guest (userId <= 1) gets id and name "T8612", and user 42 gets id "42_8612" with their
     * username as the name. RegistPreImpl reports back through registSucess or registFail.
     */
    private void registEM() {
        RegistPreImpl registPre = new RegistPreImpl(this);
        if (userId <= 1) {
            currentHxId = "T" + SystemUtils.getIMEI().replaceAll(":", "");
            currentHxName = "T" + SystemUtils.getIMEI().replaceAll(":", "");
        } else {
            currentHxId = userId + "_" + SystemUtils.getIMEI().replaceAll(":", "");
            currentHxName = userInfo.username;
        }
        registPre.registToHx(currentHxId, currentHxName);
    }

    /**
     * The input dialog is built for every role; the preview surface and the camera switch button
     * exist only when anchor is 1.
     */
    private void initView() {
        mInputTextMsgDialog = new InputTextDialog(this, R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);
        if (anchor == 1) {
            glSurfaceView = new GLSurfaceView(this);
            // The surface fills the container; initCarmra later hands this same view to the
            // streamer as its preview target.
            videoContainer.addView(glSurfaceView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            switchCamerabtn.setVisibility(View.VISIBLE);
            switchCamerabtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStreamer.switchCamera();
                }
            });
        }
    }

    /**
     * Posts live.id to the visitor-list endpoint. On success it updates the online count, replaces
     * the avatar list and schedules message 2 for 30 s later. A null body, null data or an error
     * schedules nothing, so one failed poll ends the 30-second cycle.
     */
    private void startRefreshVistorHead() {

        Map<String, String> map = new HashMap<>();
        map.put("live.id", datasBean.getId());

        OkGo.<CurrentVistorBean>post(API.URL_LIVE + "/video/vedio/mobLiveChat_qryUserList.htm")
                .params(map).tag(this)
                .execute(new JsonCallback<CurrentVistorBean>() {
                    @Override
                    public void onSuccess(CurrentVistorBean currentVistorBean) {
                        if (currentVistorBean == null || currentVistorBean.getData() == null) {
                            return;
                        }
                        // refreshCurrentNum writes to the same TextView, so the count shown is
                        // whichever of the two sources answered last.
                        tvNum.setText(currentVistorBean.getCurrVisitNum() + "人在线");
                        currentVistorBeanData.clear();
                        currentVistorBeanData.addAll(currentVistorBean.getData());
                        refreshVistorHead();
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(2, 30 * 1000);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });

    }


    /**
     * Creates mMainHandler, which the error listener needs for its delayed restarts.
     */
    private void initListener() {

        tvSure.setOnClickListener(this);
        ivComment.setOnClickListener(this);
        mMainHandler = new Handler();
    }

    /**
     * Non-cancelable dialog whose only button finishes the activity; while it is showing,
     * onKeyDown swallows the back key.
     */
    private void showNetDialog() {
        netDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("网络连接失败,请退出重新推流!")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();

        netDialog.show();
    }

    /**
     * Applies only to the pushing role. It configures preview and target resolution, 15 fps both
     * ways, three video bitrate values in kbps, 44100 Hz audio at 48 kbps, encode method, rotation
     * and camera facing, then starts the preview. The listeners are attached last.
     */
    private void initCarmra() {
        if (anchor == 1) {
            liveUrl = datasBean.getLiveUrl();
            mStreamer = new KSYStreamer(this);
            mStreamer.setDisplayPreview(glSurfaceView);
            mStreamer.setUrl(liveUrl);

            mStreamer.setPreviewResolution(3);
            mStreamer.setTargetResolution(0);
            mStreamer.setPreviewFps(15.0f);
            mStreamer.setTargetFps(15.0f);
            mStreamer.setVideoKBitrate(600, 800, 200);
            mStreamer.setAudioSampleRate(44100);
            mStreamer.setAudioKBitrate(48);
            mStreamer.setEncodeMethod(3);
            mStreamer.setRotateDegrees(0);
            mStreamer.setCameraFacing(0);
            // Passing true lets the first call request the missing permissions on API 23+.
            startCameraPreviewWithPermCheck(true);

            mStreamer.setOnInfoListener(mOnInfoListener);
            mStreamer.setOnErrorListener(mOnErrorListener);
            mStreamer.setOnLogEventListener(mOnLogEventListener);
        }
    }

    /**
     * Also clears mRecording, which the error listener uses to decide whether a restart is needed.
     */
    private void stopStream() {
        mStreamer.stopStream();
        mRecording = false;
    }

    /**
     * Runs at most one timer: first tick after 100 ms, then every 1000 ms, each tick refreshing
     * mDebugInfo off the main thread.
     */
    private void beginInfoUploadTimer() {
        if (!mPrintDebugInfo) return;
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    updateDebugInfo();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            }, 100, 1000);
        }
    }

    /**
     * Formats the streamer's network and encoder counters into a single string stored in
     * mDebugInfo; it does nothing once the streamer is gone.
     */
    private void updateDebugInfo() {
        if (mStreamer == null) return;
        String info = String.format(Locale.getDefault(),
                "RtmpHostIP()=%s DroppedFrameCount()=%d \n ConnectTime()=%d DnsParseTime()=%d \n UploadedKB()=%d EncodedFrames()=%d \nCurrentKBitrate=%d Version()=%s",
                mStreamer.getRtmpHostIP(), mStreamer.getDroppedFrameCount(), mStreamer.getConnectTime(), mStreamer.getDnsParseTime(),
                mStreamer.getUploadedKBytes(), mStreamer.getEncodedFrames(), mStreamer.getCurrentUploadKBitrate(), KSYStreamer.getVersion());
        mDebugInfo = info;
    }

    private void setCameraAntiBanding50Hz() {
        // Reads the current parameters and writes them back changed; a null result, when no
        // parameters are available, leaves the camera untouched.
        Camera.Parameters parameters = mStreamer.getCameraCapture().getCameraParameters();
        if (parameters != null) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            mStreamer.getCameraCapture().setCameraParameters(parameters);
        }
    }

    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;

    /**
     * If either camera or audio permission is missing, it requests camera, audio and
     * external-storage reads on API 23+ when asked to, and otherwise shows a toast. With both
     * granted it starts the preview and, on the first such call only, the stream as well.
     */
    private void startCameraPreviewWithPermCheck(boolean request) {
        int cameraPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audioPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (cameraPerm != PackageManager.PERMISSION_GRANTED || audioPerm != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23 && request) {
                final String[] PERMISSIONS_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, PERMISSION_REQUEST_CAMERA_AUDIOREC);
            } else {
                Log.e(TAG, "No CAMERA or AudioRecord permission, please check");
                Toast.makeText(this, "No CAMERA or AudioRecord permission, please check", Toast.LENGTH_LONG).show();
            }
        } else {
            mStreamer.startCameraPreview();
            if (mAutoStart) {
                mAutoStart = false;
                startStream();
            }
        }
    }

    /**
     * Sets mRecording at once, before the streamer reports the stream as opened.
     */
    private void startStream() {
        mStreamer.startStream();
        mRecording = true;
    }

    /**
     * Fills the top bar with the owner's name and, when a URL exists, a circular avatar; an empty
     * URL leaves the layout's default image.
     */
    private void initLiveDetail() {
        tvName.setText(datasBean.getChatRoomOwnerName());
        if (!TextUtils.isEmpty(datasBean.getChatRoomOwnerURL())) {
            Glide.with(this)
                    .load(datasBean.getChatRoomOwnerURL())
                    .transform(new CircleTransform(this))
                    .into(ivAnchorshead);
        }
    }

    /**
     * Registered only after a successful chat room join and removed in exitRoom. The destroy
     * callback finishes the activity only when the destroyed room is this live room's chat room.
     */
    private EMChatRoomChangeListener roomChangeListener = new EMChatRoomChangeListener() {
        @Override
        public void onChatRoomDestroyed(String roomId, String roomName) {
            if (roomId.equals(datasBean.getChatRoomId())) {
                finish();
            }
        }

        @Override
        public void onMemberJoined(String s, String s1) {
            // The SDK callback is not on the main thread, so the recount is posted there before it
            // reaches refreshCurrentNum.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "有人加进来啦");
                    refreshCurrentNum();
                }
            });
        }

        @Override
        public void onMemberExited(String s, String s1, String s2) {

        }

        @Override
        public void onRemovedFromChatRoom(String s, String s1, String s2) {

        }
    };
    private List<String> memberList;


    /**
     * Retries straight away on failure. Counting attempts: failures with the counter at 0 through
     * 5 each retry, and the seventh failure (counter 6) shows a toast and stops, so seven attempts
     * are made in total before giving up.
     */
    private void joinChatRoom() {
        EMClient.getInstance().chatroomManager().
                joinChatRoom(datasBean.getChatRoomId(), new EMValueCallBack<EMChatRoom>() {
                    @Override
                    public void onSuccess(EMChatRoom value) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                isEM = false;
                                //聊天室加入成功
                                EMClient.getInstance().chatManager().addMessageListener(msgListener);
                                EMClient.getInstance().chatroomManager().addChatRoomChangeListener(roomChangeListener);
                                refreshCurrentNum();
                                // The first call builds the adapter and inserts the placeholder
                                // entry at the head of the message list.
                                notifyMessageChange();
                            }
                        });
                    }

                    @Override
                    public void onError(final int error, final String errorMsg) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (joinFailCount > 5) {
                                    Toast.makeText(PushLiveActivity.this,
                                            "加入聊天室失败!", Toast.LENGTH_SHORT).show();
                                } else {
                                    joinChatRoom();
                                }
                                joinFailCount++;
                            }
                        });
                    }
                });
    }

    /**
     * fetchChatRoomFromServer blocks, so it runs on a new background thread and only the TextView
     * update goes back to the main thread. If the fetch throws, the trace is printed and the count
     * stays as it was.
     */
    private void refreshCurrentNum() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                EMChatRoom emChatRoom = null;
                try {
                    emChatRoom = EMClient.getInstance().chatroomManager().fetchChatRoomFromServer(datasBean.getChatRoomId(), true);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                if (emChatRoom != null) {
                    final List<String> members = emChatRoom.getMemberList();
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            memberList = members;
                            tvNum.setText(memberList.size() + "人在线");
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.videoContainer) {
            // Passing false leaves the input closed, so tapping the video area has no visible
            // effect here.
            showEdit(false);
        } else if (viewId == R.id.iv_comment) {
            // Guests are sent to the login route; the result comes back through onActivityResult
            // with REQUESTCODE_LOGIN.
            if (userId > 1) {
                showEdit(true);
            } else {
                ARouter.getInstance()
                        .build("/app/login")
                        .navigation(mActivity, REQUESTCODE_LOGIN);
            }
        } else if (viewId == R.id.tv_sure) {
            finish();
        } else if (viewId == R.id.iv_back) {
            showQuitDialog();
        } else if (viewId == R.id.iv_cllocet) {
            // A null platform opens the combined share panel with an entry for every platform.
            shareTofriend(null);
        } else if (viewId == R.id.tv_send) {
            // 发送由输入框回调处理
        } else if (viewId == R.id.iv_wxfx) {
            shareTofriend(SHARE_MEDIA.WEIXIN);
        } else if (viewId == R.id.iv_pyqfx) {
            shareTofriend(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (viewId == R.id.iv_wbfx) {
            shareTofriend(SHARE_MEDIA.SINA);
        } else if (viewId == R.id.iv_qqfx) {
            shareTofriend(SHARE_MEDIA.QQ);
        } else if (viewId == R.id.iv_qqzonefx) {
            shareTofriend(SHARE_MEDIA.QZONE);
        }
    }

    /**
     * 分享该直播间
     */
    private void shareTofriend(@Nullable SHARE_MEDIA share_media) {
        // Title and text depend on the live status: "3" gives the replay wording, "1" the on-air
        // wording, and any other status leaves both empty. WeChat and QQ get the title, while the
        // other three platforms use the text as their title. A successful share reports task
        // status 12 through the app provider service.
        String title = "";
        String text = "";
        String url = "https://share.example/apphtml/newapp/live_details.html?videoId=" + datasBean.getId();
        //回放
        if ("3".equals(datasBean.getLiveStatus())) {
            title = datasBean.getLiveName() + "的精彩回放已上线!";
            text = datasBean.getLiveName() + "的回放视频已上线，来示例应用重温一下吧";
        } else if ("1".equals(datasBean.getLiveStatus())) {
            title = datasBean.getLiveName() + "正在直播中!";
            text = datasBean.getLiveName() + "正在示例应用进行直播，快来一起围观~";
        }
        UMImage image = new UMImage(mActivity, R.drawable.common_ic_applogo);
        if (share_media == null) {
            Map<SHARE_MEDIA, ShareBean> map = new HashMap<>();
            map.put(SHARE_MEDIA.WEIXIN, new ShareBean(SHARE_MEDIA.WEIXIN, title, text, image, url));
            map.put(SHARE_MEDIA.WEIXIN_CIRCLE, new ShareBean(SHARE_MEDIA.WEIXIN_CIRCLE, text, text, image, url));
            map.put(SHARE_MEDIA.SINA, new ShareBean(SHARE_MEDIA.SINA, text, text, image, url));
            map.put(SHARE_MEDIA.QQ, new ShareBean(SHARE_MEDIA.QQ, title, text, image, url));
            map.put(SHARE_MEDIA.QZONE, new ShareBean(SHARE_MEDIA.QZONE, text, text, image, url));

            new ShareUtil.Builder()
                    .setActivity(this)
                    .setShareMap(map)
                    .setNeedCallBack(new ShareUtil.ShareResult() {
                        @Override
                        public void shareSuccess() {
                            IAppProvider appProvider = (IAppProvider) ARouter.getInstance()
                                    .build("/routpath_app/service").navigation();
                            appProvider.updateTaskStatus(12);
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
            new ShareUtil.Builder()
                    .setActivity(this)
                    .setTitle(title)
                    .setUrl(url)
                    .setMedia(share_media)
                    .setMessage(text)
                    .setNeedCallBack(new ShareUtil.ShareResult() {
                        @Override
                        public void shareSuccess() {
                            IAppProvider appProvider = (IAppProvider) ARouter.getInstance()
                                    .build("/routpath_app/service").navigation();
                            appProvider.updateTaskStatus(12);
                        }

                        @Override
                        public void shareFail() {

                        }

                        @Override
                        public void shareCancle() {

                        }
                    })
                    .setImage(image)
                    .builde()
                    .share();
        }
    }

    /**
     * Acts only while mStreamer exists and is recording; otherwise, including the viewer role,
     * which has no streamer, the activity is finished. It stops the refresh ticks and posts the
     * end message. The end screen is shown only after the server accepts that message.
     */
    private void closeLive() {

        if (mStreamer != null && mStreamer.isRecording()) {
            if (handler != null && handler != null) {
                // Dropping the pending message 2 stops the visitor and status polling before the
                // end message is sent.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            Map<String, String> map = new HashMap<>();
            map.put("username", datasBean.getChatRoomOwnerName());
            map.put("live.id", datasBean.getId() + "");
            map.put("msg", "直播结束了");
            OkGo.<LiveBaseBean>post(API.URL_LIVE + "/video/vedio/mobLiveChat_sendExtMsgToChatRoom.htm")
                    .params(map).tag(this)
                    .execute(new JsonCallback<LiveBaseBean>() {
                        @Override
                        public void onSuccess(LiveBaseBean liveBaseBean) {
                            // The stream stops only after the server accepts the end message; on
                            // error it keeps pushing and the user can try again.
                            stopStream();
                            liveEnd();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            Tcore.toast("结束直播失败,请重试");
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * Built lazily and reused while it exists; hideQuitDialog sets it to null once dismissed, so
     * the next call builds a new one. Confirm ends the live, neutral reconnects, negative hides
     * it.
     */
    private void showQuitDialog() {
        if (quitDialog == null) {
            quitDialog = new AlertDialog.Builder(this)
                    .setMessage("确认结束直播么")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeLive();
                        }
                    })
                    .setNeutralButton("重连", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            reConnect();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideQuitDialog();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        quitDialog.show();
    }

    /**
     * Lazily built "stream interrupted" dialog; hideReconnect dismisses it and sets it to null.
     */
    AlertDialog reConnect = null;

    /**
     * Builds the dialog on first use and shows it only when it is not already visible, so repeated
     * calls do not stack copies.
     */
    private void showReConnect() {
        if (reConnect == null) {
            reConnect = new AlertDialog.Builder(this)
                    .setMessage("直播流已中断,是否重新链接")
                    .setPositiveButton("重连", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            reConnect();
                        }
                    })
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }

        if (reConnect != null && !reConnect.isShowing()) {
            reConnect.show();
        }
    }

    /**
     * Also hides the progress bar, because reConnect shows it while it runs.
     */
    private void hideReconnect() {
        hideDialog();
        if (reConnect != null && reConnect.isShowing()) {
            reConnect.dismiss();
            reConnect = null;
        }
    }


    /**
     * Shows the progress bar, re-registers chat if the SDK user no longer matches, then fetches
     * the live detail by id. On success the bar is hidden and an "error" retCode shows the server
     * message. The detail is read into a local variable that shadows the field, so datasBean
     * itself is left unchanged.
     */
    private void reConnect() {
        showLoadDialog("");
        searchRoomState();
        Map<String, String> map = new HashMap<>();
        map.put("id", datasBean.getId() + "");
        OkGo.<RoomListResponse>post(API.URL_LIVE + "/video/vedio/mobLive_qryDetailById.htm")
                .params(map).tag(this)
                .execute(new JsonCallback<RoomListResponse>() {
                    @Override
                    public void onSuccess(RoomListResponse roomListResponse) {
                        hideDialog();
                        if (roomListResponse.getRetCode().equals("error")) {
                            Tcore.toast(roomListResponse.getRetMsg());
                        } else {
                            if (roomListResponse.getDatas().get(0) == null) {
                                return;
                            }
                            LiveDetailBean datasBean = roomListResponse.getDatas().get(0);
                            TextUtils.isEmpty(datasBean.getLiveUrl());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
    }

    /**
     * The first call installs the adapter and a horizontal layout manager; later calls only notify
     * it, since the adapter reads currentVistorBeanData directly.
     */
    private void refreshVistorHead() {
        if (myHeadAdapter == null) {
            myHeadAdapter = new MyHeadAdapter();
            rvVistorhead.setAdapter(myHeadAdapter);
            rvVistorhead.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        } else {
            myHeadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 注册成功后回调，登录环信
     */
    @Override
    public void registSucess() {
        // Resetting the counter gives any later registration, such as after a login, the full
        // retry budget again.
        loginHX();
        repeat = 0;
    }

    /**
     * Counts consecutive registration failures for registFail.
     */
    int repeat = 0;

    /**
     * 注册失败 回调
     */
    @Override
    public void registFail() {
        // The first two failures each retry; at the third, repeat reaches 3 and registration
        // stops, giving three attempts in all.
        repeat++;
        if (repeat < 3) {
            registEM();
        }
    }


    /**
     * 主播禁言用户
     */
    @Override
    public void jinyan() {
        // Replaces the comment button's listener with one that only shows a toast, so the input
        // dialog can no longer be opened from it.
        isEM = false;
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tcore.toast("你已经被主播禁言");
            }
        });
    }

    @Override
    public void onTextSend(String msg, boolean tanmuOpen) {
//发送消息
        sendMessage(msg);
        mInputTextMsgDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never finishes directly: it is swallowed while the network dialog is up, and
        // otherwise toggles the quit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (netDialog != null && netDialog.isShowing()) {
                return true;
            }
            if (quitDialog != null && quitDialog.isShowing()) {
                hideQuitDialog();
            } else {
                showQuitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PushLiveActivity");
        if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }


        // Roles without a streamer stop here, after the analytics and orientation steps that apply
        // to every role.
        if (mStreamer == null) return;

        if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }

        // Both branches are the same: point the streamer at the surface again, restart the
        // preview, resume, and switch back to real audio. If permissions were missing at creation,
        // mAutoStart is still true, so the first resume with them granted also starts the stream.
        if (mRecording) {
            // 这里会重新开始预览
            mStreamer.setDisplayPreview(glSurfaceView);
            startCameraPreviewWithPermCheck(true);

            mStreamer.onResume();
            mStreamer.setUseDummyAudioCapture(false);

        } else {
            // 这里会重新开始预览
            mStreamer.setDisplayPreview(glSurfaceView);
            startCameraPreviewWithPermCheck(true);
            mStreamer.onResume();
            mStreamer.setUseDummyAudioCapture(false);
        }
    }

    /**
     * Polled with each message 2. An isLiving value of "0" is only logged and does not trigger any
     * reconnect UI. Errors are ignored, and the next poll only comes if the visitor fetch
     * reschedules it.
     */
    private void searchLiveState() {
        Map<String, String> param = new HashMap<>();
        param.put("id", datasBean.getId() + "");
        param.put("apiVersion", "1.0");
        OkGo.<LiveBaseBean>post(API.URL_LIVE + "/video/vedio/mobLive_qryStreamStatus.htm")
                .params(param)
                .tag(this)
                .execute(new JsonCallback<LiveBaseBean>() {
                    @Override
                    public void onSuccess(LiveBaseBean liveBaseBean) {
                        hideDialog();
                        if ("0".equals(liveBaseBean.getIsLiving())) {
                            LogUtils.e("直播流已中断,请重新链接");
                        }

                        LogUtils.e(liveBaseBean.toString());
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PushLiveActivity");
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        if (mStreamer != null) {
            // Pauses the streamer, stops the camera and switches to dummy audio capture while in
            // the background; onResume undoes these steps.
            mStreamer.onPause();
            mStreamer.stopCameraPreview();
            mStreamer.setUseDummyAudioCapture(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onAttachedToWindowisAttached = false;
        if (adapter != null) {
            adapter = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        // Cancels every request tagged with this activity. sendMessage is not tagged, so a send
        // already in flight is not cancelled here.
        OkGo.getInstance().cancelTag(this);
        if (mTimer != null) {
            mTimer.cancel();
        }
        // 释放 mStreamer 资源
        if (mStreamer != null) {
            mStreamer.setOnLogEventListener(null);
            // The log listener is removed before release so no log event reaches a listener of a
            // destroyed activity.
            mStreamer.release();
        }
        hideDialog();
        hideLiveDialog();
        hideQuitDialog();
        hideNetDialog();
        hideInputDialog();
        hideReconnect();
        // Runs last and still reads datasBean for the chat room id.
        exitRoom();
    }

    private void hideInputDialog() {
        // The reference is set to null only when the dialog was showing; a hidden dialog keeps its
        // reference.
        if (mInputTextMsgDialog != null && mInputTextMsgDialog.isShowing()) {
            mInputTextMsgDialog.dismiss();
            mInputTextMsgDialog = null;
        }
    }

    private void logoutHX() {
        // Used only after a login result, between leaving the room and registering the new
        // identity.
        EMClient.getInstance().logout(true);
    }

    private void hideNetDialog() {
        if (netDialog != null && netDialog.isShowing()) {
            netDialog.dismiss();
            netDialog = null;
        }
    }

    private void hideQuitDialog() {
        // Dismiss and set to null only when visible, so a hidden dialog is kept for reuse by
        // showQuitDialog.
        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
            quitDialog = null;
        }
    }

    /**
     * 退出聊天室
     */
    private void exitRoom() {
        // Resetting the counter gives the next joinChatRoom its full retry budget.
        joinFailCount = 0;
        EMClient.getInstance().chatroomManager().leaveChatRoom(datasBean.getChatRoomId());
        EMClient.getInstance().chatroomManager().removeChatRoomChangeListener(roomChangeListener);
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    /**
     * Only true does anything: it hides the message list while the input dialog is up, and the
     * dialog's dismiss listener shows the list again.
     */
    private void showEdit(boolean showInput) {
        if (showInput) {
            lvMessages.setVisibility(View.INVISIBLE);
            showInputMsgDialog();
        }
    }


    private void showInputMsgDialog() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        // Stretches the dialog window to the full screen width in pixels before showing it, with
        // the soft keyboard set to appear.
        lp.width = (int) dm.widthPixels; // 设置window宽度
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
        mInputTextMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d(TAG, "------onDismiss------");
                rlContainer1.setVisibility(View.VISIBLE);
                lvMessages.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Registered after a successful chat room join. Text messages arrive off the main thread, so
     * they are handled on it: each one is checked for a mute order, appended and shown.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(final List<EMMessage> messages) {

            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // 循环遍历当前收到的消息
                    Log.e(TAG, "收到了文本消息");
                    for (int j = 0; j < messages.size(); j++) {
                        final EMMessage message = messages.get(j);
                        showMatchEvent(message);
                        // The qualified name is needed because the callback parameter shadows the
                        // messages field.
                        PushLiveActivity.this.messages.add(message);
                        notifyMessageChange();
                    }
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // 观众端收到透传消息视为直播结束
            if (anchor != 2) {
                return;
            }
            EMMessage emMessage = messages.get(0);
            EMCmdMessageBody body = (EMCmdMessageBody) emMessage.getBody();
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (datasBean != null) {
                        // Duration is now minus the start time in epoch milliseconds: a start of
                        // 1000 and now of 61000 gives 60000 ms to DateUtils.getDatePoorTwo. A
                        // start time that is not numeric throws NumberFormatException.
                        String datePoorTwo = DateUtils.getDatePoorTwo(System.currentTimeMillis() -
                                Long.parseLong(datasBean.getLiveStartTime()));
                        tvHowlong.setText("时长: " + datePoorTwo);
                    }

                    hideDialog();
                    hideLiveDialog();

                    if (onAttachedToWindowisAttached) {
                        liveEnd();
                    }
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
     * Mute orders carry attr1 = 10 and are honoured only when anchor is 2. The text must begin
     * with this user's id followed by a non-digit or nothing: for userId 12, "12" and "12 muted"
     * match but "123 muted" does not. getStringAttribute declares HyphenateException, which is
     * caught and printed so the receive loop keeps going.
     */
    public void showMatchEvent(EMMessage emMessage) {
//        attr1为10表示用户被禁言
        try {
            int attr1 = Integer.parseInt(emMessage.getStringAttribute("attr1"));
            EMTextMessageBody body = (EMTextMessageBody) emMessage.getBody();
            if (attr1 == 10 && anchor == 2) {
                String text = body.getMessage().toString();
                String idText = userId + "";
                if (text.startsWith(idText) && (text.length() == idText.length()
                        || !Character.isDigit(text.charAt(idText.length())))) {
                    jinyan();
                }
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call adds a placeholder text message and builds the adapter for the role; later
     * calls only notify it. If anchor is neither 1 nor 2 the adapter stays null, so every call
     * adds another placeholder. It ends by scrolling to the newest entry.
     */
    private void notifyMessageChange() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            messages.add(EMMessage.createTxtSendMessage("zhibotishi", datasBean.getChatRoomId()));
            if (anchor == 1) {
                adapter = new MessageAdapter2(messages, datasBean.getId(), datasBean.getChatRoomOwnerId(), this);
            } else if (anchor == 2) {
                adapter = new MessageAdapter3(messages, datasBean.getId(), datasBean.getChatRoomOwnerId(), this);
            }
            lvMessages.setAdapter(adapter);
        }
        lvMessages.smoothScrollToPosition(messages.size());
    }

    /**
     * Shows the end panel and sets the live status to "3", so a share after this uses the replay
     * wording. The background is the owner's avatar blurred with radius 13, or a bundled image
     * when there is no URL, in which case the small head image is not loaded. The online count is
     * copied from the top bar.
     */
    private void liveEnd() {
        rlEnd.setVisibility(View.VISIBLE);
        datasBean.setLiveStatus("3");
        String chatRoomOwnerURL = datasBean.getChatRoomOwnerURL();
        if (!TextUtils.isEmpty(chatRoomOwnerURL)) {
            Glide.with(this).load(chatRoomOwnerURL)
                    .asBitmap()
                    .transform(new GlidFastBlur(this, 13f))
                    .into(ivBg);
            Glide.with(this).load(chatRoomOwnerURL).transform(new CircleTransform(this)).into(ivHead2);
        } else {
            Glide.with(this).load(R.drawable.common_sodacat6_0).asBitmap().transform(new GlidFastBlur(this, 13f)).into(ivBg);
        }
        tvName2.setText(datasBean.getChatRoomOwnerName());
        tvStatue.setText("直播结束");
        llContainer.setVisibility(View.VISIBLE);
        tvNum2.setText(tvNum.getText().toString());

        //如果是主播方，这里需要统计推流持续的时间
        if (anchor == 1 && datasBean != null) {
            tvHowlong.setText("时长: " + DateUtils.getDatePoorTwo(System.currentTimeMillis() -
                    Long.parseLong(datasBean.getLiveStartTime())));
        }
    }

    /**
     * Hides the progress bar, then shows the interruption dialog.
     */
    private void showTimeOver() {
        hideDialog();
        showLiveDialog();
    }

    /**
     * Built lazily and set to null by hideLiveDialog. Reconnect resets startTime and restarts the
     * stream directly on the streamer without a permission check, then sets mRecording and
     * dismisses the dialog.
     */
    private void showLiveDialog() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle("直播提醒")
                    .setMessage("直播中断,是否重新链接")
                    .setPositiveButton("重连", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startTime = 0;
                            if (mStreamer != null) {
                                mStreamer.startStream();
                                mRecording = true;
                            }
                            hideLiveDialog();
                        }
                    })
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        alertDialog.show();
    }

    private void hideLiveDialog() {
        LogUtils.e("消失直播提示");
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * The text argument is not used; the call closes the interruption dialog and shows the
     * progress bar.
     */
    private void showLoadDialog(String msg) {
        hideLiveDialog();
        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
        }
    }

    private void hideDialog() {
        LogUtils.e("消失进度圈");
        if (pb != null) {
            pb.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Lazily built interruption dialog owned by showLiveDialog and hideLiveDialog.
     */
    private AlertDialog alertDialog;
    boolean isFirst = true;
    private int startTime = 0;
    private int buffercount = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // Orientation tracking runs only for the pushing role, from each onStart until onStop.
        if (anchor == 1) {
            instance = ScreenSwitchUtils.init(mActivity);
            if (instance != null) {
                //开始监听屏幕方向
                instance.start();
                instance.setGetOrientation(new ScreenSwitchUtils.GetOrientation() {
                    @Override
                    public void getOrientation(int type) {
                        // Type 1 shows the input bar, avatars, back card and messages; types 2 and
                        // 3 hide all four so the video is left uncovered. Any other type changes
                        // nothing.
                        if (type == 1) {
                            llInput.setVisibility(View.VISIBLE);
                            rvVistorhead.setVisibility(View.VISIBLE);
                            cv_back.setVisibility(View.VISIBLE);
                            lvMessages.setVisibility(View.VISIBLE);
                        } else if (type == 2 || type == 3) {
                            llInput.setVisibility(View.GONE);
                            rvVistorhead.setVisibility(View.GONE);
                            cv_back.setVisibility(View.GONE);
                            lvMessages.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止监听屏幕方向
        if (instance != null) {
            instance.stop();
        }
    }

    /**
     * Empty text is dropped. The message is posted to the server as type "0" with apiVersion 2.1
     * and the chat id as "userId", not sent through the chat SDK. Success does nothing here;
     * failure only shows a toast.
     */
    private void sendMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("msgType", "0");
        map.put("username", userInfo.username);
        map.put("chatRoomId", datasBean.getChatRoomId());
        map.put("headUrl", userInfo.headimgurl);
        map.put("userId", currentHxId);
        map.put("msg", content);
        map.put("apiVersion", "2.1");
        OkGo.<LiveBaseBean>post(API.URL_LIVE + "/video/vedio/mobLiveChat_sendChatRoomMsg.htm")
                .params(map)
                .execute(new JsonCallback<LiveBaseBean>() {
                    @Override
                    public void onSuccess(LiveBaseBean liveBaseBean) {

                    }

                    @Override
                    public void onError(int code, String msg) {
                        Tcore.toast("发送失败");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login the user is reloaded, the old room and chat session are left,
        // and registration restarts under the new id. Its success callback then logs in and joins
        // again, which reattaches the listeners.
        if (requestCode == REQUESTCODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                userId = UserInfo.get(mActivity).id;
                userInfo = UserInfo.get(mActivity);

                exitRoom();
                logoutHX();

                registEM();
            }
        }
    }

    /**
     * Each avatar is built in code as a 30 dp square ImageView with a 7 dp left margin, with no
     * layout inflation.
     */
    private class MyHeadAdapter extends RecyclerView.Adapter<HeadHolder> {

        @Override
        public HeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(PushLiveActivity.this);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(Tcore.dip2px(30), Tcore.dip2px(30));
            lp.setMargins(Tcore.dip2px(7), 0, 0, 0);
            imageView.setLayoutParams(lp);
            return new HeadHolder(imageView);
        }

        @Override
        public void onBindViewHolder(HeadHolder holder, int position) {
            // Visitors without an avatar URL get the bundled default image, also cropped to a
            // circle.
            if (!TextUtils.isEmpty(currentVistorBeanData.get(position).headimgurl)) {
                Glide.with(PushLiveActivity.this)
                        .load(currentVistorBeanData.get(position).headimgurl)
                        .transform(new CircleTransform(PushLiveActivity.this))
                        .into(holder.imageView);
            } else {
                Glide.with(PushLiveActivity.this)
                        .load(R.drawable.common_sodacat6_0)
                        .transform(new CircleTransform(PushLiveActivity.this))
                        .into(holder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            return currentVistorBeanData.size();
        }
    }

    /**
     * The item view is the ImageView itself, so the cast in the constructor always holds for views
     * made by MyHeadAdapter.
     */
    private class HeadHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public HeadHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }
}
