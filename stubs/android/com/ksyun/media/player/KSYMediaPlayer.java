// Stand-in for the KSY player SDK's player engine (used behind KSYTextureView). It decodes and
// shows nothing: it keeps the data source and the playback state (idle, prepared, playing, paused,
// stopped, released) and the play position by the clock, and reports through the listeners on the
// main thread: prepared after prepareAsync, seek complete after seekTo, reloaded after reload.
// The duration is unknown (0), as for a live stream, and the video size is 0 x 0.
package com.ksyun.media.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ksyun.media.player.misc.ITrackInfo;
import com.ksyun.media.player.misc.KSYQosInfo;

import java.io.IOException;

public class KSYMediaPlayer implements IMediaPlayer {

    public enum KSYDecodeMode {
        KSY_DECODE_MODE_SOFTWARE,
        KSY_DECODE_MODE_HARDWARE,
        KSY_DECODE_MODE_AUTO
    }

    static final int STATE_IDLE = 0;
    static final int STATE_INITIALIZED = 1;
    static final int STATE_PREPARING = 2;
    static final int STATE_PREPARED = 3;
    static final int STATE_STARTED = 4;
    static final int STATE_PAUSED = 5;
    static final int STATE_STOPPED = 6;
    static final int STATE_COMPLETED = 7;
    static final int STATE_RELEASED = 8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMediaPlayer callbackPlayer = this;

    private String dataSource;
    private int state = STATE_IDLE;
    private boolean autoPlay = true;
    private long positionMs;
    private long startedAt;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnMessageListener onMessageListener;
    private OnTimedTextListener onTimedTextListener;

    KSYMediaPlayer() {
    }

    /** The object handed to the listeners (the view that owns this engine). */
    void setCallbackPlayer(IMediaPlayer player) {
        this.callbackPlayer = player;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnMessageListener(OnMessageListener l) {
        onMessageListener = l;
    }

    public void setOnTimedTextListener(OnTimedTextListener l) {
        onTimedTextListener = l;
    }

    public void setDataSource(String path) throws IOException {
        if (path == null) {
            throw new IOException("data source is null");
        }
        dataSource = path;
        positionMs = 0;
        state = STATE_INITIALIZED;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        if (dataSource == null || state == STATE_RELEASED) {
            throw new IllegalStateException("prepareAsync called in state " + state);
        }
        state = STATE_PREPARING;
        // Prepared follows on the next main-loop turn without opening the source, and unlike the
        // KSY engine, this stub never calls the error, buffering, completion or video-size
        // listeners.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_PREPARING) {
                    return;
                }
                state = STATE_PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(callbackPlayer);
                }
                if (autoPlay && state == STATE_PREPARED) {
                    start();
                }
            }
        });
    }

    public void shouldAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            // The position here only advances with the uptime clock, so getCurrentPosition keeps
            // growing though nothing is decoded or played.
            startedAt = SystemClock.uptimeMillis();
            state = STATE_STARTED;
        }
    }

    public void pause() {
        if (state == STATE_STARTED) {
            positionMs = getCurrentPosition();
            state = STATE_PAUSED;
        }
    }

    public void stop() {
        if (state == STATE_STARTED || state == STATE_PAUSED || state == STATE_PREPARED
                || state == STATE_PREPARING || state == STATE_COMPLETED) {
            positionMs = getCurrentPosition();
            state = STATE_STOPPED;
        }
    }

    public void reset() {
        if (state == STATE_RELEASED) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        positionMs = 0;
        state = STATE_IDLE;
    }

    public void softReset() {
        reset();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        state = STATE_RELEASED;
    }

    /** Switches to another source while playing; reports MEDIA_INFO_RELOADED when done. */
    public void reload(String path, boolean flushBuffer) {
        if (path == null || state == STATE_RELEASED) {
            return;
        }
        // flushBuffer is ignored, so only the source string changes and the position restarts from
        // 0.
        dataSource = path;
        positionMs = 0;
        if (state == STATE_STARTED) {
            startedAt = SystemClock.uptimeMillis();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onInfoListener != null && state != STATE_RELEASED) {
                    onInfoListener.onInfo(callbackPlayer, MEDIA_INFO_RELOADED, 0);
                }
            }
        });
    }

    public void seekTo(long msec) {
        seekTo(msec, false);
    }

    public void seekTo(long msec, boolean accurate) {
        if (state == STATE_IDLE || state == STATE_RELEASED || state == STATE_INITIALIZED) {
            return;
        }
        // accurate is ignored, and the new position is only stored, kept at 0 or above but not
        // limited at any end.
        positionMs = Math.max(0, msec);
        if (state == STATE_STARTED) {
            startedAt = SystemClock.uptimeMillis();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null && state != STATE_RELEASED) {
                    onSeekCompleteListener.onSeekComplete(callbackPlayer);
                }
            }
        });
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    public long getCurrentPosition() {
        if (state == STATE_STARTED) {
            return positionMs + (SystemClock.uptimeMillis() - startedAt);
        }
        return positionMs;
    }

    /** Unknown, as for a live stream: nothing was opened. */
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    /** Empty: no stream was opened, so there is no metadata. */
    public Bundle getMediaMeta() {
        return new Bundle();
    }

    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    /** Null: no stream, no quality figures. */
    public KSYQosInfo getStreamQosInfo() {
        return null;
    }

    public long getDecodedDataSize() {
        return 0;
    }

    public int bufferEmptyCount() {
        return 0;
    }

    public long bufferEmptyDuration() {
        return 0;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0f;
    }

    public float getVideoOutputFramesPerSecond() {
        return 0f;
    }

    public String getVersion() {
        // This is a fixed string in this stub, not the SDK's version.
        return "stand-in";
    }

    public String getServerAddress() {
        // This is always null in this stub, and no server is contacted.
        return null;
    }

    int getState() {
        return state;
    }
}
