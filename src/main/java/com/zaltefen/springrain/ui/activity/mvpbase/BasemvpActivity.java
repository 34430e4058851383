/*
 * Abstract base activity for screens that pair with a presenter. onCreate registers with
 * AppActivityManager, sets the subclass layout, then creates and attaches the presenter and
 * optionally enables swipe-to-close. It then calls initView, sets the default status bar, adds the
 * screenshot panel and calls initData, in that order. While resumed it listens for screenshots and
 * shows a floating panel that opens MyServiceActivity or shares the image. Login and phone checks
 * lead into a UMShareAPI OAuth flow whose single listener either logs in or binds an account,
 * depending on the isLoginThird flag the caller sets first.
 */
package com.zaltefen.springrain.ui.activity.mvpbase;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogNew;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.b_common.utils.StatusBarUtil;
import com.example.b_common.widget.DialogLoading;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.dao.coach.SaveSpUtils;
import com.zaltefen.springrain.event.EventLogin;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.gloabl.observer.ScreenshotContentObserver;
import com.zaltefen.springrain.manager.AppActivityManager;
import com.zaltefen.springrain.ui.activity.login.BindPhoneActivity;
import com.zaltefen.springrain.ui.activity.login.SetNameTitleActivity;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.userset.concern.SelectTasteActivity;
import com.zaltefen.springrain.ui.activity.userset.service.MyServiceActivity;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.widget.dialog.BindThirdDialog;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.ui.widget.dialog.SetNameRuleDialog;
import com.zaltefen.springrain.ui.widget.dialog.ThirdLoginDialog;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.ioc.ViewUtils;
import com.zaltefen.springrain.utils.share.ShareUtil;
import com.drarevo.app.Tcore;
import com.drarevo.utils.DateUtils;
import com.drarevo.utils.StringUtils;
import com.drarevo.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.changeskin.SkinManager;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * mPresenter is null until onCreate runs createPresenter, so getPresenter returns null before
 * then; onCreate attaches it and onDestroy detaches it.
 */
public abstract class BasemvpActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * Non-null only between showPd and hidePd; showPd does nothing while it is set, so repeated
     * showPd calls share one dialog and a single hidePd closes it.
     */
    private DialogLoading dialogLoading;
    private P mPresenter;
    /**
     * 是否初始化默认状态栏颜色
     */
    private boolean isInitDeafaultBar = true;
    /**
     * Read in onCreate, onPostCreate and onDestroy, so all three SwipeBackHelper calls must see
     * the same value; it has to be set before super.onCreate runs and left alone afterwards.
     */
    private boolean isSwip = true;
    /**
     * Set to true by thirdLogin only for a first-time login whose obj2 equals "1"; nothing in this
     * class resets it, so subclasses read and clear it.
     */
    protected boolean isShowfirstLoginNotice;
    private View feedView;
    private ImageView mIvFeed;
    /**
     * Path of the latest screenshot reported to onResume's callback, and null before any report;
     * both panel click handlers read it.
     */
    private String mScreenFilePath;
    /**
     * Created in onCreate on the main thread, so delayed runnables posted to it, such as the 5000
     * ms panel hide, run on the main thread.
     */
    private Handler handler;
    /**
     * Obtained at the very end of onCreate; thirdPLogin and thirdPbind skip the OAuth call while
     * it is still null.
     */
    private UMShareAPI mShareAPI;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().attach(this);
        setContentView(getLayoutId());
        ViewUtils.inject(this);
        // Every toast helper reuses this one Toast, so calling any of them before onCreate would
        // hit a null mToast.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // createPresenter must not return null: attach is called on it right away, and onDestroy
        // calls detach with no null check.
        mPresenter = createPresenter();
        mPresenter.attach(this);
        if (isSwip) {
            SwipeBackHelper.onCreate(this);
            SwipeBackHelper.getCurrentPage(this)
                    .setSwipeBackEnable(true)//是否启用侧滑
                    .setSwipeEdge(Tcore.dip2px(50))// 可滑动的范围。px。
                    .setSwipeEdgePercent(0.1f)// 可滑动的范围。百分比。
                    .setSwipeSensitivity(0.5f)// 对横向滑动手势的敏感程度。0为迟钝 1为敏感
                    .setScrimColor(Color.BLACK)// 底层阴影颜色
                    .setClosePercent(0.8f)//触发关闭Activity百分比
                    .setSwipeRelateEnable(false)//是否与下一级activity联动(微信效果)。默认关
                    .setSwipeRelateOffset(Tcore.dip2px(250))// 上一级activity偏移量
                    .setDisallowInterceptTouchEvent(false)// 不抢占事件，穿透到下面的view（RecyclerView）
                    .addListener(new SwipeListener() {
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
            // Only on API level 26 exactly is swipe-back switched off again after being
            // configured; every other version keeps it enabled.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
            }
        }
        // initView runs before isInitDeafaultBar is read, so a subclass can call
        // setInitDeafaultBar(false) inside initView to skip the default status bar.
        initView(savedInstanceState);

        if (isInitDeafaultBar) {
            // A negative color selects the default-color branch of initStatusbar.
            initStatusbar(-1);
        }
        // Added after initView, so the panel is the last child of the content FrameLayout and
        // draws above the subclass layout.
        addFeedView();
        initData();
        handler = new Handler();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        // Because this runs after initView and initData, a third-party login started from either
        // hook finds mShareAPI null and does nothing.
        mShareAPI = UMShareAPI.get(this);
    }

    /**
     * 放在setContentView()之前
     */

    protected void setIsSwip(boolean isSwip) {
        this.isSwip = isSwip;
    }

    /**
     * App.id of zero or less counts as logged out; the login dialog opens as a side effect, so
     * callers only need to stop when this returns false.
     */
    protected boolean isLogin() {
        if (App.id <= 0) {
            showThirdLoginDialog();
            return false;
        }
        return true;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing phone shows the bind prompt, whose
     * button opens BindPhoneActivity with bind_mode 1.
     */
    protected boolean isBindPhone() {
        if (TextUtils.isEmpty(App.getUserPhone())) {
            showInfoDialog(getString(R.string.notice_bind_phone_tow), "立即绑定", true);
            return false;
        }
        return true;
    }

    /**
     * With isShow true the button opens BindPhoneActivity before dismissing; with false it only
     * dismisses, which is how error messages use it. The dialog is kept in setNameRuleDialog so
     * the listener can reach it.
     */
    private void showInfoDialog(String title, String PositiveText, final boolean isShow) {
        setNameRuleDialog = new SetNameRuleDialog()
                .setTitle(getString(R.string.notice))
                .setMessage(title)
                .setPositiveText(PositiveText).setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShow) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("bind_mode", 1);
                            startActivity(BindPhoneActivity.class, mBundle);
                        }
                        setNameRuleDialog.dismiss();
                    }
                });
        setNameRuleDialog.showd(getSupportFragmentManager());
    }

    /**
     * Shows a notice with the caller's own title; the button only dismisses.
     */
    protected void showDialogNotice(String noticeTitle, String title, String PositiveText) {
        setNameRuleDialog = new SetNameRuleDialog()
                .setTitle(noticeTitle)
                .setMessage(title)
                .setPositiveText(PositiveText).setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setNameRuleDialog.dismiss();
                    }
                });
        setNameRuleDialog.showd(getSupportFragmentManager());
    }

    PhoneRegistedDialog phoneRegistedDialog;
    /**
     * These fields hold the last dialog built by the method that assigns them, so its anonymous
     * click listener can dismiss it.
     */
    SetNameRuleDialog setNameRuleDialog;
    ThirdLoginDialog thirdLoginDialog;

    /**
     * Each button starts thirdPLogin for its platform and then dismisses; the login result arrives
     * later in umAuthListener.
     */
    private void showThirdLoginDialog() {
        thirdLoginDialog = new ThirdLoginDialog()
                .setTitle(getString(R.string.login_app))
                .setWeixinClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        thirdPLogin(SHARE_MEDIA.WEIXIN);
                        thirdLoginDialog.dismiss();
                    }
                }).setQQClickListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        thirdPLogin(SHARE_MEDIA.QQ);
                        thirdLoginDialog.dismiss();
                    }
                }).setWeiboClickListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        thirdPLogin(SHARE_MEDIA.SINA);
                        thirdLoginDialog.dismiss();
                    }
                }).setBottomTextColor(R.color.colorPrimaryDark);
        thirdLoginDialog.showd(getSupportFragmentManager());
    }

    /**
     * Called once in onCreate, before initView.
     */
    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    /**
     * Receives the same saved-state Bundle passed to onCreate, which is null on a fresh start.
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Runs after the status bar and screenshot panel are set up, so views added by addFeedView
     * already exist.
     */
    protected abstract void initData();

    /**
     * Only has effect if called before onCreate reaches the status bar step, for example from
     * initView.
     */
    public void setInitDeafaultBar(boolean isInitDeafaultBar) {
        this.isInitDeafaultBar = isInitDeafaultBar;
    }

    /**
     * Floating screenshot panel, 100 by 170 after Tcore.dip2px, centered on the right edge. It
     * starts hidden and is shown by the screenshot callback in onResume.
     */
    protected void addFeedView() {
        // Inflated with no parent, so its size and position come only from the FrameLayout params
        // set below.
        feedView = getLayoutInflater().inflate(R.layout.view_feed, null);
        mIvFeed = (ImageView) feedView.findViewById(R.id.iv_feed);
        // Hands the screenshot path to MyServiceActivity under MyServiceActivity.FILEPATH and
        // hides the panel.
        feedView.findViewById(R.id.ll_feed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(MyServiceActivity.FILEPATH, mScreenFilePath);
                startActivity(MyServiceActivity.class, bundle);
                feedView.setVisibility(View.GONE);
            }
        });
        feedView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares only when the file still exists; any exception is swallowed, so a failed
                // share leaves the panel as it is.
                try {
                    File file = new File(mScreenFilePath);
                    if (file.exists()) {
                        UMImage image = new UMImage(App.application, file);
                        ShareUtil shareUtil = new ShareUtil.Builder().setActivity(BasemvpActivity.this).setImage(image).setIsMvpShare(true).builde();
                        shareUtil.shareToAll();
                    }
                } catch (Exception e) {
                }
            }
        });
        // Tapping the thumbnail just hides the panel.
        mIvFeed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                feedView.setVisibility(View.GONE);
            }
        });
        // android.R.id.content is the FrameLayout that holds the activity's content view, so
        // adding the panel here overlays every subclass layout.
        FrameLayout rootView = (FrameLayout) findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params.setMargins(0, 0, Tcore.dip2px(10), 0);
        params.height = Tcore.dip2px(170);
        params.width = Tcore.dip2px(100);
        feedView.setLayoutParams(params);
        rootView.addView(feedView);
        feedView.setVisibility(View.GONE);
    }

    /**
     * Same as initTitle(String) with no title text.
     */
    protected TitleBar initTitle() {
        return initTitle(null);
    }

    /**
     * When the title bar is not translucent, the status bar first gets a solid color: a fixed
     * color if SkinManager reports a skin change, otherwise R.color.statue_bar. The back button
     * finishes the activity.
     */
    protected TitleBar initTitle(String title) {
        if(!isTranStateBar()){
            if (SkinManager.getInstance().needChangeSkin()) {
                StatusBarUtil.setColor(this, Color.parseColor("#1b1a1e"));
            } else {
                StatusBarUtil.setColor(this, Tcore.getColor(R.color.statue_bar));
            }
        }
        return TitleBar.Bulider(BasemvpActivity.this)
                .setTitleText(StringUtils.isEmpty(title) ? "" : title)
                .setBackgroundColor(Tcore.getColor(R.color.color_bar_1b1c1e))
                .setTranStateBar(isTranStateBar())
                .setBackgroundTag("skin:titlebar_color:background")
                .setLeftImageBtn(R.drawable.fanhui)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .builder();
    }

    protected TitleBar initTitleNobar() {
        return initTitleNobar(null);
    }

    /**
     * Builds the same title bar but always opaque, and leaves the status bar untouched.
     */
    protected TitleBar initTitleNobar(String title) {
        return TitleBar.Bulider(BasemvpActivity.this)
                .setTitleText(StringUtils.isEmpty(title) ? "" : title)
                .setBackgroundColor(Tcore.getColor(R.color.color_bar_1b1c1e))
                .setTranStateBar(false)
                .setBackgroundTag("skin:titlebar_color:background")
                .setLeftImageBtn(R.drawable.fanhui)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .builder();
    }


    /**
     * Subclasses return false to get an opaque title bar and a status bar colored by initTitle.
     */
    protected boolean isTranStateBar() {
        return true;
    }

    /**
     * Below KitKat nothing happens. A negative color picks the default, skin-dependent color.
     * Opaque ARGB ints such as Color.BLACK (0xFF000000) are negative in Java, so they also get the
     * default; only colors whose alpha byte is below 0x80 reach the else branch. 0 is passed as
     * StatusBarUtil's third argument.
     */
    public void initStatusbar(int color) {
        if (color < 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //设置状态栏颜色
                if (SkinManager.getInstance().needChangeSkin()) {
                    StatusBarUtil.setColor(this, Color.parseColor("#1b1a1e"), 0);
                } else {
                    StatusBarUtil.setColor(this, Tcore.getColor(R.color.statue_bar), 0);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //设置状态栏颜色
                if (SkinManager.getInstance().needChangeSkin()) {
                    StatusBarUtil.setColor(this, color, 0);
                } else {
                    StatusBarUtil.setColor(this, color, 0);
                }
            }
        }

    }

    /**
     * Same selection as initStatusbar(int), but the caller's transelate value is passed as
     * StatusBarUtil's third argument instead of 0.
     */
    public void initStatusbar(int color, int transelate) {
        if (color < 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //设置状态栏颜色
                if (SkinManager.getInstance().needChangeSkin()) {
                    StatusBarUtil.setColor(this, Color.parseColor("#1b1a1e"), transelate);
                } else {
                    StatusBarUtil.setColor(this, Tcore.getColor(R.color.statue_bar), transelate);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //设置状态栏颜色
                if (SkinManager.getInstance().needChangeSkin()) {
                    StatusBarUtil.setColor(this, color, transelate);
                } else {
                    StatusBarUtil.setColor(this, color, transelate);
                }
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isSwip) {
            // Must be paired with the SwipeBackHelper.onCreate call, which is why it checks the
            // same flag.
            SwipeBackHelper.onPostCreate(this);
        }
    }

    @Override
    public void onDestroy() {
        //退出单例
        AppActivityManager.getInstance().detach(this);
        // The presenter is detached before super.onDestroy so it no longer holds this view; this
        // relies on onCreate having set mPresenter.
        mPresenter.detach();
        if (isSwip) {
            SwipeBackHelper.onDestroy(this);
        }
        super.onDestroy();
    }

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * Skips creating a dialog when one is already held or the activity is finishing, so a second
     * call while loading is ignored.
     */
    protected void showPd() {
        if (dialogLoading == null && this != null && !BasemvpActivity.this.isFinishing()) {
            dialogLoading = new DialogLoading(this);
            dialogLoading.show();
        }
    }

    protected void hidePd() {
        // The field is cleared even when the dialog is already closed, so the next showPd always
        // builds a fresh one.
        if (dialogLoading != null) {
            if (dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
            dialogLoading = null;
        }
    }

    /**
     * Shared by all toast helpers; the custom-view helpers replace its view, which
     * ensurePlainToast later undoes.
     */
    private Toast mToast;

    /**
     * Toast.setText only works on a toast whose view has an android.R.id.message child. After
     * showTopToast or the three-argument showMiddleToast installs a bare TextView, that child is
     * missing, so the shared toast is cancelled and rebuilt before any plain message is set.
     */
    private void ensurePlainToast() {
        View view = mToast.getView();
        if (view != null && view.findViewById(android.R.id.message) == null) {
            mToast.cancel();
            mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Resets gravity to NO_GRAVITY with zero offsets, clearing any position left by an earlier
     * helper.
     */
    protected void showButtomToast(String msg) {
        ensurePlainToast();
        mToast.setText(msg);
        mToast.setGravity(Gravity.NO_GRAVITY, 0, 0);
        mToast.show();
    }

    /**
     * Same as the String version, but takes a string resource id.
     */
    protected void showButtomToast(int messageId) {
        ensurePlainToast();
        mToast.setText(messageId);
        mToast.setGravity(Gravity.NO_GRAVITY, 0, 0);
        mToast.show();
    }

    /**
     * Plain message centered with no offset.
     */
    protected void showMiddleToast(String msg) {
        ensurePlainToast();
        mToast.setText(msg);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Styled with toast_yellow_bg and color_text_yellow_in_222222, and shown through the centered
     * three-argument showMiddleToast.
     */
    protected void showTopYellowToast(String msg) {
        showMiddleToast(msg, getResources().getDrawable(R.drawable.toast_yellow_bg)
                , getResources().getColor(R.color.color_text_yellow_in_222222));
    }
    /**
     * Same styling as showTopYellowToast with the fixed share_success text.
     */
    public   void showShareYellowToast(){
        showMiddleToast(getString(R.string.share_success), getResources().getDrawable(R.drawable.toast_yellow_bg)
                , getResources().getColor(R.color.color_text_yellow_in_222222));
    }

    /**
     * Uses toast_black_bg and color_text_white_fff, positioned by showTopToast.
     */
    protected void showTopGreyToast(String msg) {
        showTopToast(msg, getResources().getDrawable(R.drawable.toast_black_bg)
                , getResources().getColor(R.color.color_text_white_fff));

    }

    /**
     * ensurePlainToast is not needed here because setView works on any toast; the next plain
     * helper rebuilds the toast.
     */
    protected void showTopToast(String msg, Drawable drawable, int colorText) {
        TextView textView = new TextView(this);
        textView.setBackgroundDrawable(drawable);
        textView.setTextColor(colorText);
        textView.setText(msg);
        mToast.setView(textView);
        // 150 after Tcore.dip2px down from the top. This installs the TextView as the shared
        // toast's view.
        mToast.setGravity(Gravity.TOP, 0, Tcore.dip2px(150));
        mToast.show();
    }

    protected void showMiddleToast(String msg, Drawable drawable, int colorText) {
        TextView textView = new TextView(this);
        textView.setBackgroundDrawable(drawable);
        textView.setTextColor(colorText);
        textView.setText(msg);
        mToast.setView(textView);
        // Gravity.CENTER with a positive y offset places the text that far below the center of the
        // screen.
        mToast.setGravity(Gravity.CENTER, 0, Tcore.dip2px(150));
        mToast.show();
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    protected void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Stops showThirdBindDialog from stacking dialogs; it is set when the dialog is shown and
     * cleared by its dismiss listener.
     */
    private boolean isShowThirdBind;

    @Override
    protected void onResume() {
        super.onResume();
        // The observer and its callback are set again on every resume, so screenshots taken while
        // this activity is in front reach its panel.
        ScreenshotContentObserver.startObserve();
        ScreenshotContentObserver.setOnRegisterScreenData(new ScreenshotContentObserver.ScreenData() {
            @Override
            public void getScreenImageUrl(String filePath) {
                // The path is stored before the existence check, so the panel buttons use the
                // newest report.
                mScreenFilePath = filePath;
                final File file = new File(filePath);
                // View and Glide work is posted through runOnUiThread, which runs it at once when
                // already on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The panel only appears for a file that exists: the thumbnail is
                        // center-cropped and loaded with the application context, then hidden
                        // again 5000 ms later.
                        if (file.exists()) {
                            Glide.with(getApplicationContext()).load(file).centerCrop().dontAnimate().into(mIvFeed);
                            feedView.setVisibility(View.VISIBLE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    feedView.setVisibility(View.GONE);
                                }
                            }, 5000);
                        }
                    }
                });
            }
        });
        // Paired with MobclickAgent.onPause in onPause so analytics sees this activity's visible
        // time.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenshotContentObserver.startObserve();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // The argument is ignored and true is always passed, so the task moves back even when this
        // activity is not the task's root.
        return super.moveTaskToBack(true);
    }

    /**
     * From API 21 the content is laid out behind a transparent status bar; on API 19 and 20 the
     * translucent-status flag is set instead; below 19 nothing changes.
     */
    protected void fullScreen() {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Tells umAuthListener what to do with the fetched user info: true sends it to thirdLogin,
     * false to translateBindInfo. thirdPLogin and thirdPbind set it just before starting OAuth.
     */
    private boolean isLoginThird;

    /**
     * Starts OAuth in login mode; the result comes back through umAuthListener once
     * onActivityResult forwards it.
     */
    protected void thirdPLogin(SHARE_MEDIA p) {
        isLoginThird = true;
        if (mShareAPI != null) {
            mShareAPI.doOauthVerify(BasemvpActivity.this, p, umAuthListener);

        }
    }

    protected void showThirdBindDialog() {
        if (!isShowThirdBind) {
            final BindThirdDialog bindThirdDialog = new BindThirdDialog();
            // Each platform button dismisses the dialog first and then starts the bind OAuth for
            // that platform; the negative button only dismisses.
            bindThirdDialog.setWeixinClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindThirdDialog.dismiss();
                    thirdPbind(SHARE_MEDIA.WEIXIN);
                }
            })
                    .setQqClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bindThirdDialog.dismiss();
                            thirdPbind(SHARE_MEDIA.QQ);
                        }
                    })
                    .setWeiboClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bindThirdDialog.dismiss();
                            thirdPbind(SHARE_MEDIA.SINA);
                        }
                    })
                    .setNagetiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bindThirdDialog.dismiss();
                        }
                    });
            bindThirdDialog.show(getSupportFragmentManager());
            isShowThirdBind = true;
            // The listener is attached after the flag is set, so closing the dialog by any path
            // allows it to be shown again.
            bindThirdDialog.setOnBaseDismissListener(new BaseDialogNew.OnBaseDismissListener() {
                @Override
                public void dismiss() {
                    isShowThirdBind = false;
                }
            });
        }
    }

    /**
     * Starts the same OAuth as thirdPLogin, but in bind mode.
     */
    protected void thirdPbind(SHARE_MEDIA p) {
        isLoginThird = false;
        if (mShareAPI != null) {
            mShareAPI.doOauthVerify(BasemvpActivity.this, p, umAuthListener);

        }
    }

    /**
     * Posts the OAuth-derived params to GETLOGINPARAMURL, tagged with this activity. On success it
     * stores the user in SaveSpUtils and the IO handler, clears Qrcode_information, copies id,
     * name, head and phone into App, and calls loginThirdSuccess before choosing the new-user or
     * returning-user path.
     */
    private void thirdLogin(HttpParams params) {
        showPd();
        PostRequest postRequest = (PostRequest) OkGo.post(ConstantParams.GETLOGINPARAMURL).params(params);
        postRequest.tag(this).execute(new JsonCallback<LoginUserInfo>() {
            @Override
            public void onSuccess(LoginUserInfo loginUserInfo) {
                hidePd();
                if (loginUserInfo != null) {
                    if (loginUserInfo.retCode) {
                        if (loginUserInfo.obj != null) {
                            SaveSpUtils.saveUserBean(loginUserInfo.obj);
                            IOHandlerFactory.getDefaultIOHandler().save("userid", loginUserInfo.obj.id);
                            IOHandlerFactory.getDefaultIOHandler().save("headimgurl", loginUserInfo.obj.headimgurl);
                            IOHandlerFactory.getDefaultIOHandler().save("userphone", loginUserInfo.obj.phone);
                            IOHandlerFactory.getDefaultIOHandler().save("Qrcode_information", "");
                            IOHandlerFactory.getDefaultIOHandler().commit();
                            App.setId(loginUserInfo.obj.id);
                            App.setNewUserId("" + loginUserInfo.obj.id);
                            App.setUserName(loginUserInfo.obj.username);
                            App.setUserHead(loginUserInfo.obj.headimgurl);
                            App.setUserPhone(loginUserInfo.obj.phone);
                            loginThirdSuccess();


                            // A login counts as first-time when the server time t, in
                            // milliseconds, is at most 60000 after firstlogtime. firstlogtime has
                            // no seconds, so the gap is measured from the start of its minute:
                            // firstlogtime 10:00 and t at 10:00:45 give 45000, taking the new-user
                            // path.
                            long mCreateTime = DateUtils.stringToLong(loginUserInfo.obj.firstlogtime, "yyyy-MM-dd HH:mm");
                            long mTimeDistance = Long.parseLong(loginUserInfo.t) - mCreateTime;
                            if (mTimeDistance <= 60 * 1000) {
                                // A new user without a phone goes to BindPhoneActivity with
                                // bind_mode 0; one with a phone goes to SetNameTitleActivity with
                                // ISREGISTER set.
                                if (TextUtils.isEmpty(loginUserInfo.obj.phone)) {
                                    Bundle mBundle = new Bundle();
                                    mBundle.putInt("bind_mode", 0);
                                    startActivity(BindPhoneActivity.class, mBundle);
                                } else {
                                    Bundle mBundle = new Bundle();
                                    mBundle.putBoolean(SetNameTitleActivity.ISREGISTER, true);
                                    startActivity(SetNameTitleActivity.class, mBundle);
                                }
                                if (TextUtils.equals("1",loginUserInfo.obj2)) {
                                    isShowfirstLoginNotice = true;
                                }
                            } else {
                                // For a returning user, an EventLogin with setReashHeader(true) is
                                // posted on EventBus, and SelectTasteActivity opens with ISOLDUSER
                                // when the isshowsign flag is false.
                                showTopYellowToast(getString(R.string.login_success));
                                EventLogin eventLogin = new EventLogin();
                                eventLogin.setReashHeader(true);
                                EventBus.getDefault().post(eventLogin);
                                boolean isShowSign = IOHandlerFactory.getDefaultIOHandler().getBoolean("isshowsign");
                                if (!isShowSign) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean(SelectTasteActivity.ISOLDUSER,true);
                                    startActivity(SelectTasteActivity.class, bundle);
                                }
                            }
                        }
                    } else {
                        // When retCode is false, the server message is shown only if it is
                        // non-null; otherwise the response is dropped silently.
                        if (loginUserInfo.retMsg != null) {
                            showInfoDialog(loginUserInfo.retMsg, getString(R.string.i_konw), false);
                        }
                    }

                }
            }

            @Override
            public void onError(int code, String msg) {
                // A request failure hides loading and shows the error message in the info dialog.
                hidePd();
                showInfoDialog(msg, getString(R.string.i_konw), false);
            }
        });
    }

    /**
     * Empty hook, called after a third-party login has stored the user and after a successful
     * bind; subclasses override it to refresh their UI.
     */
    protected void loginThirdSuccess() {
    }

    /**
     * Shared by login and bind; isLoginThird decides which one the final result feeds. Every
     * callback hides the loading dialog first.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showPd();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            hidePd();

            LogUtils.e("auth callbacl", "getting data" + "========platform======" + platform + "========action======" + action);

            // A null data map ends the flow with loading already hidden and no message.
            if (data != null) {
                // 0：授权完成，继续获取用户信息；2：已获取用户信息
                if (action == 0) {
                    // This listener is passed again, so the user-info result comes back to this
                    // same onComplete with action 2.
                    mShareAPI.getPlatformInfo(BasemvpActivity.this, platform, umAuthListener);
                } else if (action == 2) {
                    if (isLoginThird) {

                        HttpParams params = ConstantParams.getThirdLoginParam(data, platform);
                        thirdLogin(params);
                    } else {
                        // The bind path uses only the "uid" entry of the data map, so it relies on
                        // that key being present.
                        String uid = data.get("uid").toString();
                        translateBindInfo(platform, uid);
                    }
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            hidePd();
            // Only actions 0 and 1 show the umeng_info1 dialog; any other action just hides
            // loading.
            if (action == 0) {
                showInfoDialog(getString(R.string.umeng_info1), getString(R.string.i_konw), false);
            } else if (action == 1) {
                showInfoDialog(getString(R.string.umeng_info1), getString(R.string.i_konw), false);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hidePd();
            // A cancelled authorization shows the same umeng_info1 dialog as an error.
            showInfoDialog(getString(R.string.umeng_info1), getString(R.string.i_konw), false);
        }
    };

    /**
     * Maps the platform to the code string the bind request carries; any other platform leaves it
     * null. The user name comes from App, falling back to the stored user bean, and is posted to
     * TRANSLATEBINDINFOURL together with App.id, the phone, the head image and the platform uid.
     */
    private void translateBindInfo(SHARE_MEDIA type, String uid) {
        showPd();
        String respon = null;
        if (type == SHARE_MEDIA.WEIXIN) {
            respon = "0";
        } else if (type == SHARE_MEDIA.QQ) {
            respon = "4";
        } else if (type == SHARE_MEDIA.SINA) {
            respon = "3";
        }
        String userName = App.getUsername();
        if (TextUtils.isEmpty(userName)) {
            LoginUserInfo.ObjBean loginUserInfo = SaveSpUtils.getUserBeanT(LoginUserInfo.ObjBean.class);
            userName = loginUserInfo.username;
        }
        HttpParams params = ConstantParams.translateBindInfo(App.id, respon, App.getUserPhone(), userName, App.getUserHead(), uid);
        PostRequest postRequest = (PostRequest) OkGo.post(ConstantParams.TRANSLATEBINDINFOURL).params(params);
        postRequest.tag(this).execute(new JsonCallback<VeriticodeSendResult>() {
            @Override
            public void onSuccess(VeriticodeSendResult veriticodeSendResult) {
                hidePd();
                if (veriticodeSendResult != null) {
                    // Failure needs both resultCode and retCode to be false; if either is true the
                    // bind counts as successful, App.isPhoneLogin is cleared and loginThirdSuccess
                    // runs.
                    if (!veriticodeSendResult.resultCode&&!veriticodeSendResult.retCode) {
                        showInfoDialog(veriticodeSendResult.retMsg, getString(R.string.i_konw), false);
                    } else {
                        showTopYellowToast(getString(R.string.bind_success));
                        App.isPhoneLogin = false;
                        loginThirdSuccess();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A network failure hides loading and shows the message in the info dialog.
                hidePd();
                showInfoDialog(msg, getString(R.string.i_konw), false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the activity result to finish OAuth; without this forward,
        // umAuthListener is never called after the platform app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
