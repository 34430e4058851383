/*
 * Plays the recorded video segments of one live session and shows a sharing panel for it. The
 * session arrives as a LiveDetailBean in the "datas" intent extra, and its segment list becomes
 * the playlist. A KSYTextureView is created in the video container and prepared asynchronously on
 * the first segment. Player callbacks then drive the buffering indicator and the seek bar. When a
 * segment completes, playback moves to the next one; after the last, the player is released and an
 * end panel appears. mVideoView, mHandler, mDataSource and currentVideo are shared by the
 * lifecycle methods, the listeners and the click handlers.
 */
package com.example.live_library.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.example.b_common.base.BaseActivity;
import com.example.b_common.domain.LiveDetailBean;
import com.example.b_common.domain.LiveMidBean;
import com.example.b_common.domain.ShareBean;
import com.example.b_common.utils.GlidFastBlur;
import com.example.b_common.utils.ShareUtil;
import com.example.b_common.utils.StatusBarUtil;
import com.example.live_library.R;
import com.example.live_library.past.NetStateUtil;
import com.example.live_library.past.VideoLayoutParams;
import com.example.live_library.ui.adapter.MyPlayListAdapter;
import com.example.live_library.utils.Strings;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaMeta;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.player.misc.ITrackInfo;
import com.drarevo.app.loader.CircleTransform;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * ARouter opens this activity through the path string in the annotation.
 */
@Route(path = "/amateur_match/PlayActivity")
public class PlayActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These are the what-codes for mHandler messages. UPDATE_SEEKBAR drives the once-a-second
     * progress refresh that setVideoProgress keeps reposting.
     */
    public static final int HIDDEN_SEEKBAR = 1;
    public static final int UPADTE_QOSVIEW = 3;
    public static final int UPDATE_QOSMESS = 2;
    public static final int UPDATE_SEEKBAR = 0;
    ImageView ivBack;
    TextView tvCount;
    RelativeLayout ivCllocet;
    ProgressBar pb;
    TextView tvSure;
    ImageView ivShare;
    ImageView ivWxfx;
    ImageView ivPyqfx;
    ImageView ivWbfx;
    ImageView ivQqfx;
    ImageView ivQqzonefx;
    RelativeLayout videoContainer;
    ImageView ivAnchorshead;
    TextView tvName;
    TextView tvName2;
    RecyclerView rvVideolist;
    RelativeLayout rlVideolist;
    RelativeLayout video_play_touxiang;
    TextView tvNum;
    ImageView ivBg;
    ImageView ivHead2;
    TextView tvStatue;
    TextView tvHowlong;
    TextView tvNum2;
    SeekBar mPlayerSeekbar;
    TextView playerTime;
    ImageView ivZanting;
    RelativeLayout rlEnd;
    RelativeLayout activityPlay;
    /**
     * Created in initView. Set to null after release in liveend, videoPlayEnd and onDestroy, so
     * every callback and UI method checks it for null before use.
     */
    private KSYTextureView mVideoView;

    private Context mContext;
    private boolean mPause = false;
    private String mDataSource;
    /**
     * Segments in play order. Index 0 is loaded first, and currentVideo indexes into this list.
     */
    private ArrayList<LiveMidBean> playlist;
    private long videoDuration;
    private LiveDetailBean datasBean;
    /**
     * Index of the segment now loaded. changeVideo compares against it so a click on the playing
     * segment does not reload it.
     */
    private int currentVideo=0;
    private Bundle mBundle;
    /**
     * Last position in milliseconds chosen by dragging. It is held until the finger lifts, then
     * used for the seek.
     */
    private int mVideoProgress=0;
    private static final String TAG = "PlayActivity";
    private MyPlayListAdapter adapter;

    /**
     * Nulled when playback ends or the activity is destroyed. setVideoProgress then stops
     * reposting, which ends the refresh loop.
     */
    private Handler mHandler;
    /**
     * 直播分享的图标
     */
    private UMImage appLogo;

    /**
     * Only changes made by the user (b true) are recorded. The seek itself waits for
     * onStopTrackingTouch, so dragging does not seek on every step.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            if (b){
                mVideoProgress=progress;
                // The pending delayed message is removed before a new one is posted, so each drag
                // restarts a single 3 second timer instead of stacking several.
                mHandler.removeMessages(HIDDEN_SEEKBAR);
                Message message=new Message();
                message.what=HIDDEN_SEEKBAR;
                mHandler.sendMessageDelayed(message,3000);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mVideoView!=null){
                // Seeks once, on release, then redraws the bar and time from the dragged value.
                // Note that a drag to exactly 0 makes setVideoProgress read the player's position
                // instead, because it treats 0 as "no value given".
                mVideoView.seekTo(mVideoProgress,true);
            }
            setVideoProgress(mVideoProgress);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.live_activity_play;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();

        // The translucent window format and the keep-screen-on flag apply to the whole window
        // while the video plays.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtil.setColor(this, Color.BLACK);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        videoContainer = findViewById(R.id.videoContainer);
        ivAnchorshead = findViewById(R.id.iv_anchorshead);
        tvName = findViewById(R.id.tv_name);
        tvCount = findViewById(R.id.tv_count);
        rvVideolist = findViewById(R.id.rv_videolist);
        rlVideolist = findViewById(R.id.rl_videolist);
        video_play_touxiang = findViewById(R.id.video_play_touxiang);
        tvNum = findViewById(R.id.tv_num);
        ivBack = findViewById(R.id.iv_back);
        ivCllocet = findViewById(R.id.iv_cllocet);
        ivBg = findViewById(R.id.iv_bg);
        ivShare = findViewById(R.id.iv_share);
        ivHead2 = findViewById(R.id.iv_head2);
        tvName2 = findViewById(R.id.tv_name2);
        tvStatue = findViewById(R.id.tv_statue);
        tvHowlong = findViewById(R.id.tv_howlong);
        tvNum2 = findViewById(R.id.tv_num2);
        ivWxfx = findViewById(R.id.iv_wxfx);
        ivPyqfx = findViewById(R.id.iv_pyqfx);
        ivWbfx = findViewById(R.id.iv_wbfx);
        ivQqfx = findViewById(R.id.iv_qqfx);
        ivQqzonefx = findViewById(R.id.iv_qqzonefx);
        tvSure = findViewById(R.id.tv_sure);
        rlEnd = findViewById(R.id.rl_end);
        pb = findViewById(R.id.pb);
        mPlayerSeekbar = findViewById(R.id.player_seekbar);
        playerTime = findViewById(R.id.player_time);
        ivZanting = findViewById(R.id.iv_zanting);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_cllocet).setOnClickListener(this);
        findViewById(R.id.iv_wxfx).setOnClickListener(this);
        findViewById(R.id.iv_pyqfx).setOnClickListener(this);
        findViewById(R.id.iv_wbfx).setOnClickListener(this);
        findViewById(R.id.iv_qqfx).setOnClickListener(this);
        findViewById(R.id.iv_qqzonefx).setOnClickListener(this);
        findViewById(R.id.videoContainer).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        // The "datas" extra is read and dereferenced without a null check, so callers must always
        // supply it.
        datasBean = (LiveDetailBean) getIntent().getSerializableExtra("datas");
        playlist = (ArrayList<LiveMidBean>) datasBean.getLiveMid();
        // Order matters here. initView creates mVideoView, which initPlayList needs for its
        // listeners. initPlayList creates the adapter that initListener checks for null.
        setHeight();
        initView();
        // With a null or empty playlist, no data source is set and nothing is prepared. Only the
        // surrounding controls are shown.
        if (playlist != null && playlist.size()>0) {
            initPlayList();
        }
        initListener();
    }
    //适配沉浸模式，高度调整
    private void setHeight() {
        if (Build.VERSION.SDK_INT> Build.VERSION_CODES.KITKAT) {
            return;//大于19都不要调整高度
        }
        int height = -1;// 状态栏高度
        try {
            // 反射手机运行的类：android.R.dimen.status_bar_height.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            // The internal R$dimen class is instantiated only so Field.get has a receiver. The
            // field value is a resource id, converted through toString and parsed back to int.
            Object object = clazz.newInstance();
            int heightStr = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            height = getResources().getDimensionPixelSize(heightStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the reflection failed, height stays -1, which RelativeLayout treats as MATCH_PARENT.
        // The width of 0 and the margins are raw pixels.
        RelativeLayout.LayoutParams linearParams =  new RelativeLayout.LayoutParams(0,height);
        linearParams.setMargins(20, 10, 0, 0);
        video_play_touxiang.setLayoutParams(linearParams);// 使设置好的布局参数应用到头像布局
    }
    private void initListener() {
        if(adapter!=null){
            // The adapter position maps directly to a playlist index.
            adapter.setOnItemClickListener(new MyPlayListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    changeVideo(position);
                }
            });
        }
        mPlayerSeekbar.setOnSeekBarChangeListener(mSeekBarListener);
        mPlayerSeekbar.setEnabled(true);
        // bringToFront raises the seek bar above its siblings in the same parent.
        mPlayerSeekbar.bringToFront();
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivWxfx.setOnClickListener(this);
        ivPyqfx.setOnClickListener(this);
        ivWbfx.setOnClickListener(this);
        ivQqfx.setOnClickListener(this);
        ivQqzonefx.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        ivZanting.setOnClickListener(this);
    }

    /**
     * Example: playing segment 0 and segment 2 is clicked. mDataSource becomes item 2's URL, the
     * player reloads it, and currentVideo becomes 2.
     */
    private void changeVideo(int position) {
        if(currentVideo == position){
           return;
        }
        if(mVideoView!=null){
            try {
                // mDataSource is updated first so that the error listener's reload retries the new
                // segment, not the old one.
                mDataSource = playlist.get(position).getLiveVedioInfo().getVedioUrl();
                mVideoView.reload(playlist.get(position).getLiveVedioInfo().getVedioUrl(),true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs even when mVideoView is null or the reload threw, so the index can move ahead
        // of what is actually loaded.
        currentVideo = position;
    }
    private void initPlayList() {

        mDataSource = getIntent().getStringExtra("path");
        // The data source is always the first segment's URL.
        mDataSource = playlist.get(0).getLiveVedioInfo().getVedioUrl();
        // Listeners are registered before setDataSource and prepareAsync so that the prepared,
        // info and error callbacks of this first load are not missed.
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnSeekCompleteListener(mOnSeekCompletedListener);

        mVideoView.setOnMessageListener(mOnMessageListener);
        mVideoView.setOnTimedTextListener(mOnTimedTextListener);
        mVideoView.setScreenOnWhilePlaying(true);
        mVideoView.setTimeout(5, 20);
        //设置视频数据源,异步加载
        try {
            mVideoView.setDataSource(mDataSource);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns without waiting. Playback actually starts in mOnPreparedListener once
        // preparation finishes.
        mVideoView.prepareAsync();
        // The segment strip and adapter exist only when there are two or more segments. With one
        // segment, adapter stays null and initListener skips the item click setup.
        if(playlist != null && playlist.size()>1){
            rlVideolist.setVisibility(View.VISIBLE);
            tvCount.setText("| 共"+playlist.size()+"部分");
            // Marks the first item as chosen so the adapter can highlight the segment that is
            // loading.
            playlist.get(0).getLiveVedioInfo().setChoose(true);
            rvVideolist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            adapter = new MyPlayListAdapter(playlist);
            rvVideolist.setAdapter(adapter);
        }
        tvName.setText(datasBean.getChatRoomOwnerName());
        String chatRoomOwnerURL = datasBean.getChatRoomOwnerURL();
        if(!TextUtils.isEmpty(chatRoomOwnerURL)){
            Glide.with(this).load(chatRoomOwnerURL).transform(new CircleTransform(this)).into(ivAnchorshead);
        }
    }
    /**
     * Releases the player and drops the handler before finishing, so no refresh message can touch
     * a released player.
     */
    private void videoPlayEnd() {
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        mHandler = null;
        finish();
    }

    /**
     * 停止缓冲
     */
    private void hidePb() {
        // INVISIBLE rather than GONE keeps the indicator's layout space, so the surrounding views
        // do not shift.
        pb.setVisibility(View.INVISIBLE);
    }

    private void showPb() {
        pb.setVisibility(View.VISIBLE);
    }
    /**
     * This no-argument overload builds the player; it is separate from the framework's
     * initView(Bundle).
     */
    private void initView() {
        mVideoView = new KSYTextureView(this);
        mVideoView.setKeepScreenOn(true);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The container size is computed for a 16:9 aspect ratio.
        videoContainer.addView(mVideoView,VideoLayoutParams.computeContainerSize(this, 16, 9));
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each UPDATE_SEEKBAR calls setVideoProgress(0), which posts the next
                // UPDATE_SEEKBAR one second later. That forms a self-sustaining refresh loop.
                if(msg.what == UPDATE_SEEKBAR){
                    setVideoProgress(0);
                }
            }
        };
    }

    /**
     * Shown after the last segment completes. It fills the end panel, then stops, releases and
     * nulls the player, so later callbacks and the refresh loop find no player.
     */
    private void liveend() {
        appLogo = new UMImage(this, R.drawable.common_ic_applogo);
        rlEnd.setVisibility(View.VISIBLE);
        String chatRoomOwnerURL = datasBean.getChatRoomOwnerURL();
        if (!TextUtils.isEmpty(chatRoomOwnerURL)){
            // The background is a blurred copy of the owner's image, falling back to a bundled
            // drawable. The circular head image is loaded only when an owner URL exists.
            Glide.with(this)
                    .load(chatRoomOwnerURL)
                    .asBitmap()
                    .transform(new GlidFastBlur(this,15f))
                    .into(ivBg);
            Glide.with(this)
                    .load(chatRoomOwnerURL)
                    .transform(new CircleTransform(this))
                    .into(ivHead2);
        }else {
            Glide.with(this)
                    .load(R.drawable.common_sodacat6_0)
                    .asBitmap()
                    .transform(new GlidFastBlur(this,15f))
                    .into(ivBg);
        }
        tvName2.setText(datasBean.getLiveName());
        tvStatue.setText("回放结束");
        mVideoView.stop();
        mVideoView.release();
        mVideoView = null;
    }

    /**
     * A positive argument is taken as the position to show; 0 or less reads the player's current
     * position. Returns -1 when the player has been released, and in that case posts no further
     * refresh.
     */
    public int setVideoProgress(int currentProgress) {
        if(mVideoView == null) {
            return -1;
        }

        long time = currentProgress > 0 ? currentProgress : mVideoView.getCurrentPosition();
        long length = mVideoView.getDuration();

        // Example: position 65000 ms and duration 300000 ms give max 300000 and progress 65000.
        // The time text joins both values, each formatted by Strings.millisToString, with a slash.
        mPlayerSeekbar.setMax((int)length);
        mPlayerSeekbar.setProgress((int)time);

        if(time >= 0) {
            String progress = Strings.millisToString(time) + "/" + Strings.millisToString(length);
            playerTime.setText(progress);
        }

        // Any queued UPDATE_SEEKBAR is removed before posting, so at most one refresh is pending
        // however often this method is called.
        Message message = new Message();
        message.what = UPDATE_SEEKBAR;
             /*避免重复Message*/
        if (mHandler != null){
        if (mHandler.hasMessages(UPDATE_SEEKBAR)){
            mHandler.removeMessages(UPDATE_SEEKBAR);
        }
        mHandler.sendEmptyMessageDelayed(UPDATE_SEEKBAR, 1000);
        }
        return (int)time;
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // The player is told when the activity returns to the foreground, matching
            // runInBackground in onPause.
            mVideoView.runInForeground();
        }
        // The network listener is registered on every resume and unregistered only in onDestroy.
        NetStateUtil.registerNetState(this, netChangeListener);
        MobclickAgent.onPageStart("PlayActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mVideoView != null) {
            mVideoView.runInBackground(false);
        }
        MobclickAgent.onPageEnd("PlayActivity");
    }
    @Override
    protected void onDestroy() {
        // A refresh message still queued after this runs reaches setVideoProgress, sees a null
        // player, and returns -1 without reposting.
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stop();
            mVideoView.release();
            mVideoView = null;
        }
        mHandler = null;
        NetStateUtil.unregisterNetState(this);
    }


    private IMediaPlayer.OnTimedTextListener mOnTimedTextListener = new IMediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(IMediaPlayer iMediaPlayer, String s) {
            //字幕回调
        }
    };

    private IMediaPlayer.OnMessageListener mOnMessageListener = new IMediaPlayer.OnMessageListener() {
        @Override
        public void onMessage(IMediaPlayer iMediaPlayer, Bundle bundle) {
            //MSG协议中SEI和metaData通知
        }
    };

    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            Log.e(TAG, "onSeekComplete...............");
        }
    };

    /**
     * Every error code, listed or not, reloads the current mDataSource. Only the default branch
     * logs the code and extra.
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            switch (what) {
                case -10011:
                case -1004:
                    if(mVideoView != null)
                        mVideoView.reload(mDataSource, false);
                    break;
                default:
                    if(mVideoView != null)
                        mVideoView.reload(mDataSource,false);
                    Log.e(TAG, "OnErrorListener, Error:" + what + ",extra:" + extra);
            }
            return true;
        }
    };

    /**
     * The width and height are recorded in onPrepared. The size listener acts only once both are
     * positive and a new size differs from them.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mVideoScaleIndex = 0;
    /**
     * Stamped with the wall-clock time when playback starts in onPrepared.
     */
    private long mStartTime = 0;
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height,int sar_num, int sar_den) {
            if(mVideoWidth>0 && mVideoHeight > 0) {
                // if the video's width / height changed, reset the video size
                if(width != mVideoWidth || height != mVideoHeight) {
                    mVideoWidth = mediaPlayer.getVideoWidth();
                    mVideoHeight = mediaPlayer.getVideoHeight();

                    if (mVideoView != null)
                        mVideoView.setVideoScalingMode(1);
                }
            }
        }
    };

    public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Buffering start and end toggle the progress indicator. Every branch returns false.
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    showPb();
                    Log.d(TAG, "Buffering Start.");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    hidePb();
                    Log.d(TAG, "Buffering End.");
                    break;
                case 50001:
                    Log.d(TAG, "Succeed to reload video.");
                    return false;
            }
            return false;
        }
    };

    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            Log.d("VideoPlayer", "OnPrepared");
            // Starting playback, hiding the indicator and calling setVideoProgress(0) starts the
            // one-second refresh loop for this segment.
            if(mVideoView != null) {
                mVideoWidth = mVideoView.getVideoWidth();
                mVideoHeight = mVideoView.getVideoHeight();
                mVideoView.setVideoScalingMode(1);
                mVideoView.start();
                hidePb();
                setVideoProgress(0);

                Bundle meta = mVideoView.getMediaMeta();
                KSYMediaMeta ksyMeta = KSYMediaMeta.parse(meta);
                if (ksyMeta != null) {
                    ksyMeta.getConnectTime();
                    ksyMeta.getAnalyzeDnsTime();
                }

                ITrackInfo[] trackInfos = mVideoView.getTrackInfo();
                for (ITrackInfo trackInfo : trackInfos) {
                    trackInfo.getTrackType();
                }

                mStartTime = System.currentTimeMillis();
            }
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if(mVideoView != null) {
                // Converts the buffered percentage into milliseconds on the seek bar's scale.
                // Example: 40 percent of 300000 ms gives 120000. Multiplying before dividing keeps
                // precision, and long arithmetic avoids overflow.
                long duration = mVideoView.getDuration();
                long progress = percent * duration / 100;
                mPlayerSeekbar.setSecondaryProgress((int)progress);
            }
        }
    };

    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            //下一条视频播放
            if (playlist != null && currentVideo < playlist.size()-1) {
                changeVideo(currentVideo + 1);
                // adapter is non-null on this path because a next segment only exists when the
                // playlist has at least two entries.
                adapter.refreshChoose(currentVideo);
            }else {
                liveend();
            }
        }
    };

    private NetStateUtil.NetChangeListener netChangeListener = new NetStateUtil.NetChangeListener() {
        @Override
        public void onNetStateChange(int netWorkState) {
            // Only state 997 is acted on, showing the no-network toast; other states are ignored.
            switch (netWorkState) {
                case 997:
                    Toast.makeText(PlayActivity.this, "没有监测到网络,请检查网络连接", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onClick(View v) {
        // iv_zanting toggles pause, and iv_share opens the multi-platform share panel. tv_sure and
        // iv_back finish the activity, and each platform icon shares to that platform. Registered
        // ids not matched here, such as the container, fall through with no action.
        int id = v.getId();
        if (id == R.id.iv_zanting) {
            //此处暂停播放
            playorZanting();

        } else if (id == R.id.iv_share) {
            //直接调用分享
            shareTofriend(null);

        } else if (id != R.id.tv_sure && id != R.id.iv_back) {
            if (id == R.id.iv_wxfx) {//微信好友
                shareTofriend(SHARE_MEDIA.WEIXIN);

            } else if (id == R.id.iv_pyqfx) {
                //微信朋友圈
                shareTofriend(SHARE_MEDIA.WEIXIN_CIRCLE);

            } else if (id == R.id.iv_wbfx) {
                //微博好友
                shareTofriend(SHARE_MEDIA.SINA);

            } else if (id == R.id.iv_qqfx) {
                //QQ好友
                shareTofriend(SHARE_MEDIA.QQ);

            } else if (id == R.id.iv_qqzonefx) {
                //qq空间
                shareTofriend(SHARE_MEDIA.QZONE);

            }
        } else {
            //返回
                finish();
        }
    }

    private void playorZanting() {
        if (mVideoView == null) {
            return;
        }
        // mPause flips first, and the icon and player call follow its new value: paused shows the
        // play icon, resumed shows the pause icon.
        mPause = !mPause;
        // As in the seek listener, the pending 3 second message is replaced, not stacked.
        mHandler.removeMessages(HIDDEN_SEEKBAR);
        Message m = new Message();
        m.what = HIDDEN_SEEKBAR;
        mHandler.sendMessageDelayed(m, 3000);
        if (mPause) {
            ivZanting.setImageResource(R.drawable.live_ic_huifangbf);
            mVideoView.pause();
        } else {
            ivZanting.setImageResource(R.drawable.live_ic_zanting);
            mVideoView.start();
        }
    }
    /**
     * A null platform opens the panel for all five platforms; otherwise the content is shared
     * directly to the given one.
     */
    private void shareTofriend(@Nullable SHARE_MEDIA platform) {
        String share_title = "";
        String share_message = "";
        String shareUrl = "https://app.example/apphtml/newapp/live_details.html?videoId=";
        // The shared link is the fixed page address followed by the session id.
        String shareId = shareUrl + datasBean.getId();
        // Status "3" selects the replay wording and "1" the live wording. Any other status leaves
        // the title and message as empty strings.
        if("3".equals(datasBean.getLiveStatus())){
            share_title=datasBean.getLiveName()+"的精彩回放已上线!";
            share_message=datasBean.getLiveName()+"的回放视频已上线，来球迷之家重温一下吧";
        }else if("1".equals(datasBean.getLiveStatus())){
            share_title=datasBean.getLiveName()+"正在直播中!";
            share_message=datasBean.getLiveName()+"正在球迷之家进行直播，快来一起围观~";
        }
        UMImage appLogo = new UMImage(mActivity, R.drawable.common_ic_applogo);
        if (platform == null) {

            // Moments, Weibo and Qzone receive the message as their title too, while WeChat and QQ
            // get the separate title.
            Map<SHARE_MEDIA, ShareBean> data = new HashMap<SHARE_MEDIA, ShareBean>();
            //微信
            data.put(SHARE_MEDIA.WEIXIN, new ShareBean(SHARE_MEDIA.WEIXIN,   share_title, share_message, appLogo, shareId));
            //微信朋友圈
            data.put(SHARE_MEDIA.WEIXIN_CIRCLE,new ShareBean(SHARE_MEDIA.WEIXIN_CIRCLE, share_message,  share_message,appLogo,  shareId));
            //微博
            data.put(SHARE_MEDIA.SINA,new ShareBean(SHARE_MEDIA.SINA, share_message,  share_message,  appLogo,  shareId));
            //qq
            data.put(SHARE_MEDIA.QQ,new ShareBean(SHARE_MEDIA.QQ, share_title,  share_message,  appLogo,  shareId));
            //qq空间
            data.put(SHARE_MEDIA.QZONE,new ShareBean(SHARE_MEDIA.QZONE, share_message, share_message,  appLogo,  shareId));

            new ShareUtil.Builder().setActivity(PlayActivity.this).setShareMap(data).builde().shareToAll();
        } else {

            new ShareUtil.Builder().setActivity(PlayActivity.this).setTitle(share_title).setUrl(shareId).setMedia(platform).setMessage(share_message).setImage(appLogo).builde().share();
        }

    }
}
