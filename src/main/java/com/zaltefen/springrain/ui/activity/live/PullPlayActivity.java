/*
 * Captures the front camera and pushes it as a live stream, through KSYStreamer, to the push URL
 * in the LiveDatasBean that arrives with the launching intent. initView reads the intent extras
 * and starts the loading animation. initData then calls startPush, which sets resolution, encoder,
 * frame rate, bitrates, the preview surface, listeners and a beauty filter before it starts
 * preview and streaming. Streamer callbacks reach onStreamerInfo and onStreamerError, which may
 * stop the preview, switch the encoder through handleEncodeError, or restart the stream after a
 * delay on mMainHandler. releaseData runs from both finish and onDestroy; it clears that handler
 * and releases the streamer.
 */
package com.zaltefen.springrain.ui.activity.live;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.device.DeviceInfo;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.live.bean.LivePeopleChange;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.widget.MyLoadView;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.ioc.ViewById;

public class PullPlayActivity extends BasemvpSkinActivity<PullNomalPresenterIml> implements PullNomalContract.PullNomalView {
    private static String TAG = "PullPlayActivity";
    @ViewById(R.id.gl_surface_view)
    private GLSurfaceView mGlSurfaceView;
    private String pushUrl;
    private boolean mHWEncoderUnsupported;
    /**
     * Set when encode method 3 fails; handleEncodeError reads it so that a later method 2 failure
     * goes straight to method 1 instead of back to 3.
     */
    private boolean mSWEncoderUnsupported;
    private PullNomalPresenterIml mPresnter;
    /**
     * Created in startPush and nulled by releaseData; both callbacks and the delayed restart
     * dereference it.
     */
    private KSYStreamer mStreamer;
    /**
     * Resolution taken from the intent extras: 3 and 2 are passed to the streamer, and any other
     * value, including the 0 that getInt returns when the extra is missing, falls back to 0.
     */
    private int pushResolution;
    private LiveDatasBean mBean;

    /**
     * Built with the no-argument constructor when the activity is instantiated, so it posts to the
     * main looper; reStreaming schedules restarts on it and releaseData clears it.
     */
    protected Handler mMainHandler = new Handler();
    /**
     * Both listeners forward straight to the protected handlers below, so overriding those
     * handlers changes how streamer events are handled.
     */
    private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            PullPlayActivity.this.onStreamerInfo(what, msg1, msg2);
        }
    };

    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            PullPlayActivity.this.onStreamerError(what, msg1, msg2);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pull_play;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The same instance that goes to the base class is kept here as well.
        mPresnter = new PullNomalPresenterIml();
        return mPresnter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // Without extras, pushResolution stays 0 and mBean stays null, and startPush then fails on
        // mBean.pushUrl.
        if (extras != null) {
            pushResolution = extras.getInt(MatchPlayActivity.PUSHRESOLUTION);
            mBean = (LiveDatasBean) extras.getSerializable(MatchPlayActivity.DETAILSBEAN);
        }
        MyLoadView lv_circularCD = findViewById(R.id.lv_circularCD);
        lv_circularCD.startAnim();
    }

    @Override
    protected void initData() {
        startPush();
    }


    private void startPush() {
        pushUrl = mBean.pushUrl;
        mStreamer = new KSYStreamer(this);
        mStreamer.setUrl(pushUrl);
        // Preview and target resolution always get the same value, so the encoded stream matches
        // what is previewed.
        if (pushResolution == 3) {
            mStreamer.setPreviewResolution(3);
            mStreamer.setTargetResolution(3);
        } else if (pushResolution == 2) {
            mStreamer.setPreviewResolution(2);
            mStreamer.setTargetResolution(2);
        } else {
            mStreamer.setPreviewResolution(0);
            mStreamer.setTargetResolution(0);
        }
        // use hardware H.264 encoding when the device supports it, software otherwise
        DeviceInfo deviceInfo = DeviceInfoTools.getInstance().getDeviceInfo();
        // A null deviceInfo falls to method 3, the same path as a device without H.264 encode
        // support.
        if (deviceInfo != null && deviceInfo.encode_h264 == 1) {
            LogUtils.i("PULLPLAYACTIVITY", "deviceInfo:" + deviceInfo.printDeviceInfo());
            mStreamer.setEncodeMethod(2);
            mStreamer.setVideoEncodeProfile(1);
        } else {
            mStreamer.setEncodeMethod(3);
        }
        mStreamer.setPreviewFps(15);
        mStreamer.setTargetFps(15);
        int mSelectedBitrate = 800;
        if (mSelectedBitrate > 0) {
            // With 800 this passes 600, 800 and 200: three quarters, the full value and a quarter,
            // all by integer division.
            mStreamer.setVideoKBitrate(mSelectedBitrate * 3 / 4, mSelectedBitrate, mSelectedBitrate / 4);
        }
        mStreamer.setAudioKBitrate(48);
        mStreamer.setRotateDegrees(0);
        mStreamer.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        // mGlSurfaceView is injected by @ViewById and must already be bound when startPush runs.
        mStreamer.setDisplayPreview(mGlSurfaceView);
        mStreamer.setOnInfoListener(mOnInfoListener);
        mStreamer.setOnErrorListener(mOnErrorListener);
        mStreamer.setEnableRepeatLastFrame(false);
        // The filter is set before startCameraPreview and startStream, so the first frames already
        // pass through it.
        enableBeautyFilter();
        mStreamer.startCameraPreview();
        mStreamer.startStream();
    }


    /* beauty filter setting */
    protected void enableBeautyFilter() {
        // The error listener is registered before filter 26 is applied. If that filter fails, the
        // user gets a toast and the manager falls back to filter 0.
        mStreamer.getImgTexFilterMgt().setOnErrorListener(new ImgFilterBase.OnErrorListener() {
            @Override
            public void onError(ImgTexFilterBase filter, int errno) {
                Toast.makeText(getApplicationContext(),
                        "当前机型不支持该滤镜", Toast.LENGTH_SHORT)
                        .show();
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(),
                        0);
            }
        });
        mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(),
                26);
    }


    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccessOnlineNum(LivePeopleChange loginUserInfo) {

    }

    @Override
    public void onError(int code, String reason) {

    }

    protected void onStreamerInfo(int what, int msg1, int msg2) {
        Log.d(TAG, "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
        // Only 3001 reaches the user, as a toast each time it arrives; every other code is only
        // logged.
        switch (what) {
            case 0:
                Log.d(TAG, "KSY_STREAMER_OPEN_STREAM_SUCCESS");
                break;
            case 3001:
                Log.d(TAG, "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                Toast.makeText(getApplicationContext(),
                        "Network not good!", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 3002:
                // msg1 is divided by 1000 for the log, so 1500000 shows as 1500; integer division
                // drops the remainder.
                Log.d(TAG, "BW raise to " + msg1 / 1000 + "kbps");
                break;
            case 3003:
                Log.d(TAG, "BW drop to " + msg1 / 1000 + "kpbs");
                break;
            case 1000:
                Log.d(TAG, "KSY_STREAMER_CAMERA_INIT_DONE");
                break;
            case 1002:
                Log.d(TAG, "KSY_STREAMER_CAMERA_FACING_CHANGED");
                break;
            case 2000:
                Log.d(TAG, "The set preview view size changed to: " + msg1 + "x" + msg2);
                break;
            default:
                break;
        }

    }

    protected void onStreamerError(int what, int msg1, int msg2) {
        Log.e(TAG, "streaming error: what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
        // -2007, -2006, -2002 and -2001 stop only the camera preview and leave the stream alone;
        // -2005 and -2003 are ignored; every other code restarts the stream.
        switch (what) {
            case -2007:
            case -2006:
            case -2002:
            case -2001:
                mStreamer.stopCameraPreview();
                break;
            case -2005:
            case -2003:
                break;
            // -1004 and -1003 first change the encode method and then, with no break, fall through
            // into default, so the stream restarts with the new encoder.
            case -1004:
            case -1003:
                handleEncodeError();
            default:
                reStreaming(what);
                break;
        }

    }

    protected void reStreaming(int err) {
        mStreamer.stopStream();
        // The runnable reads mStreamer only when it runs 3000 ms later, which is why releaseData
        // removes pending callbacks before it releases the streamer.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mStreamer.startStream();
            }
        }, 3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseData();
    }

    /**
     * 对数据释放
     */
    private void releaseData() {
        // When the activity finishes, this runs twice, once from finish and again from onDestroy;
        // because both fields are nulled, the second call does nothing. Pending restarts are
        // removed before the streamer is stopped and released.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        if (mStreamer != null) {
            mStreamer.stopStream();
            mStreamer.release();
            mStreamer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls finish directly, which releases the streamer at once rather than waiting for
        // onDestroy.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        releaseData();
    }

    /**
     * Method 2 falls back to 3, or to 1 once method 3 has also failed; a method 3 failure always
     * leads to 1. Both checks test the value read on entry, so a switch from 2 to 3 here does not
     * also take the second branch in the same call. While on method 1, an error changes nothing
     * here and the stream simply restarts.
     */
    protected void handleEncodeError() {
        int encodeMethod = mStreamer.getVideoEncodeMethod();
        if (encodeMethod == 2) {
            mHWEncoderUnsupported = true;
            if (mSWEncoderUnsupported) {
                mStreamer.setEncodeMethod(1);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                mStreamer.setEncodeMethod(3);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE mode");
            }
        }
        if (encodeMethod == 3) {
            mSWEncoderUnsupported = true;
            mStreamer.setEncodeMethod(1);
            Log.e(TAG, "Got SW encoder error, switch to SOFTWARE_COMPAT mode");
        }
    }
}
