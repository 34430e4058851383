/*
 * Lets the user bind a phone number to their account or replace the one already bound, chosen by
 * the int passed under BIND_MODE: modes 0 and 1 bind in one step, and mode 2 first checks the
 * current number and its code on page 0, then takes the new number and code on page 1. Change
 * listeners copy the two inputs into phoneStr and codeStr. They enable the send-code button at 11
 * characters, and the submit button once the phone is 11 digits and the code has at least 6
 * characters. Requests go through BindPhonePresenterIml, whose replies come back in
 * onVercodeSuccess, onCommitPhone, onBindPhone or onModifyPhone. A successful code request starts
 * a 60-second countdown on a Timer that onDestroy cancels, and a successful bind or change stores
 * the number in App and under "userphone" before finishing.
 */
package com.zaltefen.springrain.ui.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.dao.coach.SaveSpUtils;
import com.zaltefen.springrain.event.EventLogin;
import com.zaltefen.springrain.event.UserInfoRefresh;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.concern.SelectAreaActivity;
import com.zaltefen.springrain.ui.widget.CustomEditView;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.ui.widget.dialog.SetNameRuleDialog;
import com.zaltefen.springrain.ui.widget.verificationCode.VerificationAction;
import com.zaltefen.springrain.ui.widget.verificationCode.VerificationCodeEditText;
import com.drarevo.app.Tcore;
import com.drarevo.utils.timer.BaseTimerTask;
import com.drarevo.utils.timer.ITimerListener;
import com.drarevo.widget.TitleBar;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BasemvpSkinActivity<BindPhonePresenterIml> implements BindPhoneContract.BindPhoneView, CustomEditView.OnRightClickListener, ITimerListener, View.OnClickListener {

    /**
     * 绑定手机/重置手机传递过来的标识
     */
    public static final String BIND_MODE = "bind_mode";
    /**
     * Phone and code inputs; their change listeners keep phoneStr and codeStr equal to the typed
     * text.
     */
    private VerificationCodeEditText input_phone,input_code;
    /**
     * 绑定手机
     */
    private CustomEditView cevPhoneView, cevCodeView, cevPhoneAgainView;
    /**
     * 标题
     */
    private TitleBar titleBar;
    /**
     * 获取验证码的控件
     */
    private TextView mTvRight;

    /**
     * 绑定手机/重置手机
     */
    private TextView tv_bind, tv_advice;
    /**
     * 获取验证码是否可点击
     */
    private boolean isClick;
    private boolean isCheck;
    /**
     * 0 and 1 run the single-step bind and 2 runs the two-page replacement; a missing extra leaves
     * -1, which gets no code listener in initUI and no case in controlBind, so submit never fires.
     */
    private int bind_mode = -1;
    /**
     * Used only in mode 2: 0 is the step that checks the current number, 1 the step that submits
     * the new one; onCommitPhone moves it to 1 and the title bar's back arrow returns it to 0.
     */
    private int currentPage = 0;
    /**
     * Start empty rather than null so trim() and checkPhone work before the first edit.
     */
    private String phoneStr = "",codeStr = "";

    private LinearLayout ll_root_view;
    private ImageView iv_bg;
    private ImageView iv_cat;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new BindPhonePresenterIml();
        return mPresenter;
    }

    /**
     * Same object that createPresenter returns, kept with its concrete type so this class can call
     * the request methods.
     */
    private BindPhonePresenterIml mPresenter;

    /**
     * 一个定时器
     */
    private Timer mTimer;
    /**
     * Seconds left on the send-code countdown; startCutDown sets it to 60 and onTimer lowers it by
     * one per tick.
     */
    private int mCount;


    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bind_mode = bundle.getInt(BIND_MODE, -1);
        }
        // In mode 0 swipe-back is turned off, so the screen is left through the title bar's skip
        // action or after a successful bind.
        if (bind_mode == 0) {
            SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        }

        input_phone = findViewById(R.id.input_phone2);
        input_code = findViewById(R.id.input_code2);

        input_phone.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                phoneStr = s.toString();
                // The send button is enabled at exactly 11 characters; the digits-only rule is
                // checked later in sendVerifiCode, so an 11-character entry with a letter passes
                // here but is rejected there.
                if (!TextUtils.isEmpty(content) && content.length() == 11) {
                    setRightBg(true);
                    isClick = true;
                    mTvRight.setEnabled(true);
                } else {
                    setRightBg(false);
                    isClick = false;
                    mTvRight.setEnabled(false);
                }
            }

            @Override
            public void onInputCompleted(CharSequence s) {

            }
        });

        mTvRight = (TextView) findViewById(R.id.tv_right_view);
        tv_bind = (TextView) findViewById(R.id.tv_bind);
        tv_advice = (TextView) findViewById(R.id.tv_advice);

        ll_root_view = findViewById(R.id.ll_root_view);
        ll_root_view.setVisibility(View.INVISIBLE);
        iv_bg = findViewById(R.id.iv_bg);
        iv_cat = findViewById(R.id.iv_cat);
        ImageView iv_tocomplete = findViewById(R.id.iv_tocomplete);
        tv_bind.setOnClickListener(this);
        iv_tocomplete.setOnClickListener(this);
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClick follows the same 11-character rule as setEnabled. After a send the
                // button stays disabled until the phone listener, the countdown's end or the
                // change-phone dialog button enables it again.
                if (isClick) {
                    setRightBg(!isCheck);
                    sendVerifiCode();
                    mTvRight.setEnabled(false);
                }
            }
        });
        initUI();
    }

    SetNameRuleDialog setNameRuleDialog;

    /**
     * The first argument becomes the dialog's message; the title is always the notice string, and
     * the positive button only dismisses the dialog.
     */
    private void showInfoDialog(String title, String PositiveText) {
        setNameRuleDialog = new SetNameRuleDialog()
                .setTitle(getString(R.string.notice)).setMessage(title)
                .setPositiveText(PositiveText)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setNameRuleDialog.dismiss();
                    }
                });
        setNameRuleDialog.showd(getSupportFragmentManager());
    }

    /**
     * true paints the send-code button yellow on the selected background, false paints it grey on
     * the unselected one; enabling is done separately by the callers.
     */
    public void setRightBg(boolean b) {

        if (b) {
            mTvRight.setTextColor(getResources().getColor(R.color.color_text_yellow_in_333333));
            mTvRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.send_vercode_selected));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.color_text_grey_999999));
            mTvRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.send_vercode_unselected));
        }
    }

    /**
     * 清除验证码信息
     */
    private void clearCode() {
        input_code.setText("");
    }

    /**
     * 清除手机号
     */
    private void clearPhone() {
        input_phone.setText("");
    }

    /**
     * Rebuilds the screen for the current bind_mode and currentPage. It runs from initView and
     * again on each page change, and every call clears both inputs and resets submit to
     * unselected.
     */
    private void initUI() {
        String title = bind_mode == 2 ? getString(R.string.replace_bind_phone) : getString(R.string.bind_phone);
        titleBar = initTitleNobar(title);
        titleBar.setLeftVisible(View.INVISIBLE);
        tv_bind.setSelected(false);
        clearCode();
        clearPhone();
        // Mode 0 keeps the back arrow hidden and offers a skip action that reports login success
        // and closes; every other mode shows a back arrow that steps from page 1 to page 0 before
        // it closes the screen.
        if (bind_mode == 0) {

            tv_advice.setVisibility(View.VISIBLE);

            titleBar.setRightText(getString(R.string.jump)).setRightTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTopYellowToast(getString(R.string.login_success));
                    finish();
                }
            });

        } else {

            tv_advice.setVisibility(View.VISIBLE);

            titleBar.setLeftVisible(View.VISIBLE).setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only mode 2 ever sets currentPage to 1, so in the other modes back always
                    // finishes.
                    if (currentPage == 1) {
                        currentPage = 0;
                        initUI();
                    } else {
                        finish();
                    }

                }
            });
        }

        // All three branches install the same listener: submit turns on once phoneStr is 11 digits
        // and the code has at least 6 characters. For example, 13800138000 with 12345 stays off
        // and with 123456 turns on. The branches differ only in the button text.
        if (bind_mode == 2 && currentPage == 0) {
            tv_bind.setText(getString(R.string.next_step));
            input_code.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
                @Override
                public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                    String content = s.toString();
                    codeStr = content;
                    boolean isSelect = false;
                    if (checkPhone(phoneStr) && codeStr.length()>=6){
                        isSelect = true;
                    }else {
                        isSelect = false;
                    }
                    setTvBindState(isSelect);
                }

                @Override
                public void onInputCompleted(CharSequence s) {

                }
            });
        } else if (bind_mode == 2 && currentPage == 1) {
            tv_bind.setText(getString(R.string.commit_replace));
            input_code.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
                @Override
                public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                    String content = s.toString();
                    codeStr = content;
                    boolean isSelect = false;
                    if (checkPhone(phoneStr) && codeStr.length()>=6){
                        isSelect = true;
                    }else {
                        isSelect = false;
                    }
                    setTvBindState(isSelect);
                }

                @Override
                public void onInputCompleted(CharSequence s) {

                }
            });
        } else if (bind_mode == 1 || bind_mode == 0) {
            input_code.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
                @Override
                public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                    String content = s.toString();
                    codeStr = content;
                    boolean isSelect = false;
                    if (checkPhone(phoneStr) && codeStr.length()>=6){
                        isSelect = true;
                    }else {
                        isSelect = false;
                    }
                    setTvBindState(isSelect);
                }

                @Override
                public void onInputCompleted(CharSequence s) {

                }
            });
        }
    }

    /**
     * 设置tvBind的状态
     *
     * @param isSelect true:可点击
     */
    private void setTvBindState(boolean isSelect) {
        // The selected state is the gate controlBind checks, so this call decides whether a tap on
        // submit sends anything.
        int color = Tcore.getColor(isSelect ? R.color.color_text_yellow_in_333333 : R.color.color_text_grey_999999);
        tv_bind.setSelected(isSelect);
        tv_bind.setTextColor(color);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onError(int code, String reason) {

    }

    @Override
    public void onBindPhone(VeriticodeSendResult veriticodeSendResult) {
        // A null result is ignored; any non-null result asks subscribers to refresh the user info,
        // whether or not the bind succeeded.
        if (veriticodeSendResult != null) {
            UserInfoRefresh userInfoRefresh = new UserInfoRefresh();
            userInfoRefresh.setRefreshUserInfo(true);
            EventBus.getDefault().post(userInfoRefresh);
            if (veriticodeSendResult.retCode == true) {
                showTopYellowToast(getString(R.string.bind_phone_success));
                // After a first-login bind the area picker opens with ISBINDJUMP set, before this
                // screen finishes.
                if (bind_mode == 0) {//第一次登陆
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(SelectAreaActivity.ISBINDJUMP, true);
                    startActivity(SelectAreaActivity.class, bundle);
                }
                // The number is kept in App and persisted under userphone, the key rightClick
                // compares against in mode 2.
                App.setUserPhone(phoneStr);
                IOHandlerFactory.getDefaultIOHandler().save("userphone", phoneStr);
                IOHandlerFactory.getDefaultIOHandler().commit();
                finish();
            } else {
                showInfoDialog(veriticodeSendResult.retMsg, getString(R.string.i_konw));
            }
        }
    }

    PhoneRegistedDialog infoDialog;
    private PhoneRegistedDialog phoneRegistedDialog;

    /**
     * The dialog is built once and reused, so the message from the first call is the one shown on
     * later calls too. The negative button clears the form and stops any running countdown so a
     * different number can be tried; the positive one logs out to the login screen.
     */
    private void showPhoneRegistedNew(String info) {
        if (phoneRegistedDialog == null) {
            phoneRegistedDialog = new PhoneRegistedDialog()
                    .setTitle(getString(R.string.notice)).setMessage(info)
                    .setPositiveText(getString(R.string.login_now))
                    .setNavigetionText(getString(R.string.replace_phone))
                    .setNevigationClickListner(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearCode();
                            clearPhone();
                            if (mTimer != null) {
                                mTvRight.setText("重新获取");
                                mTvRight.setEnabled(true);
                                mTimer.cancel();
                                mTimer = null;
                            }
                            phoneRegistedDialog.dismiss();
                        }
                    }).setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            phoneRegistedDialog.dismiss();
                            quitLogin();
                        }
                    });
        }
        phoneRegistedDialog.show(getSupportFragmentManager());
    }

    private void quitLogin() {
        SaveSpUtils.quitLogin();
        startActivity(LoginActivity.class, null);
        finish();
        EventLogin event = new EventLogin();
        event.setReashHeader(true);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onModifyPhone(VeriticodeSendResult veriticodeSendResult) {
        if (veriticodeSendResult != null) {
            // Either retCode or resultCode being true counts as success here, while onBindPhone
            // and onCommitPhone look at retCode only.
            if (veriticodeSendResult.retCode == true || veriticodeSendResult.resultCode == true) {
                showTopYellowToast(getString(R.string.modify_phone_success));
                App.setUserPhone(phoneStr);
                IOHandlerFactory.getDefaultIOHandler().save("userphone", phoneStr);
                IOHandlerFactory.getDefaultIOHandler().commit();
                finish();
            } else {
                showTopYellowToast(veriticodeSendResult.retMsg);
            }
        }
    }

    @Override
    public void onVercodeSuccess(VeriticodeSendResult veriticodeSendResult) {
        if (veriticodeSendResult != null) {
            // A successful send starts the 60-second countdown; on failure the send button stays
            // disabled until the phone text changes again.
            if (veriticodeSendResult.retCode == true || veriticodeSendResult.resultCode == true) {
                startCutDown();
                showInfoDialog(getString(R.string.send_verifi_code_success), getString(R.string.i_konw));
            } else {
                showInfoDialog(veriticodeSendResult.retMsg, getString(R.string.i_konw));
            }
        }

    }

    @Override
    public void onCommitPhone(VeriticodeSendResult veriticodeSendResult) {
        if (veriticodeSendResult != null) {
            // A passed mode-2 check moves to page 1 and rebuilds the screen, which clears both
            // fields for the new number and its code.
            if (veriticodeSendResult.retCode == true) {
                currentPage = 1;
                initUI();
            } else {
                showInfoDialog(veriticodeSendResult.retMsg, getString(R.string.i_konw));
            }
        }
    }

    @Override
    public void rightClick() {
        String phoneNum = phoneStr.trim();
        if (bind_mode == 2) {
            String userPhone = IOHandlerFactory.getDefaultIOHandler().getString("userphone");
            if (!userPhone.equals(phoneNum)) {
                showTopYellowToast(getString(R.string.please_input_phone_old));
                return;
            }
        }
        mTvRight.setEnabled(false);
        sendVerifiCode();

    }

    /**
     * Sends the trimmed number through the presenter, and the reply arrives in onVercodeSuccess.
     * An invalid number only shows a dialog and leaves the send button disabled by the caller.
     */
    private void sendVerifiCode() {
        String phoneNum = phoneStr.trim();
        if (!checkPhone(phoneNum)) {
            showInfoDialog("手机号需要输入11位数字，请重新输入", getString(R.string.i_konw));
            return;
        }
        HttpParams params = ConstantParams.getSendVerifiCode(phoneNum, "1");
        mPresenter.sendVercode(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so none of the superclass key
        // handling runs; the screen is left by the title bar actions or by finish() after a
        // successful request.
        return false;
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so no further ticks update this screen's views after it is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Cancels any earlier timer first so two timers never lower mCount together, then ticks every
     * 1000 ms starting at once, with this activity as the task's listener.
     */
    private void startCutDown() {
        mCount = 60;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        BaseTimerTask mTimerTask = new BaseTimerTask(this);
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    @Override
    public void onTimer() {
        // java.util.Timer runs its tasks on its own background thread, so the label update is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvRight.setText(MessageFormat.format("{0}s", mCount));
                mCount--;
                // The first tick shows 60s. The tick that shows 0s drops mCount to -1 and at once
                // swaps in the retry text and re-enables the button, so a full count takes 61
                // ticks. The mTimer check skips this reset when the timer was already cleared,
                // such as by the change-phone dialog.
                if (mCount < 0 && mTimer != null) {
                    mTvRight.setText("重新获取");
                    mTvRight.setEnabled(true);
                    mTimer.cancel();
                    mTimer = null;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only tv_bind has a case here.
        switch (v.getId()) {
            case R.id.tv_bind:
                controlBind();
                break;
        }
    }

    /**
     * 绑定手机
     */
    private void controlBind() {
        // Modes 0 and 1 send the same bind request. In mode 2, page 0 sends the phone and code for
        // verification, and page 1 sends the new phone, the user id and the new phone's code. Any
        // other mode sends nothing.
        if (!tv_bind.isSelected()) {
            return;
        }
        switch (bind_mode) {
            case 0://第一次登陆
                HttpParams bindPhoneParams = ConstantParams.getBindPhoneParams(phoneStr, App.id, codeStr);
                mPresenter.bindPhone(bindPhoneParams);
                break;
            case 1:
                HttpParams bindPhoneParams1 = ConstantParams.getBindPhoneParams(phoneStr, App.id, codeStr);
                mPresenter.bindPhone(bindPhoneParams1);
                break;
            case 2://换绑
                if (currentPage == 0) {
                    HttpParams commitCodeParams = ConstantParams.getCommitCodeParams(phoneStr, codeStr);
                    mPresenter.onCommitPhone(commitCodeParams);

                } else if (currentPage == 1) {
                    HttpParams modifyPhoneParams = ConstantParams.getModifyPhoneParams(phoneStr, App.id, codeStr);
                    mPresenter.modifyPhone(modifyPhoneParams);
                }
                break;
        }
    }

    private boolean checkPhone(String phoneNum) {
        // matches() needs the whole string to be exactly 11 characters from 0-9: 13800138000
        // passes, while 1380013800 (10 digits) and 1380013800a fail.
        String phoneRegex = "\\d{11}";
        Pattern pattern = Pattern.compile(phoneRegex);
        return pattern.matcher(phoneNum).matches();
    }
}
