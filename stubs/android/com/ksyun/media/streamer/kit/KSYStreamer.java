// Stand-in for the KSY streamer SDK's camera pusher (camera preview + RTMP push). There is no
// camera device and no push server here: it keeps the settings the app makes, and reports through
// the app's listeners on the main thread what the real pusher reports when they are missing:
// startCameraPreview -> error -2002 (camera start failed); startStream -> error -1006 (connect
// failed), after which it is no longer recording. No info event (camera ready, stream opened) is
// ever reported.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {

    public static final int KSY_STREAMER_CAMERA_ERROR_START_FAILED = -2002;
    public static final int KSY_STREAMER_ERROR_CONNECT_FAILED = -1006;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CameraCapture cameraCapture = new CameraCapture();
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private final GLRender glRender = new GLRender();

    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private StatsLogReport.OnLogEventListener onLogEventListener;

    private String url;
    private GLSurfaceView displayPreview;
    private int encodeMethod = 3;
    private int videoEncodeProfile;
    private int videoCodecId;
    private int videoEncodeScene;
    private int initVideoKBitrate;
    private int maxVideoKBitrate;
    private int minVideoKBitrate;
    private int audioKBitrate;
    private int audioSampleRate;
    private int audioChannels;
    private float previewFps;
    private float targetFps;
    private int previewResolution;
    private int previewWidth;
    private int previewHeight;
    private int captureWidth;
    private int captureHeight;
    private int targetResolution;
    private int targetWidth;
    private int targetHeight;
    private int rotateDegrees;
    private int cameraFacing;
    private boolean enableRepeatLastFrame;
    private boolean enableImgBufBeauty;
    private boolean enableAutoRestart;
    private int autoRestartInterval;
    private boolean useDummyAudioCapture;
    private boolean recording;
    private boolean previewing;
    private boolean released;
    private int streamAttempt;

    public KSYStreamer(Context context) {
        this.context = context;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnLogEventListener(StatsLogReport.OnLogEventListener listener) {
        onLogEventListener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDisplayPreview(GLSurfaceView view) {
        this.displayPreview = view;
    }

    public void setEncodeMethod(int method) {
        this.encodeMethod = method;
    }

    public int getVideoEncodeMethod() {
        return encodeMethod;
    }

    public void setVideoEncodeProfile(int profile) {
        this.videoEncodeProfile = profile;
    }

    public void setVideoCodecId(int codecId) {
        this.videoCodecId = codecId;
    }

    public void setVideoEncodeScene(int scene) {
        this.videoEncodeScene = scene;
    }

    public void setVideoKBitrate(int kbps) {
        setVideoKBitrate(kbps, kbps, kbps);
    }

    public void setVideoKBitrate(int initKbps, int maxKbps, int minKbps) {
        this.initVideoKBitrate = initKbps;
        this.maxVideoKBitrate = maxKbps;
        this.minVideoKBitrate = minKbps;
    }

    public void setAudioKBitrate(int kbps) {
        this.audioKBitrate = kbps;
    }

    public void setAudioSampleRate(int rate) {
        this.audioSampleRate = rate;
    }

    public void setAudioChannels(int channels) {
        this.audioChannels = channels;
    }

    public void setPreviewFps(float fps) {
        this.previewFps = fps;
    }

    public void setTargetFps(float fps) {
        this.targetFps = fps;
    }

    /** One of the SDK's resolution indexes (0 = 360p ... 3 = 1080p). */
    public void setPreviewResolution(int resolution) {
        this.previewResolution = resolution;
    }

    public void setPreviewResolution(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public void setCameraCaptureResolution(int width, int height) {
        this.captureWidth = width;
        this.captureHeight = height;
    }

    public void setTargetResolution(int resolution) {
        this.targetResolution = resolution;
    }

    public void setTargetResolution(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
    }

    public void setRotateDegrees(int degrees) {
        this.rotateDegrees = degrees;
    }

    public void setCameraFacing(int facing) {
        this.cameraFacing = facing;
    }

    public void setEnableRepeatLastFrame(boolean enable) {
        this.enableRepeatLastFrame = enable;
    }

    public void setEnableImgBufBeauty(boolean enable) {
        this.enableImgBufBeauty = enable;
    }

    public void setEnableAutoRestart(boolean enable, int intervalMs) {
        this.enableAutoRestart = enable;
        this.autoRestartInterval = intervalMs;
    }

    public boolean getEnableAutoRestart() {
        return enableAutoRestart;
    }

    public void setUseDummyAudioCapture(boolean dummy) {
        this.useDummyAudioCapture = dummy;
    }

    public CameraCapture getCameraCapture() {
        return cameraCapture;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return imgTexFilterMgt;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    /** No camera device here: reports that the camera could not be started. */
    public void startCameraPreview() {
        if (released) {
            return;
        }
        previewing = true;
        postError(KSY_STREAMER_CAMERA_ERROR_START_FAILED);
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public void switchCamera() {
        cameraFacing = cameraFacing == 0 ? 1 : 0;
    }

    /** No push server is reachable here: reports that the connection failed. */
    public boolean startStream() {
        if (released || recording) {
            return false;
        }
        recording = true;
        final int attempt = ++streamAttempt;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!recording || attempt != streamAttempt) {
                    return;
                }
                recording = false;
                if (onErrorListener != null) {
                    onErrorListener.onError(KSY_STREAMER_ERROR_CONNECT_FAILED, 0, 0);
                }
            }
        });
        return true;
    }

    public boolean stopStream() {
        boolean was = recording;
        recording = false;
        return was;
    }

    public boolean isRecording() {
        return recording;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        released = true;
        recording = false;
        previewing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public String getRtmpHostIP() {
        return "";
    }

    public int getDroppedFrameCount() {
        return 0;
    }

    public int getConnectTime() {
        return 0;
    }

    public int getDnsParseTime() {
        return 0;
    }

    public int getUploadedKBytes() {
        return 0;
    }

    public long getEncodedFrames() {
        return 0;
    }

    public int getCurrentUploadKBitrate() {
        return 0;
    }

    private void postError(final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onErrorListener != null) {
                    onErrorListener.onError(what, 0, 0);
                }
            }
        });
    }
}
