/*
 * Runs one screen for both account registration and password reset, chosen by the boolean extra
 * stored under ISREGISTER. Edits to the four fields drive a text watcher that restyles the submit
 * button. The code field's right-hand button asks RegisterFindPresenterIml to send a verification
 * code, and after a successful send a one-second Timer counts down 60 seconds before the button
 * works again. Submitting validates the fields, hashes the password with MD5 and calls onRegister
 * or onFindPsw. Both results arrive in setNewData, which stores the user, updates App, posts an
 * EventLogin and closes this page and LoginActivity, while onDestroy stops the timer and any open
 * dialog.
 */
package com.zaltefen.springrain.ui.activity.login;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.example.b_common.utils.Md5Utils;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.dao.coach.SaveSpUtils;
import com.zaltefen.springrain.event.EventLogin;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.manager.AppActivityManager;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.web.WebViewNormalActivity;
import com.zaltefen.springrain.ui.widget.CustomEditView;
import com.zaltefen.springrain.ui.widget.dialog.ImitateIOSDialog;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.utils.ioc.CheckNet;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.zaltefen.springrain.watcher.SimpleTextWatcher;
import com.drarevo.app.Tcore;
import com.drarevo.utils.DateUtils;
import com.drarevo.utils.timer.BaseTimerTask;
import com.drarevo.utils.timer.ITimerListener;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册或找回密码页面的实现
 */

public class RegisterFindActivity extends BasemvpSkinActivity<RegisterFindPresenterIml>
        implements RegisterFindContract.RegisterFindView, CustomEditView.OnRightClickListener, CustomEditView.OnRightPwdClickListener, ITimerListener {
    private final String TAG = getClass().getSimpleName();

    /**
     * Typed reference to the presenter built in createPresenter, kept so the request methods can
     * be called without a cast.
     */
    private RegisterFindPresenterIml mPresenter;

    @ViewById(R.id.tv_register)
    private TextView mTvRegister;//注册按钮
    @ViewById(R.id.cev_phone_view)
    private CustomEditView mCevPhoneView;//手机号
    @ViewById(R.id.cev_psw_view)
    private CustomEditView mCevPswView;//密码
    @ViewById(R.id.cev_repsw_view)
    private CustomEditView mCevRepswView;//确认密码
    @ViewById(R.id.cev_code_view)
    private CustomEditView mCevCodeView;//code
    @ViewById(R.id.tv_service_info)
    private TextView mTvServiceInfo;//服务协议
    @ViewById(R.id.tv_error_info)
    private TextView mTvErrorInfo;//err
    /**
     * 是否为注册模式，否则为找回密码
     */
    private boolean isRegister;
    /**
     * Non-null only while a countdown runs; onError and onTimer test it to decide whether the code
     * button may be re-enabled.
     */
    private Timer mTimer;
    /**
     * Seconds left to show on the code button; set to 60 in startCutDown and decremented on every
     * tick.
     */
    private int mCount;
    /**
     * Extras key for the mode flag; a missing key reads as false, which selects password reset.
     */
    public static final String ISREGISTER = "isgister";

    /**
     * The spans set in initListener start at offset 13, the first character after the space, so
     * only the closing terms text becomes clickable; changing this text means rechecking that
     * offset.
     */
    String protocol = "注册即代表你同意示例公司 服务和隐私条款";// 协议内容
    String serviceUrl = "http://www.example-company.example/apphtml/privacy-policy/";
    String serviceTitle = "隐私政策";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_find;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new RegisterFindPresenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without extras, isRegister stays false and no title is set, so the screen behaves as
        // password reset.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isRegister = extras.getBoolean(ISREGISTER);
            if (isRegister) {
                initTitleNobar(getString(R.string.register));
            } else {
                initTitleNobar(getString(R.string.find_psw));
            }

        }
    }

    @Override
    protected void initData() {
        // The button label and the terms line follow the mode; INVISIBLE rather than GONE keeps
        // the line's space, so the layout is the same in both modes.
        mTvRegister.setText(isRegister ? "注册并登录" : "重置并登录");
        mTvServiceInfo.setVisibility(isRegister ? View.VISIBLE : View.INVISIBLE);
        initListener();
    }

    private void initListener() {
        SpannableStringBuilder spannable = new SpannableStringBuilder(protocol);
        // The transparent highlight stops a colored box being drawn over the span while it is
        // pressed; the LinkMovementMethod is what lets the ClickableSpan receive taps at all.
        mTvServiceInfo.setHighlightColor(Tcore.getColor(R.color.transparent));//设置点击后的颜色为透明
        mTvServiceInfo.setMovementMethod(LinkMovementMethod.getInstance());
        // The click span and the yellow color cover the same range; for this 20-character text
        // that is characters 13 to 19.
        spannable.setSpan(serviceClickable, 13, protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_yellow_ffde00)), 13, protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvServiceInfo.setText(spannable);
        // The code field's right button leads to rightClick, and the password field's eye toggle
        // leads to rightPwdClick.
        mCevCodeView.setOnRightClickListener(this);
        mCevPswView.setOnRightPwdClickListener(this);
        mCevPhoneView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is tested here, so the send button enables once 11 characters
                // are present; sendVerifiCode still rejects anything that is not exactly 11
                // digits.
                if (s.length() == 11) {
                    mCevCodeView.setRightBg(true);
                    mCevCodeView.setRightEnabled(true);
                } else {
                    mCevCodeView.setRightBg(false);
                    mCevCodeView.setRightEnabled(false);
                }
            }
        });

        // The same watcher is attached to all four fields, so the submit button's look is
        // recomputed after any edit.
        mCevRepswView.addTextChangedListener(textWatcher);
        mCevCodeView.addTextChangedListener(textWatcher);
        mCevPhoneView.addTextChangedListener(textWatcher);
        mCevPswView.addTextChangedListener(textWatcher);
    }

    SimpleTextWatcher textWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            String phoneNum = mCevPhoneView.getText();
            String psw = mCevPswView.getText();
            String repsw = mCevRepswView.getText();
            String verifiCode = mCevCodeView.getText();
            // The active look needs an 11-digit phone, both password fields 6 to 20 characters
            // long and a code of at least 6 characters; a 5-character code keeps it grey. Only
            // color and background change, not clickability, so registAndLogin repeats the checks
            // and is the only place that compares the two passwords.
            int textColor = Tcore.getColor(checkPhone(phoneNum) && checkPsw(psw) && checkPsw(repsw) && verifiCode.length() >= 6 ? R.color.color_text_yellow_in_333333 : R.color.color_text_grey_999999);
            Drawable bg = Tcore.getDrawable(checkPhone(phoneNum) && checkPsw(psw) && checkPsw(repsw) && verifiCode.length() >= 6 ? R.drawable.long_button_bg_select : R.drawable.long_button_bg_unselect);
            mTvRegister.setTextColor(textColor);
            mTvRegister.setBackgroundDrawable(bg);
        }
    };

    @CheckNet
    @OnClick(R.id.tv_register)
    private void tvRegisterClick() {
        registAndLogin();
    }


    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccessRegister(LoginUserInfo loginUserInfo) {
        // Registration and reset share setNewData; only isRegister decides whether the name setup
        // page may open.
        setNewData(loginUserInfo);
    }

    private void setNewData(LoginUserInfo loginUserInfo) {
        // A null result does nothing at all.
        if (loginUserInfo != null) {
            if (loginUserInfo.retCode && loginUserInfo.obj != null) {
                SaveSpUtils.saveUserBean(loginUserInfo.obj);
                IOHandlerFactory.getDefaultIOHandler().save("userid", loginUserInfo.obj.id);
                IOHandlerFactory.getDefaultIOHandler().save("headimgurl", loginUserInfo.obj.headimgurl);
                IOHandlerFactory.getDefaultIOHandler().save("userphone", loginUserInfo.obj.phone);
                // The three values are saved first and commit is called once after them.
                IOHandlerFactory.getDefaultIOHandler().commit();
                App.setId(loginUserInfo.obj.id);
                App.setNewUserId(loginUserInfo.obj.id + "");
                App.setUserName(loginUserInfo.obj.username);
                boolean isFrist = false;
                // First-login test: firstlogtime is parsed at minute precision, and the user
                // counts as new when the response's t minus it is at most 60 * 1000 = 60000. For
                // example, t equal to the parsed time plus 45000 counts as a first login, while
                // plus 90000 does not.
                long t = DateUtils.stringToLong(loginUserInfo.obj.firstlogtime, "yyyy-MM-dd HH:mm");
                if (Long.parseLong(loginUserInfo.t) - t <= 60 * 1000) {
                    isFrist = true;//新用户
                }
                // Only a new user in register mode goes to SetNameTitleActivity with its register
                // flag; every other success just shows a toast.
                if (isRegister && isFrist) {//是注册新用户，并且是首次登录
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean(SetNameTitleActivity.ISREGISTER, true);
                    startActivity(SetNameTitleActivity.class, mBundle);
                } else {
                    showTopYellowToast(getString(R.string.login_success));
                }
                // The event asks subscribers to refresh the header. Closing this page and
                // LoginActivity afterwards means Back does not return into the login flow.
                EventLogin eventLogin = new EventLogin();
                eventLogin.setReashHeader(true);
                EventBus.getDefault().post(eventLogin);
                finish();
                AppActivityManager.getInstance().finish(LoginActivity.class);


            } else {
                // A failure with resultType "1" shows the already-registered dialog; any other
                // failure leaves the page unchanged with no message.
                if (!loginUserInfo.retCode && "1".equals(loginUserInfo.resultType)) {
                    showPhoneRegistedNew(loginUserInfo.retMsg);
                }
            }
        }
    }

    @Override
    public void onSuccessFindPsw(LoginUserInfo loginUserInfo) {
        setNewData(loginUserInfo);
    }

    private void registAndLogin() {
        String phoneNum = mCevPhoneView.getText();
        String psw = mCevPswView.getText();
        String repsw = mCevRepswView.getText();
        String verifiCode = mCevCodeView.getText();
        // Returns silently only when all four fields are empty. Any partial input goes on to the
        // checks, which report the first failure in this order: phone, code, password length, then
        // password match.
        if (TextUtils.isEmpty(phoneNum) && TextUtils.isEmpty(psw) && TextUtils.isEmpty(repsw) && TextUtils.isEmpty(verifiCode)) {
            return;
        }
        if (!checkPhone(phoneNum)) {
            showTopYellowToast(getString(R.string.phone_num_not_use));
            return;
        }
        if (TextUtils.isEmpty(verifiCode)) {
            showTopYellowToast(getString(R.string.verificod_is_not_null));
            return;
        }
        if (!checkPsw(psw)) {
            showTopYellowToast(getString(R.string.psw_is_unnormal));
            return;
        }
        if (!psw.equals(repsw)) {
            showTopYellowToast(getString(R.string.tow_psw_not_one));
            return;
        }
        try {
            // The password is replaced by its MD5 hash before the request parameters are built.
            psw = Md5Utils.md5(psw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registration sends App.device_id; reset passes null in that position.
        if (isRegister) {
            HttpParams registerFindParam = ConstantParams.getRegisterFindParam(phoneNum, verifiCode, psw, App.device_id);
            mPresenter.onRegister(registerFindParam);
        } else {
            HttpParams registerFindParam = ConstantParams.getRegisterFindParam(phoneNum, verifiCode, psw, null);
            mPresenter.onFindPsw(registerFindParam);
        }

    }

    @Override
    public void onSuccessSendCode(VeriticodeSendResult veriticodeSendResult) {
        // Either flag being true counts as sent, and this is the only place the countdown starts.
        if (veriticodeSendResult.resultCode || veriticodeSendResult.retCode) {
            showTopYellowToast(getString(R.string.send_verifi_code_success));
            startCutDown();
        } else {
            // resultType "1" shows the already-registered dialog; other failures show the server
            // message and re-enable the button that rightClick disabled.
            if ("1".equals(veriticodeSendResult.resultType)) {
                showPhoneRegistedNew(veriticodeSendResult.retMsg);
            } else {
                showTopYellowToast(veriticodeSendResult.retMsg);
                mCevCodeView.setRightEnabled(true);

            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        // A failed request re-enables the code button only when no countdown is running, because
        // during a countdown onTimer re-enables it at the end.
        if (mTimer == null) mCevCodeView.setRightEnabled(true);
    }

    // 60秒倒计时，每秒回调一次onTimer
    private void startCutDown() {
        // The first tick runs at delay 0 and shows "60s". The tick that shows "0s" drops mCount to
        // -1 and ends the countdown, so there are 61 ticks over about 60 seconds.
        mCount = 60;
        mTimer = new Timer();
        BaseTimerTask task = new BaseTimerTask(this);
        mTimer.schedule(task, 0, 1000);
    }

    @Override
    @CheckNet
    public void rightClick() {
        // Disabled before the request so a second tap cannot send again while one is pending.
        mCevCodeView.setRightEnabled(false);
        sendVerifiCode();

    }


    private void sendVerifiCode() {
        String phoneNum = mCevPhoneView.getText();
        if (!checkPhone(phoneNum)) {
            showTopYellowToast(getString(R.string.phone_num_not_use));
            return;
        }
        // The code type is "1" in register mode and "3" otherwise.
        HttpParams sendParams = ConstantParams.getSendVerifiCode(phoneNum, isRegister ? "1" : "3");
        mPresenter.onSendCode(sendParams);
    }

    /**
     * 判断电话号码是否合法
     *
     * @param phoneNum
     * @return
     */
    private boolean checkPhone(String phoneNum) {
        // matches() needs the whole string to be exactly 11 ASCII digits, so "12345678901" passes,
        // while 10 or 12 digits or any space fails; the pattern is compiled on each call.
        String regex = "\\d{11}";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(phoneNum).matches();

    }

    /**
     * 判断密码是否合法
     *
     * @param psw 密码
     * @return
     */
    private boolean checkPsw(String psw) {
        // Accepts any 6 to 20 characters other than line terminators; "abc12" fails and "abc123"
        // passes.
        String regex = "^.{6,20}$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(psw).matches();
    }


    @Override
    public void onTimer() {
        // Ticks arrive on the Timer's thread, so view updates are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The current value is shown before it is decremented, which is why the first tick
                // shows "60s".
                mCevCodeView.setRightText(MessageFormat.format("{0}s", mCount));
                mCount--;
                if (mCount < 0) {
                    // The null check makes the reset run once, even if another tick was already
                    // queued before cancel took effect.
                    if (mTimer != null) {
                        mCevCodeView.setRightText("重新获取");
                        mCevCodeView.setRightEnabled(true);
                        mTimer.cancel();
                        mTimer = null;

                    }
                }

            }
        });
    }

    /**
     * Tapping the terms span opens WebViewNormalActivity with serviceTitle and serviceUrl.
     */
    Clickable serviceClickable = new Clickable(new View.OnClickListener() {
        public void onClick(View v) {
            Bundle mBundle = new Bundle();
            mBundle.putString(WebViewNormalActivity.WEBTITLE, serviceTitle);
            mBundle.putString(WebViewNormalActivity.WEBURL, serviceUrl);
            startActivity(WebViewNormalActivity.class, mBundle);
        }
    });

    /**
     * Adapts a View.OnClickListener into a span, so the tap handler can be written as an ordinary
     * listener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        /**
         * 重写父类点击事件
         */
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * 重写父类updateDrawState方法 我们可以给TextView设置字体颜色,背景颜色等等...
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super skips ClickableSpan's default link color and underline, so the
            // separate yellow ForegroundColorSpan decides the color.
            ds.bgColor = Tcore.getColor(R.color.transparent);
            ds.setUnderlineText(false);// 隐藏（true）下划线
        }
    }

    private ImitateIOSDialog imitateIOSDialog;

    //提示手机号已经注册过
    private void showPhoneRegistedNew(String msg) {
        // The positive button closes this page; no listener is set here for the navigation button.
        PhoneRegistedDialog dga = new PhoneRegistedDialog()
                .setTitle(getString(R.string.notice))
                .setMessage(msg)
                .setPositiveText(getString(R.string.login_now))
                .setNavigetionText(getString(R.string.replace_phone))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        dga.show(getSupportFragmentManager());
        
    }

    //提示手机号已经注册过
    private void showPhoneRegisted() {
        String phoneNum = mCevPhoneView.getText();
        // The message is built from the current phone field; the positive button dismisses through
        // disMissDia and then closes the page.
        imitateIOSDialog = new ImitateIOSDialog()
                .setMessage("手机号" + phoneNum + "已经被注册，是否直接登录")
                .setPositiveText("直接登录")
                .setNavigetionText("更换手机号")
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        disMissDia();
                        finish();
                    }
                });

        imitateIOSDialog.show(getSupportFragmentManager());
    }

    private void disMissDia() {
        // Dismisses only when the dialog is visible, and the field is cleared only in that case.
        if (imitateIOSDialog != null) {
            if (imitateIOSDialog.isVisible()) {
                imitateIOSDialog.dismiss();
                imitateIOSDialog = null;
            }
        }
    }


    @Override
    public void rightPwdClick(boolean state) {
        // The eye toggle on the password field applies its state to the confirm field too, so both
        // are shown or hidden together.
        mCevRepswView.setPasswordState(state);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops further onTimer ticks after the page is destroyed.
        super.onDestroy();
        disMissDia();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
