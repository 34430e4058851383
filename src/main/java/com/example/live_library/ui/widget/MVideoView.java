/*
 * Wraps a texture-based video player view in a RelativeLayout and relays its events to a single
 * OnPlayInfoListener. The player is created and configured in the constructor. Callers then set a
 * URL, call prepareAsync, and either enable auto-play before preparation completes or call
 * startPlay. When rendering starts and a listener is set, getVideoProgress reports duration and
 * position and re-posts itself every second on a Handler, until stop or release removes the
 * pending message. Buffering, size, error, completion and reload-suggestion events are passed on
 * as they arrive.
 */
package com.example.live_library.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.live_library.interfaces.PlayViewController;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

public class MVideoView extends RelativeLayout implements PlayViewController {
    //UPDATE_SEEKBAR 进度条更新
    public static final int UPDATE_SEEKBAR = 10;
    private final String TAG = getClass().getSimpleName();
    private KSYTextureView ksyTextureView;

    //播放地址
    private String playUrl;
    //最大连接时间
    private int prepareTimeout = 5;
    //最大读取时间
    private int readTimeout = 30;
    //是否自动播放
    private boolean autoPlay = false;
    private Context context;
    /**
     * Last reported video size, kept so that repeated size events with the same values are not
     * forwarded.
     */
    private int mVideoWidth = 0, mVideoHeight = 0;
    private Handler mHandler;
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener =
            new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                    // Only positive sizes that differ from the stored ones are reported, and the
                    // stored values are read back from the player rather than taken from the
                    // arguments.
                    if (width > 0 && height > 0) {
                        if (width != mVideoWidth || height != mVideoHeight) {
                            mVideoWidth = mp.getVideoWidth();
                            mVideoHeight = mp.getVideoHeight();
                            if (onPlayInfoListener != null)
                                onPlayInfoListener.onVideoSizeChange(mVideoWidth, mVideoHeight);
                        }
                    }
                }
            };
    public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Codes are matched as raw ints. Codes not listed are ignored, and every path returns
            // false.
            switch (what) {
                //缓冲开始
                case 701:

                    showPb();
                    if (onPlayInfoListener != null)
                        onPlayInfoListener.bufferStart();
                    Log.d(TAG, "Buffering Start.");
                    break;
                //缓冲结束
                case 702:
                    hidePb();
                    if (onPlayInfoListener != null)
                        onPlayInfoListener.bufferEnd();
                    Log.d(TAG, "Buffering End.");
                    break;
                //视频开始渲染
                case 3:
                    Log.d(TAG, "Video Rendering Start.");
                    // The one-second progress loop starts here, but only when a listener is set;
                    // without one, this callback does not start it.
                    if (onPlayInfoListener != null) {
                        onPlayInfoListener.startPlay();
                        getVideoProgress();
                    }
                    break;
                //重连成功
                case 50001:
                    Log.d(TAG, "Succeed to reload video.");
                    return false;
                //建议重连
                case 40020:
                    Log.d(TAG, "suggest reload....");
                    if (onPlayInfoListener != null)
                        onPlayInfoListener.suggestReload();
                    break;
            }
            return false;
        }
    };
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            if (onPlayInfoListener != null)
                onPlayInfoListener.onPrepare(true);
            // Auto-play is decided here from the field, so _setAutoPlay counts if called before
            // preparation finishes. The shouldAutoPlay flag given to the player in _init keeps its
            // construction-time value.
            if (autoPlay){
                ksyTextureView.start();
            }

        }
    };
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener =
            new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
                    // Turns the buffered percentage into a position. For example, a duration of
                    // 200000 at 25 percent gives 50000, which is narrowed to int for the secondary
                    // progress.
                    long duration = ksyTextureView.getDuration();
                    long progress = duration * percent / 100;
                    if (onPlayInfoListener != null)
                        onPlayInfoListener.setSecondaryProgress((int) progress);
                }
            };
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            // The listener hears every error before the code-specific logging, and -1004 is the
            // one code left unlogged.
            if (onPlayInfoListener != null)
                onPlayInfoListener.error(what, extra);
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
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (onPlayInfoListener!=null)
                onPlayInfoListener.complete();
        }
    };

    public MVideoView(Context context) {
        this(context, null);
    }

    public MVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (mHandler == null) {
            // Built on the constructing thread's looper; it handles only message 0, which runs the
            // next progress poll.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            getVideoProgress();
                            break;
                    }
                }
            };
        }
        // The player view fills this layout and is centred in it.
        ksyTextureView = new KSYTextureView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(ksyTextureView, layoutParams);
        _init();

    }

    //设置连接超時、最大
    public void _setTimeout(int prepareTimeout, int readTimeout) {
        // Stores the values and applies them at once; reset later applies fixed values of 5 and 30
        // instead of these fields.
        this.prepareTimeout = prepareTimeout;
        this.readTimeout = readTimeout;
        ksyTextureView.setTimeout(prepareTimeout, readTimeout);
    }

    //设置链接完毕后是否自动播放
    public void _setAutoPlay(boolean autoPlay) {
        // Only changes the field read in onPrepared; the player's own auto-play flag set in _init
        // is not updated.
        this.autoPlay = autoPlay;
    }

    /**
     * Runs once from the constructor, after the player view is added, and registers each of the
     * listeners above on it.
     */
    private void _init() {
        ksyTextureView.setVideoScalingMode(1);
        ksyTextureView.setTimeout(prepareTimeout, readTimeout);
        ksyTextureView.shouldAutoPlay(autoPlay);
        ksyTextureView.setOnInfoListener(mOnInfoListener);
        ksyTextureView.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
        ksyTextureView.setOnErrorListener(mOnErrorListener);
        ksyTextureView.setOnCompletionListener(mOnCompletionListener);
        ksyTextureView.setOnPreparedListener(mOnPreparedListener);
        ksyTextureView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        ksyTextureView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        ksyTextureView.setBufferTimeMax(2.0f);
        ksyTextureView.setScreenOnWhilePlaying(true);
    }

    //设置播放地址
    public void setPlayUrl(String playUrl) throws Exception {
        // The URL is stored before the emptiness check, so an empty value also makes startPlay a
        // no-op afterwards. A non-empty URL is handed to the player as its source.
        this.playUrl = playUrl;
        if (TextUtils.isEmpty(this.playUrl))
            throw new NullPointerException("palyurl can not be empty");
        ksyTextureView.setDataSource(playUrl);

    }

    /**
     * Stops and resets the player, then reapplies the buffer limit and the timeouts 5 and 30
     * rather than the values stored by _setTimeout.
     */
    public void reset() {
        ksyTextureView.stop();
        ksyTextureView.reset();
        ksyTextureView.setBufferTimeMax(2.0f);
        ksyTextureView.setTimeout(5, 30);
    }

    //开始播放
    @Override
    public void startPlay() {
        // Does nothing until setPlayUrl has stored a non-empty URL.
        if (!TextUtils.isEmpty(this.playUrl)) {
            ksyTextureView.start();
        }
    }

    //获取视频进度，并每秒刷新一次
    public void getVideoProgress() {

        // Reports total first, then position, and replaces any pending poll with one a second
        // later, so at most one poll is queued.
        long time = ksyTextureView.getCurrentPosition();
        long length = ksyTextureView.getDuration();
        if (onPlayInfoListener != null)
            onPlayInfoListener.currentProgress(length, time);
        Message message = new Message();
        message.what = 0;
        if (mHandler != null) {
            if (mHandler.hasMessages(0))
                mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }


    //暂停
    @Override
    public void pausePlay() {
        ksyTextureView.pause();
    }

    //指定进度播放视频
    @Override
    public void setProgress(int progress) {
        ksyTextureView.seekTo(progress, true);
    }


    private OnPlayInfoListener onPlayInfoListener;

    private void hidePb() {
    }

    private void showPb() {
    }

    public void prepareAsync() {
        ksyTextureView.prepareAsync();
    }

    public void release() {
        // Cancels the pending poll before releasing the player, so no later poll runs against the
        // released player.
        mHandler.removeMessages(0);
        ksyTextureView.release();
    }

    public void runInBackground(boolean b) {
        ksyTextureView.runInBackground(b);
    }

    public void runInForeground() {
        ksyTextureView.runInForeground();
    }

    public void stop() {
        // Stopping also ends the progress loop; a later render-start event with a listener set
        // starts it again.
        mHandler.removeMessages(0);
        ksyTextureView.stop();
    }

    public void reload(String url, boolean clearLastImage) {
        // Delegates straight to the player. The stored playUrl is not updated, so startPlay still
        // checks the earlier URL.
        ksyTextureView.reload(url, clearLastImage);
    }

    public void setOnPlayInfoListener(OnPlayInfoListener onPlayInfoListener) {
        // Only one listener is held, so setting another replaces it, and null silences every
        // callback.
        this.onPlayInfoListener = onPlayInfoListener;
    }

    /**
     * Callbacks come from the player listeners above and from the progress Handler.
     */
    public interface OnPlayInfoListener {
        //播放进度
        void currentProgress(long total, long currentProgress);

        //播放出错
        void error(int what, int extra);

        //准备好播放
        void onPrepare(boolean bln);

        //播放大小改变
        void onVideoSizeChange(int width, int height);

        //缓存进度
        void setSecondaryProgress(int progress);

        //开始播放
        void startPlay();

        //缓冲结束
        void bufferEnd();

        //缓冲开始
        void bufferStart();

        //建议重连
        void suggestReload();

        //视频播放结束
        void complete();
    }
}
