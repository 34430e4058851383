/*
 * Runs the app's home screen, where five bottom tabs each swap one fragment in a shared container
 * while the title, a notice dot and a search button follow the selected tab. At startup initData
 * builds the fragments and then asks the presenter for notice counts, the newest version, a
 * pending live push, live-tab visibility and user details. The presenter answers through the
 * onSuccess callbacks, which update views and write flags to the default IO handler; getNotice
 * reads those flags on every resume and tab switch. EventBus events posted elsewhere drive the
 * share-image flow, header and tab refreshes, scan login and QR-code creation. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, and the MQTT score listener
 * republishes parsed live data on the same bus.
 */
package com.zaltefen.springrain.ui.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.azhon.appupdate.manager.DownloadManager;
import com.bumptech.glide.Glide;
import com.example.b_common.base.MqttManager;
import com.example.b_common.domain.UserInfo;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.gyf.barlibrary.ImmersionBar;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.lzy.okgo.model.HttpParams;
import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.referral.LMError;
import com.microquation.linkedme.android.util.LinkProperties;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.dao.coach.SaveSpUtils;
import com.zaltefen.springrain.event.EventCreateQrCode;
import com.zaltefen.springrain.event.EventLogin;
import com.zaltefen.springrain.event.EventMainShareCom;
import com.zaltefen.springrain.event.EventRefreshMainInfo;
import com.zaltefen.springrain.event.EventScan;
import com.zaltefen.springrain.event.EventShowSearch;
import com.zaltefen.springrain.event.UserInfoRefresh;
import com.zaltefen.springrain.glidehttps.GlideCatchUtil;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.manager.AppActivityManager;
import com.zaltefen.springrain.ui.activity.account.AccountActivity;
import com.zaltefen.springrain.ui.activity.home.bean.NewVersionData;
import com.zaltefen.springrain.ui.activity.home.bean.NoticeIcon;
import com.zaltefen.springrain.ui.activity.live.LivePushingActivity;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetailsMqtt;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.concern.SelectTasteActivity;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.activity.userset.scan.ScanBean;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.main.LiveFragment;
import com.zaltefen.springrain.ui.fragment.main.MainInfomationFragment;
import com.zaltefen.springrain.ui.fragment.main.MatchFragment;
import com.zaltefen.springrain.ui.fragment.main.ScoutFragment;
import com.zaltefen.springrain.ui.fragment.main.ToolsFragment;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.ui.widget.dialog.UpdateDialog;
import com.zaltefen.springrain.utils.HttpStringUtils;
import com.zaltefen.springrain.utils.JsonUtil;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.TDCodeUtils;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.zaltefen.springrain.utils.save.FileUtils;
import com.zaltefen.springrain.utils.share.ImageUtils;
import com.zaltefen.springrain.utils.share.ShareBitmap;
import com.zaltefen.springrain.utils.share.ShareUtil;
import com.drarevo.app.Tcore;
import com.drarevo.app.loader.CircleTransform;
import com.drarevo.utils.SystemUtils;
import com.drarevo.widget.dialog.XDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the view side of MainContract, with MainPresenterIml doing the requests; mPresneter
 * is the same instance returned from createPresenter, so it is null until that call has run.
 */
public class MainActivity extends BasemvpSkinActivity<MainPresenterIml> implements MainContract.MainView {

    /**
     * Bottom bar holding the tab items; a tab's position among its children is the index used for
     * fragments, so the layout order must match the order initFragment adds fragments.
     */
    @ViewById(R.id.ll_container)
    private LinearLayout mLlContainer;
    /**
     * Filled by initFragment in tab order: information, match, scout, live, tools; setBottomNew(i)
     * shows fragments.get(i).
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    private MainInfomationFragment mInfoFragment;
    private MatchFragment matchFragment;
    // 上一次选中的底部条目
    private int lastItem = -1;
    private static String TAG = "MainActivity";
    private MainPresenterIml mPresneter;
    /**
     * Set to true once the update dialog has been shown; onSuccessVersion then skips the
     * third-party bind dialog for that response.
     */
    private boolean isShowUpdate;
    /**
     * Read by the update dialog's download button when it is clicked, so it holds the URL from the
     * most recent version response.
     */
    private String newVersionUrl;
    private String newVersion;
    private String[] tongji_l1;
    /**
     * Red dot shown when a newer version is stored or unread notices exist; getNotice,
     * onSuccessNotice, onSuccessVersion and the update dialog all change it.
     */
    private View pointNotice;
    /**
     * Starts false and only an EventShowSearch with isShow sets it; it gates the search button on
     * the match tab only.
     */
    private boolean isCanShowSearch;
    @ViewById(R.id.ll_one)
    private LinearLayout mLlOne;
    @ViewById(R.id.ll_tow)
    private LinearLayout mLlTow;
    @ViewById(R.id.ll_three)
    private LinearLayout mLlThree;
    @ViewById(R.id.ll_four)
    private LinearLayout mLlFour;
    @ViewById(R.id.ll_five)
    private LinearLayout mLlFive;
    //顶部
    @ViewById(R.id.btn_menu)
    private ImageButton mBtnMenu;
    @ViewById(R.id.tv_title)
    private TextView mTvTitle;
    //底部
    @ViewById(R.id.iv_zixun)
    private ImageView mIvZixun;
    @ViewById(R.id.iv_match)
    private ImageView mIvMatch;
    @ViewById(R.id.iv_worldcup_icon)
    private ImageView mIvWorldcupIcon;
    @ViewById(R.id.iv_live)
    private ImageView mIvLive;
    @ViewById(R.id.iv_tools)
    private ImageView mIvTools;
    @ViewById(R.id.tv_zixun)
    private TextView mTvZixun;
    @ViewById(R.id.tv_match)
    private TextView mTvMatch;
    @ViewById(R.id.tv_middle_text)
    private TextView mTvMiddleText;
    @ViewById(R.id.tv_live)
    private TextView mTvLive;
    @ViewById(R.id.tv_tools)
    private TextView mTvTools;
    /**
     * Time of the last back press that showed the quit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime;
    private View iv_search;
    /**
     * True only while the live tab is selected; the search button uses it to choose between live
     * search and match search.
     */
    private boolean isShowLiveSearch;
    /**
     * Tab index last passed to setBottomNew; changeFragment reads it before setBottomNew updates
     * it, so inside changeFragment it still holds the previously selected tab.
     */
    private int lastIndex;
    private PhoneRegistedDialog phoneRegistedDialog;

    private ImmersionBar mImmersionBar;


    @Override
    protected int getLayoutId() {
        // The "sp_clear" flag defaults to true, so on the first launch the Tcore store is wiped
        // once; the flag is saved as false only after clear(), because saving it first would wipe
        // it too and the clear would repeat on every launch.
        if (Tcore.getBoolean("sp_clear", true)) {
            Tcore.clear();
            Tcore.saveBoolean("sp_clear", false);
        }
        return R.layout.activity_main;
    }


    @Override
    protected MainPresenterIml createPresenter() {
        // Keeps its own reference to the presenter so the request helpers in this class can call
        // it directly.
        mPresneter = new MainPresenterIml();
        return mPresneter;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Overwrites the key under which the support FragmentActivity keeps its fragment state, so
        // a later restore from this bundle finds no old fragments to recreate next to the ones
        // initFragment adds.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        // The home page cannot be dismissed by swipe; leaving it goes through the double-back exit
        // in onKeyDown.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        tongji_l1 = Tcore.getStringArray(R.array.main_tab_names);
        initTitleIcon();
        pointNotice = findViewById(R.id.iv_replay);
        iv_search = findViewById(R.id.iv_search);
        // A cached true shows the live tab at once; otherwise the server is asked and
        // onSuccessLivState reveals the tab when it answers with obj equal to 1.
        if (App.isShowLive) {
            mLlFour.setVisibility(View.VISIBLE);
        } else {
            mPresneter.getLiveState();
        }
        // setBottomNew makes the button visible only on the match and live tabs, so the else
        // branch runs on the match tab and hands the match fragment's current list to the match
        // search screen.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowLiveSearch) {
                    startActivity(SearchLiveActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(SearchMatchActivity.MACHLISTBEAN, matchFragment.getListMatchs());
                    startActivity(SearchMatchActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // initFragment selects tab 0 through setBottomNew, which touches iv_search and
        // pointNotice, so those views must already have been found in initView.
        initFragment();
        LogUtils.d(TAG, "fragmet.size" + fragments.size());
        getNotice();
        isHaveNewVersion();
        isHaveLivingPush();
        initMqttListener();
        releasePicCoach();
        initUserInfo();
        //老用户引导页
        if (App.id > 0) {
            boolean isShowSign = IOHandlerFactory.getDefaultIOHandler().getBoolean("isshowsign");
            if (!isShowSign) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(SelectTasteActivity.ISOLDUSER, true);
                startActivity(SelectTasteActivity.class, bundle);
            }
        }
        translateJumpLine();
    }

    /**
     * Reports the stored "jumpline" value with the user id, then blanks it both in storage and in
     * AppActivityManager.listJumpName so the same value is not sent again; the request is sent
     * even when the stored value is empty.
     */
    private void translateJumpLine() {
        String jumpline = IOHandlerFactory.getDefaultIOHandler().getString("jumpline");
        HttpStringUtils.getResult(ConstantParams.getTranslateJumpLineParam(App.id, jumpline), ConstantParams.GETTRANSLATEJUMPLINEURL);
        IOHandlerFactory.getDefaultIOHandler().save("jumpline", "");
        IOHandlerFactory.getDefaultIOHandler().apply();
        AppActivityManager.listJumpName = "";
    }

    //MQTT全局回调
    private void initMqttListener() {
        // Each MQTT payload is parsed as LiveDetailsMqtt; its data field carries JSON escaped
        // inside JSON, so it is unescaped before the second parse, e.g. {\"id\":\"7\"} becomes
        // {"id":"7"}. Only beans with a non-empty id are posted, and the bytes are decoded with
        // the platform default charset on whatever thread MqttManager calls back on.
        MqttManager manager = MqttManager.getInstance(App.application);
        manager.setOnRefreshLiveScoreLisntener(new MqttManager.RefreshLiveScoreLisntener() {
            @Override
            public void sendScoreMessage(byte[] result) {
                if (result != null) {
                    LiveDetailsMqtt liveDetailsMqtt = JsonUtil.parseJsonToBean(new String(result), LiveDetailsMqtt.class);
                    if (liveDetailsMqtt != null) {
                        String data = liveDetailsMqtt.data;
                        if (!TextUtils.isEmpty(data)) {
                            String res = StringEscapeUtils.unescapeJson(data);
                            LiveDatasBean liveDatasBean = JsonUtil.parseJsonToBean(res, LiveDatasBean.class);
                            if (liveDatasBean != null && !TextUtils.isEmpty(liveDatasBean.id)) {
                                EventBus.getDefault().post(liveDatasBean);
                            }
                        }
                    }
                }
            }
        });

    }


    /**
     * Runs only for logged-in users; the presenter answers through onSuccessLivPush, which may
     * open the live pushing screen.
     */
    private void isHaveLivingPush() {
        if (App.id > 0) {
            HttpParams concernAreas = ConstantParams.getLivePushParam(App.id);
            mPresneter.getLivignPush(concernAreas);
        }
    }

    private void isHaveNewVersion() {
        mPresneter.getNewVersion();
    }

    //固定底部
    private void setBottom() {
        // Attaches the shared tab listener to each direct child of the bottom bar; the cast
        // assumes every child is a ViewGroup.
        int childCount = mLlContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup childAt = (ViewGroup) mLlContainer.getChildAt(i);
            childAt.setOnClickListener(onClickListener);
        }
    }

    /**
     * Derives the tab index from the clicked view's position in the bottom bar, then updates
     * enabled states, switches fragments and records the index in lastItem.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //得到点对应的position , 从0开始
            int index = mLlContainer.indexOfChild(v);
            changeUi(index);
            changeFragment(index);
            lastItem = index;
        }
    };

    /**
     * Builds the five tab fragments and wires the login, phone-bind and third-party-bind prompts
     * of the match, tools, information and live fragments back to this activity's isLogin,
     * isBindPhone and showThirdBindDialog.
     */
    private void initFragment() {
        mInfoFragment = new MainInfomationFragment();
        matchFragment = new MatchFragment();
        Bundle bundle = new Bundle();
        // Passes list type 1 to the match fragment through its arguments, which must be set before
        // the fragment is added.
        bundle.putInt(MatchFragment.LISTTYPE, 1);
        matchFragment.setArguments(bundle);
        //判断是否登陆 没登陆就显示登陆框
        matchFragment.setOnLoginShowInActivity(new BaseFragment.LoginShowInActivity() {
            @Override
            public void showLoginDialog() {
                isLogin();
            }
        });
        //判断是否显示绑定弹窗
        matchFragment.setOnBindShowInActivity(new BaseFragment.BindShowInActivity() {
            @Override
            public void showBindDialog() {
                isBindPhone();
            }
        });

        ScoutFragment scoutFragment = new ScoutFragment();
        LiveFragment liveFragment = new LiveFragment();
        ToolsFragment toolsFragment = new ToolsFragment();
        //工具 登陆弹框
        toolsFragment.setOnLoginShowInActivity(new BaseFragment.LoginShowInActivity() {
            @Override
            public void showLoginDialog() {
                isLogin();
            }
        });
        //资讯评论 登陆弹框
        mInfoFragment.setOnLoginShowInActivity(new BaseFragment.LoginShowInActivity() {
            @Override
            public void showLoginDialog() {
                isLogin();
            }
        });
        // Add order defines the tab indexes, so information, match and scout take positions 0 to 2
        // before live and tools take 3 and 4.
        fragments.add(mInfoFragment);
        fragments.add(matchFragment);
        fragments.add(scoutFragment);
        //判断登陆
        liveFragment.setOnLoginShowInActivity(new BaseFragment.LoginShowInActivity() {
            @Override
            public void showLoginDialog() {
                isLogin();
            }
        });
        //直播没绑定弹窗
        liveFragment.setOnBindThirdInActivity(new BaseFragment.BindThirdInActivity() {
            @Override
            public void showBindThirdDialogIn() {
                showThirdBindDialog();
            }
        });
        fragments.add(liveFragment);
        fragments.add(toolsFragment);
        // Selects the information tab; nothing is added yet, so changeFragment takes its add
        // branch rather than showing.
        setBottomNew(0);
    }

    private void initTitleIcon() {
        setHeader();
    }

    /**
     * Logged-in users get their avatar loaded by Glide with a circular crop and the default icon
     * as placeholder and error image; logged-out users get the default icon. onResume and the
     * login event call this again so the avatar follows login changes.
     */
    private void setHeader() {
        mBtnMenu.setVisibility(View.VISIBLE);
        if (App.id > 0) {
            Glide.with(this).load(App.getUserHead()).
                    transform(new CircleTransform(this)).
                    placeholder(R.drawable.user_icon_thumil).error(R.drawable.user_icon_thumil).
                    into(mBtnMenu);
        } else {
            mBtnMenu.setImageResource(R.drawable.user_icon_thumil);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming refreshes the avatar and notice dot and hides any progress the share helper
        // left showing after returning from a share target.
        setHeader();
        getNotice();
        if (shareUtil != null) {
            shareUtil.hidePd();
        }
    }

    /**
     * A stored version that isBiggerVersion reports as newer than the installed one wins: the dot
     * shows and the method returns before any notice check or request. Otherwise, for logged-in
     * users, a stored "havenotice" of true shows the dot without a request, while false hides it
     * and asks the server, whose answer in onSuccessNotice may show it again. With no stored
     * version and no login, the dot is left unchanged.
     */
    private void getNotice() {
        //判断版本
        String newVersion = IOHandlerFactory.getDefaultIOHandler().getString("newversion");
        if (!TextUtils.isEmpty(newVersion)) {
            if (SystemUtils.isBiggerVersion(newVersion, SystemUtils.getVersion())) {
                pointNotice.setVisibility(View.VISIBLE);
                return;

            } else {
                pointNotice.setVisibility(View.INVISIBLE);
            }
        }
        if (App.id > 0) {
            //判断是否有未读消息
            boolean isHaveNotice = IOHandlerFactory.getDefaultIOHandler().getBoolean("havenotice");
            if (isHaveNotice) {
                pointNotice.setVisibility(View.VISIBLE);
            } else {
                pointNotice.setVisibility(View.INVISIBLE);
                HttpParams noticeParam = ConstantParams.getNoticeParam(App.id);
                mPresneter.getUserNotice(noticeParam);
            }
        }

    }

    /**
     * No loading indicator is shown for presenter requests.
     */
    @Override
    public void onLoading() {

    }

    /**
     * Only a code 200 response with obj counts; the dot shows when any of the comment, praise or
     * system counts is non-zero, e.g. 0, 2, 0 shows it and stores true. The stored flag is written
     * only when it changes, and since getNotice asks only while it is false, after it turns true
     * the dot keeps showing from storage without a request.
     */
    @Override
    public void onSuccessNotice(NoticeIcon noticeIcon) {
        if (noticeIcon != null && noticeIcon.code == 200 && noticeIcon.obj != null) {
            NoticeIcon.ObjBean obj = noticeIcon.obj;
            boolean isHave = IOHandlerFactory.getDefaultIOHandler().getBoolean("havenotice");
            if (obj.commentNum == 0 && obj.praiseNum == 0 && obj.sysNum == 0) {
                pointNotice.setVisibility(View.INVISIBLE);
                if (isHave) {
                    IOHandlerFactory.getDefaultIOHandler().save("havenotice", false);
                    IOHandlerFactory.getDefaultIOHandler().commit();
                }
            } else {
                pointNotice.setVisibility(View.VISIBLE);
                if (!isHave) {
                    IOHandlerFactory.getDefaultIOHandler().save("havenotice", true);
                    IOHandlerFactory.getDefaultIOHandler().commit();
                }
            }
        }
    }

    /**
     * The version from the response is stored even when it is not newer, so getNotice compares
     * against the latest answer; a newer one opens the update dialog and shows the dot.
     */
    @Override
    public void onSuccessVersion(NewVersionData object) {
        if (object != null && object.code == 200) {
            if (object.obj != null) {
                newVersion = object.obj.version;
                newVersionUrl = object.obj.url;
                if (!TextUtils.isEmpty(newVersion)) {
                    //当前版本
                    String currentVersion = SystemUtils.getVersion();
                    if (SystemUtils.isBiggerVersion(newVersion, currentVersion)) {
                        showUpdateDialog(newVersion, object.obj.explains);
                        pointNotice.setVisibility(View.VISIBLE);
                    }
                }
                IOHandlerFactory.getDefaultIOHandler().save("newversion", newVersion);
                IOHandlerFactory.getDefaultIOHandler().commit();
            }
        }
        //显示第三方绑定弹窗
        if (App.id > 0 && !isShowUpdate) {
            if (App.isPhoneLogin) {
                showThirdBindDialog();
            }
        }
    }

    /**
     * Opens the live pushing screen, passing the live record, only when the response has code 200
     * and a record with a non-null id.
     */
    @Override
    public void onSuccessLivPush(LiveDetails obj) {
        if (obj != null && obj.code == 200) {
            LiveDatasBean liveDatasObjBean = obj.obj;
            if (liveDatasObjBean != null) {
                if (liveDatasObjBean.id != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(LivePushingActivity.PUSHBEAN, liveDatasObjBean);
                    startActivity(LivePushingActivity.class, bundle);
                }
            }
        }
    }

    /**
     * Shows the live tab only for a map whose msg equals the literal "成功" and whose obj, read as
     * text, parses to 1, e.g. {"msg":"成功","obj":1}; it then records the current version under
     * "oldversion" and "isshowlive" as true, and caches the choice in App.isShowLive for initView.
     */
    @Override
    public void onSuccessLivState(String result) {
        if (!TextUtils.isEmpty(result)) {
            HashMap<String, Object> stringObjectHashMap = JsonUtil.parseJsonToMap(result);
            if (stringObjectHashMap != null) {
                //成功可以显示
                if ("成功".equals(stringObjectHashMap.get("msg"))) {
                    if (1 == Integer.parseInt(stringObjectHashMap.get("obj").toString())) {
                        App.isShowLive = true;
                        mLlFour.setVisibility(View.VISIBLE);
                        IOHandlerFactory.getDefaultIOHandler().save("oldversion", SystemUtils.getVersion());
                        IOHandlerFactory.getDefaultIOHandler().save("isshowlive", true);
                        IOHandlerFactory.getDefaultIOHandler().commit();
                    }
                }
            }
        }
    }

    /**
     * Result of the scan login sent by postV3; the server's message is shown as given.
     */
    @Override
    public void onSuccessLoginV3(ScanBean result) {
        if (result != null) {
            showTopYellowToast(result.msg);
        }
    }


    /**
     * Presenter errors other than the scan login are ignored here.
     */
    @Override
    public void onError(int code, String reason) {

    }

    /**
     * The failure reason from the scan login is shown to the user unchanged.
     */
    @Override
    public void onErrorLoginv3(int code, String reason) {
        showTopYellowToast(reason);
    }

    /**
     * Requires retCode true and a non-null obj; the user is then saved through SaveSpUtils, copied
     * into App's static fields and written under the "userid", "headimgurl" and "userphone" keys
     * with one commit.
     */
    @Override
    public void onSuccessUserInfo(LoginUserInfo loginUserInfo) {
        if (loginUserInfo != null && loginUserInfo.retCode) {
            if (loginUserInfo.obj != null) {
                SaveSpUtils.saveUserBean(loginUserInfo.obj);
                LogUtils.d("个人信息main" + new Gson().toJson(loginUserInfo.obj));
                App.setUserHead(loginUserInfo.obj.headimgurl);
                App.setId(loginUserInfo.obj.id);
                App.setUserName(loginUserInfo.obj.username);
                App.setUserPhone(loginUserInfo.obj.phone);
                IOHandlerFactory.getDefaultIOHandler().save("userid", loginUserInfo.obj.id);
                IOHandlerFactory.getDefaultIOHandler().save("headimgurl", loginUserInfo.obj.headimgurl);
                IOHandlerFactory.getDefaultIOHandler().save("userphone", loginUserInfo.obj.phone);
                IOHandlerFactory.getDefaultIOHandler().commit();
            }
        }
    }

    /**
     * Tapping the avatar button opens the account screen.
     */
    @OnClick(R.id.btn_menu)
    private void btnMenuClick() {
        startActivity(AccountActivity.class, null);
    }

    /**
     * Only switches the fragment; the tab highlight and title are handled by the caller.
     */
    private void setlectItem(int index) {
        changeFragment(index);
    }

    /**
     * The selected item and all its descendants are disabled and every other item enabled, so
     * tapping the current tab does nothing; the title follows the same index order as fragments.
     */
    private void changeUi(int index) {
        int childCount = mLlContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i == index) {
                setEnable(mLlContainer.getChildAt(i), false);
            } else {
                setEnable(mLlContainer.getChildAt(i), true);
            }
        }
        switch (index) {
            case 0:
                mTvTitle.setText(getString(R.string.home_information));
                break;
            case 1:
                mTvTitle.setText(getString(R.string.home_match));
                break;
            case 2:
                mTvTitle.setText(getString(R.string.home_scout));
                break;
            case 3:
                mTvTitle.setText(getString(R.string.home_live));
                break;
            case 4:
                mTvTitle.setText(getString(R.string.home_tool));
                break;
        }
    }

    //将某一条目下的所有子view禁用
    private void setEnable(View item, boolean b) {
        item.setEnabled(b);
        if (item instanceof ViewGroup) {
            int childCount = ((ViewGroup) item).getChildCount();
            for (int i = 0; i < childCount; i++) {
                setEnable(((ViewGroup) item).getChildAt(i), b);
            }

        }

    }

    /**
     * Every added fragment, including the target, is hidden, and then the target is shown or
     * added; each step is its own transaction and they run in commit order, so the show wins.
     * commitAllowingStateLoss avoids an exception when a tab switch happens after the state has
     * been saved.
     */
    private void changeFragment(int index) {
        long currentTimeMillis = System.currentTimeMillis();
        //遍历所有的fragment将其全部隐藏
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment2 = fragments.get(i);
            if (fragment2.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(fragment2).commitAllowingStateLoss();
            }
        }
        //展显示对应的fragment
        Fragment fragment = fragments.get(index);
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            LogUtils.d(TAG, "显示添加过的" + index);
            // Because lastIndex still holds the previous tab, reselecting information while it is
            // already shown refreshes it: from tab 0 to tab 0 calls refreshData, while from tab 1
            // to tab 0 only shows it.
            if (index == 0 && mInfoFragment != null) {
                if (lastIndex == 0) {
                    mInfoFragment.refreshData();
                }
            }
        } else {
            //没有添加过直接直接添加到控件中,fragment中会执行onCreatview,添加过的话不会执行
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitAllowingStateLoss();
            LogUtils.d(TAG, "显示没有添加过的" + index);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (App.id > 0) {
            MobclickAgent.onProfileSignIn("" + App.id);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sharing takes two events: one with isGetBitmap stores the news fields and starts building
     * the share image in the background, and a later one with isShare calls shareToAll, which uses
     * whatever bitmap is set by then and only logs while it is still null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShareComment(EventMainShareCom refreshHall) {
        if (refreshHall != null) {
            if (refreshHall.isGetBitmap()) {
                shareTitle = refreshHall.getShareTitle();
                shareNewsId = refreshHall.getShareNewsId();
                reportId = refreshHall.getReportId();
                shareImage = refreshHall.getShareImage();
                shareContent = refreshHall.getShareContent();
                getShareBitmap();
            } else {
                if (refreshHall.isShare()) {
                    shareToAll(null);
                }
            }

        }
    }

    /**
     * After login changes, re-runs the avatar, notice dot, information data and live push check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShareComment(EventLogin refreshHall) {
        if (refreshHall != null) {
            if (refreshHall.isReashHeader()) {
                setHeader();
                getNotice();
                if (mInfoFragment != null) {
                    mInfoFragment.refreshData();
                }
                isHaveLivingPush();
            }
        }
    }

    /**
     * Lets other screens ask the information tab to reload, as long as it has been created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSelecrArea(EventRefreshMainInfo refreshHall) {
        if (refreshHall != null) {
            if (refreshHall.isRefreshInfo()) {
                if (mInfoFragment != null) {
                    mInfoFragment.refreshData();
                }
            }
        }
    }

    /**
     * Posts a top-level comment on the news being shared; shareNewsId is parsed with
     * Integer.parseInt, so it must be numeric text.
     */
    private void sendComment(String content) {
        if (shareNewsId != null) {
            HttpParams param = ConstantParams.submitComment(Integer.parseInt(shareNewsId), App.id, null, -1, content);
            mInfoFragment.submitComment(param);
        }
    }


    private void initCommentListener(boolean result) {
    }

    /**
     * Share state filled by receiveShareComment; bitmap holds the composed share card and
     * shareUtil is kept so onResume can hide its progress.
     */
    private String shareNewsId;
    private String shareImage;
    private String shareContent;
    private String shareTitle;
    private String reportId;
    private Bitmap bitmap;
    private ShareUtil shareUtil;


    /**
     * On a plain thread, downloads shareImage and composes a card from it with the title and
     * content; both bitmaps are written from that thread and later read on the main thread by
     * shareToAll. With no image URL nothing runs, and bitmap keeps its earlier value.
     */
    private void getShareBitmap() {
        if (shareImage != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    shareBitmap = ImageUtils.getBitMBitmap(shareImage);
                    LogUtils.d("Share", "获取到的图" + (shareBitmap == null));
                    bitmap = ShareBitmap.getBitmapByView3(shareTitle, shareContent, shareBitmap);
                    LogUtils.d("Share", "获取到的图bitmap" + (bitmap == null));
                }
            }).start();
        }
    }


    private Bitmap shareBitmap;

    /**
     * Needs shareTitle from a prior share event; the card is used as its own thumbnail, and a
     * successful share shows a toast and calls refreshShare on the information fragment.
     */
    private void shareToAll(@Nullable SHARE_MEDIA share_media) {
        if (shareTitle == null) {
            return;
        }
        if (bitmap != null) {
            UMImage thumb = new UMImage(MainActivity.this, bitmap);
            thumb.setThumb(thumb);
            shareUtil = new ShareUtil.Builder()
                    .setActivity(this)
                    .setImage(thumb)
                    .setStatisticsNewsFlashId(shareNewsId)
                    .setStatisticsNewsType("4")
                    .setNeedCallBack(new ShareUtil.ShareResult() {
                        @Override
                        public void shareCancle() {

                        }

                        @Override
                        public void shareFail() {

                        }

                        @Override
                        public void shareSuccess() {
                            showTopYellowToast("分享成功");
                            if (mInfoFragment != null) {
                                mInfoFragment.refreshShare();
                            }
                        }
                    })
                    .builde();
            shareUtil.shareToAll();
        } else {
            LogUtils.i("CACHE_BITMAP", "DrawingCache=null");
        }
    }


    /**
     * Forwards every result to UMShareAPI, which needs it to deliver callbacks after returning
     * from a share target app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Back is consumed and routed to the double-press exit; every other key keeps its default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();

            //表示已处理该按键事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Two back presses within 2000 ms exit: a press at 10000 shows the toast, a second at 11500 is
     * 1500 ms later and exits, while one at 12500 is 2500 ms later and shows the toast again.
     * Exiting finishes this activity, stops MQTT, closes the tracked activities and tells Umeng
     * the process is ending before System.exit(0) kills it.
     */
    private void exit() {
        // 判断两次点击事件时间
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showTopYellowToast(getString(R.string.quit_notice));
            exitTime = System.currentTimeMillis();
        } else {
            //先销毁activity 再退出程序
            super.onBackPressed();
            App.application.destroyMqtt();
            AppActivityManager.getInstance().exitApplication();
            MobclickAgent.onKillProcess(App.application);
            System.exit(0);
        }
    }


    //清除图片缓存
    private void releasePicCoach() {
        // The first launch only records the time; later launches clear Glide's disk cache once
        // more than three days (259,200,000 ms) have passed. The time is reset only when clearing
        // succeeds, so a failed clear is tried again on the next launch.
        long aLong = IOHandlerFactory.getDefaultIOHandler().getLong("coachcleartime", 0L);
        LogUtils.d(TAG, "图片缓存清除时间" + aLong);
        if (aLong == 0) {
            SaveSpUtils.saveLong("coachcleartime", System.currentTimeMillis());
        } else {
            if (System.currentTimeMillis() - aLong > (1000 * 60 * 60 * 24 * 3)) {
                boolean b = GlideCatchUtil.getInstance().cleanCatchDisk();
                LogUtils.d(TAG, "图片缓存清除结果" + b);
                if (b) {
                    SaveSpUtils.saveLong("coachcleartime", System.currentTimeMillis());
                }
            }
        }
    }


    /**
     * Bottom items map to tab indexes 0 to 4 in the same order as fragments.
     */
    @OnClick(R.id.ll_one)
    private void llOneClick() {
        setBottomNew(0);
    }

    @OnClick(R.id.ll_tow)
    private void llTowClick() {
        setBottomNew(1);
    }

    @OnClick(R.id.ll_three)
    private void llThreeClick() {
        setBottomNew(2);
    }

    @OnClick(R.id.ll_four)
    private void llFourClick() {
        setBottomNew(3);
    }

    @OnClick(R.id.ll_five)
    private void llFiveClick() {
        setBottomNew(4);
    }

    /**
     * All icons and labels are deselected, the fragment switched and search hidden before the
     * chosen tab re-selects its own views, sets the title and logs a Umeng event with prefix "L1_"
     * and the tab name. Search returns on the match tab only once isCanShowSearch is set and
     * always on the live tab; lastIndex is updated last because changeFragment needs the previous
     * tab.
     */
    private void setBottomNew(int i) {
        mIvZixun.setSelected(false);
        mIvMatch.setSelected(false);
        mIvWorldcupIcon.setSelected(false);
        mIvLive.setSelected(false);
        mIvTools.setSelected(false);
        mTvZixun.setSelected(false);
        mTvMatch.setSelected(false);
        mTvMiddleText.setSelected(false);
        mTvLive.setSelected(false);
        mTvTools.setSelected(false);
        setlectItem(i);
        iv_search.setVisibility(View.GONE);
        isShowLiveSearch = false;
        switch (i) {
            case 0:
                mTvTitle.setText(getString(R.string.home_information));
                mIvZixun.setSelected(true);
                mTvZixun.setSelected(true);
                App.umStatistics("L1_", getString(R.string.home_information));
                break;
            case 1:
                mTvTitle.setText(getString(R.string.home_match));
                mIvMatch.setSelected(true);
                mTvMatch.setSelected(true);
                if (isCanShowSearch) {
                    iv_search.setVisibility(View.VISIBLE);
                }
                App.umStatistics("L1_", getString(R.string.home_match));
                break;
            case 2:
                mTvTitle.setText(getString(R.string.home_scout));
                mIvWorldcupIcon.setSelected(true);
                mTvMiddleText.setSelected(true);
                App.umStatistics("L1_", getString(R.string.home_scout));
                break;

            case 3:
                mTvTitle.setText(getString(R.string.home_live));
                mIvLive.setSelected(true);
                mTvLive.setSelected(true);
                isShowLiveSearch = true;
                iv_search.setVisibility(View.VISIBLE);
                App.umStatistics("L1_", getString(R.string.home_live));
                break;
            case 4:
                mTvTitle.setText(getString(R.string.home_tool));
                mIvTools.setSelected(true);
                mTvTools.setSelected(true);
                App.umStatistics("L1_", getString(R.string.home_tool));
                break;
        }
        getNotice();
        lastIndex = i;
    }

    private UpdateDialog updateDialog;

    /**
     * Confirming releases any earlier DownloadManager instance, ignoring exceptions from that,
     * then downloads newVersionUrl into a folder on external storage with a FileProvider authority
     * for the install step; declining keeps the dot visible.
     */
    private void showUpdateDialog(String versionTitle, String versionText) {
        updateDialog = new UpdateDialog();
        updateDialog.setVersionText(versionTitle).setMessageText(versionText).setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                try {
                    DownloadManager.getInstance().release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                DownloadManager.getInstance(MainActivity.this).setApkName("springfactory.apk").setApkUrl(newVersionUrl).setDownloadPath(Environment.getExternalStorageDirectory() + "/soda/spring/AppUpdate").setSmallIcon(R.mipmap.ic_icon).setAuthorities("com.zaltefen.springrain.fileprovider").setShowNewerToast(false).download();
            }
        }).setNagetiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                pointNotice.setVisibility(View.VISIBLE);
            }
        });
        updateDialog.show(getSupportFragmentManager());
        isShowUpdate = true;
    }


    /**
     * A non-empty scanned key opens a confirmation dialog whose confirm button sends the scan
     * login; an empty or missing key only shows a failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshScan(EventScan eventScan) {
        if (eventScan != null && !TextUtils.isEmpty(eventScan.getKey())) {
            LogUtils.d("获得key111" + eventScan.getKey());
            showPhoneRegistedNew(getString(R.string.scan_title2), eventScan.getKey());
        } else {
            showTopYellowToast("扫码失败");
        }
    }

    /**
     * Only ever turns search on; if the match tab is current it appears at once, otherwise
     * setBottomNew shows it the next time the match tab is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSearch(EventShowSearch eventShowSearch) {
        if (eventShowSearch != null) {
            if (eventShowSearch.isShow()) {
                isCanShowSearch = true;
                if (lastIndex == 1) {
                    iv_search.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The title argument is shown as the dialog message, while the dialog title comes from
     * scan_title3; the dialog is dismissed right after the login request is sent.
     */
    private void showPhoneRegistedNew(String title, final String key) {
        phoneRegistedDialog = new PhoneRegistedDialog().
                setTitle(getString(R.string.scan_title3)).
                setMessage(title).
                setPositiveText(getString(R.string.commit)).
                setNavigetionText(getString(R.string.quit)).
                setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //登陆
                        postV3(key);
                        phoneRegistedDialog.dismiss();
                    }
                });
        phoneRegistedDialog.showd(getSupportFragmentManager());
    }

    /**
     * Sends the scanned key together with the stored user phone; the result arrives in
     * onSuccessLoginV3 or onErrorLoginv3.
     */
    private void postV3(String key) {
        HttpParams homeInfomationParams = ConstantParams.getLoginV3Param(key, App.getUserPhone());
        mPresneter.loginV3(homeInfomationParams);
    }

    /**
     * Starts the QR flow for a non-empty code JSON: deep link first, then the QR bitmap and
     * dialog; an empty one shows a failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GetCodeJson(EventCreateQrCode eventCreateQrCode) {
        LogUtils.d(TAG, new Gson().toJson(eventCreateQrCode));
        if (eventCreateQrCode != null && !TextUtils.isEmpty(eventCreateQrCode.getCodeJson())) {
            FaceToFaceShare(eventCreateQrCode.getCodeJson(), eventCreateQrCode.getCodeLogo());
        } else {
            showTopYellowToast("生成二维码失败");
        }
    }

    /**
     * Builds LinkedME link properties and adds the code JSON under "information" as Base64 of its
     * default-charset bytes; with Base64.DEFAULT the text contains line breaks. The short link is
     * created asynchronously, and only a successful result continues to makeTDCode, while a
     * failure is only logged.
     */
    private void FaceToFaceShare(String codeJson, final String logo) {

// 设置需要分享的属性信息参数
        LinkProperties linkProperties = new LinkProperties();
        linkProperties.setChannel("");
        linkProperties.setFeature("Share");
        linkProperties.addTag("LinkedME");
        linkProperties.addTag("Demo");
        linkProperties.setStage("Live");
        linkProperties.setH5Url("https://linkedme.cc/h5/feature");
        UserInfo.get(MainActivity.this);
        //深度分享的内容key为「information」，值为Base64编码后的二维码内容
        String informationStr = Base64.encodeToString(codeJson.getBytes(), Base64.DEFAULT);
        linkProperties.addControlParameter("information", informationStr);
        LMUniversalObject buo = new LMUniversalObject();
        buo.setTitle("linkedme");

// 生成短链接，
        buo.generateShortUrl(this, linkProperties, new LMLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, LMError error) {
                if (error == null) {
                    makeTDCode(url, logo);
                } else {
                    Log.i("linkedme", "创建深度链接失败！失败原因：" + error.getMessage());
                }
            }
        });
    }


    /**
     * Renders a 500-pixel QR code of the short link on the io scheduler and overlays the app icon
     * on it; a WriterException leaves the bitmap null, and onNext then ignores it. On the main
     * thread the dialog hides its title and extra view, shows the code and offers a
     * save-to-gallery button.
     */
    private void makeTDCode(String shortUrl0, String logo0) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap bitmap = null;
                try {
                    bitmap = TDCodeUtils.createQRCode(shortUrl0, 500);
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_icon);
                    bitmap = TDCodeUtils.addLogoNew(bitmap, bmp);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.drarevo.utils.LogUtils.e("RxjavaError====>" + e.toString());
                    }

                    @Override
                    public void onNext(Bitmap drawable) {
                        if (drawable == null) {
                            return;
                        }
                        hidePd();
                        View view = View.inflate(MainActivity.this, R.layout.dialog_tdcode_two, null);
                        ImageView imageView = (ImageView) view.findViewById(R.id.iv_tdcode);
                        TextView tv_title = (TextView) view.findViewById(R.id.tv_title_tdcode);
                        Button bt_sava_image = (Button) view.findViewById(R.id.bt_sava_image);
                        View view_tdcode = view.findViewById(R.id.view_tdcode);
                        tv_title.setVisibility(View.GONE);
                        view_tdcode.setVisibility(View.GONE);
                        imageView.setImageBitmap(drawable);
                        new XDialog().
                                setLayoutView(view).
                                setDimAmount(0.7f).
                                setGravity(Gravity.CENTER).
                                setCancelOutside(true).
                                setTheme(R.style.Dialog).
                                show(getSupportFragmentManager());
                        bt_sava_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FileUtils.saveImageToGallery(App.application, drawable);
                                showMiddleToast("保存成功");
                            }
                        });
                    }
                });
    }


    /**
     * Reloads user details when another screen posts a refresh request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(UserInfoRefresh eventLogin) {
        if (eventLogin != null) {
            if (eventLogin.isRefreshUserInfo()) {
                initUserInfo();
            }
        }
    }

    /**
     * Requests user details only for logged-in users; onSuccessUserInfo stores what comes back.
     */
    private void initUserInfo() {
        if (App.id > 0) {
            HttpParams userDetailsParam = ConstantParams.getUserDetailsParam(App.id, null);
            mPresneter.getUserInfo(userDetailsParam);
        }
    }
}
