// Stand-in for the KSY player SDK's video view: a TextureView in front of the stand-in engine
// (KSYMediaPlayer), which decodes and draws nothing but keeps the playback state and reports
// prepared / seek complete / reloaded through the listeners on the main thread. Scaling and
// moving only keep the values set.
package com.ksyun.media.player;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.TextureView;

import com.ksyun.media.player.misc.ITrackInfo;
import com.ksyun.media.player.misc.KSYQosInfo;

import java.io.IOException;

public class KSYTextureView extends TextureView implements IMediaPlayer {

    private final KSYMediaPlayer player = new KSYMediaPlayer();
    private boolean screenOnWhilePlaying;
    private int videoScalingMode = 1;
    private float scaleRatio = 1f;
    private float moveX;
    private float moveY;
    private boolean inBackground;

    public KSYTextureView(Context context) {
        this(context, null);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KSYTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        player.setCallbackPlayer(this);
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        player.setOnPreparedListener(l);
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        player.setOnCompletionListener(l);
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        player.setOnBufferingUpdateListener(l);
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        player.setOnSeekCompleteListener(l);
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        player.setOnVideoSizeChangedListener(l);
    }

    public void setOnErrorListener(OnErrorListener l) {
        player.setOnErrorListener(l);
    }

    public void setOnInfoListener(OnInfoListener l) {
        player.setOnInfoListener(l);
    }

    public void setOnMessageListener(OnMessageListener l) {
        player.setOnMessageListener(l);
    }

    public void setOnTimedTextListener(OnTimedTextListener l) {
        player.setOnTimedTextListener(l);
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public String getDataSource() {
        return player.getDataSource();
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void shouldAutoPlay(boolean autoPlay) {
        player.shouldAutoPlay(autoPlay);
    }

    /**
     * Decode mode, maximum buffer time and both timeouts are ignored by this stub, while the KSY
     * view applies them to playback.
     */
    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
        setKeepScreenOn(screenOn && player.isPlaying());
    }

    public void start() {
        player.start();
        setKeepScreenOn(screenOnWhilePlaying && player.isPlaying());
    }

    public void pause() {
        player.pause();
        setKeepScreenOn(false);
    }

    public void stop() {
        player.stop();
        setKeepScreenOn(false);
    }

    public void reset() {
        player.reset();
        setKeepScreenOn(false);
    }

    public void softReset() {
        player.softReset();
        setKeepScreenOn(false);
    }

    public void release() {
        player.release();
        setKeepScreenOn(false);
    }

    public void reload(String path, boolean flushBuffer) {
        player.reload(path, flushBuffer);
    }

    public void seekTo(long msec) {
        player.seekTo(msec);
    }

    public void seekTo(long msec, boolean accurate) {
        player.seekTo(msec, accurate);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public Bundle getMediaMeta() {
        return player.getMediaMeta();
    }

    public ITrackInfo[] getTrackInfo() {
        return player.getTrackInfo();
    }

    public KSYQosInfo getStreamQosInfo() {
        return player.getStreamQosInfo();
    }

    public long getDecodedDataSize() {
        return player.getDecodedDataSize();
    }

    public int bufferEmptyCount() {
        return player.bufferEmptyCount();
    }

    public long bufferEmptyDuration() {
        return player.bufferEmptyDuration();
    }

    public float getVideoDecodeFramesPerSecond() {
        return player.getVideoDecodeFramesPerSecond();
    }

    public float getVideoOutputFramesPerSecond() {
        return player.getVideoOutputFramesPerSecond();
    }

    public String getVersion() {
        return player.getVersion();
    }

    public String getServerAddress() {
        return player.getServerAddress();
    }

    /** 1 = fit inside the view, 2 = fill and crop. */
    public void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
    }

    public void moveVideo(float dx, float dy) {
        moveX += dx;
        moveY += dy;
    }

    public float getVideoScaleRatio() {
        return scaleRatio;
    }

    public void setVideoScaleRatio(float ratio, float focusX, float focusY) {
        // focusX and focusY are ignored, and only the ratio is stored.
        scaleRatio = ratio;
    }

    public void runInBackground(boolean keepAudio) {
        // keepAudio is ignored, so only a flag is set and the engine's state and position go on as
        // before.
        inBackground = true;
    }

    public void runInForeground() {
        inBackground = false;
    }
}
