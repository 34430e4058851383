/*
 * Base activity that ties each subclass screen into shared services in onCreate and releases them
 * in onDestroy: the app manager, push start, skin switching, swipe-back, analytics and the share
 * API. onCreate runs in a fixed order: it registers the screen, inflates getLayoutId(), places the
 * feedback button over the content frame, sets up swipe-back, then calls initView and finally
 * initData, so the layout already exists when initView runs. initTitle builds a title bar whose
 * back button finishes the activity, and it colours the status bar only when the bar is not
 * transparent. The launch helpers start an activity only when ClickMoreFillter.filt() returns
 * true.
 */
package com.example.b_common.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.b_common.R;
import com.example.b_common.utils.ClickMoreFillter;
import com.example.b_common.utils.LeakUtil;
import com.example.b_common.utils.ScreenBrightnessTool;
import com.example.b_common.utils.StatusBarUtil;
import com.example.b_common.widget.feedback.FeedbackView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;
import com.drarevo.app.AppManager;
import com.drarevo.app.Tcore;
import com.drarevo.utils.StringUtils;
import com.drarevo.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhy.changeskin.SkinManager;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this at the start of onCreate; onDestroy reads it to reach the Application for the
     * focused-view leak workaround.
     */
    public Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mActivity = this;
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().init(this);
        PushAgent.getInstance(this).onAppStart();
        // Registered before setContentView and unregistered in onDestroy; needChangeSkin() is read
        // again below and in initTitle to choose the alternate colours.
        SkinManager.getInstance().register(this);
        // The content view must exist before addFeedbackButton, which looks up
        // android.R.id.content to add its button on top.
        setContentView(getLayoutId());
        addFeedbackButton();

        // SwipeBackHelper.onCreate must come before getCurrentPage; onPostCreate and onDestroy
        // below finish the same helper lifecycle.
        SwipeBackHelper.onCreate(this);
        // Sets up swipe-to-close for this page; all three listener callbacks are empty, so swipe
        // events do no extra work here.
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)//是否可滑动
                .setSwipeEdge(Tcore.dip2px(100))//可滑动的范围
                .setSwipeEdgePercent(0.2f)//可滑动的范围。百分比。0.2表示为左边20%的屏幕
                .setSwipeSensitivity(0.5f)//对横向滑动手势的敏感程度。0为迟钝 1为敏感
                .setClosePercent(0.8f)//触发关闭Activity百分比
                .setSwipeRelateEnable(false)//是否与下一级activity联动
                .setSwipeRelateOffset(Tcore.dip2px(250))//activity联动时的偏移量
                .setDisallowInterceptTouchEvent(false)//不抢占事件
                .addListener(new SwipeListener() {
                    @Override
                    public void onScroll(float percent, int px) {

                    }

                    @Override
                    public void onEdgeTouch() {

                    }

                    @Override
                    public void onScrollToClose() {
                    }
                });
        ///增加长按屏幕亮度功能
        ScreenBrightnessTool.brightnessPreview(this, SkinManager.getInstance().needChangeSkin());
        // initView runs after the layout, feedback button and swipe setup, and initData runs after
        // initView.
        initView(savedInstanceState);
        initData();
    }

    /**
     * 初始化布局之后初始化数据
     */
    protected void initData() {

    }

    /**
     * 初始化标题栏
     *
     * @return 标题栏
     */
    protected TitleBar initTitle() {
        // A null title becomes an empty title string in initTitle(String).
        return initTitle(null);
    }

    /**
     * 初始化标题
     *
     * @param title
     * @return 标题栏
     */
    protected TitleBar initTitle(String title) {
        // The status bar colour is set only for non-transparent bars on API 21 and above; with the
        // default isTranStateBar() of true, this block is skipped unless a subclass overrides it.
        if (!isTranStateBar()) {//是否透明状态栏
            if (Build.VERSION.SDK_INT >= 21) {
                if (SkinManager.getInstance().needChangeSkin()) {
                    StatusBarUtil.setColor(BaseActivity.this, Color.parseColor("#1b1a1e"));
                } else {
                    StatusBarUtil.setColor(BaseActivity.this, Tcore.getColor(R.color.statue_bar));
                }
            }
        }
        // A null or empty title becomes ""; the background tag is the skin library's attribute tag
        // that lets it recolour the bar background when the skin changes.
        return TitleBar.Bulider(this)
                .setTitleText(StringUtils.isEmpty(title) ? "" : title)
                .setBackgroundColor(Tcore.getColor(R.color.statue_bar))
                .setTranStateBar(isTranStateBar())
                .setBackgroundTag("skin:titlebar_color:background")
                .setLeftImageBtn(R.drawable.ic_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .builder();
    }

    /**
     * 是否透明状态栏,继承该类后重新该方法
     */
    protected boolean isTranStateBar() {
        // The default true keeps initTitle from colouring the status bar.
        return true;
    }

    /**
     * Empty by default; subclasses override it to handle clicks on views that use the activity as
     * their listener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics library sees each resume
        // and pause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        // Teardown reverses the onCreate registrations: share API release, swipe-back, skin
        // unregister and removal from AppManager.
        super.onDestroy();
        //修复内存泄露
        LeakUtil.fixFocusedViewLeak(mActivity.getApplication());
        UMShareAPI.get(this).release();
        SwipeBackHelper.onDestroy(this);
        SkinManager.getInstance().unregister(this);
        AppManager.getAppManager().destroy(this);
    }

    private void addFeedbackButton() {
        String className = getClass().getSimpleName();
        // Activities whose simple class name, such as "MainActivity", is accepted by
        // FeedbackView.isNoFeedback get no button.
        if (FeedbackView.isNoFeedback(className)) {
            return;
        }
        FrameLayout frameLayout = (FrameLayout) findViewById(android.R.id.content);
        FeedbackView feedbackView = new FeedbackView(this);
        // Wraps its content and sits in the bottom-right corner with 18dp right and 58dp bottom
        // margins; it is added last, so the FrameLayout draws it above the inflated layout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp.setMargins(0, 0, Tcore.dip2px(18), Tcore.dip2px(58));
        feedbackView.setLayoutParams(lp);
        frameLayout.addView(feedbackView);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Returns true whatever the state, as do both isUserLog overloads; the isLogin argument is
     * ignored.
     */
    public boolean isUserLogin() {
        return true;
    }

    public boolean isUserLog() {
        return true;
    }

    public boolean isUserLog(boolean isLogin) {
        return true;
    }

    /**
     * 直接跳转并传递参数
     *
     * @param clz
     * @param bundle
     */
    public void enterActivityWithBundle(Class<?> clz, Bundle bundle) {
        // Extras are merged only when bundle is non-null; if filt() returns false the intent is
        // dropped and nothing happens.
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (ClickMoreFillter.filt()) {
            startActivity(intent);
        }
    }

    /**
     * Same gating as enterActivityWithBundle, but the caller builds the Intent.
     */
    public void startUI(Intent intent, Bundle bundle) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (ClickMoreFillter.filt()) {
            super.startActivity(intent);
        }
    }

    public void startUI(Intent intent) {
        startUI(intent, null);
    }

    public void startUIForResult(Intent intent, int requestCode) {
        startUIForResult(intent, null, requestCode);
    }

    public void startUIForResult(Intent intent, Bundle bundle, int requestCode) {
        // FLAG_ACTIVITY_CLEAR_TOP is added to every for-result launch, unlike startUI, so if the
        // target is already in the task, the activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (ClickMoreFillter.filt()) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so it receives the results of activities that it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
