/*
 * Builds and configures a KSYStreamer that pushes a live stream from an Activity. Callers set the
 * preview surface, push URL, orientation code, quality label and an optional listener through
 * chained setters, then call builder(). builder() creates the streamer and picks an encode method
 * from the device's H.264 capability. It then applies the fps, resolution and bitrate preset for
 * the quality label, sets rotation, audio, URL and restart behaviour, and attaches this object's
 * info and error listeners. Those listeners log each event, pass camera readiness and camera,
 * encoder and other failures to the MStreamerListener, and step the streamer down through encode
 * methods on video encoder errors.
 */
package com.example.live_library.ui.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.device.DeviceInfo;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;
import com.drarevo.app.Tcore;
import com.drarevo.utils.LogUtils;

public class MyKSYStreamBuilder {

    private Activity mActivity;
    private GLSurfaceView glSurfaceView;
    private String pushUrl;
    /**
     * Orientation code read by builder(): 10 follows the sensor, 0 rotates the output by 90
     * degrees without changing the requested orientation, and any other value forces portrait.
     */
    private int orientation;
    /**
     * Quality label compared exactly against four preset names in builder(); null or any other
     * text matches none of them, so no fps, resolution or video bitrate preset is applied.
     */
    private String liveDif;
    private MStreamerListener myStreamerListener;
    /**
     * Set once a software encoder error is seen and never cleared, so later hardware encoder
     * errors fall back to method 1 instead of method 3.
     */
    private boolean mSWEncoderUnsupported;
    /**
     * Replaced by each builder() call; handleEncodeError always acts on the most recently built
     * instance.
     */
    private KSYStreamer mStreamer;

    /**
     * Only the Activity is taken here; the other settings are read when builder() runs, so the
     * setters must be called before it.
     */
    public MyKSYStreamBuilder(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public MyKSYStreamBuilder setDisplayPreview(GLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
        return this;
    }

    public MyKSYStreamBuilder setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
        return this;
    }

    public MyKSYStreamBuilder setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public MyKSYStreamBuilder setLiveDif(String liveDif) {
        this.liveDif = liveDif;
        return this;
    }

    public MyKSYStreamBuilder setMyStreamerListener(MStreamerListener myStreamerListener) {
        this.myStreamerListener = myStreamerListener;
        return this;
    }

    /**
     * 建造者模式
     */
    public KSYStreamer builder() throws Exception {
        // The Activity is the only checked input; a null push URL or preview surface is passed
        // straight to the streamer.
        if (mActivity == null)
            throw new Exception("Activity can not be null!");

        mStreamer = new KSYStreamer(mActivity);
        //设置滤镜
        mStreamer.getImgTexFilterMgt().setFilter(
                mStreamer.getGLRender(), 0);
        mStreamer.setEnableImgBufBeauty(false);

        // Encode method chosen from the device capability record: encode_h264 equal to 1 selects
        // method 2, which the log labels as hardware encoding, and anything else selects method 3,
        // labelled as software.
        DeviceInfo deviceInfoA = DeviceInfoTools.getInstance().getDeviceInfo();
        if (deviceInfoA.encode_h264 == 1) {
            // 支持硬编
            LogUtils.e("支持硬编");
            mStreamer.setEncodeMethod(2);
        } else {
            // 不支持硬编,使用软编
            LogUtils.e("不支持硬编");
            mStreamer.setEncodeMethod(3);
        }
        //设置推流的清晰度:
        if ("标清".equals(liveDif)) {
            mStreamer.setPreviewFps(15);
            mStreamer.setTargetFps(15);

            mStreamer.setPreviewResolution(360, 640);
            mStreamer.setCameraCaptureResolution(360, 640);
            mStreamer.setTargetResolution(360, 640);

                /* 视频码率600kbps */
            mStreamer.setVideoKBitrate(600);
            mStreamer.setAudioKBitrate(48);
            mStreamer.setVideoCodecId(1);
            mStreamer.setVideoEncodeScene(1);
            mStreamer.setVideoEncodeProfile(3);
            mStreamer.setAudioChannels(1);
        } else if ("高清".equals(liveDif)) {
            mStreamer.setPreviewFps(15);
            mStreamer.setTargetFps(15);

            mStreamer.setPreviewResolution(540, 960);
            mStreamer.setCameraCaptureResolution(540, 960);
            mStreamer.setTargetResolution(540, 960);
            mStreamer.setVideoKBitrate(800);
            mStreamer.setAudioKBitrate(48);
            mStreamer.setVideoCodecId(1);
            mStreamer.setVideoEncodeScene(1);
            mStreamer.setVideoEncodeProfile(3);
            mStreamer.setAudioChannels(1);
        } else if ("超清".equals(liveDif)) {
            mStreamer.setPreviewFps(15);
            mStreamer.setTargetFps(15);

            mStreamer.setPreviewResolution(720, 1280);
            mStreamer.setCameraCaptureResolution(720, 1280);
            mStreamer.setTargetResolution(720, 1280);
            mStreamer.setVideoKBitrate(1000);
            mStreamer.setAudioKBitrate(48);
            mStreamer.setVideoCodecId(1);
            mStreamer.setVideoEncodeScene(1);
            mStreamer.setVideoEncodeProfile(3);
            mStreamer.setAudioChannels(1);
        } else if ("默认".equals(liveDif)) {
            //默认
            mStreamer.setPreviewFps(15);
            mStreamer.setTargetFps(15);
            // With 800 the three-argument call receives 600, 800 and 200, in that order, computed
            // by integer arithmetic.
            int videoBitrate = 800;
            if (videoBitrate > 0) {
                mStreamer.setVideoKBitrate(videoBitrate * 3 / 4, videoBitrate, videoBitrate / 4);
            }
            // Unlike the named presets, the default captures at 720x1280, previews at 540x960 and
            // encodes at 360x640.
            mStreamer.setCameraCaptureResolution(720, 1280);
            mStreamer.setPreviewResolution(540, 960);
            mStreamer.setTargetResolution(360, 640);

            mStreamer.setAudioKBitrate(48);
            mStreamer.setVideoCodecId(1);
            mStreamer.setVideoEncodeScene(1);
            mStreamer.setVideoEncodeProfile(3);
            mStreamer.setAudioChannels(1);
        }
        // The capability check runs again after the presets, so the method set here is the one in
        // effect when builder() returns.
        DeviceInfo deviceInfo = DeviceInfoTools.getInstance().getDeviceInfo();
        if (deviceInfo.encode_h264 == 1) {
            // 支持硬编
            LogUtils.e("支持硬编");
            mStreamer.setEncodeMethod(2);
        } else {
            LogUtils.e("不支持硬编");
            mStreamer.setEncodeMethod(3);
        }
        // Code 10 hands orientation to the sensor and rotates by the display's current rotation,
        // for example 90 when the screen is at ROTATION_90. Code 0 rotates by 90 but leaves the
        // Activity's requested orientation unchanged. Any other code locks the Activity to
        // portrait with no rotation.
        if (orientation == 10) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            int rotate = getDisplayRotation();
            mStreamer.setRotateDegrees(rotate);
        } else if (orientation == 0) {
            mStreamer.setRotateDegrees(90);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mStreamer.setRotateDegrees(0);
        }
        // Set after the presets, so these audio values override any value a preset set; 48 is the
        // same bitrate every preset uses.
        mStreamer.setAudioSampleRate(44100);
        mStreamer.setAudioKBitrate(48);
        // 打开预览界面
        mStreamer.setDisplayPreview(glSurfaceView);
        // 设置推流url
        mStreamer.setUrl(pushUrl);

        // 关闭重复最后一帧
        mStreamer.setEnableRepeatLastFrame(false);
        mStreamer.setEnableAutoRestart(true, 3000);
        mStreamer.setCameraFacing(0);
        // 设置监听
        mStreamer.setOnInfoListener(mPushOnInfoListener);
        // Both listener fields are initialised before the constructor body runs, so they are
        // non-null here; they read myStreamerListener when each callback fires, so a listener set
        // after builder() is still used.
        mStreamer.setOnErrorListener(mPushOnErrorListener);

        return mStreamer;
    }

    /**
     * Converts the display's Surface rotation constant into degrees for setRotateDegrees; an
     * unrecognised value maps to 0.
     */
    private int getDisplayRotation() {
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Steps down the encode method after a video encoder error. From 2 it moves to 3, or to 1 if a
     * software failure was already recorded; from 3 it records the failure and moves to 1.
     * Example: starting at 2, one error gives 3 and a second sets the flag and gives 1; errors
     * while on method 1 change nothing.
     */
    private void handleEncodeError() {
        int encodeMethod = mStreamer.getVideoEncodeMethod();
        if (encodeMethod == 2) {
            if (mSWEncoderUnsupported) {
                mStreamer.setEncodeMethod(1);
                LogUtils.e("Got HW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                mStreamer.setEncodeMethod(3);
                LogUtils.e("Got HW encoder error, switch"
                        + " to SOFTWARE mode");
            }
        } else if (encodeMethod == 3) {
            mSWEncoderUnsupported = true;
            mStreamer.setEncodeMethod(1);
            LogUtils.e("Got SW encoder error, switch to SOFTWARE_COMPAT mode");
        }
    }

    /**
     * Callbacks to the screen that owns the stream; this class invokes them only when a listener
     * has been set.
     */
    public interface MStreamerListener {
        void cameraInitDone();

        void cameraErrorServerDied();

        void ksyStreamerVideoEncoderErrorUnknown();

        void defultError();
    }

    /**
     * The first switch only logs the event by name; the second decides whether to change the
     * encoder and which callback to fire.
     */
    private KSYStreamer.OnErrorListener mPushOnErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            switch (what) {
                case -2002:
                    LogUtils.d("KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                    break;
                case -2001:
                    LogUtils.d("KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                    break;
                case -2006:
                    LogUtils.d("KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                    break;
                case -2007:
                    LogUtils.d("KSY_STREAMER_CAMERA_ERROR_EVICTED");
                    break;
                case -2004:
                    LogUtils.d("KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                    break;
                case -1003:
                    LogUtils.d("KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1004:
                    LogUtils.d("KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1008:
                    LogUtils.d("KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1011:
                    LogUtils.d("KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1009:
                    LogUtils.d("KSY_STREAMER_ERROR_DNS_PARSE_FAILED");

                    break;
                case -1006:
                    LogUtils.d("KSY_STREAMER_ERROR_CONNECT_FAILED");
                    break;
                case -1010:
                    LogUtils.d("KSY_STREAMER_ERROR_PUBLISH_FAILED");
                    break;
                case -1007:
                    LogUtils.d("KSY_STREAMER_ERROR_CONNECT_BREAKED");
                    break;
                case -2003:
                    LogUtils.d("KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                    break;
                case -2005:
                    LogUtils.d("KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                    break;
                default:
                    LogUtils.d("what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
            }

            // Video encoder errors -1003 and -1004 step down the encode method and then notify.
            // Audio recorder errors -2003 and -2005 and codes -4000 to -4004 stop after logging.
            // The four camera errors go to cameraErrorServerDied, and every other code, including
            // connect, publish, DNS, audio encoder and AV sync errors, goes to defultError.
            switch (what) {
                case -1003:
                case -1004:
                    handleEncodeError();
                    if (myStreamerListener != null) {
                        myStreamerListener.ksyStreamerVideoEncoderErrorUnknown();
                    }
                    return;
                case -2003:
                    return;
                case -2005:
                    return;
                case -2001:
                case -2002:
                case -2006:
                case -2007:
                    if (myStreamerListener != null) {
                        myStreamerListener.cameraErrorServerDied();
                    }
                    return;
                case -4000:
                case -4001:
                case -4002:
                case -4003:
                case -4004:
                    return;
                default:
                    if (myStreamerListener != null) {
                        myStreamerListener.defultError();
                    }
            }
        }
    };

    /**
     * Only camera init done (1000) reaches the listener and only slow frame sending (3001) shows a
     * toast; every other code is only logged.
     */
    private KSYStreamer.OnInfoListener mPushOnInfoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            switch (what) {
                case 0:
                    LogUtils.d("KSY_STREAMER_OPEN_STREAM_SUCCESS");
                    break;
                case 1:
                    LogUtils.d("KSY_STREAMER_OPEN_FILE_SUCCESS");
                    break;
                case 3001:
                    LogUtils.d("KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                    Tcore.toast("网络状态较差!");
                    break;
                case 3002:
                    // msg1 is divided by 1000 with integer division for the log, for example
                    // 1500000 prints 1500kbps.
                    LogUtils.d("BW raise to " + msg1 / 1000 + "kbps");
                    break;
                case 3003:
                    LogUtils.d("BW drop to " + msg1 / 1000 + "kpbs");
                    break;
                case 1000:
                    LogUtils.d("KSY_STREAMER_CAMERA_INIT_DONE");
                    if (myStreamerListener != null) {
                        myStreamerListener.cameraInitDone();
                    }
                    break;
                case 2:
                    LogUtils.d("KSY_STREAMER_FILE_RECORD_STOPPED");
                    break;
                default:
                    LogUtils.d("OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                    break;
            }
        }
    };
}
