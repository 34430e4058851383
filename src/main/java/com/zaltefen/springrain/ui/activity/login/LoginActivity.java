/*
 * Drives the login screen, which offers phone-and-password login, phone-and-SMS-code login, and
 * QQ, WeChat or Weibo authorization through the UMeng SDK. Clicks are bound by annotation to
 * private handlers that check the input and hand request parameters to LoginInfoPresenterIml. The
 * presenter posts them and calls back onSuccessLogin, onSuccessCode or onError. A successful login
 * stores the user in the default IO handler and in App statics, sends first-time users to a setup
 * screen, and then finishes with RESULT_OK. The code button's countdown shares mCount and mTimer
 * with the callbacks, and a non-null mTimer means a countdown is running.
 */
package com.zaltefen.springrain.ui.activity.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.b_common.utils.Md5Utils;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.lzy.okgo.model.HttpParams;
import com.nineoldandroids.animation.ObjectAnimator;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.dao.coach.SaveSpUtils;
import com.zaltefen.springrain.event.EventLogin;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.widget.CustomEditView;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.ioc.CheckNet;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.zaltefen.springrain.watcher.SimpleTextWatcher;
import com.drarevo.app.Tcore;
import com.drarevo.utils.DateUtils;
import com.drarevo.utils.SystemUtils;
import com.drarevo.utils.timer.BaseTimerTask;
import com.drarevo.utils.timer.ITimerListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.MessageFormat;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/login")
public class LoginActivity extends BasemvpSkinActivity<LoginInfoPresenterIml> implements LoginInfoContract.LoginInfoView, CustomEditView.OnRightClickListener, ITimerListener {

    private final String TAG = getClass().getSimpleName();

    public static final String ISFINISH = "isFinish";

    @ViewById(R.id.tv_numberLogin)
    private TextView mTvNumberLogin;
    @ViewById(R.id.tv_speedyLogin)
    private TextView mTvSpeedyLogin;

    @ViewById(R.id.tv_login)
    private TextView mTvLogin;
    @ViewById(R.id.tv_regist)
    private TextView mTvRegist;
    @ViewById(R.id.tv_find_psw)
    private TextView mTvFindPsw;

    @ViewById(R.id.cev_phone_view)
    private CustomEditView mCevPhoneView;
    @ViewById(R.id.cev_code_view)
    private CustomEditView mCevCodeView;
    @ViewById(R.id.cev_psw_view)
    private CustomEditView mCevPswView;

    @ViewById(R.id.iv_qq)
    private ImageView mIvQq;
    @ViewById(R.id.iv_weixin)
    private ImageView mIvWeixin;
    @ViewById(R.id.iv_weibo)
    private ImageView mIvWeibo;

    @ViewById(R.id.textView)
    private TextView mTextView;

    private LoginInfoPresenterIml mPresenter;

    /**
     * Selects which form login() reads: 0 is phone plus password, 1 is phone plus SMS code; it is
     * set only through changeLoginMode.
     */
    int currentLoginMode = 0;

    private UMShareAPI mShareAPI;

    /**
     * Arrow's current translationX, used as the start value of the next slide so the arrow moves
     * on from where it last stopped.
     */
    private int mLastX;
    @ViewById(R.id.iv_arrow)
    private ImageView mIvArrow;
    /**
     * Seconds left in the verification code countdown; each timer tick shows it and then
     * decrements it.
     */
    private int mCount;
    /**
     * Non-null only while a countdown runs; onSuccessCode and onError use this to decide whether
     * the code button may be re-enabled.
     */
    private Timer mTimer;
    private boolean isThirdLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new LoginInfoPresenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleNobar(getString(R.string.login));
        mTvLogin.setText(getString(R.string.login));
        // Zero duration places the arrow under the password tab at start with no visible slide.
        lineAnimation(mTvNumberLogin, false);
        changeLoginMode(0);
        /*
        关闭侧滑返回
         */
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


    }

    @Override
    protected void initData() {
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    public void onLoading() {
    }

    /**
     * A null response, or a success with a null obj, does nothing; a failed retCode shows retMsg
     * when the server sent one.
     */
    @Override
    public void onSuccessLogin(LoginUserInfo loginUserInfo) {
        if (loginUserInfo != null) {
            if (loginUserInfo.retCode) {
                if (loginUserInfo.obj != null) {
                    // The user fields are written to the IO handler and committed once, and are
                    // also copied into App statics for the rest of the app to read.
                    SaveSpUtils.saveUserBean(loginUserInfo.obj);
                    IOHandlerFactory.getDefaultIOHandler().save("userid", loginUserInfo.obj.id);
                    IOHandlerFactory.getDefaultIOHandler().save("headimgurl", loginUserInfo.obj.headimgurl);
                    IOHandlerFactory.getDefaultIOHandler().save("userphone", loginUserInfo.obj.phone);
                    IOHandlerFactory.getDefaultIOHandler().commit();
                    App.setId(loginUserInfo.obj.id);
                    App.setNewUserId(loginUserInfo.obj.id + "");
                    App.setUserName(loginUserInfo.obj.username);
                    App.setUserHead(loginUserInfo.obj.headimgurl);

                    // First login is detected when the server time t (ms) is at most 60,000 ms
                    // after firstlogtime, which is parsed at minute precision. For example, a
                    // 45,000 ms gap opens setup, while 61,000 ms takes the success-toast branch.
                    // In setup, a user without a phone goes to BindPhoneActivity with bind_mode 0,
                    // and others go to SetNameTitleActivity flagged as registering.
                    long firstLogTime = DateUtils.stringToLong(loginUserInfo.obj.firstlogtime, "yyyy-MM-dd HH:mm");
                    long lastLogTime = Long.parseLong(loginUserInfo.t);
                    if (lastLogTime - firstLogTime <= 60 * 1000) {//小于1分钟，为首次登录
                        if (TextUtils.isEmpty(loginUserInfo.obj.phone)) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("bind_mode", 0);
                            startActivity(BindPhoneActivity.class, mBundle);
                        } else {
                            Bundle mBundle = new Bundle();
                            mBundle.putBoolean(SetNameTitleActivity.ISREGISTER, true);
                            startActivity(SetNameTitleActivity.class, mBundle);
                        }

                    } else {
                        showTopYellowToast(getString(R.string.login_success));
                        // Returning users get an EventLogin with the header-refresh flag set,
                        // posted for any subscriber to update its display.
                        EventLogin eventLogin = new EventLogin();
                        eventLogin.setReashHeader(true);
                        EventBus.getDefault().post(eventLogin);
                    }
                    // Both branches reach this point, so the screen that opened login always sees
                    // RESULT_OK after a stored login.
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                if (loginUserInfo.retMsg != null) {
                    showTopYellowToast(loginUserInfo.retMsg);
                }
            }
        }
    }

    /**
     * Success starts the countdown. Any other result re-enables the code button only when no
     * countdown is active, because rightClick disabled it before sending. A false retCode shows no
     * message.
     */
    @Override
    public void onSuccessCode(VeriticodeSendResult veriticodeSendResult) {
        if (veriticodeSendResult != null && veriticodeSendResult.retCode) {
            showTopYellowToast(getString(R.string.send_verifi_code_success));
            startCutDown();
        } else if (mTimer == null) {
            mCevCodeView.setRightEnabled(true);
        }
    }

    /**
     * Ticks first with no delay, then every 1000 ms. Starting from 60, the first tick shows "60s"
     * and the last shows "0s" before resetting, so there are 61 ticks over about 60 seconds.
     */
    private void startCutDown() {
        mCount = 60;
        mTimer = new Timer();
        BaseTimerTask task = new BaseTimerTask(this);
        mTimer.schedule(task, 0, 1000);
    }

    /**
     * Shows the reason from the network or parse failure and applies the same button rule as
     * onSuccessCode.
     */
    @Override
    public void onError(int code, String reason) {
        showTopYellowToast(reason);
        if (mTimer == null) mCevCodeView.setRightEnabled(true);
    }

    /**
     * Slides the arrow so it is centred under child: x = child's screen left + half its width −
     * half the arrow's width. For example, 100 + 200/2 − 20/2 = 190. post defers the work until
     * child is laid out, so the widths are not zero.
     */
    private void lineAnimation(final View child, final boolean flag) {
        child.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                child.getLocationOnScreen(location);
                int width = child.getWidth() >> 1;
                int widthArrow = mIvArrow.getWidth() >> 1;
                int x = location[0] + width - widthArrow;
                ObjectAnimator.ofFloat(mIvArrow, "translationX", mLastX, x).setDuration(flag ? 200 : 0).start();
                mLastX = x;
            }
        });
    }

    @OnClick(R.id.tv_numberLogin)
    private void tvNumberLoginClick() {
        lineAnimation(mTvNumberLogin, true);
        changeLoginMode(0);
    }

    @OnClick(R.id.tv_speedyLogin)
    private void tvSpeedyLoginClick() {
        lineAnimation(mTvSpeedyLogin, true);
        changeLoginMode(1);
    }

    @CheckNet
    @OnClick(R.id.tv_login)
    private void tvLoginClick() {
        login();
    }

    @CheckNet
    @OnClick(R.id.tv_regist)
    private void tvRegistClick() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isgister", true);
        startActivity(RegisterFindActivity.class, bundle);
    }

    @CheckNet
    @OnClick(R.id.tv_find_psw)
    private void tvFindPswClick() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isgister", false);
        startActivity(RegisterFindActivity.class, bundle);
    }

    @CheckNet
    @OnClick(R.id.iv_qq)
    private void ivQqClick() {
        thirdPartyLogin(SHARE_MEDIA.QQ);
    }

    @CheckNet
    @OnClick(R.id.iv_weixin)
    private void ivWeixinClick() {
        thirdPartyLogin(SHARE_MEDIA.WEIXIN);
    }

    @CheckNet
    @OnClick(R.id.iv_weibo)
    private void ivWeiboClick() {
        thirdPartyLogin(SHARE_MEDIA.SINA);
    }

    /**
     * Clears all three fields and resets the login button to unselected grey, so no input or
     * highlight carries over between modes.
     */
    private void changeLoginMode(int mode) {
        mCevCodeView.setText("");
        mCevPhoneView.setText("");
        mCevPswView.setText("");
        mTvLogin.setSelected(false);
        mTvLogin.setTextColor(getResources().getColor(R.color.color_text_grey_999999));
        currentLoginMode = mode;

        // Mode 0 shows the password field and the register and find-password links; mode 1 shows
        // the code field and hides find-password. INVISIBLE keeps each hidden view's layout space.
        if (mode == 0) {
            String regist = "立即注册";
            mCevPswView.setVisibility(View.VISIBLE);
            mCevCodeView.setVisibility(View.INVISIBLE);
            mTvRegist.setText(regist);
            mTvFindPsw.setVisibility(View.VISIBLE);
            mTvNumberLogin.setTextColor(getResources().getColor(R.color.color_text_white_fff));
            mTvSpeedyLogin.setTextColor(getResources().getColor(R.color.color_text_grey_999999));
        } else if (mode == 1) {
            String regist = "找回密码";
            mCevPswView.setVisibility(View.INVISIBLE);
            mCevCodeView.setVisibility(View.VISIBLE);
            mTvFindPsw.setText(regist);
            mTvFindPsw.setVisibility(View.INVISIBLE);
            mTvNumberLogin.setTextColor(getResources().getColor(R.color.color_text_grey_999999));
            mTvSpeedyLogin.setTextColor(getResources().getColor(R.color.color_text_white_fff));
        }

        // The code button turns on at exactly 11 characters; whether they are digits is checked
        // later in sendVerifiCode.
        mCevPhoneView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 11) {
                    mCevCodeView.setRightBg(true);
                    mCevCodeView.setRightEnabled(true);
                } else {
                    mCevCodeView.setRightBg(false);
                    mCevCodeView.setRightEnabled(false);
                }
            }
        });

        // The login button is highlighted only when the password passes checkPsw and the phone
        // passes checkPhone, evaluated on each password edit.
        mCevPswView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                boolean b = checkPsw(editable.toString()) && checkPhone(mCevPhoneView.getText());
                mTvLogin.setSelected(b);

                int textColor = Tcore.getColor(b ? R.color.color_text_yellow_in_333333 : R.color.color_text_grey_999999);
                mTvLogin.setTextColor(textColor);
            }
        });

        // Code mode highlights login once the phone is valid and the code has at least 6
        // characters.
        mCevCodeView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                boolean b = checkPhone(mCevPhoneView.getText()) && editable.length() >= 6;
                int textColor = Tcore.getColor(b ? R.color.color_text_yellow_in_333333 : R.color.color_text_grey_999999);
                mTvLogin.setSelected(b);
                mTvLogin.setTextColor(textColor);
            }
        });

        mCevCodeView.setOnRightClickListener(this);
    }

    /**
     * Accepts any 6 to 20 characters other than line terminators, e.g. "abc123" passes and "abc12"
     * fails.
     */
    private boolean checkPsw(String psw) {
        String regex = "^.{6,20}$";//密码6-20随意组合
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(psw).matches();
    }

    /**
     * matches() needs the whole string to be exactly 11 ASCII digits, so spaces or a leading plus
     * sign fail.
     */
    private boolean checkPhone(String phoneNum) {
        String regex = "\\d{11}";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(phoneNum).matches();
    }

    /**
     * Disabled before sending so that repeat taps send no duplicate request. The button comes back
     * on through onSuccessCode or onError when no countdown runs, or when the countdown ends.
     */
    @Override
    public void rightClick() {
        mCevCodeView.setRightEnabled(false);
        sendVerifiCode();
    }

    private void sendVerifiCode() {
        String phoneNum = mCevPhoneView.getText();
        if (!checkPhone(phoneNum)) {
            Tcore.toast("请输入正确的手机号");
            return;
        }
        HttpParams params = ConstantParams.getSendVerifiCode(phoneNum, "2");
        mPresenter.sendVerifiCode(params);
    }

    /**
     * An invalid phone returns without any message. Mode 0 sends type "1" with the MD5 of the
     * password, and mode 1 sends type "2" with the raw code.
     */
    private void login() {
        String phoneNum = mCevPhoneView.getText();
        if (!checkPhone(phoneNum)) return;
        if (currentLoginMode == 0) {
            String psw = mCevPswView.getText();
            if (!checkPsw(psw)) {
                showTopYellowToast("您输入的密码格式有误，请重新输入");
                return;
            }
            try {
                psw = Md5Utils.md5(psw);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each login request also carries inviter_id from Tcore storage (empty by default) and
            // the device IMEI with colons removed.
            String inviter_id = Tcore.getString("inviter_id", "");
            HttpParams loginParam = ConstantParams.getLoginParam("1", phoneNum, psw, null, null, inviter_id, SystemUtils.getIMEI().replaceAll(":", ""));
            mPresenter.login(loginParam);
            // Records the login type right after the request is dispatched, without waiting for
            // the response.
            IOHandlerFactory.getDefaultIOHandler().save("usersource", "1");
            IOHandlerFactory.getDefaultIOHandler().apply();

        } else if (currentLoginMode == 1) {
            String verifyCode = mCevCodeView.getText();
            if (TextUtils.isEmpty(verifyCode)) {
                Tcore.toast("验证码不能为空");
                return;
            }
            String inviter_id = Tcore.getString("inviter_id", "");
            HttpParams loginParam = ConstantParams.getLoginParam("2", phoneNum, verifyCode, null, null, inviter_id, SystemUtils.getIMEI().replaceAll(":", ""));
            mPresenter.login(loginParam);
            IOHandlerFactory.getDefaultIOHandler().save("usersource", "2");
            IOHandlerFactory.getDefaultIOHandler().apply();

        }
    }

    /**
     * mShareAPI is set in initData; the null check skips authorization if it is not set.
     */
    private void thirdPartyLogin(SHARE_MEDIA platform) {
        if (mShareAPI != null) {
            mShareAPI.doOauthVerify(this, platform, umAuthListener);
        }
    }

    /**
     * Shared by both UMeng steps. Completion with action 0 (authorization) requests the user
     * profile with this same listener, and completion with action 2 turns the profile data into
     * login parameters for the presenter. So onComplete runs twice for one successful third-party
     * login.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showPd();
        }

        /**
         * @param platform 平台名称
         * @param action   行为序号
         * @param data     用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            hidePd();
            LogUtils.e("auth callbacl", "getting data========platform======" + platform + "========action======" + action);
            if (data != null) {
                if (action == 0) {
                    mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);//获取用户资料
                } else if (action == 2) {
                    HttpParams userInfo = ConstantParams.getThirdLoginParam(data, platform);
                    isThirdLogin = true;
                    mPresenter.login(userInfo);
                }
            }
        }

        // Only actions 0 and 1 map to toasts; any other action just hides the progress dialog.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            hidePd();
            if (action == 0) showTopYellowToast(getString(R.string.set_permisson_fail));
            else if (action == 1)
                showTopYellowToast(getString(R.string.get_permisson_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hidePd();
            showTopYellowToast(getString(R.string.quit_permission));
        }
    };

    /**
     * Forwards the result to UMShareAPI so the SDK receives the third-party app's authorization
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * BaseTimerTask calls this off the UI thread, so the view updates and the mCount changes are
     * posted to the UI thread and run in order there.
     */
    @Override
    public void onTimer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCevCodeView.setRightText(MessageFormat.format("{0}s", mCount));
                mCount -= 1;
                if (mCount < 0) {
                    if (mTimer != null) {
                        mCevCodeView.setRightText("重新获取");
                        mCevCodeView.setRightEnabled(true);
                        // Cancelling and nulling together marks the countdown as over for
                        // onSuccessCode and onError.
                        mTimer.cancel();
                        mTimer = null;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy so no later tick posts view work for a destroyed
        // screen.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }
}
