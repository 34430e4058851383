/*
 * Wraps the KSY texture-view player so it can be driven through PlayViewController, and reports
 * player events to a single OnPlayInfoListener. The constructor creates a handler, then _init
 * configures scaling, timeouts, decoding and buffering, and registers the internal player
 * listeners. setPlayUrl only sets the data source, so preparing is a separate step. When rendering
 * starts, getVideoProgress reports the position and reposts message 0 every second until release
 * removes it. isComplete is set on completion and cleared on prepare, and it makes startPlay set
 * the URL again and re-prepare after playback has ended.
 */
package com.example.live_library.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.example.live_library.interfaces.PlayViewController;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

public class MyVideoView extends KSYTextureView implements PlayViewController {

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Created with no Looper argument, so it is bound to the constructing thread's looper; message
     * 0 on it drives the once-per-second progress loop.
     */
    private Handler mHandler;

    /**
     * These defaults are what _init applies, because _init runs inside the constructor before any
     * _setTimeout call can happen.
     */
    private int prepareTimeout = 5, readTimeout = 30;//超时时间  拉流
    private boolean autoPlay = false;
    private String playUrl;


    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Message 0 calls getVideoProgress again, and that posts the next message 0,
                    // which keeps the loop going.
                    if (msg.what == 0) {
                        getVideoProgress();
                    }
                }
            };
        }
        _init();
    }


    /**
     * Stores the values and applies them to the player. _reset passes its own literals.
     */
    public void _setTimeout(int prepareTimeout, int readTimeout) {
        this.prepareTimeout = prepareTimeout;
        this.readTimeout = readTimeout;
        setTimeout(prepareTimeout, readTimeout);
    }

    /**
     * Only onPrepared reads this later, because _init already passed the construction-time value
     * (false) to shouldAutoPlay.
     */
    public void _setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    private void _init() {
        // 缩放模式：适应
        setVideoScalingMode(1);
        //设置超时时间
        setTimeout(prepareTimeout, readTimeout);

        shouldAutoPlay(autoPlay);

        // The listener fields are declared further down, but their initializers run before the
        // constructor body, so none of them is null here.
        setOnInfoListener(mOnInfoListener); // 监听播放信息
        setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);// 监听视频宽高变化
        setOnErrorListener(mOnErrorListener); // 监听播放过程中发送的错误
        setOnCompletionListener(mOnCompletionListener);
        setOnPreparedListener(mOnPreparedListener);
        setOnBufferingUpdateListener(mOnBufferingUpdateListener);

        setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        // 设置缓冲区最大时长为2s
        setBufferTimeMax(2f);
        // 保持屏幕常亮
        setScreenOnWhilePlaying(true);

    }


    /**
     * The URL is stored before the emptiness check, so an empty value is kept and then rejected
     * with NullPointerException. The caller still has to prepare the player after this.
     */
    public void setPlayUrl(String playUrl) throws Exception{
        this.playUrl = playUrl;

        if (TextUtils.isEmpty(this.playUrl)){
            throw new NullPointerException("palyurl can not be empty");
        }
        setDataSource(this.playUrl);
    }


    @Override
    public void release() {
        // Dropping any queued tick stops getVideoProgress from polling the player after it has
        // been released.
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
        super.release();
    }

    /**
     * Only the player gets the literal timeouts; the prepareTimeout and readTimeout fields keep
     * whatever _setTimeout stored.
     */
    public void _reset() {
        // 停止播放
        stop();
        // 重置所有播放器状态和参数
        reset();
        // 设置缓冲区最大时长为2s
        setBufferTimeMax(2.0f);
        // 设置启动超时和通讯超时分别为5秒和30秒
        setTimeout(5, 30);
    }

    @Override
    public void startPlay() {
        // With an empty URL nothing is started; if isComplete is also true, setPlayUrl throws and
        // the catch below only prints it.
        if (!TextUtils.isEmpty(playUrl)) {
            start();
        }

        // After completion the source is set again and prepared asynchronously. onPrepared then
        // starts playback only when autoPlay is true, and it clears isComplete.
        if (isComplete) {
            try {
                setPlayUrl(playUrl);
                prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final int UPDATE_SEEKBAR = 10;


    /**
     * Reports duration first and position second, matching currentProgress(max, progress), then
     * schedules the next tick 1000 ms later.
     */
    public void getVideoProgress() {

        long currentPosition = getCurrentPosition();
        long duration = getDuration();

        if (onPlayInfoListener != null) {
            onPlayInfoListener.currentProgress(duration, currentPosition);
        }

        Message message = new Message();
        message.what = 0;
        if (mHandler != null) {
            // Removing any pending tick keeps at most one queued, even when onInfo and the handler
            // both call this method.
            if (mHandler.hasMessages(0)) {
                mHandler.removeMessages(0);
            }

            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }


    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int arg1, int arg2, int sar_num, int sar_den) {
            // Non-positive sizes are ignored, and the listener is notified only when the width or
            // height differs from the last stored pair.
            if (arg1 > 0 && arg2 > 0) {
                if (arg1 != mVideoWidth || arg2 != mVideoHeight) {
                    // adjust size
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    if (onPlayInfoListener != null) {
                        onPlayInfoListener.onVideoSizeChange(mVideoWidth, mVideoHeight);
                    }

                }
            }
        }
    };

    public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case 3:
                    // 播放器开始渲染
                    Log.d(TAG, "Video Rendering Start.");
                    // The progress loop is started only at render start, and only when a listener
                    // is set.
                    if (onPlayInfoListener != null) {
                        onPlayInfoListener.startPlay();
                        getVideoProgress();
                    }

                    break;
                case 701:
                    // 播放器开始缓冲
                    showPb();
                    if (onPlayInfoListener != null) {
                        onPlayInfoListener.bufferStart();
                    }

                    Log.d(TAG, "Buffering Start.");
                    break;
                case 702:
                    // 播放器结束缓冲
                    hidePb();

                    if (onPlayInfoListener != null) {
                        onPlayInfoListener.bufferEnd();
                    }

                    Log.d(TAG, "Buffering End.");
                    break;
                case 10002:
                    // 播放器开始渲染音频
                    break;
                // Returns the same false as the break path; the early return only skips the
                // switch's later cases.
                case 50001:
                    Log.d(TAG, "Succeed to reload video.");
                    return false;
                case 40020:
                    // 播放器建议用户重新连接
                    Log.d(TAG, "suggest reload....");
                    if (onPlayInfoListener != null) {
                        onPlayInfoListener.suggestReload();
                    }
                    break;
            }
            // Every code, handled or not, returns false.
            return false;
        }
    };


    private void hidePb() {

    }

    private void showPb() {
    }


    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            if (onPlayInfoListener != null) {
                onPlayInfoListener.onPrepare(true);
            }


            if (autoPlay) {
                start();
            }

            // Clearing the flag here stops the next startPlay from preparing again.
            isComplete = false;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int i) {
            long duration = getDuration();
            // Buffer percent is converted to a position on the duration scale. For example,
            // duration 120000 and i 25 give 30000. Multiplying in long before dividing avoids int
            // overflow and keeps precision.
            long playSecond = duration * i / 100;

            if (onPlayInfoListener != null) {
                onPlayInfoListener.setSecondaryProgress((int) playSecond);
            }
        }
    };

    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {

            // The listener gets every error code before the switch; the -1004 case only skips
            // logging.
            if (onPlayInfoListener != null) {
                onPlayInfoListener.error(what, extra);
            }

            switch (what) {
                case -10008:
                    Log.e(TAG, "OnErrorListener, Error Unknown:" + what + ",extra:" + extra);
                    break;
                case -1004:
                    break;
                default:
                    Log.e(TAG, "OnErrorListener, Error:" + what + ",extra:" + extra);
            }
            return false;
        }
    };


    private boolean isComplete = false;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {

            if (onPlayInfoListener != null) {
                onPlayInfoListener.complete();
            }

            isComplete = true;
        }
    };
    /**
     * Both start at 0, so the first positive size reported always differs and triggers
     * onVideoSizeChange.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;




    @Override
    public void pausePlay() {
        pause();
    }


    @Override
    public void setProgress(int mVideoProgress) {
        // The value comes from a seekbar whose max and progress are set from getDuration and
        // getCurrentPosition, so it is on the same scale.
        seekTo(mVideoProgress, true);
    }

    /**
     * video listener
     */
    private OnPlayInfoListener onPlayInfoListener;

    /**
     * Only one listener is held; setting a new one replaces the previous one.
     */
    public void setOnPlayInfoListener(OnPlayInfoListener onPlayInfoListener) {
        this.onPlayInfoListener = onPlayInfoListener;
    }

    public interface OnPlayInfoListener {
        void startPlay();
        void bufferStart();
        void bufferEnd();
        void suggestReload();
        void onPrepare(boolean isPrepare);
        void currentProgress(long max, long progress);
        void onVideoSizeChange(int width, int height);
        void setSecondaryProgress(int secondaryProgress);
        void complete();

        void error(int what, int extra);
    }

}
