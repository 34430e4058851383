/*
 * Shows one live entry in one of several modes picked from the entry's status: the host publishes
 * the camera through a KSYStreamer, a viewer pulls the live stream or plays a replay in a
 * KSYTextureView, and upcoming or in-production entries show only a placeholder. initView reads
 * the intent extras and calls initState to set playType and playUrl. initData checks Wi-Fi and
 * calls startPlayData, which dispatches to initPush, initPull, initPlay and initMqtt as the mode
 * requires. MQTT messages, presenter callbacks and player or streamer listeners then update
 * status, online count, chat and playback. The one Handler drives delayed stream restarts and a
 * once-a-second seekbar refresh. releaseResource is reached from both finish and onDestroy and
 * tears everything down once.
 */
package com.zaltefen.springrain.ui.activity.live;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.b_common.base.MqttManager;
import com.example.b_common.domain.LiveEndBean;
import com.example.live_library.utils.Strings;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaMeta;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.player.misc.ITrackInfo;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.event.EventLive;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.account.UserJumpActivity;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.info.bean.ShareBean;
import com.zaltefen.springrain.ui.activity.live.bean.LiveChatBean;
import com.zaltefen.springrain.ui.activity.live.bean.LiveChatHistory;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetailsMqtt;
import com.zaltefen.springrain.ui.activity.live.bean.LivePeopleOnline;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterLiveChat;
import com.zaltefen.springrain.ui.widget.MyLoadView;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.ui.widget.live.ScrollMenu;
import com.zaltefen.springrain.utils.HttpStringUtils;
import com.zaltefen.springrain.utils.JsonUtil;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.zaltefen.springrain.utils.share.ShareUtil;
import com.drarevo.app.Tcore;
import com.drarevo.app.loader.CircleTransform;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.utils.DateUtils;
import com.drarevo.utils.NetworkState;
import com.drarevo.utils.SystemUtils;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;

public class NormalPlayActivity extends BasemvpSkinActivity<NormalPlayPresenterIml> implements NormalPlayContract.NormalPlayView {
    private static String TAG = "NormalPlayActivity";
    @ViewById(R.id.videoContainer)
    private RelativeLayout mVideoContainer;
    @ViewById(R.id.texture_view)
    private KSYTextureView mTextureView;
    @ViewById(R.id.iv_back)
    private ImageView mIvBack;

    @ViewById(R.id.iv_header)
    private ImageView mIvHeader;
    @ViewById(R.id.tv_name)
    private TextView mTvName;
    @ViewById(R.id.tv_play_state)
    private TextView mTvPlayState;
    @ViewById(R.id.tv_num)
    private TextView mTvNum;
    @ViewById(R.id.iv_play_button)
    private ImageView mIvPlayButton;
    @ViewById(R.id.iv_switch_camera)
    private ImageView mIvSwitchCamera;
    @ViewById(R.id.iv_comment)
    private ImageView mIvComment;
    @ViewById(R.id.rl_chat)
    private ScrollMenu mRlChat;
    @ViewById(R.id.rv_list_chat)
    private RecyclerView mRvListChat;
    @ViewById(R.id.iv_share)
    private ImageView mIvShare;
    @ViewById(R.id.vnew_play_btn)
    private ImageView mVnewPlayBtn;
    @ViewById(R.id.seekbar_player)
    private SeekBar mSeekbarPlayer;
    @ViewById(R.id.tv_player_time)
    private TextView mTvPlayerTime;
    @ViewById(R.id.mlv)
    private MyLoadView mMlv;
    private boolean isHavePermissionRecord;
    /**
     * Camera and microphone are requested together, so the host preview and stream start only when
     * both are granted.
     */
    private String[] permisRecord = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private String pushUrl;
    private KSYStreamer mStreamer;
    private GLSurfaceView glSurfaceView;
    /**
     * Play modes; playType stays -1 until initState matches a status from 2 to 5, and with -1 the
     * switch in startPlayData matches no case and nothing starts.
     */
    private final int STYPE_PUSH = 0;
    private final int STYPE_PULL = 1;
    private final int STYPE_PLAY = 2;
    private final int STYPE_PLAY_WILL = 3;
    private final int STYPE_COLLECTION = 4;
    private final int STYPE_RECORDING = 5;
    private int playType = -1;
    /**
     * Address handed to the player: the live pull URL for viewers, or the full-playback URL for
     * replays when the bean has one; otherwise it stays null and startPlay does nothing.
     */
    private String playUrl;
    private LiveDatasBean mBean;
    /**
     * Message codes 10 to 14 sit apart from the play-mode values 0 to 5, which the handler below
     * also switches on, so the two sets never collide.
     */
    private final int MESSAGE_START_STREAM = 10;
    private final int MESSAGE_STOP_STREAM = 11;
    private final int MESSAGE_FINISH_ACTIVITY = 12;
    private final int MESSAGE_REFRESHI_ONLINE_NUM = 13;
    private final int MESSAGE_UPDATE_SEEKBAR = 14;
    /**
     * Of all the cases, only MESSAGE_START_STREAM, MESSAGE_FINISH_ACTIVITY and
     * MESSAGE_UPDATE_SEEKBAR do any work. releaseResource sets this field to null, and every
     * sender checks for null first, so no delayed message is sent after teardown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MESSAGE_START_STREAM:
                    startStream();
                    break;
                case MESSAGE_STOP_STREAM:
                    break;
                case STYPE_COLLECTION:
                    break;
                case STYPE_RECORDING:
                    break;
                case STYPE_PLAY:
                    break;
                case STYPE_PULL:
                    break;
                case STYPE_PUSH:
                    break;
                case MESSAGE_FINISH_ACTIVITY:
                    finish();
                    break;
                case MESSAGE_REFRESHI_ONLINE_NUM:
                    break;
                case MESSAGE_UPDATE_SEEKBAR:
                    // setVideoProgress(0) polls the player and posts this message again a second
                    // later, so once started the seekbar refresh keeps going until the handler is
                    // cleared.
                    setVideoProgress(0);
                    break;
            }
        }
    };
    /**
     * True from startStream until stopStream or an auto-restarting streamer error; it gates the
     * end-live confirm on back, streamer pause and resume, and encoder-error restarts.
     */
    private boolean mRecording;
    private NormalPlayPresenterIml mPresenter;
    private String currentPeopleNum;
    private ShareUtil shareUtil;
    private List<LiveChatBean> list;
    private AdapterLiveChat mAdapter;
    private LinearLayoutManager mManager;
    private RecyclerViewHelp mRecyclerViewHelp;
    private boolean isShowLoginDialog;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    /**
     * Position in milliseconds that the user dragged the seekbar to; it is applied to the player
     * only when the drag ends.
     */
    private int mVideoProgress;
    /**
     * Duration in milliseconds read at the last setVideoProgress call; it is used as the seekbar
     * max and in the time label.
     */
    private long length;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Makes releaseResource run only once, because both finish and onDestroy call it.
     */
    private boolean isReleaseResource;
    private XDialog intputDialog;
    /**
     * Set by enterLiveEnd so that showMyDialog shows nothing while the screen closes after the
     * live has ended.
     */
    private boolean isLiveEnd;
    /**
     * Online-count query built lazily with "0" by refreshOnlineNum and reused after that;
     * initState builds its own local query with "1".
     */
    private HttpParams liveVedioParam;
    /**
     * Resolution chosen by the caller: 3 gives a 720x1280 target, 2 gives 540x960, and any other
     * value gives 360x640.
     */
    private int pushResolution;
    private PhoneRegistedDialog phoneRegistedDialog;
    /**
     * The label follows the finger during a drag, but the player seeks only once, when the drag
     * ends, so a drag produces one seek rather than one per progress step.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mTextureView != null) {
                mTextureView.seekTo(mVideoProgress, true);
            }
            // A positive value makes setVideoProgress show the chosen position instead of polling
            // the player, which may not have finished seeking yet; a drag to exactly 0 falls back
            // to polling.
            setVideoProgress(mVideoProgress);//重置进度
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                mVideoProgress = progress;
                String progresst = Strings.millisToString(mVideoProgress) + "/" + Strings.millisToString(length);
                mTvPlayerTime.setText(progresst);
            }
        }
    };
    /**
     * Gesture state: lastSpan is the finger distance at the last applied pinch step, the center is
     * fixed when the second finger lands, and -1 in lastMove means there is no previous
     * single-finger point yet.
     */
    private double lastSpan;
    private float deltaRatio;
    private float totalRatio;
    private float centerPointX;
    private float centerPointY;
    private float lastMoveX = -1f;
    private float lastMoveY = -1f;
    private float movedDeltaX;
    private float movedDeltaY;
    /**
     * One finger pans the video by the movement since the last event, and two fingers scale it by
     * the change in finger distance. Every event is consumed by returning true.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The span and midpoint are recorded only when exactly two fingers are down,
                    // so a third finger does not reset the pinch base.
                    if (event.getPointerCount() == 2) {
                        lastSpan = getCurrentSpan(event);
                        centerPointX = getFocusX(event);
                        centerPointY = getFocusY(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1) {
                        float posX = event.getX();
                        float posY = event.getY();
                        // The first move after a reset takes the current point as its base, so the
                        // first delta is zero and the video does not jump.
                        if (lastMoveX == -1 && lastMoveX == -1) {
                            lastMoveX = posX;
                            lastMoveY = posY;
                        }
                        movedDeltaX = posX - lastMoveX;
                        movedDeltaY = posY - lastMoveY;
                        // Steps of 5px or less on both axes are not applied, yet lastMove is still
                        // updated below, so small steps are dropped rather than added up: a slow
                        // drag of 3px per event never pans.
                        if (Math.abs(movedDeltaX) > 5 || Math.abs(movedDeltaY) > 5) {
                            if (mTextureView != null) {
                                mTextureView.moveVideo(movedDeltaX, movedDeltaY);
                            }
                        }
                        lastMoveX = posX;
                        lastMoveY = posY;
                    } else if (event.getPointerCount() == 2) {
                        double spans = getCurrentSpan(event);

                        // Spans of 5px or less are skipped to keep a near-zero distance out of the
                        // ratio. Example: lastSpan 160 and span 200 give deltaRatio 1.25, and a
                        // current scale of 1.0 becomes 1.25 around the recorded center.
                        if (spans > 5.0) {
                            deltaRatio = (float) (spans / lastSpan);
                            totalRatio = mTextureView.getVideoScaleRatio() * deltaRatio;
                            if (mTextureView != null) {
                                mTextureView.setVideoScaleRatio(totalRatio, centerPointX, centerPointY);
                            }
                            lastSpan = spans;
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The pointer count still includes the finger that is lifting, so 2 means one
                    // finger remains. Clearing lastMove makes that finger start a fresh pan
                    // instead of jumping by the pinch distance.
                    if (event.getPointerCount() == 2) {
                        lastMoveX = -1f;
                        lastMoveY = -1f;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    lastMoveX = -1f;
                    lastMoveY = -1f;
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    /**
     * The first onResume comes before playback has started, so only later resumes reload playUrl.
     */
    boolean isFirstOnResume = true;
    /**
     * Acts only after onPrepared has stored a non-zero size. When the stream reports different
     * dimensions, it stores the new size and applies the same scaling mode that onPrepared sets.
     */
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (width != mVideoWidth || height != mVideoHeight) {
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    if (mTextureView != null) {
                        mTextureView.setVideoScalingMode(1);
                    }
                }
            }
        }
    };
    /**
     * Runs when prepareAsync completes. It stores the video size, starts playback, starts the
     * seekbar refresh loop through setVideoProgress(0), and hides the loading view.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            Log.d("VideoPlayer", "OnPrepared");
            mVideoWidth = mTextureView.getVideoWidth();
            mVideoHeight = mTextureView.getVideoHeight();
            mTextureView.setVideoScalingMode(1);
            mTextureView.start();
            setVideoProgress(0);
            mMlv.setVisibility(View.INVISIBLE);
            mMlv.stopAnim();
            Bundle Meta = mTextureView.getMediaMeta();
            KSYMediaMeta metaParser = KSYMediaMeta.parse(Meta);
            if (metaParser != null) {
                metaParser.getConnectTime();
                metaParser.getAnalyzeDnsTime();
            }
            ITrackInfo[] trackInfos = mTextureView.getTrackInfo();
            for (ITrackInfo trackInfo : trackInfos) {
                trackInfo.getTrackType();
            }
        }
    };
    /**
     * The buffered percent is turned into milliseconds on the same scale as the seekbar max.
     * Example: 40 percent of a 120000 ms duration gives a secondary progress of 48000.
     */
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (mTextureView != null) {
                long duration = mTextureView.getDuration();
                long progress = percent * duration / 100;
                mSeekbarPlayer.setSecondaryProgress((int) progress);
            }
        }
    };
    /**
     * At the end of a replay the screen closes; when a live pull ends, the same pull URL is
     * reopened through a full stop, reset and prepare. Other modes do nothing.
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (playType == STYPE_PLAY) {
                finish();
            } else if (playType == STYPE_PULL) {
                videoViewReload(mBean.pullUrl);
            }
        }
    };
    /**
     * Codes -10011 and -1004 reload only when playUrl is set, and any other code reloads and logs.
     * For live viewers a reconnect-or-exit dialog follows, wired to getListener(1) and
     * getListener(2). Returning true marks the error as handled by this listener.
     */
    private IMediaPlayer.OnErrorListener mOnErrorPullListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case -10011:
                case -1004:
                    if (mTextureView != null && playUrl != null) {
                        mTextureView.reload(playUrl, false);
                    }
                    break;
                default:
                    if (mTextureView != null) {
                        mTextureView.reload(playUrl, false);
                    }
                    Log.e(TAG, "OnErrorListener, Error:" + what + ",extra:" + extra);
            }
            if (playType == STYPE_PULL) {
                showMyDialog("直播中断,是否重新链接", "重连", "退出", getListener(1), getListener(2));
            }
            return true;
        }
    };
    /**
     * Buffering start shows the loading view, and buffering end or the first rendered frame hides
     * it; the first frame also refreshes the seekbar. Code 50001 is only logged, and code 40020
     * reloads playUrl.
     */
    public IMediaPlayer.OnInfoListener mOnInfoPullListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Log.d(TAG, "Buffering Start.");
                    mMlv.setVisibility(View.VISIBLE);
                    mMlv.startAnim();
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    mMlv.setVisibility(View.INVISIBLE);
                    mMlv.stopAnim();
                    Log.d(TAG, "Buffering End.");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    mMlv.setVisibility(View.INVISIBLE);
                    mMlv.stopAnim();
                    setVideoProgress(0);
                    break;
                case 50001:
                    Log.d(TAG, "Succeed to reload video.");
                    return false;
                case 40020:
                    if (mTextureView != null && playUrl != null) {
                        mTextureView.reload(playUrl, false);
                    }
                    break;
            }
            return false;
        }
    };
    private StatsLogReport.OnLogEventListener mOnLogEventListener = new StatsLogReport.OnLogEventListener() {
        @Override
        public void onLogEvent(StringBuilder singleLogContent) {
            LogUtils.i(TAG, "***onLogEvent : " + singleLogContent.toString());
        }
    };
    /**
     * The first switch only logs the code under a readable name, and the second decides what to
     * do. Video-encoder errors restart after 3 s, but only while streaming. Camera errors stop the
     * preview. Audio errors and codes -4000 to -4004 are ignored. Network errors and any unlisted
     * code stop and restart after 3 s when auto-restart is off, and otherwise only clear
     * mRecording.
     */
    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            switch (what) {
                case -2001:
                    Log.d(TAG, "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                    break;
                case -2002:
                    Log.d(TAG, "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                    break;
                case -2006:
                    Log.d(TAG, "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                    break;
                case -2007:
                    Log.d(TAG, "KSY_STREAMER_CAMERA_ERROR_EVICTED");
                    break;
                case -2005:
                    Log.d(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                    break;
                case -2003:
                    Log.d(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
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
                case -1003:
                    Log.d(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1004:
                    Log.d(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1011:
                    Log.d(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1008:
                    Log.d(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -2004:
                    Log.d(TAG, "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                    break;
                default:
                    Log.d(TAG, "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
            }
            switch (what) {
                case -1004:
                case -1003:
                    if (mRecording) {
                        stopStream();
                        if (handler != null) {
                            // The restart goes through MESSAGE_START_STREAM and startStream, so it
                            // does not happen if releaseResource has already cleared the handler.
                            handler.sendEmptyMessageDelayed(MESSAGE_START_STREAM, 3000);
                        }
                    }
                    break;
                case -2002:
                case -2001:
                case -2006:
                case -2007:
                    mStreamer.stopCameraPreview();
                    break;
                case -4004:
                case -4003:
                case -4002:
                case -4001:
                case -4000:
                case -2005:
                case -2003:
                    break;
                case -1009:
                case -1006:
                case -1010:
                case -1007:
                default:
                    if (!mStreamer.getEnableAutoRestart()) {
                        stopStream();
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(MESSAGE_START_STREAM, 3000);
                        }
                    } else {
                        mRecording = false;
                    }
                    break;
            }
        }
    };
    /**
     * Apart from logging, camera-init-done applies 50 Hz anti-banding, and slow frame sending
     * shows a warning toast.
     */
    private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            switch (what) {
                case 1:
                    Log.d(TAG, "KSY_STREAMER_OPEN_FILE_SUCCESS");
                    break;
                case 0:
                    Log.d(TAG, "KSY_STREAMER_OPEN_STREAM_SUCCESS");
                    break;
                case 2:
                    Log.d(TAG, "KSY_STREAMER_FILE_RECORD_STOPPED");
                    break;
                case 1000:
                    Log.d(TAG, "KSY_STREAMER_CAMERA_INIT_DONE");
                    setCameraAntiBanding50Hz();
                    break;
                case 3001:
                    Log.d(TAG, "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                    showTopYellowToast("Network not good!");
                    break;
                case 3002:
                    Log.d(TAG, "BW raise to " + msg1 / 1000 + "kbps");
                    break;
                case 3003:
                    Log.d(TAG, "BW drop to " + msg1 / 1000 + "kpbs");
                    break;
                default:
                    Log.d(TAG, "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
            }
        }
    };

    /**
     * The default bar is turned off here, so the base class gets that setting together with the
     * layout id.
     */
    @Override
    protected int getLayoutId() {
        setInitDeafaultBar(false);
        return R.layout.activity_normal_play;
    }

    /**
     * On Lollipop and later the layout draws behind transparent status and navigation bars; on
     * KitKat only the status bar is made translucent; on older versions nothing changes.
     */
    @Override
    protected void fullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * The typed reference is kept in mPresenter because every presenter call in this screen goes
     * through it.
     */
    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new NormalPlayPresenterIml();
        return mPresenter;
    }

    /**
     * Turns off swipe-back, because a horizontal swipe is needed for the chat panel and video
     * panning. Keeps the screen on, and reads the resolution and live bean from the extras.
     * Everything after initView, including initState, relies on mBean being set here.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(false);
        fullScreen();
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pushResolution = extras.getInt(MatchPlayActivity.PUSHRESOLUTION);
            mBean = (LiveDatasBean) extras.getSerializable(MatchPlayActivity.DETAILSBEAN);
            initState();
            Glide.with(this)
                    .load(mBean.hostHeadPortrait)
                    .transform(new CircleTransform(this))
                    .error(R.drawable.user_icon_thumil)
                    .into(mIvHeader);
            mTvName.setText(mBean.hostName);
        }
// ══════════════Activity最外层的Layout视图=================
        final View decorView = getWindow().getDecorView();
//═════════注册监听函数=====================================
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //====获取视图的可见区域======================================
                decorView.getWindowVisibleDisplayFrame(rect);
                //========获取可见区域的高度=====================================
                int displayHight = rect.bottom - rect.top;
                int hight = decorView.getHeight();
                // The keyboard counts as shown when less than 80 percent of the window height is
                // visible. Example: 1200 visible out of 1920 gives 0.625, so it is shown.
                boolean isShow = (double) displayHight / hight < 0.8;
                int statusBarHeight = 0;
                // The status bar height is read through reflection on the platform's internal
                // dimension; if that fails it stays 0 and the whole gap is treated as keyboard.
                try {
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object o = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(o).toString());
                    statusBarHeight = getResources().getDimensionPixelSize(x);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The chat panel is relaid only when the gap changes. Example: 1920 - 1200 - 60 =
                // 660 px of keyboard, and repeated layout passes with the same gap are ignored.
                if (hight - displayHight - statusBarHeight != keyboardHeight) {
                    keyboardHeight = hight - displayHight - statusBarHeight;
                    onSoftKeyBoardVisible(isShow, keyboardHeight);
                }
            }
        });

    }

    /**
     * Last computed keyboard gap; it starts at 0, so nothing is reported until the gap first
     * differs from 0.
     */
    private int keyboardHeight;

    /**
     * Pins the chat panel, 300dp tall, to the bottom with a margin of 70dp plus the keyboard
     * height, so it rides above the keyboard and drops back when the height returns to 0. Does
     * nothing while the panel is hidden, and isShow is only logged.
     */
    private void onSoftKeyBoardVisible(boolean isShow, int keyboardHeight) {
        LogUtils.d(TAG, "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
        if (mRlChat.getVisibility() != View.VISIBLE) {
            return;
        }
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Tcore.dip2px(300));
        params.setMargins(0, 0, 0, Tcore.dip2px(70) + keyboardHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRlChat.setLayoutParams(params);
    }

    /**
     * Maps the live status to a play mode: 2 is live, with host or viewer decided by comparing
     * App.id with hostId; 3 is upcoming; 4 is replay; 5 is replay in production. Also called again
     * when an MQTT status message arrives.
     */
    private void initState() {
        switch (mBean.status) {
            case 2:
                if (mBean.hostId != null && App.id == Integer.parseInt(mBean.hostId)) {
                    playType = STYPE_PUSH;
                } else {
                    playType = STYPE_PULL;
                    playUrl = mBean.pullUrl;
                }
                mTvNum.setVisibility(View.VISIBLE);
                // The same online endpoint is called with "1" here, with "0" in refreshOnlineNum,
                // and with "-1" in releaseResource for viewers.
                HttpParams liveVedioParam = ConstantParams.getLiveOnlineParam(mBean.id, "1");
                HttpStringUtils.getResult(liveVedioParam, ConstantParams.GETLIVEONLINEPEOPLEURL);
                refreshOnlineNum();
                break;
            case 3:
                playType = STYPE_PLAY_WILL;
                mTvPlayState.setText(getText(R.string.will_living));
                break;
            case 4:
                playType = STYPE_PLAY;
                if (mBean.fullPlayback != null && mBean.fullPlayback.playUrl != null) {
                    playUrl = mBean.fullPlayback.playUrl;
                }
                mTvPlayState.setText(getText(R.string.live_replay));
                break;
            case 5:
                playType = STYPE_RECORDING;
                mTvPlayState.setText(getText(R.string.live_replay_producting));
                break;
        }
    }

    /**
     * On a connection that is not Wi-Fi the user is asked first: confirm runs getListener(4),
     * which is startPlayData, and cancel runs getListener(2), which closes the screen.
     */
    @Override
    protected void initData() {
        if (!NetworkState.isWIFIConnected(this)) {
            showMyDialog("非WIFI状态下,是否继续?", "确定", "取消", getListener(4), getListener(2));
        } else {
            startPlayData();
        }
    }

    /**
     * Resumes start-up only if startPlayData had earlier stopped because the user was not logged
     * in.
     */
    @Override
    protected void loginThirdSuccess() {
        if (isShowLoginDialog) {
            startPlayData();
        }
    }

    /**
     * Phone-login users get the bind dialog and stop here, and users who are not logged in set the
     * flag that loginThirdSuccess checks. For a replay, initPull only wires the player listeners
     * without starting it, and playback begins when the play button is tapped.
     */
    private void startPlayData() {
        if (App.isPhoneLogin) {
            showThirdBindDialog();
            return;
        }
        if (!isLogin()) {
            isShowLoginDialog = true;
            return;
        }
        switch (playType) {
            case STYPE_PUSH:
                initPush();
                initMqtt();
                break;
            case STYPE_PULL:
                initPull();
                initMqtt();
                break;
            case STYPE_PLAY:
                initPull();
                initPlay();
                break;
            case STYPE_PLAY_WILL:
                initMqtt();
                mIvPlayButton.setVisibility(View.VISIBLE);
                mTvPlayState.setVisibility(View.VISIBLE);
                mMlv.setVisibility(View.INVISIBLE);
                mMlv.startAnim();
                break;
            case STYPE_COLLECTION:
                break;
            case STYPE_RECORDING:
                mIvPlayButton.setVisibility(View.VISIBLE);
                mTvPlayState.setVisibility(View.VISIBLE);
                mMlv.setVisibility(View.INVISIBLE);
                mMlv.stopAnim();
                break;
        }
    }

    /**
     * The seekbar is enabled and brought in front of the texture view, so it receives touches that
     * the video pan and zoom listener would otherwise take.
     */
    private void initPlay() {
        mSeekbarPlayer.setOnSeekBarChangeListener(mSeekBarListener);
        mSeekbarPlayer.setEnabled(true);
        mSeekbarPlayer.bringToFront();
        mIvPlayButton.setVisibility(View.VISIBLE);
        mTvPlayState.setVisibility(View.VISIBLE);
        mMlv.setVisibility(View.INVISIBLE);
        mMlv.stopAnim();
    }

    /**
     * initChat runs first so the adapter exists before any MQTT chat arrives. Live, chat and
     * online topics are subscribed under the live id. The callbacks move to the UI thread with
     * runOnUiThread before parsing the escaped JSON payload and touching views.
     */
    private void initMqtt() {
        initChat();
        MqttManager instance = MqttManager.getInstance(App.application);
        instance.setConnectPlaying(true);
        instance.setmSubLiveKey(mBean.id);
        instance.setmSubLiveKeyChat(mBean.id);
        instance.setmSubLiveKeyOnline(mBean.id);
        instance.subscribeLive();
        instance.subscribeChat();
        instance.subscribeOnline();
        instance.setOnRefreshDataLisntener(new MqttManager.RefreshDataLisntener() {
            @Override
            public void sendChatMessage(final byte[] result) {
                if (result != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LiveDetailsMqtt liveDetailsMqtt = JsonUtil.parseJsonToBean(new String(result), LiveDetailsMqtt.class);
                            if (liveDetailsMqtt != null) {
                                String data = liveDetailsMqtt.data;
                                String res = StringEscapeUtils.unescapeJson(data);
                                LiveDatasBean liveDatasBean = JsonUtil.parseJsonToBean(res, LiveDatasBean.class);
                                // Type 6 carries the live details. If it is still live, the bean
                                // is replaced and initState and initData run again, which repeats
                                // the Wi-Fi check and start-up; any other status ends the live and
                                // posts a refresh event.
                                if (liveDetailsMqtt.type == 6) {
                                    if (liveDatasBean.status == 2) {
                                        mBean = liveDatasBean;
                                        initState();
                                        initData();
                                    } else {
                                        showTopYellowToast(getString(R.string.live_line_over));
                                        enterLiveEnd();
                                        EventLive eventLive = new EventLive();
                                        eventLive.setRefresh(true);
                                        EventBus.getDefault().post(eventLive);
                                    }
                                } else if (liveDetailsMqtt.type == 8) {
                                    if (!TextUtils.isEmpty(liveDetailsMqtt.data)) {
                                        LogUtils.d(TAG, "在线人数" + data);
                                        if (!TextUtils.isEmpty(data)) {
                                            refreshOnlinePeople(Integer.parseInt(data));
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void sendChatRoomMessage(final byte[] result) {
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
                                if (liveChatBean != null) {
                                    addChatBean(liveChatBean);
                                }
                            }
                        }
                    });
                }
            }
        });
        // Viewers see the chat rules notice; the host does not.
        if (playType != STYPE_PUSH) {
            showDialogNotice(getString(R.string.notice_ban), getString(R.string.nomal_live_chat_notice), getString(R.string.i_konw));
        }
    }

    /**
     * Counts under 10000 are shown as they are; 10000 to 99999 get one decimal in units of 万, and
     * larger counts get none. Examples: 9999 gives "9999", 12345 gives "1.2万", 123456 gives "12万".
     */
    private void refreshOnlinePeople(int num) {

        if (num < 10000) {
            currentPeopleNum = num + "";
        } else if (num > 99999) {

            String format = String.format("%.0f", num / 10000f);
            currentPeopleNum = format + "万";

        } else {
            String format = String.format("%.1f", num / 10000f);
            currentPeopleNum = format + "万";
        }
        mTvNum.setText(currentPeopleNum + "人在线");
    }

    /**
     * Builds a new message list and adapter on each call, loads the history through setData, and
     * lets the chat panel slide horizontally. Tapping a message lets the host ban its author, and
     * tapping an avatar opens that user's page.
     */
    private void initChat() {
        list = new ArrayList<>();
        mManager = new LinearLayoutManager(this);
        mRvListChat.setLayoutManager(mManager);
        mAdapter = new AdapterLiveChat(R.layout.item_live_chat_chat, list);
        mRvListChat.setAdapter(mAdapter);
        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvListChat.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvListChat, 0));
        setData();
        mRlChat.setOpenHorizontalSlide(true);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (playType == STYPE_PUSH) {
                    // Messages without a userId, such as the local system notice, and the host's
                    // own messages offer no ban.
                    if (list.get(position).userId != null && App.id != Integer.parseInt(list.get(position).userId)) {
                        showPhoneRegistedNew("您确定要禁言（" + list.get(position).userName + ")吗？", position);
                    }
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_header_left:
                        LiveChatBean liveChatBean = list.get(position);
                        if (liveChatBean.userId != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString(UserJumpActivity.JUMPUSERID, liveChatBean.userId);
                            startActivity(UserJumpActivity.class, bundle);
                        }
                        break;
                }

            }
        });
    }

    /**
     * The position is captured when the dialog is built, and the ban runs only from the positive
     * button, which also closes the dialog.
     */
    private void showPhoneRegistedNew(String title, final int position) {
        phoneRegistedDialog = new PhoneRegistedDialog()
                .setTitle(getString(R.string.notice_ban))
                .setMessage(title)
                .setPositiveText(getString(R.string.commit))
                .setNavigetionText(getString(R.string.quit))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        banUser(position);
                        phoneRegistedDialog.dismiss();
                    }
                });
        phoneRegistedDialog.show(getSupportFragmentManager());

    }

    /**
     * Sends the live id and the chosen author's user id; the result comes back in
     * onSuccessBanUser.
     */
    private void banUser(int potion) {
        HttpParams compParams = ConstantParams.getBanChatParam(mBean.id, list.get(potion).userId);
        mPresenter.banUser(compParams);
    }

    /**
     * Asks for the chat history with a null second argument; the result arrives in onSuccessChat
     * or onErrorChat, and both add the system notice.
     */
    private void setData() {
        HttpParams compParams = ConstantParams.getHistoryChatParam(mBean.id, null);
        mPresenter.getLastChat(compParams);
    }

    /**
     * The notice is created locally with the current time and no userId, so it can be neither
     * banned nor opened as a profile.
     */
    private void addChatBeanNotice() {
        LiveChatBean liveChatBean1 = new LiveChatBean();
        liveChatBean1.userName = getString(R.string.system_message);
        liveChatBean1.createTime = System.currentTimeMillis();
        liveChatBean1.content = getString(R.string.live_chat_system_chat);
        addChatBean(liveChatBean1);
    }

    /**
     * Each appended message scrolls the list to its last item, so new chat stays in view.
     */
    public void addChatBean(LiveChatBean liveVedioData) {
        if (liveVedioData != null) {
            mAdapter.addData(liveVedioData);
            mManager.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * True when the visible extent plus the scroll offset reaches the total scroll range, that is,
     * when the last row is fully shown.
     */
    protected boolean isSlideToBottom() {
        return (mRvListChat.computeVerticalScrollExtent() + mRvListChat.computeVerticalScrollOffset()
                >= mRvListChat.computeVerticalScrollRange());
    }

    /**
     * Straight-line distance between pointers 0 and 1. Example: (0,0) and (30,40) give 50.
     */
    private double getCurrentSpan(MotionEvent event) {
        float disX = Math.abs(event.getX(0) - event.getX(1));
        float disY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt((disX * disX + disY * disY));
    }

    /**
     * 获取缩放的两个指头的中心点
     */
    private float getFocusX(MotionEvent event) {
        // Uses only pointers 0 and 1, matching the two-finger check in the touch listener.
        float xPoint0 = event.getX(0);
        float xPoint1 = event.getX(1);
        return (xPoint0 + xPoint1) / 2;
    }

    private float getFocusY(MotionEvent event) {
        float yPoint0 = event.getY(0);
        float yPoint1 = event.getY(1);
        return (yPoint0 + yPoint1) / 2;
    }

    /**
     * Makes the texture view visible, enables pan and pinch on it, and points the volume keys at
     * the music stream used for playback.
     */
    private void initPull() {
        mTextureView.setVisibility(View.VISIBLE);
        mTextureView.setKeepScreenOn(true);
        mTextureView.setOnTouchListener(mTouchListener);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initCarmra();
    }

    /**
     * Every mode that calls this gets the same player listeners, but only a live pull starts
     * playing at once and shows the comment button and chat panel.
     */
    private void initCarmra() {
        mTextureView.setOnCompletionListener(mOnCompletionListener);
        mTextureView.setOnPreparedListener(mOnPreparedListener);
        mTextureView.setOnInfoListener(mOnInfoPullListener);
        mTextureView.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
        mTextureView.setOnErrorListener(mOnErrorPullListener);
        mTextureView.setScreenOnWhilePlaying(true);
        if (playType == STYPE_PULL) {
            startPlay();
            mIvComment.setVisibility(View.VISIBLE);
            mRlChat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works only with a URL and in replay or live-pull mode, so the play button does nothing in
     * the upcoming and in-production modes. The replay controls appear with the pause button
     * selected, meaning it is playing. The loading view stays until onPrepared or a render-start
     * event hides it.
     */
    private void startPlay() {
        if (playUrl != null && (playType == STYPE_PLAY || playType == STYPE_PULL)) {
            try {
                mTextureView.setDataSource(playUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mTextureView.prepareAsync();
            mIvPlayButton.setVisibility(View.GONE);
            mTvPlayState.setVisibility(View.GONE);
            if (playType == STYPE_PLAY) {
                mVnewPlayBtn.setVisibility(View.VISIBLE);
                mSeekbarPlayer.setVisibility(View.VISIBLE);
                mTvPlayerTime.setVisibility(View.VISIBLE);
                mVnewPlayBtn.setSelected(true);
            }
            mMlv.setVisibility(View.VISIBLE);
            mMlv.startAnim();
        }
    }

    /**
     * A positive argument is used as the position, and 0 or less polls the player. Example: 65000
     * of 180000 ms sets max 180000 and progress 65000. Returns -1 once the view has been released.
     * Each call posts one more refresh a second later.
     */
    public int setVideoProgress(int currentProgress) {
        long time;
        if (mTextureView == null) {
            return -1;
        }
        if (currentProgress > 0) {
            time = (long) currentProgress;
        } else {
            time = mTextureView.getCurrentPosition();
        }
        length = mTextureView.getDuration();
        mSeekbarPlayer.setMax((int) length);
        mSeekbarPlayer.setProgress((int) time);
        // getCurrentPosition can return a negative value before playback begins, in which case the
        // label keeps its old text.
        if (time >= 0) {
            String progress = Strings.millisToString(time) + "/" + Strings.millisToString(length);
            mTvPlayerTime.setText(progress);
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MESSAGE_UPDATE_SEEKBAR, 1000);
        }
        return (int) time;
    }

    /**
     * A full stop and reset is needed before a new data source can be set. The buffer and timeout
     * limits are reapplied on every reload, and exceptions are only printed, leaving the view
     * stopped.
     */
    public void videoViewReload(String url) {
        if (mTextureView == null || url == null) {
            return;
        }
        try {
            mTextureView.stop();
            mTextureView.reset();
            mTextureView.setBufferTimeMax(2.0f);
            mTextureView.setTimeout(5, 30);
            mTextureView.setDataSource(url);
            mTextureView.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog action codes: 0 does nothing, 1 reconnects the player, 2 closes the screen, 4 runs
     * startPlayData, 5 restarts the stream, 6 ends the live, and any other code dismisses the
     * dialog.
     */
    private DialogInterface.OnClickListener getListener(int type) {
        DialogInterface.OnClickListener listener;
        switch (type) {
            case 0:
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
                break;
            case 1:
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mTextureView != null) {
                            mMlv.setVisibility(View.VISIBLE);
                            mMlv.startAnim();
                            // softReset keeps the view set up while clearing the old source, so
                            // the same playUrl can be prepared again; the loading view shows until
                            // onPrepared.
                            mTextureView.softReset();
                            try {
                                mTextureView.setDataSource(playUrl);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            mTextureView.prepareAsync();
                        }
                    }
                };
                break;
            case 4:
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPlayData();
                    }
                };
                break;
            case 6:
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeLive();
                    }
                };
                break;
            case 5:
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startStream();
                    }
                };
                break;
            case 2:
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NormalPlayActivity.this.finish();
                    }
                };
                break;
            default:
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
     * The builder is reused but its title and buttons are reset each time. The previous dialog is
     * closed before the new one is created, so at most one shows. Back cannot cancel it, so the
     * user must choose a button, and it is not shown after the live ends or while the screen is
     * finishing.
     */
    private void showMyDialog(String title, String positive, String navigation, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(title);
        builder.setPositiveButton(positive, positiveListener);
        builder.setNegativeButton(navigation, negativeListener);
        dismissMyDialog();
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        if (alertDialog != null && !alertDialog.isShowing() && !isLiveEnd && !isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * The reference is cleared only when the dialog was showing; a dialog that was created but
     * never shown keeps its reference.
     */
    private void dismissMyDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * The "0" query is built once from the current live id and reused; the count arrives in
     * onSuccessOnlineNum.
     */
    private void refreshOnlineNum() {
        if (liveVedioParam == null) {
            liveVedioParam = ConstantParams.getLiveOnlineParam(mBean.id, "0");
        }
        mPresenter.getOnlineNum(liveVedioParam);
    }

    /**
     * Preview is drawn into a new GLSurfaceView that fills the video container. Resolution follows
     * pushResolution, frame rate is 15 for both preview and target, video bitrate is set to 600,
     * 800 and 200 kbps, and audio to 44100 Hz at 48 kbps. Preview and streaming start from
     * startCameraPreviewWithPermCheck, and setResolution then reports the chosen resolution to the
     * server.
     */
    private void initPush() {
        mIvSwitchCamera.setVisibility(View.VISIBLE);
        mIvComment.setVisibility(View.VISIBLE);
        mRlChat.setVisibility(View.VISIBLE);
        glSurfaceView = new GLSurfaceView(NormalPlayActivity.this);
        mVideoContainer.setVisibility(View.VISIBLE);
        mVideoContainer.addView(glSurfaceView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        pushUrl = mBean.pushUrl;
        mStreamer = new KSYStreamer(this);
        mStreamer.setDisplayPreview(glSurfaceView);
        if (pushResolution == 3) {
            mStreamer.setPreviewResolution(3);
            mStreamer.setTargetResolution(720, 1280);
        } else if (pushResolution == 2) {
            mStreamer.setPreviewResolution(2);
            mStreamer.setTargetResolution(540, 960);
        } else {
            mStreamer.setPreviewResolution(0);
            mStreamer.setTargetResolution(360, 640);
        }
        mStreamer.setUrl(pushUrl);
        mStreamer.setPreviewFps(15);
        mStreamer.setTargetFps(15);
        mStreamer.setVideoKBitrate(600, 800, 200);
        mStreamer.setAudioSampleRate(44100);
        mStreamer.setAudioKBitrate(48);
        mStreamer.setEncodeMethod(3);
        mStreamer.setRotateDegrees(0);
        mStreamer.setCameraFacing(1);
        startCameraPreviewWithPermCheck();
        mStreamer.setOnInfoListener(mOnInfoListener);
        mStreamer.setOnErrorListener(mOnErrorListener);
        mStreamer.setOnLogEventListener(mOnLogEventListener);
        setResolution();
    }

    /**
     * Sends the live id and resolution to the server; the reply is not read here.
     */
    private void setResolution() {
        HttpParams modifyResolution = ConstantParams.getModifyResolution(mBean.id, pushResolution);
        HttpStringUtils.getResult(modifyResolution, ConstantParams.GETMODFYRESOLUTIONURL);
    }

    // 如果已经授权，开始预览
    private void startCameraPreviewWithPermCheck() {
        boolean cameraPermissionGranted = AndPermission.hasPermissions(getApplicationContext(), permisRecord);
        // The rationale step continues the request at once, without explaining anything to the
        // user. On grant, preview and streaming start; on denial, a toast lists the missing
        // permissions and nothing is streamed.
        if (!cameraPermissionGranted) {
            AndPermission.with(this)
                    .runtime()
                    .permission(permisRecord)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                            executor.execute();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            LogUtils.d(TAG, "允许的权限" + Arrays.toString(data.toArray()));
                            isHavePermissionRecord = true;
                            mStreamer.startCameraPreview();
                            startStream();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            LogUtils.d(TAG, "拒绝的权限" + Arrays.toString(data.toArray()));
                            showTopYellowToast(getString(R.string.no_permission_notice) + Arrays.toString(data.toArray()) + getString(R.string.no_permission_notice_tow));
                        }
                    })
                    .start();
        } else {
            isHavePermissionRecord = true;
            mStreamer.startCameraPreview();
            startStream();
        }
    }

    /**
     * Runs after the streamer reports camera init done. The parameters can be null if no camera is
     * open, in which case nothing changes.
     */
    private void setCameraAntiBanding50Hz() {
        Camera.Parameters parameters = mStreamer.getCameraCapture().getCameraParameters();
        if (parameters != null) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            mStreamer.getCameraCapture().setCameraParameters(parameters);
        }
    }

    /**
     * Called after a permission grant, from the reconnect button on the end-live dialog, and from
     * the delayed MESSAGE_START_STREAM restart; it uses mStreamer without a null check.
     */
    private void startStream() {
        mMlv.setVisibility(View.INVISIBLE);
        mMlv.stopAnim();
        mStreamer.startStream();
        mRecording = true;
    }

    /**
     * Null-safe, because the streamer error handler and the restart paths may call it after
     * teardown.
     */
    private void stopStream() {
        if (mStreamer != null) {
            mStreamer.stopStream();
            mRecording = false;
        }
    }


    @Override
    public void onLoading() {

    }

    /**
     * Only replies with code 200 update the label, and this path shows the raw number without the
     * 万 abbreviation that MQTT counts get.
     */
    @Override
    public void onSuccessOnlineNum(LivePeopleOnline result) {
        if (result != null && result.code == 200) {
            LogUtils.d(TAG, "获取到的数据人数" + result.obj);
            currentPeopleNum = result.obj + "";
            mTvNum.setText(currentPeopleNum + "人在线");
        }
    }

    @Override
    public void onSuccessPushLiveState(LiveDetails liveDetails) {

    }

    /**
     * Only a failed send shows feedback here; a successful send shows nothing in this method.
     */
    @Override
    public void onSuccessComment(CommentResult result) {
        if (result != null) {
            if (result.code != 200) {
                showTopYellowToast(result.msg);
            }
        }
    }

    @Override
    public void onSuccessBanUser(CommentResult liveVedioData) {
        if (liveVedioData != null && liveVedioData.code == 200) {
            showTopYellowToast(getString(R.string.success_ban));
        } else if (liveVedioData != null) {
            showTopYellowToast(liveVedioData.msg);
        }
    }

    /**
     * The history list is reversed and then inserted at index 0, so it sits ahead of any messages
     * MQTT has already appended. The system notice is appended whatever the reply code was.
     */
    @Override
    public void onSuccessChat(LiveChatHistory liveVedioData) {
        if (liveVedioData != null && liveVedioData.code == 200) {
            List<LiveChatBean> listAdd = liveVedioData.obj;
            if (listAdd != null && listAdd.size() > 0) {
                Collections.reverse(listAdd);
                mAdapter.addData(0, listAdd);
            }
        }
        addChatBeanNotice();
    }

    /**
     * isLiveEnd is set before finish so that no dialog can appear, and finish already runs
     * releaseResource before the end screen starts. Duration is server time minus the live start
     * time. The live type is set to 0 only for the host.
     */
    private void enterLiveEnd() {
        isLiveEnd = true;
        finish();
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
        liveEndBean.params_share_message = mBean.name + "的回放视频已上线，来示例平台重温一下吧";
        liveEndBean.params_share_title = mBean.name + "的精彩回放已上线!";
        liveEndBean.params_share_url = ConstantParams.H5_URL + "live/" + mBean.id;
        Bundle bundle = new Bundle();
        bundle.putSerializable(LiveFinshActivity.LIVEENDBEAN, liveEndBean);
        startActivity(LiveFinshActivity.class, bundle);
    }


    @Override
    public void onError(int code, String reason) {
        showTopYellowToast(reason);
    }

    @Override
    public void onErrorChat(int code, String reason) {
        addChatBeanNotice();
    }


    /**
     * Only the host has a streamer; for viewers this does nothing.
     */
    @OnClick(R.id.iv_switch_camera)
    private void ivSwitchCameraClick() {
        if (mStreamer != null) {
            mStreamer.switchCamera();
        }
    }

    /**
     * The selected state means playing: a tap pauses and clears it, and the next tap resumes and
     * sets it.
     */
    @OnClick(R.id.vnew_play_btn)
    private void vnewPlayBtnClick() {
        if (mTextureView != null) {
            if (mVnewPlayBtn.isSelected()) {
                mTextureView.pause();
                mVnewPlayBtn.setSelected(false);
            } else {
                mTextureView.start();
                mVnewPlayBtn.setSelected(true);
            }
        }
    }

    /**
     * While streaming, the host must confirm: confirm runs closeLive through listener 6, and the
     * other button restarts the stream through listener 5. Otherwise the screen closes at once.
     */
    @OnClick(R.id.iv_back)
    private void ivBackClick() {
        if (mRecording) {
            showMyDialog("确认结束直播么", "确认", "重连", getListener(6), getListener(5));
        } else {
            finish();
        }
    }

    /**
     * While streaming, the preview is reattached to the same GLSurfaceView, and the permission
     * check restarts the preview and calls startStream again before the streamer resumes with real
     * audio. Players return to the foreground and reload after the first resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 恢复正在直播
        if (mStreamer != null && mRecording) {
            mStreamer.setDisplayPreview(glSurfaceView);
            startCameraPreviewWithPermCheck();
            mStreamer.onResume();
            mStreamer.setUseDummyAudioCapture(false);
        }
        if (playType == STYPE_PULL || playType == STYPE_PLAY) {
            if (mTextureView != null) {
                mTextureView.runInForeground();
                if (!isFirstOnResume && !TextUtils.isEmpty(playUrl)) {
                    mTextureView.reload(playUrl, false);
                }
            }
            isFirstOnResume = false;
        }
        if (shareUtil != null) {
            shareUtil.hidePd();
        }
    }

    /**
     * While streaming, the streamer pauses, the camera preview stops, and dummy audio capture
     * replaces the microphone until onResume switches back. Players are moved to the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mStreamer != null && mRecording) {
            mStreamer.onPause();
            mStreamer.stopCameraPreview();
            mStreamer.setUseDummyAudioCapture(true);
        }

        if (playType == STYPE_PULL || playType == STYPE_PLAY) {
            if (mTextureView != null) {
                mTextureView.runInBackground(false);
            }
        }

    }

    /**
     * The hardware back key follows the same rule as the back icon; returning true stops the
     * default close while streaming.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mRecording) {
                showMyDialog("确认结束直播么", "确认", "重连", getListener(6), getListener(5));
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Acts only while the streamer reports it is recording. It asks the server to set status 5;
     * the reply goes to onSuccessPushLiveState, and the local stream is not stopped here.
     */
    private void closeLive() {
        if (mStreamer != null && mStreamer.isRecording()) {
            HttpParams modifyLiveState = ConstantParams.getModifyLiveState(App.id, mBean.id, 5);
            mPresenter.pushLiveState(modifyLiveState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs the same guarded teardown as finish, so whichever comes first releases resources and
     * the other returns at once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResource();
    }

    /**
     * Releasing here as well as in onDestroy stops the stream and player as soon as the screen
     * starts closing, instead of waiting for destruction.
     */
    @Override
    public void finish() {
        super.finish();
        releaseResource();
    }

    /**
     * The handler is cleared first, so no delayed restart or seekbar tick can touch the released
     * streamer or player. The MQTT topics are left only if the connect-playing flag that initMqtt
     * sets is still on. Live viewers report leaving with "-1".
     */
    private void releaseResource() {
        if (!isReleaseResource) {
            isReleaseResource = true;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (mStreamer != null) {
                mStreamer.stopStream();
                mStreamer.setOnLogEventListener(null);
                mStreamer.release();
                mStreamer = null;
            }
            videoPlayEnd();
            dismissMyDialog();
            dimissInputDialog();
            MqttManager instance = MqttManager.getInstance(App.application);
            if (instance != null && instance.isConnectPlaying()) {
                instance.setConnectPlaying(false);
                instance.setOnRefreshDataLisntener(null);
                instance.unSubscribeLive();
                instance.unSubscribeLiveChat();
                instance.unSubscribeOnline();
            }
            if (playType == STYPE_PULL) {
                HttpParams liveVedioParam = ConstantParams.getLiveOnlineParam(mBean.id, "-1");
                HttpStringUtils.getResult(liveVedioParam, ConstantParams.GETLIVEONLINEPEOPLEURL);
            }
        }
    }

    /**
     * The field is set to null after release, so every later null check on mTextureView skips the
     * player.
     */
    private void videoPlayEnd() {
        if (mTextureView != null) {
            mTextureView.release();
            mTextureView = null;
        }
    }

    /**
     * Phone-login users start at once; others must be logged in and have a bound phone first.
     */
    @OnClick(R.id.iv_play_button)
    private void ivPlayButtonClick() {
        if (App.isPhoneLogin) {
            startPlay();
        } else if (isLogin() && isBindPhone()) {
            startPlay();
        }
    }

    /**
     * Phone-login users get the bind dialog instead of the input dialog; others must be logged in
     * and have a bound phone.
     */
    @OnClick(R.id.iv_comment)
    private void ivCommentClick() {
        if (App.isPhoneLogin) {
            showThirdBindDialog();
        } else if (isLogin() && isBindPhone()) {
            showEditDialog();
        }
    }

    /**
     * Chat is closed in the replay, in-production and collection modes. The input dialog sits at
     * the bottom with no dimming, so the video stays fully visible.
     */
    private void showEditDialog() {
        if (isLogin()) {
            if (playType == STYPE_RECORDING || playType == STYPE_PLAY || playType == STYPE_COLLECTION) {
                showTopYellowToast(getString(R.string.chat_room_close));
                return;
            }
            intputDialog = new XDialog();
            intputDialog.setLayoutId(R.layout.live_dialog_send).setGravity(Gravity.BOTTOM)
                    .setCancelOutside(true).setDimAmount(0.0f)
                    .setViewListener(new XDialog.ViewListener() {
                        @Override
                        public void initView(View v) {
                            initListener(v);
                        }
                    })
                    .show(getSupportFragmentManager());
        }

    }

    /**
     * Focus and the keyboard are requested in a posted runnable, so they run after the dialog view
     * is attached. Both the keyboard send action and the send button send the trimmed text and
     * close the dialog. Empty text shows a toast only for the keyboard action; the button ignores
     * it.
     */
    private void initListener(View v) {
        final EditText messageTextView = v.findViewById(R.id.et_message_send);
        final View tv_ac_send = v.findViewById(R.id.tv_ac_send);
        messageTextView.post(new Runnable() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                messageTextView.requestFocus();
                inputManager.showSoftInput(messageTextView, 0);
            }
        });
        messageTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(messageTextView.getText().toString().trim())) {
                        sendChatMessage(messageTextView.getText().toString().trim());
                        messageTextView.setText("");
                        messageTextView.setFocusable(false);
                        dimissInputDialog();
                    } else {
                        showTopYellowToast(getString(R.string.please_input_text));
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });
        tv_ac_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(messageTextView.getText().toString().trim())) {
                    sendChatMessage(messageTextView.getText().toString().trim());
                    messageTextView.setText("");
                    messageTextView.setFocusable(false);
                    dimissInputDialog();
                }
            }
        });
    }

    /**
     * Sends the user id, live id and text; the reply is handled by onSuccessComment.
     */
    private void sendChatMessage(String message) {
        HttpParams sendChatMessageParam = ConstantParams.getSendChatMessageParam(App.id, mBean.id, message);
        mPresenter.sendChat(sendChatMessageParam);
    }

    /**
     * Hides the keyboard even when no input dialog was ever created.
     */
    private void dimissInputDialog() {
        SystemUtils.hideKeyBoard(this);
        if (intputDialog != null) {
            intputDialog.dismiss();
        }
    }

    @OnClick(R.id.iv_share)
    private void ivShareClick() {
        shareToAll();
    }

    /**
     * Sharing works only for live, replay and host modes, and all of them link to the same live
     * page. Replays use the replay wording and the others the live wording. Some targets receive
     * the title as both title and text, one receives the message as both, and the others get title
     * and message. shareUtil is kept so that onResume can hide its progress view.
     */
    private void shareToAll() {
        String shareMessage;
        String shareTitle;
        String url;
        if (mBean == null) {
            return;
        }

        if (playType == STYPE_PULL || playType == STYPE_PLAY || playType == STYPE_PUSH) {
            url = ConstantParams.H5_URL + "live/" + mBean.id;
            if (playType == STYPE_PLAY) {
                shareTitle = mBean.name + "的精彩回放已上线!";
                shareMessage = mBean.name + "的回放视频已上线，来示例平台重温一下吧";
            } else {
                shareTitle = mBean.name + "正在直播中!";
                shareMessage = mBean.name + "正在直播中,打开示例平台一起来看吧";
            }
            UMImage appLogo = new UMImage(this, R.mipmap.ic_icon);
            Map<SHARE_MEDIA, ShareBean> map = new HashMap<>();
            map.put(SHARE_MEDIA.WEIXIN, new ShareBean(SHARE_MEDIA.WEIXIN, shareTitle, shareMessage, appLogo, url));
            map.put(SHARE_MEDIA.WEIXIN_CIRCLE, new ShareBean(SHARE_MEDIA.WEIXIN_CIRCLE, shareTitle, shareTitle, appLogo, url));
            map.put(SHARE_MEDIA.SINA, new ShareBean(SHARE_MEDIA.SINA, shareMessage, shareMessage, appLogo, url));
            map.put(SHARE_MEDIA.QQ, new ShareBean(SHARE_MEDIA.QQ, shareTitle, shareMessage, appLogo, url));
            map.put(SHARE_MEDIA.QZONE, new ShareBean(SHARE_MEDIA.QZONE, shareTitle, shareTitle, appLogo, url));
            shareUtil = new ShareUtil.Builder()
                    .setActivity(this)
                    .setShareMap(map)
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
                    })
                    .builde();
            shareUtil.shareToAll();
        }
    }

    /**
     * Passes the result on to the share SDK so it can finish its callbacks after returning from
     * another app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
