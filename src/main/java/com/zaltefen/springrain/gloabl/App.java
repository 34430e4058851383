package com.zaltefen.springrain.gloabl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.drarevo.app.Tcore;
import com.drarevo.utils.SystemUtils;
import com.example.b_common.base.MqttManager;
import com.example.b_common.domain.UserInfo;
import com.example.c_router.RouterPath;
import com.example.c_router.provider.IAmateurMatchProvider;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.lzy.okgo.OkGo;
import com.microquation.linkedme.android.LinkedME;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.zaltefen.springrain.constant.GlideCatchConfig;
import com.zaltefen.springrain.dao.coach.IOHandler;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.gloabl.observer.ScreenshotContentObserver;
import com.zaltefen.springrain.manager.StatisticsManager;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.wxapi.UserConfig;
import com.zhy.changeskin.SkinManager;

/**
 * The application. It holds the signed-in user for the whole app (id above 0 = signed in) and the
 * no-picture setting, and on start sets up the libraries and services the screens expect ready.
 * The user setters also write the b_common UserInfo store ("userInfo"), which the live module
 * reads. The phone is the one kept under IOHandler "userphone", where the logins store it.
 */
public class App extends Application {

    private static final String TAG = "App";

    public static App application;

    /**
     * false: the release servers of ConstantParams.
     */
    public static final boolean DEBUG = false;

    public static int id;
    public static String userHead;
    private static String userName;
    public static boolean isPhoneLogin;
    public static boolean isShowLive;
    /**
     * No-picture mode (SystemSetActivity, IOHandler "picstate").
     */
    public static boolean picstate;
    public static String device_id = "";

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        Tcore.init(this);
        IOHandlerFactory.init(this);
        restoreUser();
        device_id = SystemUtils.getIMEI().replaceAll(":", "");

        OkGo.getInstance().init(this);
        initARouter();
        initUmeng();
        SkinManager.getInstance().init(this);
        initEaseMob();
        initLiveSdk();
        LinkedME.getInstance(this);
        MqttManager.getInstance(this).connectLive();
        ScreenshotContentObserver.init(this);
        initGlide();
    }

    /**
     * The user and the picture setting as the last session stored them.
     */
    private void restoreUser() {
        IOHandler ioHandler = IOHandlerFactory.getDefaultIOHandler();
        setId(ioHandler.getInt("userid"));
        setUserName(ioHandler.getString("username"));
        setUserPhone(ioHandler.getString("userphone"));
        setUserHead(ioHandler.getString("headimgurl"));
        setNewUserId("" + id);
        setPicstate(ioHandler.getBoolean("picstate"));
    }

    private void initARouter() {
        if (DEBUG) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }

    /**
     * Share platforms, analytics and push.
     */
    private void initUmeng() {
        PlatformConfig.setWeixin(UserConfig.WXAPPID, UserConfig.WXSECRET);
        UMShareAPI.get(this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.d(TAG, "push registered " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.d(TAG, "push not registered " + s + " " + s1);
            }
        });
    }

    private void initEaseMob() {
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        EMClient.getInstance().init(this, options);
    }

    /**
     * The live module's SDK, through its ARouter service (absent when no route table is found).
     */
    private void initLiveSdk() {
        Object provider = ARouter.getInstance().build(RouterPath.ROUTER_PATH_TO_AMATEUR_SERVICE).navigation();
        if (provider instanceof IAmateurMatchProvider) {
            ((IAmateurMatchProvider) provider).initLiveSdk(this);
        }
    }

    /**
     * Glide keeps its pictures in GlideCatchConfig's folder and size (GlideCatchUtil reads and
     * clears that folder).
     */
    private void initGlide() {
        if (!Glide.isSetup()) {
            GlideBuilder builder = new GlideBuilder(this)
                    .setDiskCache(new InternalCacheDiskCacheFactory(this, GlideCatchConfig.GLIDE_CARCH_DIR, GlideCatchConfig.GLIDE_CATCH_SIZE));
            Glide.setup(builder);
        }
    }

    public void destroyMqtt() {
        MqttManager.getInstance(this).destroy();
    }

    /**
     * Custom analytics event named prefix + name (prefixes ConstantValues.UmStaticks), also kept as
     * a usage event of the app's own statistics (StatisticsManager sends them in batches).
     */
    public static void umStatistics(String prefix, String name) {
        MobclickAgent.onEvent(application, prefix + name);
        StatisticsManager.onPageStart(application, prefix + name);
    }

    private static SharedPreferences userInfoPrefs() {
        return application.getSharedPreferences(UserInfo.SHARE_PREFS_USER, Context.MODE_PRIVATE);
    }

    public static int getId() {
        return id;
    }

    public static void setId(int id) {
        App.id = id;
        userInfoPrefs().edit().putInt("userId", id).apply();
    }

    public static String getUserHead() {
        return userHead;
    }

    public static void setUserHead(String userHead) {
        App.userHead = userHead;
        userInfoPrefs().edit().putString("userHead", userHead).apply();
    }

    public static String getUsername() {
        return userName;
    }

    public static void setUserName(String userName) {
        App.userName = userName;
        userInfoPrefs().edit().putString("userName", userName).apply();
    }

    public static String getUserPhone() {
        return IOHandlerFactory.getDefaultIOHandler().getString("userphone");
    }

    public static void setUserPhone(String userPhone) {
        IOHandlerFactory.getDefaultIOHandler().save("userphone", userPhone);
        IOHandlerFactory.getDefaultIOHandler().commit();
        userInfoPrefs().edit().putString("userPhone", userPhone).apply();
    }

    public static void setNewUserId(String newUserId) {
        userInfoPrefs().edit().putString("newUserId", newUserId).apply();
    }

    public static void setPicstate(boolean picstate) {
        App.picstate = picstate;
    }
}
