/*
 * Shows a code capture screen and hands its single outcome to the rest of the app through
 * EventBus. initView places a lib_zxing CaptureFragment, configured with the my_camera layout,
 * into fl_my_container and attaches analyzeCallback. On either success or failure the callback
 * finishes the activity and posts an EventScan on the default bus, carrying the decoded text or an
 * empty key. Subscribers can tell a failure apart only by that empty string.
 */
package com.zaltefen.springrain.ui.activity.userset.scan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.event.EventScan;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.greenrobot.eventbus.EventBus;

public class ScanActivity extends BasemvpActivity<BasePresenter> implements BaseView {
    private CaptureFragment captureFragment;
    private BasePresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is a plain BasePresenter with no scan logic; the same instance is kept in
        // mPresenter.
        mPresenter = new BasePresenter<>();
        return mPresenter;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleNobar(getString(R.string.scan_title));
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        // analyzeCallback is a field initialized at construction, so it is already set when
        // initView runs.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes anything already in fl_my_container; commit schedules the transaction
        // rather than running it immediately.
        fragmentTransaction.replace(R.id.fl_my_container, captureFragment).commit();
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // finish() only schedules closing, so the event below is still built and posted in
            // this call.
            finish();
            EventScan eventScan = new EventScan();
            eventScan.seKey(result);
            EventBus.getDefault().post(eventScan);
        }

        @Override
        public void onAnalyzeFailed() {
            finish();
            EventScan eventScan = new EventScan();
            // An empty key tells subscribers that decoding failed.
            eventScan.seKey("");
            EventBus.getDefault().post(eventScan);
        }
    };
}
