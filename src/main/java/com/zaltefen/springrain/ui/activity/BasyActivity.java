/*
 * Lighter abstract base activity that sets the subclass layout and sets up swipe-back closing with
 * the same settings as BaseActivity, then calls initView and initData, both abstract here. It does
 * not register with AppManager or analytics. onDestroy ends the swipe-back helper and calls
 * SkinManager.unregister. initStatusbar picks the status bar color from the active skin.
 */
package com.zaltefen.springrain.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.example.b_common.utils.StatusBarUtil;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;
import com.zaltefen.springrain.R;
import com.drarevo.app.Tcore;
import com.zhy.changeskin.SkinManager;

public abstract class BasyActivity extends AppCompatActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before the swipe-back setup so the helper works on the inflated
        // content.
        int layoutId = getLayoutId();
        setContentView(layoutId);
        SwipeBackHelper.onCreate(this);
        // Swipe starts within the left 10% of the screen, and the page closes once dragged past
        // 80%.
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
                    public void onScroll(float percent,int px) {//滑动的百分比与距离
                    }

                    @Override
                    public void onEdgeTouch() {//当开始滑动
                    }

                    @Override
                    public void onScrollToClose() {//当滑动关闭
                    }
                });
        /*初始化View*/
        initView(savedInstanceState);
        /*初始化数据*/
        initData();
    }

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
     * 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView(Bundle savedInstanceState);
    /**
     * 设置Activity的Title,没有Title可以使用默认的加上
     */
    protected void initTitle(String titleStr) {

    }
    /**
     * 初始化数据
     */
    protected abstract void initData();


    @Override
    public void onResume() {
        super.onResume();
        String name = getClass().getSimpleName();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Must follow the SwipeBackHelper.onCreate call made in onCreate.
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the swipe-back helper started in onCreate, then calls SkinManager.unregister.
        SwipeBackHelper.onDestroy(this);
        SkinManager.getInstance().unregister(this);
    }

    /**
     * 进入Activity
     */
    public void enterActivityWithBundle(Class clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

    }

    /**
     * 进入Activity
     */
    public void startUI(Intent intent, Bundle bundle) {
        if (bundle != null) {
            intent.putExtras(bundle);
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
        // Adds FLAG_ACTIVITY_CLEAR_TOP to the caller's own intent object, so the flag stays on it
        // if the caller reuses it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
