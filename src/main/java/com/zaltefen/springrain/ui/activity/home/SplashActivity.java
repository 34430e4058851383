/*
 * Shows a remote start image for a short time and then moves on to at most one next screen.
 * initData asks the presenter for the splash data. onSuccess either moves on at once, or loads the
 * image, wires the tap and schedules mToMain; onError always moves on at once. The timer, the tap
 * and the error path all lead into handOn. Its mHandedOn flag lets only the first of them start an
 * activity and finish this one. The shared Handler is cleared in handOn and in onDestroy, so a
 * pending timer never fires after the splash has gone.
 */
package com.zaltefen.springrain.ui.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.home.bean.SplashBean;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.web.WebViewNormalActivity;
import com.zaltefen.springrain.utils.ioc.ViewById;

/**
 * 启动页: asks for the start image; shows it, and a tap hands on to the news or web page it names
 * (each opens MainActivity when closed). Without an image, on error, or after SHOW_TIME the main
 * screen opens. The splash finishes when it hands on.
 */
public class SplashActivity extends BasemvpSkinActivity<SplashPresenterIml> implements SplashContract.SplashView {

    /**
     * Delay in milliseconds between showing the image and opening the main screen: 3000 ms is
     * three seconds.
     */
    private static final long SHOW_TIME = 3000;

    @ViewById(R.id.iv_splash)
    private ImageView mIvSplash;

    private SplashPresenterIml mPresenter;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so mToMain runs on the UI thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Set only inside handOn. It makes sure that a tap and the timer firing close together start
     * just one screen.
     */
    private boolean mHandedOn;

    /**
     * One shared instance is used by the timer, the error path and the fallback in onSuccess, so
     * removeCallbacks can cancel exactly this pending post.
     */
    private final Runnable mToMain = new Runnable() {
        @Override
        public void run() {
            handOn(MainActivity.class, null);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setIsSwip(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept as the concrete type so that initData can call getSplashInfo; the base class sees
        // it only as a BasePresenter.
        mPresenter = new SplashPresenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fullScreen();
    }

    @Override
    protected void initData() {
        // The answer comes back through onSuccess or onError below.
        mPresenter.getSplashInfo();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(final SplashBean splashBean) {
        // Any missing piece moves on immediately with no countdown: a null bean, a code other than
        // 200 (for example 500), a null obj or an empty startImg.
        if (splashBean == null || splashBean.code != 200 || splashBean.obj == null || TextUtils.isEmpty(splashBean.obj.startImg)) {
            mToMain.run();
            return;
        }
        // Glide loads the image asynchronously, so the countdown below starts now, not when the
        // picture appears.
        Glide.with(this).load(splashBean.obj.startImg).into(mIvSplash);
        mIvSplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStartPage(splashBean);
            }
        });
        // If the user taps first, handOn removes this pending post; otherwise it fires after
        // SHOW_TIME and opens the main screen.
        mHandler.postDelayed(mToMain, SHOW_TIME);
    }

    @Override
    public void onError(int code, String msg) {
        // The code and the message are ignored; every error leads straight to the main screen.
        mToMain.run();
    }

    /**
     * 点击启动图: a news id opens the news, else a link opens the web page.
     */
    private void openStartPage(SplashBean splashBean) {
        Bundle bundle = new Bundle();
        // newsId wins when both it and linkContent are set. When both are empty, the tap does
        // nothing and the timer still runs.
        if (!TextUtils.isEmpty(splashBean.obj.newsId)) {
            // newsId is parsed as a decimal int, so it must hold only digits with an optional
            // sign.
            bundle.putInt(InfoDetailsActivity.INFOID, Integer.parseInt(splashBean.obj.newsId));
            bundle.putBoolean(InfoDetailsActivity.ISSPLASHJUMP, true);
            handOn(InfoDetailsActivity.class, bundle);
        } else if (!TextUtils.isEmpty(splashBean.obj.linkContent)) {
            bundle.putString(WebViewNormalActivity.WEBURL, splashBean.obj.linkContent);
            bundle.putString(WebViewNormalActivity.WEBTITLE, splashBean.obj.linkTitle);
            // putSerializable needs SplashBean to implement Serializable, so the whole bean
            // travels to the web screen.
            bundle.putSerializable(WebViewNormalActivity.SPLASHBEAN, splashBean);
            handOn(WebViewNormalActivity.class, bundle);
        }
    }

    /**
     * Only the first call does anything; later calls from the timer, a second tap or an error
     * return at once.
     */
    private void handOn(Class<?> clazz, Bundle bundle) {
        if (mHandedOn) {
            return;
        }
        mHandedOn = true;
        // Cancels a still-pending timer, so it does not run against a finishing activity.
        mHandler.removeCallbacks(mToMain);
        startActivity(clazz, bundle);
        // Finishing here keeps the splash out of the back stack, so Back from the next screen does
        // not return to it.
        finish();
    }

    @Override
    public void onDestroy() {
        // Covers leaving before the delay ends, for example by pressing Back: the timer is dropped
        // and the main screen is never opened.
        mHandler.removeCallbacks(mToMain);
        super.onDestroy();
    }
}
