/*
 * Abstract base for the app's activities. onCreate registers the page with AppManager and
 * SkinManager, sets the subclass layout, sets up swipe-back closing and applies the screen
 * brightness, then calls initView and after it initData. Subclasses supply getLayoutId and
 * initView. They get helpers for title bars, status bar colors, login checks that open
 * LoginActivity, and activity launches passed through ClickMoreFillter. The lifecycle overrides
 * forward to the swipe-back helper, Umeng analytics and UMShareAPI, and onDestroy undoes the
 * registrations made in onCreate.
 */
package com.zaltefen.springrain.ui.activity;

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

import com.example.b_common.utils.ClickMoreFillter;
import com.example.b_common.utils.LeakUtil;
import com.example.b_common.utils.ScreenBrightnessTool;
import com.example.b_common.utils.StatusBarUtil;
import com.example.b_common.widget.feedback.FeedbackView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.login.LoginActivity;
import com.drarevo.app.AppManager;
import com.drarevo.app.Tcore;
import com.drarevo.utils.StringUtils;
import com.drarevo.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhy.changeskin.SkinManager;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is set for the whole creation and for initView and
        // initData.
        mActivity = this;
        super.onCreate(savedInstanceState);
        /*App容器管理*/
        AppManager.getAppManager().init(this);
        /*注册到皮肤框架中*/
        SkinManager.getInstance().register(this);
        int layoutId = getLayoutId();
        // The layout is set before the swipe-back setup and initView, so views can be looked up in
        // initView.
        setContentView(layoutId);
        SwipeBackHelper.onCreate(this);
        // Swipe starts within the left 10% of the screen and closes the page past 80%. The edge
        // values go through Tcore.dip2px.
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)//设置是否可滑动
                .setSwipeEdge(Tcore.dip2px(50))//可滑动的范围。px。 200表示为左边200px的屏幕
                .setSwipeEdgePercent(0.1f)//可滑动的范围。百分比。0.2表示为左边20%的屏幕
                .setSwipeSensitivity(0.5f)//对横向滑动手势的敏感程度。0为迟钝 1为敏感
                .setClosePercent(0.8f)//触发关闭Activity百分比
                .setSwipeRelateEnable(false)//是否与下一级activity联动(微信效果)
                .setSwipeRelateOffset(Tcore.dip2px(250))//activity联动时的偏移量

                .setDisallowInterceptTouchEvent(false)//不抢占事件（事件将先由子View处理再由滑动关闭处理）
                .addListener(new SwipeListener() {//添加滑动监听
                    @Override
                    public void onScroll(float percent, int px) {//滑动的百分比与距离
                    }

                    @Override
                    public void onEdgeTouch() {//当开始滑动
                    }

                    @Override
                    public void onScrollToClose() {//当滑动关闭
                    }
                });
        /*设置皮肤亮度工具*/
        ScreenBrightnessTool.brightnessPreview(this, SkinManager.getInstance().needChangeSkin());
        /*初始化View*/
        initView(savedInstanceState);
        /*初始化数据*/
        initData();
    }

    /**
     * An empty hook called after initView. Subclasses override it to load data.
     */
    protected void initData() {

    }

    /**
     * 取下来的悬浮球
     */
    private void addFeedbackButton() {
        // FeedbackView decides by simple class name which pages get no button.
        if (FeedbackView.isNoFeedback(this.getClass().getSimpleName())) {
            return;
        }
        // The button is added over the content frame, anchored bottom-right with 18 dp right and
        // 58 dp bottom margins.
        FrameLayout rootLayout= (FrameLayout) findViewById(android.R.id.content);
        FeedbackView feedbackView = new FeedbackView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.setMargins(0, 0, Tcore.dip2px(18), Tcore.dip2px(58));
        feedbackView.setLayoutParams(layoutParams);
        rootLayout.addView(feedbackView);
    }

    /**
     * 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 设置Activity的Title,没有Title可以使用默认的加上
     */
    protected TitleBar initTitle() {
        // A null title becomes an empty title text.
        return initTitle(null);
    }

    protected TitleBar initTitle(String titleStr) {
        // The status bar color is set only when the bar is not translucent. isTranStateBar returns
        // true unless overridden, so by default this step is skipped.
        if (!isTranStateBar()) {
            if (SkinManager.getInstance().needChangeSkin()) {
                StatusBarUtil.setColor(this, Color.parseColor("#1b1a1e"));
            } else {
                StatusBarUtil.setColor(this, Tcore.getColor(R.color.statue_bar));
            }

        }
        // Builds a skinnable title bar whose left back button finishes the activity.
        TitleBar titleBar = TitleBar.Bulider(this)
                .setTitleText(StringUtils.isEmpty(titleStr) ? "" : titleStr)
                .setBackgroundColor(Tcore.getColor(R.color.titlebar_color))
                .setTranStateBar(isTranStateBar())//是否需要透明状态栏
                .setBackgroundTag("skin:titlebar_color:background")
                .setLeftImageBtn(R.drawable.fanhui)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .builder();

        return titleBar;
    }

    protected TitleBar initTitleNobar() {
        return initTitleNobar(null);
    }

    /**
     * Same bar as initTitle, but the status bar color is never changed.
     */
    protected TitleBar initTitleNobar(String titleStr) {
        TitleBar titleBar = TitleBar.Bulider(this)
                .setTitleText(StringUtils.isEmpty(titleStr) ? "" : titleStr)
                .setBackgroundColor(Tcore.getColor(R.color.titlebar_color))
                .setTranStateBar(isTranStateBar())//是否需要透明状态栏
                .setBackgroundTag("skin:titlebar_color:background")
                .setLeftImageBtn(R.drawable.fanhui)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .builder();

        return titleBar;
    }

    /**
     * Subclasses return false to get an opaque status bar colored by initTitle.
     */
    protected boolean isTranStateBar() {
        return true;
    }

    /**
     * 初始化控件
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化状态栏
     */
    public void initStatusbar() {
        // Uses the dark color while a skin change is active, otherwise the statue_bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //改变状态栏颜色
            if (SkinManager.getInstance().needChangeSkin()) {
                StatusBarUtil.setColor(this, Color.parseColor("#1b1a1e"), 0);
            } else {
                StatusBarUtil.setColor(this, Tcore.getColor(R.color.statue_bar), 0);
            }

        }
    }


    /**
     * An id below 1 counts as not logged in. The login screen is opened with isFinish true and
     * false is returned. isUserLog() does the same, and isUserLog(boolean) passes the given flag
     * instead.
     */
    public boolean isUserLogin() {
        boolean isLogin = false;
        if (App.id < 1) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isFinish", true);
            // startUI goes through ClickMoreFillter, so a filtered click opens no login screen,
            // yet false is still returned.
            startUI(intent);
        } else {
            isLogin = true;
        }
        return isLogin;
    }

    public boolean isUserLog() {
        boolean isLogin = false;
        if (App.id < 1) {
            Intent intent = new Intent(this,LoginActivity.class);
            intent.putExtra("isFinish", true);
            startUI(intent);
        } else {
            isLogin = true;
        }
        return isLogin;
    }

    public boolean isUserLog(boolean isFinish) {
        boolean isLogin = false;
        if (App.id < 1) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isFinish", isFinish);
            startUI(intent);
        } else {
            isLogin = true;
        }
        return isLogin;
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // No ids are handled here; subclasses that register this listener override onClick.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String name = getClass().getSimpleName();
        // Umeng session tracking, paired with MobclickAgent.onPause below.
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
        super.onDestroy();
        LeakUtil.fixFocusedViewLeak(App.application);
        // Releases the share API held for this activity, then removes the swipe-back and skin
        // registrations made in onCreate.
        UMShareAPI.get(this).release();
        SwipeBackHelper.onDestroy(this);
        SkinManager.getInstance().unregister(this);
        //finish掉当前页并从栈中移除（框架Activity管理机制，如果不是必须的不要移除）
        AppManager.getAppManager().destroy(this);
    }

    /**
     * 进入Activity
     */
    public void enterActivityWithBundle(Class clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null)
            intent.putExtras(bundle);
        // When the filter returns false, the intent is dropped without a launch.
        if (ClickMoreFillter.filt()) {
            startActivity(intent);
        }
    }

    /**
     * 进入Activity
     */
    public void startUI(Intent intent, Bundle bundle) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (ClickMoreFillter.filt()) {
            // Calls the superclass startActivity, so an override of startActivity in a subclass is
            // bypassed.
            super.startActivity(intent);
        }
    }

    /**
     * 进入Activity
     */
    public void startUI(Intent intent) {
        startUI(intent, null);
    }

    /**
     * 进入Activity ForResult
     */
    public void startUIForResult(Intent intent, int requestCode) {
        startUIForResult(intent, null, requestCode);
    }

    /**
     * 进入Activity ForResult
     */
    public void startUIForResult(Intent intent, Bundle bundle, int requestCode) {
        // Changes the caller's intent. If the target is already in the task, the activities above
        // it are cleared.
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
        // Passes every result on to UMShareAPI so share and login callbacks can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
